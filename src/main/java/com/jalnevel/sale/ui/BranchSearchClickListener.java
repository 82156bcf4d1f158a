/*
 * The search button calls filterBranches, the same step that the keyboard's action runs.
 */
package com.jalnevel.sale.ui;

import android.view.View;

// 查询
class BranchSearchClickListener implements View.OnClickListener {

    final StorageListActivity activity;

    BranchSearchClickListener(StorageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.filterBranches();
    }
}
