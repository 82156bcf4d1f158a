/*
 * Carries a branch between screens as a Parcelable. writeToParcel writes the five fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.jalnevel.sale.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A branch or warehouse. Table BRANCH.
 */
public class Branch implements Parcelable {

    private Long id;
    private String branch_no;
    private String branch_name;
    private String branch_address;
    private String remark;

    public Branch() {
    }

    protected Branch(Parcel in) {
        // readValue with a null class loader is enough for a boxed Long, and it gives back null
        // when null was written, which writeValue allows.
        id = (Long) in.readValue(null);
        // Reads must stay in the write order; adding a field in only one of the two places shifts
        // every later value.
        branch_no = in.readString();
        branch_name = in.readString();
        branch_address = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(branch_no);
        dest.writeString(branch_name);
        dest.writeString(branch_address);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Branch> CREATOR = new Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel in) {
            return new Branch(in);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBranch_no() { return branch_no; }
    public void setBranch_no(String branch_no) { this.branch_no = branch_no; }
    public String getBranch_name() { return branch_name; }
    public void setBranch_name(String branch_name) { this.branch_name = branch_name; }
    public String getBranch_address() { return branch_address; }
    public void setBranch_address(String branch_address) { this.branch_address = branch_address; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
