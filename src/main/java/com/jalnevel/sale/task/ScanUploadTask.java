/*
 * Sends the scan records to pda_scaninfo as one JDBC batch inside a manual transaction on the
 * shared connection. On success the Result's msg is the sheet number of the last record sent; any
 * exception is rethrown to SqlTask, whose call of fail() turns it into a Result with status 1.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

/**
 * Inserts the scan records into the back office in one transaction. Posts Result
 * "SQL_ADD_KS_SCAN": status 0 and msg = the last sheet number when all are in; on error nothing
 * is kept, status 1 and msg = the error.
 */
public class ScanUploadTask extends SqlTask {

    private final List<ScanInfo> rows;

    /** type: the caller's list type, no meaning for the upload. */
    public ScanUploadTask(Connection conn, List<ScanInfo> rows, int type) {
        super(conn);
        this.rows = rows;
    }

    @Override
    Object run() throws Exception {
        String last = null;
        // Turning off auto-commit is what makes the whole batch one transaction that commit or
        // rollback below can end.
        conn.setAutoCommit(false);
        try (PreparedStatement ps = conn.prepareStatement("insert into pda_scaninfo (sheet_no, type, item_id, item_subid,"
                + " barcode, batch_no, productDate, expireDate, goodsname, spec, unit, qty, price, branch_no_in, supcust_no,"
                + " oper_id, user_no, remark, optime, machine, encrypt, channel)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            for (ScanInfo s : rows) {
                // The order of these values must follow the column list of the insert above,
                // because they are bound by position.
                Object[] values = {s.getSheet_no(), s.getType(), s.getItem_id(), s.getItem_subid(), s.getBarcode(),
                        s.getBatch_no(), s.getProductDate(), s.getExpireDate(), s.getGoodsname(), s.getSpec(), s.getUnit(),
                        s.getQty(), s.getPrice(), s.getBranch_no_in(), s.getSupcust_no(), s.getOper_id(), s.getUser_no(),
                        s.getRemark(), s.getOptime(), s.getMachine(), s.getEncrypt(), s.getChannel()};
                for (int i = 0; i < values.length; i++) {
                    // JDBC parameters are 1-based, so value 0 goes to parameter 1.
                    ps.setObject(i + 1, values[i]);
                }
                ps.addBatch();
                // Ends as the last row's sheet number; with an empty list it stays null and the
                // Result's msg is null.
                last = s.getSheet_no();
            }
            ps.executeBatch();
            conn.commit();
        } catch (Exception e) {
            // Discards any rows already sent, then rethrows so fail() reports the error.
            conn.rollback();
            throw e;
        } finally {
            // Restores auto-commit on every path, because the same connection is used by other
            // tasks that expect each statement to commit on its own.
            conn.setAutoCommit(true);
        }
        return result("SQL_ADD_KS_SCAN", true, last);
    }

    @Override
    Object fail(String msg) {
        Result result = result("SQL_ADD_KS_SCAN", false, msg);
        result.setStatus(1);
        return result;
    }
}
