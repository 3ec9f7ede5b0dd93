/*
 * Drives the music part of SmartControlService against songs inserted into the MediaStore audio
 * table. addSong inserts the rows and startControlCentre binds the music service, creates the
 * control service and returns its panel from the private field v. playlistDialog opens
 * MainActivity's playlist dialog and returns that dialog's list adapter. The tests check that the
 * panel list and the dialog list hold the same songs in the same order. They also check that
 * play/pause, next and previous drive SmartControlService's static musicSrv and its static title
 * and artist views. Each test installs AppFixtures.DeviceProvider before any songs are inserted or
 * read.
 */
package com.melnerix.notificationios.alert.music;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melnerix.notificationios.alert.AppFixtures;
import com.melnerix.notificationios.alert.MainActivity;
import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.RowListSongModel;
import com.melnerix.notificationios.alert.service.SmartControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.melnerix.notificationios.alert.AppFixtures.app;
import static com.melnerix.notificationios.alert.AppFixtures.idle;
import static com.melnerix.notificationios.alert.AppFixtures.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * An IS_MUSIC value of 0 marks a row the lists are expected to leave out, as the Ringtone row
     * in the first test shows.
     */
    private static void addSong(String title, String artist, int isMusic) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static View startControlCentre() throws InterruptedException {
        // The music service is bound before SmartControlService is created, and idle is called
        // before the panel is read from the field v.
        AppFixtures.bindMusicService();
        SmartControlService service = Robolectric.buildService(SmartControlService.class).create().get();
        idle();
        return ReflectionHelpers.getField(service, "v");
    }

    private static String title(ListAdapter adapter, int position) {
        // Casts the adapter item to RowListSongModel, so both adapters must hold that type.
        return ((RowListSongModel) adapter.getItem(position)).getTitle();
    }

    private static ListAdapter playlistDialog() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_playlist).performClick();
        idle();
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_add_song)).getAdapter();
    }

    @Test
    public void songsAreListedSortedAndPlayPauseNextAndPreviousWork() throws Exception {
        AppFixtures.DeviceProvider.install();
        addSong("Zebra", "Ann", 1);
        addSong("apple", "Bob", 1);
        addSong("Mango", "Cid", 1);
        addSong("Ringtone", "Phone", 0);
        View panel = startControlCentre();
        ListView list = panel.findViewById(R.id.lv_add_song);
        ListAdapter dialogList = playlistDialog();
        // The order is case-sensitive: upper-case titles sort before lower-case ones, so apple
        // comes last. The IS_MUSIC 0 Ringtone row is absent, which leaves three songs.
        String[] sorted = {"Mango", "Zebra", "apple"};
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, dialogList.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(sorted[i], title(list.getAdapter(), i));
            assertEquals(sorted[i], title(dialogList, i));
        }

        // Clicks position 1, which after sorting is Zebra by Ann, and expects it to start playing.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("Zebra", SmartControlService.tvNameSong.getText().toString());
        assertEquals("Ann", SmartControlService.tvNameArtist.getText().toString());
        assertTrue(SmartControlService.musicSrv.isPng());

        ImageView startPause = panel.findViewById(R.id.imgStartPause);
        // Each click toggles playback. The first click pauses and shows play_music, and the second
        // resumes and shows pause_music.
        startPause.performClick();
        assertFalse(SmartControlService.musicSrv.isPng());
        assertEquals(R.drawable.play_music, resId(startPause));
        startPause.performClick();
        assertTrue(SmartControlService.musicSrv.isPng());
        assertEquals(R.drawable.pause_music, resId(startPause));
        // The third click pauses again, so the loop below also shows that skipping resumes
        // playback and restores pause_music.
        startPause.performClick();

        // From Zebra at index 1, next goes to apple at index 2 and then wraps around to Mango at
        // index 0.
        String[] afterNext = {"apple", "Mango"};
        for (String expected : afterNext) {
            panel.findViewById(R.id.imgNextSong).performClick();
            idle();
            assertEquals(expected, SmartControlService.tvNameSong.getText().toString());
            assertEquals(R.drawable.pause_music, resId(startPause));
        }
        // Previous from Mango at index 0 wraps back to apple at the end of the list, and shows its
        // artist, Bob.
        panel.findViewById(R.id.imgBackSong).performClick();
        idle();
        assertEquals("apple", SmartControlService.tvNameSong.getText().toString());
        assertEquals("Bob", SmartControlService.tvNameArtist.getText().toString());
    }

    @Test
    public void withNoSongsBothListsAreEmpty() throws Exception {
        AppFixtures.DeviceProvider.install();
        View panel = startControlCentre();
        assertEquals(0, ((ListView) panel.findViewById(R.id.lv_add_song)).getAdapter().getCount());
        assertEquals(0, playlistDialog().getCount());
        // With empty lists, next and previous only have to run without throwing; nothing is
        // asserted afterwards.
        panel.findViewById(R.id.imgNextSong).performClick();
        panel.findViewById(R.id.imgBackSong).performClick();
        idle();
    }
}
