/*
 * Carries an activity count and a list of TelvaTorActivity objects through an Android Parcel. The
 * count is written first and the list second, and the protected constructor reads them back in
 * that order.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WrapOffline implements Parcelable{

    public int item_count;
    public List<TelvaTorActivity> activities;

    public WrapOffline() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_count);
        dest.writeList(this.activities);
    }

    /**
     * Reading into a new ArrayList means the field is never null after unparcelling, even if the
     * sender's list was null.
     */
    protected WrapOffline(Parcel in) {
        this.item_count = in.readInt();
        this.activities = new ArrayList<>();
        in.readList(this.activities, Scene.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapOffline> CREATOR = new Parcelable.Creator<WrapOffline>() {
        @Override
        public WrapOffline createFromParcel(Parcel source) {
            return new WrapOffline(source);
        }

        @Override
        public WrapOffline[] newArray(int size) {
            return new WrapOffline[size];
        }
    };
}
