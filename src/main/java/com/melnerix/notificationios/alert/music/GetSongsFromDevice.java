/*
 * Queries MediaStore's external audio table for rows flagged as music and turns each row into a
 * RowListSongModel, returned in the provider's default order.
 */
package com.melnerix.notificationios.alert.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melnerix.notificationios.alert.models.RowListSongModel;

import java.util.ArrayList;

/**
 * Reads the device's music from MediaStore.
 */
public class GetSongsFromDevice {
    private Context context;

    public GetSongsFromDevice(Context context) {
        this.context = context;
    }

    public ArrayList<RowListSongModel> getData() {
        ArrayList<RowListSongModel> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null)) {
            // query may return null, which this loop treats as no songs; try-with-resources closes
            // the cursor on every path.
            while (cursor != null && cursor.moveToNext()) {
                // Indexes 0, 1 and 2 follow the projection order: id, title, artist.
                list.add(new RowListSongModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (SecurityException e) {
            // Without permission to read storage the query throws SecurityException, and the
            // method then returns the empty list.
            e.printStackTrace();
        }
        return list;
    }
}
