/*
 * Mutable carrier that a background job fills in and a receiver reads back. It has plain fields
 * with getters and setters, and no logic or checks. Each field keeps Java's default (null, false
 * or 0) until it is set. A receiver must therefore null-check the lists and the connection before
 * using them, and should read only the fields the producing job actually filled.
 */
package com.jalnevel.sale.bean;

import java.sql.Connection;
import java.util.List;

/**
 * What a background task posts on the event bus: the job's code (e.g. "SQL_SUCCESS", "SQL_DATA"),
 * whether it succeeded, a message, and the rows or connection it produced. Not an entity.
 */
public class Result {

    private String code;
    private boolean success;
    /**
     * Untyped: the receiver has to cast it to whatever type the sender stored, and a wrong guess
     * fails with ClassCastException.
     */
    private Object tag;
    /**
     * A JDBC connection passed along by reference; nothing in this class opens or closes it.
     */
    private Connection conn;
    private int status;
    private String msg;
    private int type;
    /**
     * Both byte counters are long, so sizes above 2 GB fit without overflow.
     */
    private long totalsize;
    private long transferredBytes;
    private List<ScanInfo> scanInfo;
    private List<Goods> goodses;
    private List<Supcust> supcusts;
    private List<Branch> branches;
    private List<String> dbNames;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public Connection getConn() { return conn; }
    public void setConn(Connection conn) { this.conn = conn; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getTotalsize() { return totalsize; }
    public void setTotalsize(long totalsize) { this.totalsize = totalsize; }
    public long getTransferredBytes() { return transferredBytes; }
    public void setTransferredBytes(long transferredBytes) { this.transferredBytes = transferredBytes; }
    public List<ScanInfo> getScanInfo() { return scanInfo; }
    public void setScanInfo(List<ScanInfo> scanInfo) { this.scanInfo = scanInfo; }
    public List<Goods> getGoodses() { return goodses; }
    public void setGoodses(List<Goods> goodses) { this.goodses = goodses; }
    public List<Supcust> getSupcusts() { return supcusts; }
    public void setSupcusts(List<Supcust> supcusts) { this.supcusts = supcusts; }
    public List<Branch> getBranches() { return branches; }
    public void setBranches(List<Branch> branches) { this.branches = branches; }
    public List<String> getDbNames() { return dbNames; }
    public void setDbNames(List<String> dbNames) { this.dbNames = dbNames; }
}
