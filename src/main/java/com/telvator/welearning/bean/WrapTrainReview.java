package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a review count and a list of Trainreview objects through an Android Parcel. The count is
 * written ahead of the list, and the protected constructor reads them back in that order, so both
 * sides must change together.
 */
public class WrapTrainReview implements Parcelable{

    public int item_count;
    public List<Trainreview> trainreviews;

    public WrapTrainReview() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_count);
        dest.writeList(this.trainreviews);
    }

    /**
     * Reading into a new ArrayList turns a list written as null into an empty list, so callers
     * need no null check after unparcelling.
     */
    protected WrapTrainReview(Parcel in) {
        this.item_count = in.readInt();
        this.trainreviews = new ArrayList<>();
        in.readList(this.trainreviews, Scene.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapTrainReview> CREATOR = new Parcelable.Creator<WrapTrainReview>() {
        @Override
        public WrapTrainReview createFromParcel(Parcel source) {
            return new WrapTrainReview(source);
        }

        @Override
        public WrapTrainReview[] newArray(int size) {
            return new WrapTrainReview[size];
        }
    };
}
