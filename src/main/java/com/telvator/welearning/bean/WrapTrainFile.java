package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a file count and a list of Trainfile objects through an Android Parcel. writeToParcel
 * writes the count before the list, and the protected constructor must read them in that same
 * order.
 */
public class WrapTrainFile implements Parcelable{

    public int item_count;
    public List<Trainfile> trainfiles;

    public WrapTrainFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_count);
        dest.writeList(this.trainfiles);
    }

    /**
     * The elements land in a freshly made ArrayList, so the field is never null after reading,
     * even when a null list was written.
     */
    protected WrapTrainFile(Parcel in) {
        this.item_count = in.readInt();
        this.trainfiles = new ArrayList<>();
        in.readList(this.trainfiles, Scene.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapTrainFile> CREATOR = new Parcelable.Creator<WrapTrainFile>() {
        @Override
        public WrapTrainFile createFromParcel(Parcel source) {
            return new WrapTrainFile(source);
        }

        @Override
        public WrapTrainFile[] newArray(int size) {
            return new WrapTrainFile[size];
        }
    };
}
