/*
 * Wraps a list of auctions with a count and the status codes that Auction.statusflag uses. Only
 * the nested Auction implements Parcelable. Its writeToParcel and Parcel constructor share one
 * field order that differs from the declaration order, so both must be edited together.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 拍卖会
 *
 */
public class WrapAuction {
    public static final int STATUS_WAIT_START = 0; // 未开始
    public static final int STATUS_START = 1; // 进行中
    public static final int STATUS_OVER = 2; // 已结束
    public static final int STATUS_PAUSE = 3; // 暂停中
    public static final int STATUS_ALL = -1; // 全部

    /**
     * item_count is a separate number and is not checked against the size of auctions.
     */
    public int item_count;
    public List<Auction> auctions;

    public static class Auction implements Parcelable {
        public int id;
        public String webserver;
        public String title;

        /**
         * 状态标记，其中，
         * -1全部，0未开始，1进行中，2已结束，3暂停中
         */
        public int statusflag;
        public int justiceflag;
        public String photo;
        public String starttime;
        /**
         * status is a string held alongside the int statusflag, and nothing here keeps the two in
         * agreement.
         */
        public String status;
        public String auctionserver;
        public String loginnick;
        public String loginpass;
        public String videoserver;

        public Auction() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is id, title, videoserver, statusflag, then strings, ending with
            // webserver and justiceflag, and the Parcel constructor reads exactly this order. For
            // example, moving statusflag ahead of videoserver on the write side only would make
            // the reader take videoserver's data as the status and misread every field after it.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.videoserver);
            dest.writeInt(this.statusflag);
            dest.writeString(this.loginnick);
            dest.writeString(this.auctionserver);
            dest.writeString(this.status);
            dest.writeString(this.photo);
            dest.writeString(this.loginpass);
            dest.writeString(this.starttime);
            dest.writeString(this.webserver);
            dest.writeInt(this.justiceflag);
        }

        protected Auction(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.videoserver = in.readString();
            this.statusflag = in.readInt();
            this.loginnick = in.readString();
            this.auctionserver = in.readString();
            this.status = in.readString();
            this.photo = in.readString();
            this.loginpass = in.readString();
            this.starttime = in.readString();
            this.webserver = in.readString();
            this.justiceflag = in.readInt();
        }

        /**
         * The public static final CREATOR lets Android rebuild an Auction or an array of them from
         * a Parcel.
         */
        public static final Creator<Auction> CREATOR = new Creator<Auction>() {
            @Override
            public Auction createFromParcel(Parcel source) {
                return new Auction(source);
            }

            @Override
            public Auction[] newArray(int size) {
                return new Auction[size];
            }
        };
    }

}
