/*
 * Song record passed between Android components as a Parcelable: writeToParcel writes its nine
 * fields and the Parcel constructor reads them back in the same order and types.
 */
package com.calvevia.ladybugpianotiles2020.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class SongItem implements Parcelable {
    public int songId;
    public String fileName;
    public String title;
    public int startSecond;
    public int locked;
    public int level;
    public float scrollSpeed;
    public int bestScore;
    public int stars;

    public SongItem() {
    }

    /**
     * Android looks up this static CREATOR to rebuild SongItem objects and arrays from a Parcel.
     */
    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            return new SongItem(in);
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeString(fileName);
        dest.writeString(title);
        dest.writeInt(startSecond);
        dest.writeInt(locked);
        dest.writeInt(level);
        dest.writeFloat(scrollSpeed);
        dest.writeInt(bestScore);
        dest.writeInt(stars);
    }

    /**
     * Reads must match writeToParcel field for field; a field added to only one side shifts every
     * later read and corrupts the values.
     */
    protected SongItem(Parcel in) {
        songId = in.readInt();
        fileName = in.readString();
        title = in.readString();
        startSecond = in.readInt();
        locked = in.readInt();
        level = in.readInt();
        scrollSpeed = in.readFloat();
        bestScore = in.readInt();
        stars = in.readInt();
    }
}
