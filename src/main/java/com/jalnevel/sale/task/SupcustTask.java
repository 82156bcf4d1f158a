/*
 * Reads the rows of pda_supcust of one type whose text columns match the pattern into Supcust
 * beans ordered by number, and posts them in a Result; a failure gives the same code with an empty
 * list.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.Supcust;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Lists the back-office suppliers (type "S") or customers ("C") whose name, contact, phone, number
 * or remark is like the pattern. Posts Result "SQL_SUPCUST" with supcusts.
 */
public class SupcustTask extends SqlTask {

    private final String pattern;
    private final String type;

    public SupcustTask(Connection conn, String pattern, String type) {
        super(conn);
        this.pattern = pattern;
        this.type = type;
    }

    @Override
    Object run() throws Exception {
        Result result = result("SQL_SUPCUST", true, null);
        result.setSupcusts(query(Supcust.class, "select * from pda_supcust where type = ? and (supcust_name like ?"
                + " or supcust_linkman like ? or supcust_phone like ? or supcust_no like ? or remark like ?)"
                + " order by supcust_no", type, pattern, pattern, pattern, pattern, pattern));
        return result;
    }

    @Override
    Object fail(String msg) {
        Result result = result("SQL_SUPCUST", false, msg);
        result.setSupcusts(new ArrayList<Supcust>());
        return result;
    }
}
