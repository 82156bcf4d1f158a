/*
 * Reads all of pda_branch ordered by branch number into Branch beans and wraps them in a Result; a
 * failure yields the same code with an empty list.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.Result;

import java.sql.Connection;
import java.util.ArrayList;

/** Reads the back-office branches: Result "SQL_BRANCHES" with branches. */
public class LoadBranchTask extends SqlTask {

    public LoadBranchTask(Connection conn) {
        super(conn);
    }

    @Override
    Object run() throws Exception {
        Result result = result("SQL_BRANCHES", true, null);
        result.setBranches(query(Branch.class, "select * from pda_branch order by branch_no"));
        return result;
    }

    @Override
    Object fail(String msg) {
        Result result = result("SQL_BRANCHES", false, msg);
        // Empty, not null, so the list can be shown without checking success.
        result.setBranches(new ArrayList<Branch>());
        return result;
    }
}
