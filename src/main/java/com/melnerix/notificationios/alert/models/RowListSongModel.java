package com.melnerix.notificationios.alert.models;

/**
 * One song of the device: its MediaStore id, which the player opens, with title and artist.
 */
public class RowListSongModel {
    private long id;
    private String title;
    private String artist;

    public RowListSongModel(long id, String title, String artist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
