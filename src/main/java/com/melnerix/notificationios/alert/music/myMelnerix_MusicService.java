/*
 * Plays songs from a list by MediaStore id through one MediaPlayer, and hands binders this very
 * object through MusicBinder. A caller gives the list with setList, picks an index with setSong
 * and calls playSong, which prepares the song asynchronously. onPrepared then starts playback and
 * writes the title, artist, pause icon and chosen row into SmartControlService's static views and
 * adapter when they exist. When a song finishes, playNext runs, so the list loops.
 */
package com.melnerix.notificationios.alert.music;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.melnerix.notificationios.alert.R;
import com.melnerix.notificationios.alert.models.RowListSongModel;
import com.melnerix.notificationios.alert.service.SmartControlService;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the song list with a MediaPlayer; next and previous wrap around the list. A song that
 * starts shows its title, its artist and the pause icon in the control centre and marks its row
 * there.
 */
public class myMelnerix_MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    private final IBinder musicBind = new MusicBinder();
    private MediaPlayer player;
    private ArrayList<RowListSongModel> songs = new ArrayList<>();
    /**
     * Index into songs, starting at 0; only playNext and playPrev wrap it, so setSong must give an
     * index inside the current list.
     */
    private int songPosn;

    public class MusicBinder extends Binder {
        public myMelnerix_MusicService getService() {
            return myMelnerix_MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    public void setList(ArrayList<RowListSongModel> songs) {
        // Keeps the caller's list object itself, so later changes to that list are seen here.
        this.songs = songs;
    }

    public void setSong(int songIndex) {
        songPosn = songIndex;
    }

    public void playSong() {
        if (songs.isEmpty()) {
            return;
        }
        // reset returns the player to idle so setDataSource is allowed whatever state it was in,
        // and it stops the current song.
        player.reset();
        try {
            player.setDataSource(getApplicationContext(), ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.get(songPosn).getId()));
            // Returns at once; playback begins in onPrepared.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // songPosn is read again here, so a setSong between playSong and this callback changes
        // which title is shown.
        RowListSongModel song = songs.get(songPosn);
        if (SmartControlService.tvNameSong != null) {
            SmartControlService.tvNameSong.setText(song.getTitle());
            SmartControlService.tvNameArtist.setText(song.getArtist());
            SmartControlService.imgStartPause.setImageResource(R.drawable.pause_music);
        }
        if (SmartControlService.adapterAddSong != null) {
            SmartControlService.adapterAddSong.updateSongChoose(songPosn);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext();
    }

    public void playNext() {
        if (!songs.isEmpty()) {
            // Wraps forward: with 3 songs, index 2 goes to 0.
            songPosn = (songPosn + 1) % songs.size();
            playSong();
        }
    }

    public void playPrev() {
        if (!songs.isEmpty()) {
            // Adding size first keeps the value non-negative: with 3 songs, (0 - 1 + 3) % 3 = 2.
            songPosn = (songPosn - 1 + songs.size()) % songs.size();
            playSong();
        }
    }

    public void go() {
        player.start();
    }

    public void pausePlayer() {
        player.pause();
    }

    public boolean isPng() {
        return player.isPlaying();
    }

    /**
     * In milliseconds, as MediaPlayer reports; getPosn and seek use the same unit.
     */
    public int getDur() {
        return player.getDuration();
    }

    public int getPosn() {
        return player.getCurrentPosition();
    }

    public void seek(int posn) {
        player.seekTo(posn);
    }
}
