/*
 * Goods master record, also passed between screens as a Parcelable. writeToParcel writes every
 * field except daoSession in declaration order: ids and text through writeString, prices and
 * quantities through writeValue, and type and flag as plain ints. The Parcel constructor reads
 * them back in exactly that order, and CREATOR builds copies through it. daoSession is set
 * separately by __setDaoSession and is neither parcelled nor serialised.
 */
package com.jalnevel.sale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnevel.sale.dao.DaoSession;

/**
 * Goods master data. {@code flag} marks an item already counted in the current stocktake bill (1)
 * or not (0). Table GOODS.
 */
public class Goods implements Parcelable {

    private Long id;
    private String item_id;
    private String item_subid;
    private String barcode;
    private String goodsname;
    private String spec;
    private String unit;
    private String lotno;
    private String productDate;
    private String expirDate;
    private String remark;
    private String product_area;
    private String color_no;
    private String size_no;
    private String branch_no;
    private String supcust_name;
    private String item_clsname;
    /**
     * Quantities and prices are boxed Doubles, so a missing value stays null instead of 0. Code
     * that unboxes them must check for null first.
     */
    private Double stock_qty;
    private Double inprice;
    private Double outprice;
    private Double outprice2;
    private Double vipprice;
    private Double in_rate;
    private Double sale_rate;
    private Double unit_factor;
    private Double qty;
    private Double stock_limit_qty;
    private Double purchase_limit_qty;
    /**
     * A plain int, so it is 0 when never set.
     */
    private int type;
    /**
     * 0 by default for a new object, which marks the item as not yet counted.
     */
    private int flag;

    /** Set by the goods add and detail screens. */
    private transient DaoSession daoSession;

    public Goods() {
    }

    /**
     * Must read in the same order, and with the same methods, as writeToParcel. A single mismatch
     * shifts or misreads every later field.
     */
    protected Goods(Parcel in) {
        // readValue reads the type tag that writeValue stored, so a null id comes back as null and
        // a set one as a Long. A null class loader is enough for these platform types.
        id = (Long) in.readValue(null);
        item_id = in.readString();
        item_subid = in.readString();
        barcode = in.readString();
        goodsname = in.readString();
        spec = in.readString();
        unit = in.readString();
        lotno = in.readString();
        productDate = in.readString();
        expirDate = in.readString();
        remark = in.readString();
        product_area = in.readString();
        color_no = in.readString();
        size_no = in.readString();
        branch_no = in.readString();
        supcust_name = in.readString();
        item_clsname = in.readString();
        // Each Double likewise comes back null or exactly as written; for example, an unset
        // outprice stays null rather than becoming 0.0.
        stock_qty = (Double) in.readValue(null);
        inprice = (Double) in.readValue(null);
        outprice = (Double) in.readValue(null);
        outprice2 = (Double) in.readValue(null);
        vipprice = (Double) in.readValue(null);
        in_rate = (Double) in.readValue(null);
        sale_rate = (Double) in.readValue(null);
        unit_factor = (Double) in.readValue(null);
        qty = (Double) in.readValue(null);
        stock_limit_qty = (Double) in.readValue(null);
        purchase_limit_qty = (Double) in.readValue(null);
        // Read with readInt to match writeInt, so these two fields can never come back null.
        type = in.readInt();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so null survives the round trip.
        dest.writeValue(id);
        dest.writeString(item_id);
        dest.writeString(item_subid);
        // writeString also accepts null, which readString returns as null.
        dest.writeString(barcode);
        dest.writeString(goodsname);
        dest.writeString(spec);
        dest.writeString(unit);
        dest.writeString(lotno);
        dest.writeString(productDate);
        dest.writeString(expirDate);
        dest.writeString(remark);
        dest.writeString(product_area);
        dest.writeString(color_no);
        dest.writeString(size_no);
        dest.writeString(branch_no);
        dest.writeString(supcust_name);
        dest.writeString(item_clsname);
        dest.writeValue(stock_qty);
        dest.writeValue(inprice);
        dest.writeValue(outprice);
        dest.writeValue(outprice2);
        dest.writeValue(vipprice);
        dest.writeValue(in_rate);
        dest.writeValue(sale_rate);
        dest.writeValue(unit_factor);
        dest.writeValue(qty);
        dest.writeValue(stock_limit_qty);
        dest.writeValue(purchase_limit_qty);
        // The last two values; the constructor reads them last.
        dest.writeInt(type);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The platform calls this to rebuild a Goods, or an array of them, from a Parcel, for example
     * when one is read back from an Intent extra.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getItem_id() { return item_id; }
    public void setItem_id(String item_id) { this.item_id = item_id; }
    public String getItem_subid() { return item_subid; }
    public void setItem_subid(String item_subid) { this.item_subid = item_subid; }
    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getGoodsname() { return goodsname; }
    public void setGoodsname(String goodsname) { this.goodsname = goodsname; }
    public String getSpec() { return spec; }
    public void setSpec(String spec) { this.spec = spec; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getLotno() { return lotno; }
    public void setLotno(String lotno) { this.lotno = lotno; }
    public String getProductDate() { return productDate; }
    public void setProductDate(String productDate) { this.productDate = productDate; }
    public String getExpirDate() { return expirDate; }
    public void setExpirDate(String expirDate) { this.expirDate = expirDate; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getProduct_area() { return product_area; }
    public void setProduct_area(String product_area) { this.product_area = product_area; }
    public String getColor_no() { return color_no; }
    public void setColor_no(String color_no) { this.color_no = color_no; }
    public String getSize_no() { return size_no; }
    public void setSize_no(String size_no) { this.size_no = size_no; }
    public String getBranch_no() { return branch_no; }
    public void setBranch_no(String branch_no) { this.branch_no = branch_no; }
    public String getSupcust_name() { return supcust_name; }
    public void setSupcust_name(String supcust_name) { this.supcust_name = supcust_name; }
    public String getItem_clsname() { return item_clsname; }
    public void setItem_clsname(String item_clsname) { this.item_clsname = item_clsname; }
    public Double getStock_qty() { return stock_qty; }
    public void setStock_qty(Double stock_qty) { this.stock_qty = stock_qty; }
    public Double getInprice() { return inprice; }
    public void setInprice(Double inprice) { this.inprice = inprice; }
    public Double getOutprice() { return outprice; }
    public void setOutprice(Double outprice) { this.outprice = outprice; }
    public Double getOutprice2() { return outprice2; }
    public void setOutprice2(Double outprice2) { this.outprice2 = outprice2; }
    public Double getVipprice() { return vipprice; }
    public void setVipprice(Double vipprice) { this.vipprice = vipprice; }
    public Double getIn_rate() { return in_rate; }
    public void setIn_rate(Double in_rate) { this.in_rate = in_rate; }
    public Double getSale_rate() { return sale_rate; }
    public void setSale_rate(Double sale_rate) { this.sale_rate = sale_rate; }
    public Double getUnit_factor() { return unit_factor; }
    public void setUnit_factor(Double unit_factor) { this.unit_factor = unit_factor; }
    public Double getQty() { return qty; }
    public void setQty(Double qty) { this.qty = qty; }
    public Double getStock_limit_qty() { return stock_limit_qty; }
    public void setStock_limit_qty(Double stock_limit_qty) { this.stock_limit_qty = stock_limit_qty; }
    public Double getPurchase_limit_qty() { return purchase_limit_qty; }
    public void setPurchase_limit_qty(Double purchase_limit_qty) { this.purchase_limit_qty = purchase_limit_qty; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }

    /**
     * Only stores the reference, which is not copied when the object is written to a Parcel.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
