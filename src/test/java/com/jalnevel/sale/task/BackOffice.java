/*
 * Builds a fresh MySQL database on the local server for tests and points the app's preferences at
 * it. create drops and recreates the database, loads the interface tables if asked, and returns an
 * open connection that the caller must close. use writes the matching server settings, so code
 * under test connects to the same database.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.util.PrefsHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

/** The tests' back office: a new database on the local MariaDB, and the app's settings pointing at it. */
public class BackOffice {

    /** Drops and creates database db, with the interface tables of stubs/www/kdjl_mysql.sql when asked; the connection stays open. */
    public static Connection create(String db, boolean tables) throws Exception {
        Class.forName("com.mysql.jdbc.Driver");
        String url = "jdbc:mysql://127.0.0.1:3306/";
        // This server-level connection has no database in its URL. It lives only for the drop and
        // create, and try-with-resources closes it.
        try (Connection server = DriverManager.getConnection(url + "?useSSL=false", "root", "")) {
            server.createStatement().execute("drop database if exists " + db);
            server.createStatement().execute("create database " + db + " default charset utf8");
        }
        Connection conn = DriverManager.getConnection(url + db + "?useUnicode=true&characterEncoding=utf8&useSSL=false", "root", "");
        if (tables) {
            // The script file is read as bytes and decoded as GBK before it runs.
            SqlScriptTask.runScript(conn, new String(Files.readAllBytes(Paths.get("stubs/www/kdjl_mysql.sql")), "GBK"));
        }
        return conn;
    }

    /** The app's database settings: MySQL database db on the local server, user root without a password. */
    public static void use(PrefsHelper prefs, String db) {
        String[] sql = {"SP_SQL_TYPE", "MySQL", "SP_SQL_IP", "127.0.0.1", "SP_SQL_PORT", "3306", "SP_SQL_USER", "root",
                "SP_SQL_PASSWORD", "", "SP_SQL_DBNAME", db};
        // The array holds key and value pairs, so the loop steps by two. For example, i = 10
        // writes SP_SQL_DBNAME = db.
        for (int i = 0; i < sql.length; i += 2) {
            prefs.putString(sql[i], sql[i + 1]);
        }
    }
}
