/*
 * A category record that can travel between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR is what Android calls to rebuild it.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子分类
 */
public class SubCategory implements Parcelable {
    public int MainCategoryId;
    public int SubCategoryId;
    public String CategoryName;

    /**
     * Empty constructor for code that sets the public fields directly.
     */
    public SubCategory() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Written as int, int, string; the Parcel constructor reads the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.MainCategoryId);
        dest.writeInt(this.SubCategoryId);
        dest.writeString(this.CategoryName);
    }

    protected SubCategory(Parcel in) {
        this.MainCategoryId = in.readInt();
        this.SubCategoryId = in.readInt();
        this.CategoryName = in.readString();
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel source) {
            return new SubCategory(source);
        }

        @Override
        public SubCategory[] newArray(int size) {
            // Only allocates the array; the platform fills in the entries.
            return new SubCategory[size];
        }
    };
}
