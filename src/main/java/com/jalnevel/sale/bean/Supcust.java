/*
 * Supplier or customer record that can also pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in the same order: id, number, name,
 * linkman, phone, type, remark. Parcel data is read back by position, so a new field must be added
 * at the same place on both sides. CREATOR is the static entry point Android uses to rebuild
 * instances and arrays.
 */
package com.jalnevel.sale.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supplier (type "S") or customer (type "C"). Table SUPCUST.
 */
public class Supcust implements Parcelable {

    private Long id;
    private String supcust_no;
    private String supcust_name;
    private String supcust_linkman;
    private String supcust_phone;
    private String type;
    private String remark;

    public Supcust() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two readString calls
     * would silently swap those values.
     */
    protected Supcust(Parcel in) {
        // writeValue tags the Long with its type, so reading with a null class loader still
        // restores it, and a null id comes back as null.
        id = (Long) in.readValue(null);
        supcust_no = in.readString();
        supcust_name = in.readString();
        supcust_linkman = in.readString();
        supcust_phone = in.readString();
        type = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(supcust_no);
        dest.writeString(supcust_name);
        dest.writeString(supcust_linkman);
        dest.writeString(supcust_phone);
        dest.writeString(type);
        dest.writeString(remark);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to create Supcust objects and arrays from
     * a parcel.
     */
    public static final Creator<Supcust> CREATOR = new Creator<Supcust>() {
        @Override
        public Supcust createFromParcel(Parcel in) {
            return new Supcust(in);
        }

        @Override
        public Supcust[] newArray(int size) {
            return new Supcust[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSupcust_no() { return supcust_no; }
    public void setSupcust_no(String supcust_no) { this.supcust_no = supcust_no; }
    public String getSupcust_name() { return supcust_name; }
    public void setSupcust_name(String supcust_name) { this.supcust_name = supcust_name; }
    public String getSupcust_linkman() { return supcust_linkman; }
    public void setSupcust_linkman(String supcust_linkman) { this.supcust_linkman = supcust_linkman; }
    public String getSupcust_phone() { return supcust_phone; }
    public void setSupcust_phone(String supcust_phone) { this.supcust_phone = supcust_phone; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
