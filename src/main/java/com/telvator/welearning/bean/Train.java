/*
 * A course record that Android can flatten into a Parcel and rebuild from one. writeToParcel and
 * the protected Parcel constructor list all eighteen fields in the same order, with matching int,
 * double and string calls, so a change on one side must be mirrored on the other.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程
 */
public class Train implements Parcelable {

    public int MainSceneId;
    public int SubSceneId;
    public String PublishDate;
    public int TrainId;
    public int LearnCount;
    public int FavorityCount;
    public int ReviewCount;
    public String Picture;
    /**
     * This is the only double. It travels with writeDouble and readDouble and takes eight bytes,
     * so reading it as an int would shift every later value.
     */
    public double ReviewAverage;
    public int TrainType;
    public String TrainName;
    public String TrainTypeText;
    public String Author;
    public String Summary;
    public String TrainTypeNotice;
    /**
     * These three status ints have no constants here, and the class does not check their values.
     */
    public int TrainFavorityStatus;
    public int TrainLearnStatus;
    public int TrainReviewStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.MainSceneId);
        dest.writeInt(this.SubSceneId);
        dest.writeString(this.PublishDate);
        dest.writeInt(this.TrainId);
        dest.writeInt(this.LearnCount);
        dest.writeInt(this.FavorityCount);
        dest.writeInt(this.ReviewCount);
        dest.writeString(this.Picture);
        dest.writeDouble(this.ReviewAverage);
        dest.writeInt(this.TrainType);
        dest.writeString(this.TrainName);
        dest.writeString(this.TrainTypeText);
        dest.writeString(this.Author);
        dest.writeString(this.Summary);
        dest.writeString(this.TrainTypeNotice);
        dest.writeInt(this.TrainFavorityStatus);
        dest.writeInt(this.TrainLearnStatus);
        dest.writeInt(this.TrainReviewStatus);
    }

    public Train() {
    }

    /**
     * Reads fields in write order. Strings written as null come back as null, and the ints and the
     * double come back exactly as written.
     */
    protected Train(Parcel in) {
        this.MainSceneId = in.readInt();
        this.SubSceneId = in.readInt();
        this.PublishDate = in.readString();
        this.TrainId = in.readInt();
        this.LearnCount = in.readInt();
        this.FavorityCount = in.readInt();
        this.ReviewCount = in.readInt();
        this.Picture = in.readString();
        this.ReviewAverage = in.readDouble();
        this.TrainType = in.readInt();
        this.TrainName = in.readString();
        this.TrainTypeText = in.readString();
        this.Author = in.readString();
        this.Summary = in.readString();
        this.TrainTypeNotice = in.readString();
        this.TrainFavorityStatus = in.readInt();
        this.TrainLearnStatus = in.readInt();
        this.TrainReviewStatus = in.readInt();
    }

    /**
     * CREATOR must stay public static final, or Android cannot find it when rebuilding a Train or
     * an array of them.
     */
    public static final Creator<Train> CREATOR = new Creator<Train>() {
        @Override
        public Train createFromParcel(Parcel source) {
            return new Train(source);
        }

        @Override
        public Train[] newArray(int size) {
            return new Train[size];
        }
    };
}
