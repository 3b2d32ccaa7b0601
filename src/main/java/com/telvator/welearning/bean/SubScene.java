/*
 * A sub-scene record that Android can flatten into a Parcel and rebuild from one; the writes and
 * reads follow the same int, int, string, int, string, string order.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子场景
 */
public class SubScene implements Parcelable {
    public int MainSceneId;
    public int SubSceneId;
    public String SceneName;
    public int Sort;
    public String Picture;
    public String CreateDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sort sits between SceneName and Picture in the stream. Moving it on one side only would
        // make the reader take string data as an int and misread every later field.
        dest.writeInt(this.MainSceneId);
        dest.writeInt(this.SubSceneId);
        dest.writeString(this.SceneName);
        dest.writeInt(this.Sort);
        dest.writeString(this.Picture);
        dest.writeString(this.CreateDate);
    }

    public SubScene() {
    }

    protected SubScene(Parcel in) {
        this.MainSceneId = in.readInt();
        this.SubSceneId = in.readInt();
        this.SceneName = in.readString();
        this.Sort = in.readInt();
        this.Picture = in.readString();
        this.CreateDate = in.readString();
    }

    /**
     * The public static final CREATOR is what Android uses to rebuild a SubScene or an array of
     * them.
     */
    public static final Creator<SubScene> CREATOR = new Creator<SubScene>() {
        @Override
        public SubScene createFromParcel(Parcel source) {
            return new SubScene(source);
        }

        @Override
        public SubScene[] newArray(int size) {
            return new SubScene[size];
        }
    };
}
