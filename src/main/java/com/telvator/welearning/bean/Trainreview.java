/*
 * A course review that can be written to a Parcel and rebuilt from one. It has the same field
 * layout as Activityreview but is keyed by TrainReviewId and TrainId.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程点评
 */
public class Trainreview implements Parcelable {
    public int TrainReviewId;
    public int TrainId;
    public int MemberId;
    public int Score;
    public String CreateDate;
    public String Content;
    public String NickName;
    public String Picture;

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four ints go first, then Content before CreateDate, then NickName and Picture. The
        // Parcel constructor reads the same sequence, so both sides must change together.
        dest.writeInt(this.TrainReviewId);
        dest.writeInt(this.TrainId);
        dest.writeInt(this.MemberId);
        dest.writeInt(this.Score);
        dest.writeString(this.Content);
        dest.writeString(this.CreateDate);
        dest.writeString(this.NickName);
        dest.writeString(this.Picture);
    }

    public Trainreview() {
    }

    protected Trainreview(Parcel in) {
        this.TrainReviewId = in.readInt();
        this.TrainId = in.readInt();
        this.MemberId = in.readInt();
        this.Score = in.readInt();
        this.Content = in.readString();
        this.CreateDate = in.readString();
        this.NickName = in.readString();
        this.Picture = in.readString();
    }

    /**
     * Android finds this public static final CREATOR to create instances and arrays while
     * unparcelling.
     */
    public static final Creator<Trainreview> CREATOR = new Creator<Trainreview>() {
        @Override
        public Trainreview createFromParcel(Parcel source) {
            return new Trainreview(source);
        }

        @Override
        public Trainreview[] newArray(int size) {
            return new Trainreview[size];
        }
    };
}
