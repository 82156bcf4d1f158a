/*
 * Loads a JDBC driver by class name, builds a driver-specific URL from the connection settings and
 * opens a connection, which the subscriber receives in the Result. It passes no connection to
 * SqlTask because it creates its own; every error (missing driver, timeout, bad login) goes
 * through fail(), keeping the same code and tag.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Result;

import java.sql.DriverManager;

/**
 * Opens a new connection to the back-office server and posts Result "SQL_SUCCESS" with it (tag
 * "new"), or a failed one with the error. dbType: 0 SQL Server (jTDS), 1 Oracle, 2 MySQL.
 * connectType 1 connects to the server only (to list its databases); any other to database dbName.
 */
public class ConnectSqlTask extends SqlTask {

    private final String ip;
    private final String port;
    private final String user;
    private final String password;
    private final String dbName;
    private final int dbType;
    private final int connectType;

    public ConnectSqlTask(String ip, String port, String user, String password, String dbName, int dbType, int connectType) {
        super(null);
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.password = password;
        this.dbName = dbName;
        this.dbType = dbType;
        this.connectType = connectType;
    }

    @Override
    Object run() throws Exception {
        // The empty name is used by the MySQL and SQL Server URLs; the Oracle URL always takes
        // dbName.
        String db = connectType == 1 ? "" : dbName;
        String url;
        if (dbType == 1) {
            // Class.forName loads the driver class so DriverManager can find it; a driver missing
            // from the app makes this throw ClassNotFoundException, which is reported as a
            // failure.
            Class.forName("oracle.jdbc.driver.OracleDriver");
            url = "jdbc:oracle:thin:@" + ip + ":" + port + ":" + dbName;
        } else if (dbType == 2) {
            Class.forName("com.mysql.jdbc.Driver");
            // With connectType 1 this ends in "/" and a query string with no database name.
            url = "jdbc:mysql://" + ip + ":" + port + "/" + db + "?useUnicode=true&characterEncoding=utf8&useSSL=false";
        } else {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            url = "jdbc:jtds:sqlserver://" + ip + ":" + port + (db.isEmpty() ? "" : "/" + db);
        }
        // A DriverManager-wide setting in seconds; it also applies to every later getConnection in
        // the process.
        DriverManager.setLoginTimeout(10);
        Result result = result("SQL_SUCCESS", true, null);
        result.setConn(DriverManager.getConnection(url, user, password));
        result.setTag("new");
        return result;
    }

    @Override
    Object fail(String msg) {
        Result result = result("SQL_SUCCESS", false, msg);
        // The same tag on failure lets a subscriber match the answer to a connect request even
        // when no connection came back.
        result.setTag("new");
        return result;
    }
}
