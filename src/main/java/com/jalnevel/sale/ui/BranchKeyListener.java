/*
 * Passes every key on the field to SystemSettingActivity.handleEnterKey, whose return value
 * decides whether the key is consumed; two subclasses reuse it unchanged.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

// The centre key saves the settings
class BranchKeyListener implements View.OnKeyListener {

    final SystemSettingActivity activity;

    BranchKeyListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return activity.handleEnterKey(v, keyCode, event);
    }
}
