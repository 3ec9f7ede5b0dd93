/*
 * Dialog that starts loading the device songs in onCreate and, when they arrive, shows them in a
 * ListView through myMelnerix_AdapterAddSong. The list view is set up only inside the loading
 * callback, so nothing is listed until the background task finishes. The song list field is shared
 * between that callback and the adapter.
 */
package com.melnerix.notificationios.alert.music;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.adapters.myMelnerix_AdapterAddSong;
import com.melnerix.notificationios.alert.models.RowListSongModel;

import java.util.ArrayList;

public class myMelnerix_DialogPlaylist extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context context;
    private myMelnerix_AdapterAddSong adapterAddSong ;
    private InterfaceDialogAddSong interfaceDialogAddSong;
    private ArrayList<RowListSongModel> arrSongChoose;

    /**
     * theme goes straight to Dialog; setCancelable lets the back key close the dialog.
     */
    public myMelnerix_DialogPlaylist(Context context,int theme,InterfaceDialogAddSong interfaceDialogAddSong) {
        super(context,theme);
        this.context = context;
        this.interfaceDialogAddSong = interfaceDialogAddSong;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.melnerix_dialog_show_song);
        // Created before the task starts, so the callback always has a list to add to.
        arrSongChoose = new ArrayList<>();
        myMelnerix_AsyncTackReadMusic asyncTackReadMusic = new myMelnerix_AsyncTackReadMusic(context, new myMelnerix_GetMusicComplete() {
            @Override
            public void complete(ArrayList<RowListSongModel> arrSong) {
                // Copies the sorted results into the dialog's own list, which the adapter then
                // receives.
                arrSongChoose.addAll(arrSong);
                initView();
            }
        });
        // The callback runs on the UI thread, which is why initView can touch views there.
        asyncTackReadMusic.execute();
    }

    private void initView(){
        ListView lvAddSong = findViewById(R.id.lv_add_song);
        adapterAddSong = new myMelnerix_AdapterAddSong(context,arrSongChoose,0);
        lvAddSong.setAdapter(adapterAddSong);
        lvAddSong.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    /**
     * Receiver for a list of songs, supplied through the constructor.
     */
    public interface InterfaceDialogAddSong{
        void addSongComplete(ArrayList<RowListSongModel> arrSongModel);
    }
}
