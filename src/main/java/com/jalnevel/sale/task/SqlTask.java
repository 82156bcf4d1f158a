/*
 * Base of the back-office jobs. doInBackground runs the subclass's run() on a worker thread and
 * posts whatever comes out, or fail()'s answer to an exception, to EventBus, which hands it to the
 * subscribers on the main thread. Subclasses build their answers with result(), bind parameters
 * with prepare(), and read rows into beans with query(), which maps columns to setters by
 * reflection and honours maxRows.
 */
package com.jalnevel.sale.task;

import android.os.AsyncTask;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.EventBus;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * A job on the back-office connection, run off the main thread. What run() returns is posted on
 * the event bus; when it throws (an SQL error, no connection), what fail() makes of the message is
 * posted instead.
 */
abstract class SqlTask extends AsyncTask<Void, Void, Void> {

    /**
     * May be null, as in ConnectSqlTask; any use in prepare() then throws and the error is
     * reported through fail().
     */
    final Connection conn;
    /** Row limit of query(); 0 = none. */
    int maxRows;

    SqlTask(Connection conn) {
        this.conn = conn;
    }

    abstract Object run() throws Exception;

    /** Posted when run() throws: the message itself, unless the task's subscribers read a Result. */
    Object fail(String msg) {
        return msg;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Object event;
        try {
            event = run();
        } catch (Exception e) {
            // Some exceptions, such as NullPointerException, can carry no message; toString() then
            // gives at least the class name.
            event = fail(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        // Exactly one event per run; subclasses that report progress post the extra events
        // themselves.
        EventBus.post(event);
        return null;
    }

    static Result result(String code, boolean success, String msg) {
        Result result = new Result();
        result.setCode(code);
        result.setSuccess(success);
        result.setMsg(msg);
        return result;
    }

    PreparedStatement prepare(String sql, Object... args) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            // Arguments are bound in order, starting at parameter 1.
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    /**
     * Runs the query and reads each row into a new bean: a column goes to the bean's setter of the
     * same name (set + column label, any case) taking a String, Double or int.
     */
    <T> List<T> query(Class<T> type, String sql, Object... args) throws Exception {
        List<T> list = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, args)) {
            // 0 is JDBC's "no limit", so only tasks that set maxRows are capped.
            ps.setMaxRows(maxRows);
            // The result set is not closed here; closing the statement at the end of the try also
            // closes it under JDBC.
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                T bean = type.getConstructor().newInstance();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    for (Method m : type.getMethods()) {
                        // Example: column label "sheet_no" gives "setsheet_no", which equals
                        // "setSheet_no" ignoring case, so ScanInfo.setSheet_no receives the value.
                        // Columns without a matching setter are skipped.
                        if (!m.getName().equalsIgnoreCase("set" + md.getColumnLabel(i)) || m.getParameterTypes().length != 1) {
                            continue;
                        }
                        Class<?> p = m.getParameterTypes()[0];
                        if (p == String.class) {
                            m.invoke(bean, rs.getString(i));
                        } else if (p == int.class) {
                            // getInt returns 0 for SQL NULL, so an int field cannot tell NULL from
                            // zero.
                            m.invoke(bean, rs.getInt(i));
                        } else if (p == Double.class) {
                            double d = rs.getDouble(i);
                            // wasNull keeps NULL as null for Double setters instead of 0.0.
                            // Setters of any other parameter type, such as long or Integer, are
                            // never called.
                            m.invoke(bean, rs.wasNull() ? null : d);
                        }
                    }
                }
                list.add(bean);
            }
        }
        return list;
    }
}
