/*
 * A plain row bean, filled through the no-argument constructor and setters.
 */
package com.jalnevel.sale.bean;

/**
 * A source order number with its type ('0' or 采购订单 purchase, '1' or 销售订单 sales). Table Bills.
 */
public class Bills {

    /**
     * A boxed Long, so it stays null until an id is set.
     */
    private Long id;
    private String bill_no;
    private String bill_type;

    public Bills() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBill_no() { return bill_no; }
    public void setBill_no(String bill_no) { this.bill_no = bill_no; }
    public String getBill_type() { return bill_type; }
    public void setBill_type(String bill_type) { this.bill_type = bill_type; }
}
