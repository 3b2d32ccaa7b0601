/*
 * Carries a list of activity reviews, plus a separate count, through a Parcel.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论包裹类
 *
 */
public class WrapActivityReview implements Parcelable {
    public int item_count;
    public List<Activityreview> activityreviews;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // item_count travels on its own and is not taken from the list size, so the two can
        // differ.
        dest.writeInt(this.item_count);
        dest.writeList(this.activityreviews);
    }

    public WrapActivityReview() {
    }

    protected WrapActivityReview(Parcel in) {
        this.item_count = in.readInt();
        // A fresh list is made before readList fills it. A null list written by writeList comes
        // back as this empty list rather than null.
        this.activityreviews = new ArrayList<>();
        in.readList(this.activityreviews, Scene.class.getClassLoader());
    }

    public static final Creator<WrapActivityReview> CREATOR = new Creator<WrapActivityReview>() {
        @Override
        public WrapActivityReview createFromParcel(Parcel source) {
            return new WrapActivityReview(source);
        }

        @Override
        public WrapActivityReview[] newArray(int size) {
            return new WrapActivityReview[size];
        }
    };
}
