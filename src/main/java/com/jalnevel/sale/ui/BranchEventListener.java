/*
 * Loads StorageListActivity's branches from bus Results. After SQL_SUCCESS it starts
 * LoadBranchTask on the application's connection. The SQL_BRANCHES reply is copied into both
 * displayBranches and allBranches, and the adapter is redrawn.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.LoadBranchTask;

import org.greenrobot.eventbus.Subscribe;

// Reading from the back office: once connected, its branches fill the list
class BranchEventListener extends SaleEventListener {

    final StorageListActivity activity;

    BranchEventListener(StorageListActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            // No task starts when keepConnection rejects the result.
            if (activity.keepConnection(result)) {
                new LoadBranchTask(BaseApplication.getInstance().getConnection()).execute();
            }
        } else if ("SQL_BRANCHES".equals(result.getCode())) {
            activity.dismissLoading();
            if (!result.isSuccess()) {
                activity.showToast(result.getMsg());
            }
            // displayBranches is the list the click listener indexes; allBranches holds the full
            // reply beside it, and both start from the same content here.
            activity.displayBranches.clear();
            activity.displayBranches.addAll(result.getBranches());
            activity.allBranches.clear();
            activity.allBranches.addAll(result.getBranches());
            // Row 0 is selected only when branches came back.
            if (activity.displayBranches.size() > 0) {
                activity.branchAdapter.setSelectedPosition(0);
            }
            activity.branchAdapter.notifyDataSetChanged();
        }
    }
}
