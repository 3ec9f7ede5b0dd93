/*
 * List adapter for songs that highlights the row at the chosen index. updateSongChoose moves the
 * highlight and redraws the list.
 */
package com.melnerix.notificationios.alert.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.RowListSongModel;

import java.util.ArrayList;

/**
 * Songs by title and artist; the chosen (playing) row is highlighted.
 */
public class myMelnerix_AdapterAddSong extends BaseAdapter {
    private Context mContext;
    private ArrayList<RowListSongModel> listSong;
    /**
     * Index of the highlighted row. Any value outside 0 to count - 1, such as -1, highlights
     * nothing.
     */
    private int chosen;

    public myMelnerix_AdapterAddSong(Context context, ArrayList<RowListSongModel> listSong, int chosen) {
        this.mContext = context;
        this.listSong = listSong;
        this.chosen = chosen;
    }

    public void updateSongChoose(int chosen) {
        this.chosen = chosen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listSong.size();
    }

    @Override
    public Object getItem(int i) {
        return listSong.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_song, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_title_song)).setText(listSong.get(i).getTitle());
        ((TextView) view.findViewById(R.id.tv_artist_song)).setText(listSong.get(i).getArtist());
        // Every row sets its background, so a recycled view that was highlighted is reset to
        // transparent when it shows another song.
        view.setBackgroundColor(i == chosen ? 0xFFD0E4FF : Color.TRANSPARENT);
        return view;
    }
}
