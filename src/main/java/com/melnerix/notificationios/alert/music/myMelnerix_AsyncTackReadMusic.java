/*
 * Loads the device song list on a worker thread through GetSongsFromDevice, then on the main
 * thread sorts it by title and hands it to the completion callback. GetSongsFromDevice is built in
 * the constructor, so the context must already be usable then.
 */
package com.melnerix.notificationios.alert.music;

import android.content.Context;
import android.os.AsyncTask;

import com.melnerix.notificationios.alert.models.RowListSongModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class myMelnerix_AsyncTackReadMusic extends AsyncTask<Void, Void, ArrayList<RowListSongModel>> {
    private GetSongsFromDevice getMusic;
    private myMelnerix_GetMusicComplete getMusicComplete;

    public myMelnerix_AsyncTackReadMusic(Context context, myMelnerix_GetMusicComplete getMusicComplete) {
        getMusic = new GetSongsFromDevice(context);
        this.getMusicComplete = getMusicComplete;
    }

    @Override
    protected ArrayList<RowListSongModel> doInBackground(Void... voids) {
        // Runs off the UI thread; the returned list goes straight to onPostExecute.
        return getMusic.getData();
    }

    @Override
    protected void onPostExecute(ArrayList<RowListSongModel> songArrayList) {
        super.onPostExecute(songArrayList);
        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple"; the list and every
        // title must be non-null.
        Collections.sort(songArrayList, new Comparator<RowListSongModel>() {
            public int compare(RowListSongModel a, RowListSongModel b) {
                return a.getTitle().compareTo(b.getTitle());
            }
        });
        // Callback receives the same list, sorted in place, on the UI thread.
        getMusicComplete.complete(songArrayList);
    }
}
