/*
 * Callback that receives the song list; myMelnerix_AsyncTackReadMusic calls it after sorting by
 * title.
 */
package com.melnerix.notificationios.alert.music;

import com.melnerix.notificationios.alert.models.RowListSongModel;

import java.util.ArrayList;

public interface myMelnerix_GetMusicComplete {
    void complete(ArrayList<RowListSongModel> arrSongModel);
}
