/*
 * Plain data row for one scanned bill line, with a no-arg constructor, getters and setters, and no
 * behaviour of its own. Wrapper types (Long id, Double qty and price) can hold null. The int
 * fields (type, insertStatus, channel) default to 0 and cannot express absence. Dates and the
 * operation time are stored as strings, so their format is whatever the writer used, and nothing
 * here parses or checks them.
 */
package com.jalnevel.sale.bean;

/**
 * One scanned line of a bill. {@code type}: 0 in, 1 out, 2 stocktake, 10/11 returns, 13 label capture;
 * {@code insertStatus} 1 once the line is applied to stock. Table SCAN_INFO.
 */
public class ScanInfo {

    /**
     * Null on a freshly built object until a value is assigned through setId.
     */
    private Long id;
    private String sheet_no;
    /**
     * Primitive int, so a new object already reads as type 0 (in) before setType is called; other
     * bill kinds must be set explicitly.
     */
    private int type;
    private String item_id;
    private String item_subid;
    private String barcode;
    private String batch_no;
    private String productDate;
    private String expireDate;
    private String goodsname;
    private String spec;
    private String unit;
    /**
     * Double rather than double, so an unset quantity is null, and unboxing it in arithmetic
     * throws NullPointerException.
     */
    private Double qty;
    /**
     * Same null rule as qty: a line without a price yields null from getPrice, not 0.0.
     */
    private Double price;
    private String branch_no_in;
    private String supcust_no;
    private String oper_id;
    private String user_no;
    private String remark;
    private String optime;
    private String machine;
    private String encrypt;
    /**
     * Starts at 0 on every new object, so a line counts as not applied to stock until something
     * sets it to 1.
     */
    private int insertStatus;
    private int channel;

    /**
     * An empty instance is meant to be filled through the setters, the way the DAO readEntity
     * methods fill their entities.
     */
    public ScanInfo() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSheet_no() { return sheet_no; }
    public void setSheet_no(String sheet_no) { this.sheet_no = sheet_no; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getItem_id() { return item_id; }
    public void setItem_id(String item_id) { this.item_id = item_id; }
    public String getItem_subid() { return item_subid; }
    public void setItem_subid(String item_subid) { this.item_subid = item_subid; }
    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getBatch_no() { return batch_no; }
    public void setBatch_no(String batch_no) { this.batch_no = batch_no; }
    public String getProductDate() { return productDate; }
    public void setProductDate(String productDate) { this.productDate = productDate; }
    public String getExpireDate() { return expireDate; }
    public void setExpireDate(String expireDate) { this.expireDate = expireDate; }
    public String getGoodsname() { return goodsname; }
    public void setGoodsname(String goodsname) { this.goodsname = goodsname; }
    public String getSpec() { return spec; }
    public void setSpec(String spec) { this.spec = spec; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public Double getQty() { return qty; }
    public void setQty(Double qty) { this.qty = qty; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public String getBranch_no_in() { return branch_no_in; }
    public void setBranch_no_in(String branch_no_in) { this.branch_no_in = branch_no_in; }
    public String getSupcust_no() { return supcust_no; }
    public void setSupcust_no(String supcust_no) { this.supcust_no = supcust_no; }
    public String getOper_id() { return oper_id; }
    public void setOper_id(String oper_id) { this.oper_id = oper_id; }
    public String getUser_no() { return user_no; }
    public void setUser_no(String user_no) { this.user_no = user_no; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getOptime() { return optime; }
    public void setOptime(String optime) { this.optime = optime; }
    public String getMachine() { return machine; }
    public void setMachine(String machine) { this.machine = machine; }
    public String getEncrypt() { return encrypt; }
    public void setEncrypt(String encrypt) { this.encrypt = encrypt; }
    public int getInsertStatus() { return insertStatus; }
    public void setInsertStatus(int insertStatus) { this.insertStatus = insertStatus; }
    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }
}
