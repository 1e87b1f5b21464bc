package com.calvevia.ladybugpianotiles2020.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Song row passed between screens as a Parcelable.
 */
public class SongItem implements Parcelable {
    public int songId;
    public String title;
    public String artist;
    public int durationSec;
    public int rank;
    public int level;
    public float scrollSpeed;
    public int beatCount;
    public int score;

    public SongItem() {
    }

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
        return 0;
    }

    /**
     * The write order must match the read order in SongItem(Parcel) exactly, because Parcel fields
     * are read by position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeInt(durationSec);
        dest.writeInt(rank);
        dest.writeInt(level);
        dest.writeFloat(scrollSpeed);
        dest.writeInt(beatCount);
        dest.writeInt(score);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Adding a field means adding it at
     * the same position in both places.
     */
    protected SongItem(Parcel in) {
        songId = in.readInt();
        title = in.readString();
        artist = in.readString();
        durationSec = in.readInt();
        rank = in.readInt();
        level = in.readInt();
        scrollSpeed = in.readFloat();
        beatCount = in.readInt();
        score = in.readInt();
    }
}
