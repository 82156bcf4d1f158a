/*
 * Opens StorageListActivity for a result under request code 20010, with isFirst false and no
 * branch list in the bundle.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;

// Picks the default branch
class Remark1LabelClickListener implements View.OnClickListener {

    final SystemSettingActivity activity;

    Remark1LabelClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Same bundle as ScanActivity.onSelectBranch. The database settings screen instead sends
        // true along with a prefetched list.
        bundle.putBoolean("isFirst", false);
        activity.openActivityForResult(StorageListActivity.class, bundle, 20010);
    }
}
