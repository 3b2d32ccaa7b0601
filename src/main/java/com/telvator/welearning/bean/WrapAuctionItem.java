/*
 * Holds a page of auction items as a count plus a list of AuctionItem records. The outer wrapper
 * is not Parcelable, but each nested item can be flattened into an Android Parcel and rebuilt from
 * one, so a single item can be passed between components. The integer constants name the codes for
 * item flags, grouped by meaning.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WrapAuctionItem{

    /**
     * Codes for deleteflag, as that field's comment gives them: 0 keeps the item and 1 removes it.
     * The groups below reuse 0 and 1, so compare each constant only with the field of its own
     * group.
     */
    public static final int STATUS_DELETE_NORMAL = 0;
    public static final int STATUS_DELETE_REMOVE = 1;

    /**
     * Auction stage codes from 0 to 3. A value outside that range matches none of them.
     */
    public static final int STATUS_WAIT_START = 0;
    public static final int STATUS_BIDDING = 1;
    public static final int STATUS_OVER = 2;
    public static final int STATUS_PAUSE = 3;

    /**
     * Codes for bargainflag, per that field's comment: 0 means no bid yet and 1 means the user has
     * bid.
     */
    public static final int STATUS_BARGAIN_ZERO = 0;
    public static final int STATUS_BARGAIN_BID = 1;

    public static final int STATUS_PRICE_NET = 0;
    public static final int STATUS_PRICE_AREA = 1;

    /**
     * Item total held as a value of its own; nothing here derives it from the list size, so it can
     * differ from auctionitems.size().
     */
    public int item_count;
    public List<AuctionItem> auctionitems;
    /**
     * One auction entry. Prices, commissions and times are kept as strings, so comparing or
     * summing them needs parsing first.
     */
    public static class AuctionItem implements Parcelable{

        public int id;              //竞拍项目id
        public int bargainflag;            //砍价标记：0-未开始，1-已竞拍
        public String itemstatus;           //竞拍状态
        public int status;          //竞拍状态
        public int lasttype;        //全网领先价类型
        public String auctionobject_name;   //礼品名称
        public String category_id;  //礼品类别
        public String codename;     //件头码
        public int auctionobject_id;//竞拍礼品id
        public String photo;        //图片
        public String lastprice;    //最新价格
        public String startprice;   //起拍价格
        public String description;  //描述
        public int deleteflag;      //删除标志：0-正常，1-移除
        public String bargaintime;          //竞拍时间
        public String commission;      //当前用户竞拍佣金
        public String finaly_commission;     //当前用户最终竞拍佣金

        public AuctionItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel layout. The protected constructor must read the same
            // 17 values in the same order and with the same types, or every later field shifts.
            dest.writeInt(this.id);
            dest.writeInt(this.bargainflag);
            dest.writeString(this.itemstatus);
            dest.writeInt(this.status);
            dest.writeInt(this.lasttype);
            dest.writeString(this.auctionobject_name);
            dest.writeString(this.category_id);
            dest.writeString(this.codename);
            dest.writeInt(this.auctionobject_id);
            dest.writeString(this.photo);
            dest.writeString(this.lastprice);
            dest.writeString(this.startprice);
            dest.writeString(this.description);
            dest.writeInt(this.deleteflag);
            dest.writeString(this.bargaintime);
            dest.writeString(this.commission);
            dest.writeString(this.finaly_commission);
        }

        /**
         * Reads the values back in the order writeToParcel wrote them. A String field written as
         * null comes back as null.
         */
        protected AuctionItem(Parcel in) {
            this.id = in.readInt();
            this.bargainflag = in.readInt();
            this.itemstatus = in.readString();
            this.status = in.readInt();
            this.lasttype = in.readInt();
            this.auctionobject_name = in.readString();
            this.category_id = in.readString();
            this.codename = in.readString();
            this.auctionobject_id = in.readInt();
            this.photo = in.readString();
            this.lastprice = in.readString();
            this.startprice = in.readString();
            this.description = in.readString();
            this.deleteflag = in.readInt();
            this.bargaintime = in.readString();
            this.commission = in.readString();
            this.finaly_commission = in.readString();
        }

        /**
         * The framework uses this to rebuild items from a parcel and to size arrays of them.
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
