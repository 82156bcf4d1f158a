/*
 * Lists the catalogs that the connection's JDBC metadata reports, which for servers such as SQL
 * Server and MySQL are the database names. Its Result lets the user pick a database before
 * reconnecting.
 */
package com.jalnevel.sale.task;

import android.content.Context;

import com.jalnevel.sale.bean.Result;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** Lists the databases of the server the connection is on: Result "SQL_DATABASES" with dbNames. */
public class LoadDatabaseTask extends SqlTask {

    public LoadDatabaseTask(Connection conn, Context context) {
        super(conn);
    }

    @Override
    Object run() throws Exception {
        List<String> names = new ArrayList<>();
        try (ResultSet rs = conn.getMetaData().getCatalogs()) {
            while (rs.next()) {
                // Column 1 of getCatalogs() is TABLE_CAT, the catalog name.
                names.add(rs.getString(1));
            }
        }
        Result result = result("SQL_DATABASES", true, null);
        result.setDbNames(names);
        return result;
    }

    @Override
    Object fail(String msg) {
        // No dbNames is set here, so a subscriber must check success before reading that list.
        return result("SQL_DATABASES", false, msg);
    }
}
