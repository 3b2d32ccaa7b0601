/*
 * Wraps a list of auction applications with a count. The outer class only holds data and status
 * constants; only the nested ApplyAuction can travel in a Parcel, writing and reading its two ints
 * and seven strings in one shared order.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 拍卖会报名
 *
 */
public class WrapApplyAuction {
    /**
     * The same five values are also declared in WrapAuction, and no code in this file uses them.
     */
    public static final int STATUS_WAIT_START = 0; // 未开始
    public static final int STATUS_START = 1; // 进行中
    public static final int STATUS_OVER = 2; // 已结束
    public static final int STATUS_PAUSE = 3; // 暂停中
    public static final int STATUS_ALL = -1; // 全部

    public int item_count;
    public List<ApplyAuction> items;

    public static class ApplyAuction implements Parcelable {
        public int id;
        public String apply_date;
        public String accept_date;
        /**
         * auth_status is a string, unlike the int statusflag in WrapAuction.
         */
        public String auth_status;

        public int auction_id;
        public String name;
        public String phone;
        public String auctiontype;
        public String identityno;

        public ApplyAuction() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // auth_status goes out before accept_date and apply_date, the reverse of the declared
            // order. The Parcel constructor reads the same reversed sequence, so reordering one
            // side alone would mix up the status and the two dates.
            dest.writeInt(this.id);
            dest.writeString(this.auth_status);
            dest.writeString(this.accept_date);
            dest.writeString(this.apply_date);
            dest.writeInt(this.auction_id);
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.auctiontype);
            dest.writeString(this.identityno);
        }

        protected ApplyAuction(Parcel in) {
            this.id = in.readInt();
            this.auth_status = in.readString();
            this.accept_date = in.readString();
            this.apply_date = in.readString();
            this.auction_id = in.readInt();
            this.name = in.readString();
            this.phone = in.readString();
            this.auctiontype = in.readString();
            this.identityno = in.readString();
        }

        /**
         * Android uses this public static final CREATOR to rebuild an ApplyAuction or an array of
         * them from a Parcel.
         */
        public static final Creator<ApplyAuction> CREATOR = new Creator<ApplyAuction>() {
            @Override
            public ApplyAuction createFromParcel(Parcel source) {
                return new ApplyAuction(source);
            }

            @Override
            public ApplyAuction[] newArray(int size) {
                return new ApplyAuction[size];
            }
        };
    }

}
