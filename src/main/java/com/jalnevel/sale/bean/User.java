/*
 * Operator record, Parcelable so it can be put into an Intent or a Bundle. Fields are written and
 * read in one fixed order: id, number, name, password, remark. The writing and reading sides must
 * change together. The password is a String field and goes into the parcel along with the others.
 */
package com.jalnevel.sale.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An operator (login user). Table USER.
 */
public class User implements Parcelable {

    private Long id;
    private String user_no;
    private String user_name;
    private String user_password;
    private String remark;

    public User() {
    }

    protected User(Parcel in) {
        // The id goes through readValue and writeValue rather than readLong and writeLong, so a
        // null id survives the round trip instead of throwing on unboxing.
        id = (Long) in.readValue(null);
        user_no = in.readString();
        user_name = in.readString();
        user_password = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(user_no);
        dest.writeString(user_name);
        dest.writeString(user_password);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUser_no() { return user_no; }
    public void setUser_no(String user_no) { this.user_no = user_no; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getUser_password() { return user_password; }
    public void setUser_password(String user_password) { this.user_password = user_password; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
