/*
 * Reads a script file as GBK text, splits it into statements and executes them one after another
 * on a single Statement. Any exception ends the run and is reported through fail().
 */
package com.jalnevel.sale.task;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

/**
 * Runs a downloaded interface SQL file (GBK) on the server, statement by statement, stopping at
 * the first error. Posts Result "SQL_SCRIPT".
 */
public class SqlScriptTask extends SqlTask {

    /**
     * (?im): case-insensitive and multi-line, so ^ and $ match at each line; a line holding only
     * "go", in any case and with surrounding spaces, separates batches.
     */
    private static final Pattern GO = Pattern.compile("(?im)^\\s*GO\\s*$");

    private final String path;

    public SqlScriptTask(Connection conn, String path) {
        super(conn);
        this.path = path;
    }

    @Override
    Object run() throws Exception {
        runScript(conn, new String(Files.readAllBytes(new File(path).toPath()), "GBK"));
        return result("SQL_SCRIPT", true, null);
    }

    @Override
    Object fail(String msg) {
        return result("SQL_SCRIPT", false, msg);
    }

    /** The batches between lines "GO" (SQL Server scripts), or else the statements ended by ';'. */
    static void runScript(Connection conn, String script) throws SQLException {
        // A script with even one GO line is split only on GO lines, so semicolons inside its
        // batches stay; otherwise it is split on every ';'.
        String[] parts = GO.matcher(script).find() ? GO.split(script) : script.split(";");
        try (Statement st = conn.createStatement()) {
            for (String sql : parts) {
                // Skips empty pieces, such as the text after a final ';' or between two
                // consecutive GO lines.
                if (!sql.trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        }
    }
}
