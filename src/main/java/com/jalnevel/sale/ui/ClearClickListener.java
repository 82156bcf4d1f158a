/*
 * Delegates to onBackClick, so the button and the back key share one exit path and whatever checks
 * it makes.
 */
package com.jalnevel.sale.ui;

import android.view.View;

// 返回: closes the screen as the back key does
class ClearClickListener implements View.OnClickListener {

    final SystemSettingActivity activity;

    ClearClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
