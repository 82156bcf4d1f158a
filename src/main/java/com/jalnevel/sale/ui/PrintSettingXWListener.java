/*
 * Counterpart of the primary-mode listener. secondaryModeChecked follows the box and
 * primaryModeChecked takes the opposite value, keeping the two modes exclusive.
 */
package com.jalnevel.sale.ui;

import android.widget.CompoundButton;

class PrintSettingXWListener implements CompoundButton.OnCheckedChangeListener {

    final PrintSettingActivity activity;

    PrintSettingXWListener(PrintSettingActivity printSettingActivity) {
        activity = printSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        activity.secondaryModeChecked = flag;
        activity.primaryModeChecked = !flag;
    }
}
