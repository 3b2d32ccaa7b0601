/*
 * Groups an auction lot with its pictures and the lots before and after it. The outer class
 * extends LitePal's DataSupport base model, while only the nested AuctionItem can travel in a
 * Parcel; the outer object and the picture class have no Parcel support of their own.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 拍品详情
 *
 */
public class AuctionItemDetail extends DataSupport {
    public AuctionItem auctionitem;
    public List<AuctionItemPicture> pictures;
    public AuctionItem prev_item;
    public AuctionItem next_item;

    /**
     * Holds one picture as an int id with photo and title strings, and has no methods.
     */
    public static class AuctionItemPicture{
        public int id;
        public String photo;
        public String title;
    }

    /**
     * One lot. Prices and commissions are kept as strings, not numbers, so any arithmetic on them
     * needs parsing first; the Parcel methods handle three ints and ten strings in one shared
     * order.
     */
    public static class AuctionItem implements Parcelable {

        public int id;
        public int auction_id;
        public int auctionobject_id;
        public String category_id;
        public String baseinfo;
        public String codename;
        public String itemname;
        public String startprice;
        public String lastprice;
        public String description;
        public String refprice;
        public String commission;
        public String finaly_commission;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ints go first, then strings, matching the reads in the Parcel constructor field for
            // field; a null string is written and read back as null.
            dest.writeInt(this.id);
            dest.writeInt(this.auction_id);
            dest.writeInt(this.auctionobject_id);
            dest.writeString(this.category_id);
            dest.writeString(this.baseinfo);
            dest.writeString(this.codename);
            dest.writeString(this.itemname);
            dest.writeString(this.startprice);
            dest.writeString(this.lastprice);
            dest.writeString(this.description);
            dest.writeString(this.refprice);
            dest.writeString(this.commission);
            dest.writeString(this.finaly_commission);
        }

        public AuctionItem() {
        }

        protected AuctionItem(Parcel in) {
            this.id = in.readInt();
            this.auction_id = in.readInt();
            this.auctionobject_id = in.readInt();
            this.category_id = in.readString();
            this.baseinfo = in.readString();
            this.codename = in.readString();
            this.itemname = in.readString();
            this.startprice = in.readString();
            this.lastprice = in.readString();
            this.description = in.readString();
            this.refprice = in.readString();
            this.commission = in.readString();
            this.finaly_commission = in.readString();
        }

        /**
         * Android needs this public static final CREATOR to rebuild an AuctionItem from a Parcel;
         * newArray only allocates an empty array of the given size.
         */
        public static final Creator<AuctionItem> CREATOR = new Creator<AuctionItem>() {
            @Override
            public AuctionItem createFromParcel(Parcel source) {
                return new AuctionItem(source);
            }

            @Override
            public AuctionItem[] newArray(int size) {
                return new AuctionItem[size];
            }
        };
    }
}
