/*
 * An activity record that Android can write into a Parcel and rebuild from one. writeToParcel and
 * the protected Parcel constructor walk all fourteen fields in the same order, mixing ints and
 * strings, so both must change together.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动
 */
public class TelvaTorActivity implements Parcelable {
    public int Sort;
    public int ActivityId;
    /**
     * Times are kept as strings; nothing here parses or checks them.
     */
    public String StartTime;
    public String EndTime;
    public String Address;
    public String Picture;
    public String Title;
    public String Content;
    public String ActivityFlow;
    public String Contact;
    public String Lecturer;
    /**
     * Status and ActivityEnrollStatus are bare ints, and this class defines no constants for their
     * values.
     */
    public int Status;
    public String DBarCode;
    public int ActivityEnrollStatus;

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Sort);
        dest.writeInt(this.ActivityId);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.Address);
        dest.writeString(this.Picture);
        dest.writeString(this.Title);
        dest.writeString(this.Content);
        dest.writeString(this.ActivityFlow);
        dest.writeString(this.Contact);
        dest.writeString(this.Lecturer);
        dest.writeInt(this.Status);
        dest.writeString(this.DBarCode);
        dest.writeInt(this.ActivityEnrollStatus);
    }

    public TelvaTorActivity() {
    }

    /**
     * Reads ints with readInt and strings with readString at the same positions writeToParcel
     * used; a string written as null comes back as null.
     */
    protected TelvaTorActivity(Parcel in) {
        this.Sort = in.readInt();
        this.ActivityId = in.readInt();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.Address = in.readString();
        this.Picture = in.readString();
        this.Title = in.readString();
        this.Content = in.readString();
        this.ActivityFlow = in.readString();
        this.Contact = in.readString();
        this.Lecturer = in.readString();
        this.Status = in.readInt();
        this.DBarCode = in.readString();
        this.ActivityEnrollStatus = in.readInt();
    }

    /**
     * The public static final CREATOR is how Android rebuilds instances of this class, and typed
     * arrays of them, from a Parcel.
     */
    public static final Creator<TelvaTorActivity> CREATOR = new Creator<TelvaTorActivity>() {
        @Override
        public TelvaTorActivity createFromParcel(Parcel source) {
            return new TelvaTorActivity(source);
        }

        @Override
        public TelvaTorActivity[] newArray(int size) {
            return new TelvaTorActivity[size];
        }
    };
}
