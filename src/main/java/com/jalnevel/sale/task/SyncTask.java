/*
 * Copies five back-office tables into the local greenDAO tables, one after another in a fixed
 * order, on the worker thread. For each table every row is read from the server first, then the
 * local table is cleared and refilled in one transaction, with a progress Result posted before and
 * after. If any step throws, the later tables are not copied, while those already copied stay
 * replaced; the error is then posted as a String.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Bills;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.ui.BaseApplication;

import java.sql.Connection;
import java.util.List;

import de.greenrobot.dao.AbstractDao;

/**
 * Replaces the local master data with the back office's: users, branches, suppliers and
 * customers, the goods of the branch, and the order bills. Each part posts a progress Result
 * (msg = the part, transferredBytes 0 of totalsize rows before, totalsize after), then
 * "SQL_SYN_FINISHED" follows. A String on error.
 */
public class SyncTask extends SqlTask {

    private final String branchNo;

    /** flag: passed by the callers, no meaning shown. */
    public SyncTask(Connection conn, String branchNo, boolean flag) {
        super(conn);
        this.branchNo = branchNo;
    }

    @Override
    Object run() throws Exception {
        DaoSession session = BaseApplication.getInstance().getDaoSession();
        copy("用户资料", session.getUserDao(), query(User.class, "select * from pda_user"));
        copy("分店资料", session.getBranchDao(), query(Branch.class, "select * from pda_branch"));
        copy("供应商客户资料", session.getSupcustDao(), query(Supcust.class, "select * from pda_supcust"));
        // Only the goods of the given branch are copied; the other tables are copied whole.
        copy("商品资料", session.getGoodsDao(), query(Goods.class, "select * from pda_goods where branch_no = ?", branchNo));
        copy("订单资料", session.getBillsDao(), query(Bills.class, "select * from pda_bills"));
        return result("SQL_SYN_FINISHED", true, null);
    }

    private <T> void copy(String part, AbstractDao<T, ?> dao, List<T> rows) {
        // Example: 350 goods rows give two events for this table, first total 350 done 0, then
        // total 350 done 350.
        EventBus.post(progress(part, rows.size(), 0));
        // The query has already run as an argument of copy(), so a failed read leaves the local
        // table untouched; deleteAll and insertInTx are separate steps.
        dao.deleteAll();
        dao.insertInTx(rows);
        EventBus.post(progress(part, rows.size(), rows.size()));
    }

    private static Result progress(String part, long total, long done) {
        Result result = result("SQL_SYN_PROGRESS", true, part);
        result.setTotalsize(total);
        result.setTransferredBytes(done);
        return result;
    }
}
