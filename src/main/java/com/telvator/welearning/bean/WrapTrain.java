package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs a training count and a list of Train objects into an Android Parcel and restores them. The
 * protected constructor reads the count and then the list, matching the order writeToParcel uses.
 */
public class WrapTrain implements Parcelable{

    public int item_count;
    public List<Train> trains;

    public WrapTrain() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_count);
        dest.writeList(this.trains);
    }

    /**
     * A new ArrayList receives the elements, so a null list that was written out becomes an empty
     * list here.
     */
    protected WrapTrain(Parcel in) {
        this.item_count = in.readInt();
        this.trains = new ArrayList<>();
        in.readList(this.trains, Scene.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapTrain> CREATOR = new Parcelable.Creator<WrapTrain>() {
        @Override
        public WrapTrain createFromParcel(Parcel source) {
            return new WrapTrain(source);
        }

        @Override
        public WrapTrain[] newArray(int size) {
            return new WrapTrain[size];
        }
    };
}
