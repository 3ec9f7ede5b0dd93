/*
 * Parcelable holder for one notification: name, title, pending intent, time, package, int id, tag,
 * key, RemoteViews content and optional image bytes. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so the two must change together. nameApp,
 * stateWifi, statePlane and isDelete are never written, so after a parcel round trip they come
 * back null or false.
 */
package com.melnerix.notificationios.alert.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class NotifiModel implements Parcelable{

    String name;
    String title;// title noti
    PendingIntent pendingIntent;// pendingIntent noti
    long time;// time make noti
    String pakage; // pakage name
    String keyNoty;
    int idNoty;


    private String tagNoty;

    private RemoteViews remoteView; //Real content to be displayed
     /**
      * Raw bytes sent with a length prefix; see writeToParcel for the null case.
      */
     byte [] imaBitmap;
    private String nameApp;

    private boolean stateWifi;
    private boolean statePlane;
    private boolean isDelete;


    public String getKeyNoty() {
        return keyNoty;
    }

    public void setKeyNoty(String key) {
        this.keyNoty = key;
    }

    public int getIdNoty() {
        return idNoty;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setIdNoty(int idNoty) {
        this.idNoty = idNoty;
    }

    public NotifiModel() {
    }

    public RemoteViews getRemoteView() {
        return remoteView;
    }

    public void setRemoteView(RemoteViews remoteView) {
        this.remoteView = remoteView;
    }

    public boolean isStatePlane() {
        return statePlane;
    }

    public void setStatePlane(boolean statePlane) {
        this.statePlane = statePlane;
    }

    public boolean isStateWifi() {
        return stateWifi;
    }

    public void setStateWifi(boolean stateWifi) {
        this.stateWifi = stateWifi;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getTagNoty() {
        return tagNoty;
    }

    public void setTagNoty(String tagNoty) {
        this.tagNoty = tagNoty;
    }

    /**
     * Read order mirrors writeToParcel field for field; a mismatch would shift every later value.
     */
    protected NotifiModel(Parcel in) {
        name = in.readString();
        title = in.readString();
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        time = in.readLong();
        pakage = in.readString();
        idNoty = in.readInt();
        tagNoty = in.readString();
        keyNoty = in.readString();
        remoteView = in.readParcelable(RemoteViews.class.getClassLoader());
        try {
            // For a null image the writer leaves only writeByteArray's -1 marker, so readInt gets
            // -1, the array allocation throws, and the catch leaves imaBitmap null.
            imaBitmap = new byte[in.readInt()];
            in.readByteArray(imaBitmap);
        } catch (NegativeArraySizeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeParcelable(pendingIntent, i);
        parcel.writeLong(time);
        parcel.writeString(pakage);
        parcel.writeInt(idNoty);
        parcel.writeString(tagNoty);
        parcel.writeString(keyNoty);
        parcel.writeParcelable(remoteView, i);
        // With an image of 3 bytes the parcel holds 3, then writeByteArray's own 3 and the data;
        // the reader sizes its array from the first 3, and readByteArray consumes the rest.
        if (imaBitmap != null) {
            parcel.writeInt(imaBitmap.length);
        }
        parcel.writeByteArray(imaBitmap);

    }

    /**
     * Parcel and Intent look up this static field by the name CREATOR to rebuild instances.
     */
    public static final Creator<NotifiModel> CREATOR = new Creator<NotifiModel>() {
        @Override
        public NotifiModel createFromParcel(Parcel in) {
            return new NotifiModel(in);
        }

        @Override
        public NotifiModel[] newArray(int size) {
            return new NotifiModel[size];
        }
    };



    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
