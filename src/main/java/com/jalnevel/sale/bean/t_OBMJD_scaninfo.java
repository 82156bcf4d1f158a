/*
 * Parcelable header for a scan session, so it can be put into an Intent and read back on the
 * receiving screen. The parcel holds type as an int first, then five strings in a fixed order. The
 * Parcel constructor must read them in exactly the order writeToParcel wrote them. The accessors
 * for branch, supply and user have lowercase names (getbranch, setsupply, getuser), and callers
 * must use them as written.
 */
package com.jalnevel.sale.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The master record of a scan session, handed to ScanActivity2 as extra "masterscaninfo": bill type
 * (0 in, 1 out, 2 stocktake...), bill number, branch, supplier or customer, operator and remark 4.
 */
public class t_OBMJD_scaninfo implements Parcelable {

    private int type;
    private String bill_no;
    private String branch;
    private String supply;
    private String user;
    private String remark4;

    public t_OBMJD_scaninfo() {
    }

    protected t_OBMJD_scaninfo(Parcel in) {
        // type is an int, not an Integer, so it is never null; an unset type travels as 0, which
        // reads as an in bill.
        type = in.readInt();
        // The strings follow in the same order as in writeToParcel; a null string round-trips as
        // null.
        bill_no = in.readString();
        branch = in.readString();
        supply = in.readString();
        user = in.readString();
        remark4 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(bill_no);
        dest.writeString(branch);
        dest.writeString(supply);
        dest.writeString(user);
        dest.writeString(remark4);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when it rebuilds the header from an Intent extra.
     */
    public static final Creator<t_OBMJD_scaninfo> CREATOR = new Creator<t_OBMJD_scaninfo>() {
        @Override
        public t_OBMJD_scaninfo createFromParcel(Parcel in) {
            return new t_OBMJD_scaninfo(in);
        }

        @Override
        public t_OBMJD_scaninfo[] newArray(int size) {
            return new t_OBMJD_scaninfo[size];
        }
    };

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getBill_no() { return bill_no; }
    public void setBill_no(String bill_no) { this.bill_no = bill_no; }
    public String getbranch() { return branch; }
    public void setbranch(String branch) { this.branch = branch; }
    public String getsupply() { return supply; }
    public void setsupply(String supply) { this.supply = supply; }
    public String getuser() { return user; }
    public void setuser(String user) { this.user = user; }
    public String getRemark4() { return remark4; }
    public void setRemark4(String remark4) { this.remark4 = remark4; }
}
