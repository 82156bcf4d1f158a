/*
 * Copies a checkbox's state into firstOptionChecked on PrintSettingActivity each time the box
 * changes, so the flag tracks its latest value.
 */
package com.jalnevel.sale.ui;

import android.widget.CompoundButton;

class PrintSettingQListener implements CompoundButton.OnCheckedChangeListener {

    final PrintSettingActivity activity;

    PrintSettingQListener(PrintSettingActivity printSettingActivity) {
        activity = printSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        activity.firstOptionChecked = flag;
    }
}
