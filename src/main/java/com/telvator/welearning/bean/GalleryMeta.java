/*
 * Settings for showing a gallery of images, passed between components as a Parcel. Field
 * initializers set the defaults and run for both constructors, but the Parcel constructor then
 * overwrites every field with the written value, null included.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.List;

/**
 * Gallery的基本属性
 */
public class GalleryMeta implements Parcelable {
    public String title;
    public String title_color = "#ffffff";  // 标题颜色
    public boolean allow_back = true; // 显示返回按钮
    public String tint_back = "#ffffff"; // 调色板
    public List<String> urls; // 图片数组
    public int current_index; // 当前位置
    public String background_color = "#00000000"; // 背景色
    public SparseArray<Object> mapping; // 图片属性映射表
    public boolean enableSave = true; // 是否允许保存图片，默认true

    public GalleryMeta() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.title_color);
        // Booleans travel in two ways here: allow_back as a byte and enableSave as an int. The
        // Parcel constructor must read each one with the matching call, or every later value
        // shifts.
        dest.writeByte(this.allow_back ? (byte) 1 : (byte) 0);
        dest.writeString(this.tint_back);
        // A null urls list is written with a length of -1, and createStringArrayList turns that
        // back into null.
        dest.writeStringList(this.urls);
        dest.writeInt(this.current_index);
        dest.writeString(this.background_color);
        dest.writeSparseArray(this.mapping);
        dest.writeInt(enableSave?1:0);
    }


    public GalleryMeta(Parcel source) {
        this.title = source.readString();
        this.title_color = source.readString();
        this.allow_back = source.readByte() != 0;
        this.tint_back = source.readString();
        this.urls = source.createStringArrayList();
        // No bounds check against the size of urls is made here or in writeToParcel.
        this.current_index = source.readInt();
        this.background_color = source.readString();
        this.mapping = source.readSparseArray(SparseArray.class.getClassLoader());
        // Zero gives false and any other int gives true, so the 1 written for true reads back as
        // true.
        this.enableSave = source.readInt()==0?false:true;
    }

    public static final Creator<GalleryMeta> CREATOR = new Creator<GalleryMeta>() {
        @Override
        public GalleryMeta createFromParcel(Parcel source) {
            return new GalleryMeta(source);
        }

        @Override
        public GalleryMeta[] newArray(int size) {
            return new GalleryMeta[size];
        }
    };
}
