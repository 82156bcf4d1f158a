/*
 * Reads the matching rows of pda_scaninfo into ScanInfo beans ordered by sheet number and posts
 * them inside a Result; a failure posts the same code with an empty list.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Selects the back-office scan records whose sheet number, barcode or item number is like the
 * pattern, of the given type (-1: any). Posts Result "SQL_DATA" with a new list in scanInfo; the
 * caller's list is left to its subscriber.
 */
public class QueryLocalTask extends SqlTask {

    private final int type;
    private final String pattern;

    public QueryLocalTask(Connection conn, List<ScanInfo> target, int type, String pattern) {
        super(conn);
        this.type = type;
        this.pattern = pattern;
    }

    @Override
    Object run() throws Exception {
        Result result = result("SQL_DATA", true, null);
        result.setScanInfo(query(ScanInfo.class, "select * from pda_scaninfo where (sheet_no like ? or barcode like ?"
                + " or item_subid like ?) and (? = -1 or type = ?) order by sheet_no", pattern, pattern, pattern, type, type));
        return result;
    }

    @Override
    Object fail(String msg) {
        Result result = result("SQL_DATA", false, msg);
        // Keeps scanInfo non-null on failure; ScanInfoListFragment ignores failed results anyway.
        result.setScanInfo(new ArrayList<ScanInfo>());
        return result;
    }
}
