/*
 * Holds one activity review and lets Android pass it between components as a Parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, because a Parcel is
 * read back strictly in sequence.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动评论
 *
 */
public class Activityreview implements Parcelable {
    public int ActivityReviewId;
    public int ActivityId;
    public int MemberId;
    public int Score;
    public String CreateDate;
    public String Content;
    public String NickName;
    public String Picture;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Content goes out before CreateDate, unlike the field order; the Parcel constructor reads in
     * this same order, so swapping either side alone would put the date into Content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ActivityReviewId);
        dest.writeInt(this.ActivityId);
        dest.writeInt(this.MemberId);
        dest.writeInt(this.Score);
        dest.writeString(this.Content);
        dest.writeString(this.CreateDate);
        dest.writeString(this.NickName);
        dest.writeString(this.Picture);
    }

    public Activityreview() {
    }

    protected Activityreview(Parcel in) {
        this.ActivityReviewId = in.readInt();
        this.ActivityId = in.readInt();
        this.MemberId = in.readInt();
        this.Score = in.readInt();
        this.Content = in.readString();
        this.CreateDate = in.readString();
        this.NickName =  in.readString();
        this.Picture =  in.readString();
    }

    /**
     * Android looks up this public static final CREATOR field when rebuilding the object or an
     * array of it from a Parcel.
     */
    public static final Creator<Activityreview> CREATOR = new Creator<Activityreview>() {
        @Override
        public Activityreview createFromParcel(Parcel source) {
            return new Activityreview(source);
        }

        @Override
        public Activityreview[] newArray(int size) {
            return new Activityreview[size];
        }
    };
}
