/*
 * Runs a parameterised DELETE on pda_scaninfo with the same filter as QueryLocalTask and posts a
 * Result with success or the error message.
 */
package com.jalnevel.sale.task;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Deletes the back-office scan records whose sheet number, barcode or item number is like the
 * pattern, of the given type (-1: any). Posts Result "SQL_DELETE_DATA".
 */
public class QueryRemoteTask extends SqlTask {

    private final int type;
    private final String pattern;

    public QueryRemoteTask(Connection conn, int type, String pattern) {
        super(conn);
        this.type = type;
        this.pattern = pattern;
    }

    @Override
    Object run() throws Exception {
        try (PreparedStatement ps = prepare("delete from pda_scaninfo where (sheet_no like ? or barcode like ?"
                + " or item_subid like ?) and (? = -1 or type = ?)", pattern, pattern, pattern, type, type)) {
            // The number of deleted rows is discarded; the Result only says whether the statement
            // ran.
            ps.executeUpdate();
        }
        return result("SQL_DELETE_DATA", true, null);
    }

    @Override
    Object fail(String msg) {
        return result("SQL_DELETE_DATA", false, msg);
    }
}
