/*
 * Carries a category count and a list of Category objects through an Android Parcel. writeToParcel
 * stores the count and then the list, and the protected constructor reads them back in that same
 * order.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WrapCategory implements Parcelable{

    public int item_count;
    public List<Category> categories;

    public WrapCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_count);
        dest.writeList(this.categories);
    }

    /**
     * The list is read into a fresh ArrayList, so a list written as null comes back empty rather
     * than null.
     */
    protected WrapCategory(Parcel in) {
        this.item_count = in.readInt();
        this.categories = new ArrayList<>();
        in.readList(this.categories, Scene.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapCategory> CREATOR = new Parcelable.Creator<WrapCategory>() {
        @Override
        public WrapCategory createFromParcel(Parcel source) {
            return new WrapCategory(source);
        }

        @Override
        public WrapCategory[] newArray(int size) {
            return new WrapCategory[size];
        }
    };
}
