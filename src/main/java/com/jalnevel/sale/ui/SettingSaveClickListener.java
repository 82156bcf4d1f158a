/*
 * Forwards the click, with the clicked view, to SystemSettingActivity.onSubmit, so the button and
 * onSubmit share one save path.
 */
package com.jalnevel.sale.ui;

import android.view.View;

// 保存
class SettingSaveClickListener implements View.OnClickListener {

    final SystemSettingActivity activity;

    SettingSaveClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSubmit(v);
    }
}
