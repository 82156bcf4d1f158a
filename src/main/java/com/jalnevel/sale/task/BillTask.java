/*
 * Reads the distinct bill numbers of one bill type from pda_bills through SqlTask.query, mapping
 * each row onto a ScanInfo via its setSheet_no setter. Errors are turned into a failed Result of
 * the same code by fail(), so subscribers always receive a Result.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Lists the back-office order bill numbers of a type ("C": sales, code '1' or 销售订单; else
 * purchase, '0' or 采购订单) containing the filter, newest number first. Posts Result "SQL_BILL"
 * with one ScanInfo (sheet_no, type 0) per bill.
 */
public class BillTask extends SqlTask {

    private final String billType;
    private final String filter;

    public BillTask(Connection conn, String billType, String filter) {
        super(conn);
        this.billType = billType;
        this.filter = filter;
    }

    @Override
    Object run() throws Exception {
        // Any value other than "C", including null, selects the purchase codes.
        boolean sales = "C".equals(billType);
        Result result = result("SQL_BILL", true, null);
        // The alias sheet_no is what lets query() find ScanInfo's setter; without it the column
        // label would not match.
        result.setScanInfo(query(ScanInfo.class, "select distinct bill_no as sheet_no from pda_bills"
                + " where (bill_type = ? or bill_type = ?) and bill_no like ? order by bill_no desc",
                sales ? "1" : "0", sales ? "销售订单" : "采购订单", "%" + filter + "%"));
        return result;
    }

    @Override
    Object fail(String msg) {
        Result result = result("SQL_BILL", false, msg);
        // An empty list rather than null, so subscribers can read scanInfo without checking
        // success first.
        result.setScanInfo(new ArrayList<ScanInfo>());
        return result;
    }
}
