/*
 * Opens UserListActivity for a result under request code 2003, passing no extras bundle at all.
 */
package com.jalnevel.sale.ui;

import android.view.View;

// Picks the default user
class Remark3LabelClickListener implements View.OnClickListener {

    final SystemSettingActivity activity;

    Remark3LabelClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivityForResult(UserListActivity.class, null, 2003);
    }
}
