/*
 * Groups a result code, a muid string, an access token and a nested User record. Only User is
 * Parcelable, so the record can be handed between components on its own while the outer fields
 * stay behind.
 */
package com.telvator.welearning.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapUserModel {

    public String resultcode;
    public String muid;
    public User user;
    public String access_token;

    /**
     * Its parcel form is its 12 fields written in declaration order. The protected constructor
     * reads them back in that same order, so a new field must be added at the same position in
     * both methods.
     */
    public static class User implements Parcelable {

        public int id;
        public String login;
        public String mobile;
        public String contact;
        public String name;
        public int gender;
        public String password;
        public String encrypt_password;
        public int MemberId;
        public String MemberCode;
        public String NickName;
        public String Picture;

        public User() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.login);
            dest.writeString(this.mobile);
            dest.writeString(this.contact);
            dest.writeString(this.name);
            dest.writeInt(this.gender);
            dest.writeString(this.password);
            dest.writeString(this.encrypt_password);
            dest.writeInt(this.MemberId);
            dest.writeString(this.MemberCode);
            dest.writeString(this.NickName);
            dest.writeString(this.Picture);
        }

        /**
         * A String field that was null on the sender arrives as null. An int field that was never
         * set arrives as 0, the same as a real 0.
         */
        protected User(Parcel in) {
            this.id = in.readInt();
            this.login = in.readString();
            this.mobile = in.readString();
            this.contact = in.readString();
            this.name = in.readString();
            this.gender = in.readInt();
            this.password = in.readString();
            this.encrypt_password = in.readString();
            this.MemberId = in.readInt();
            this.MemberCode = in.readString();
            this.NickName = in.readString();
            this.Picture = in.readString();
        }

        public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
