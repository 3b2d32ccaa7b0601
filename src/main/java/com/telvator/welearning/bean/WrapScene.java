package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs a scene count and a list of Scene objects into an Android Parcel and restores them.
 * writeToParcel and the protected constructor must keep the count-then-list order in step.
 */
public class WrapScene implements Parcelable{

    public int item_count;
    public List<Scene> scenes;

    public WrapScene() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_count);
        dest.writeList(this.scenes);
    }

    /**
     * The list always arrives as an ArrayList, and a null list on the sending side is rebuilt as
     * an empty one.
     */
    protected WrapScene(Parcel in) {
        this.item_count = in.readInt();
        this.scenes = new ArrayList<>();
        in.readList(this.scenes, Scene.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapScene> CREATOR = new Parcelable.Creator<WrapScene>() {
        @Override
        public WrapScene createFromParcel(Parcel source) {
            return new WrapScene(source);
        }

        @Override
        public WrapScene[] newArray(int size) {
            return new WrapScene[size];
        }
    };
}
