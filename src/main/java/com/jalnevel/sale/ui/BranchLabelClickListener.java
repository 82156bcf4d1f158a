/*
 * Opens StorageListActivity for a result under request code 2001 with "isFirst" false; that screen
 * returns the picked branch in its "branch" extra.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;

// Picks the branch for et_branch
class BranchLabelClickListener implements View.OnClickListener {

    final SystemSettingActivity activity;

    BranchLabelClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", false);
        activity.openActivityForResult(StorageListActivity.class, bundle, 2001);
    }
}
