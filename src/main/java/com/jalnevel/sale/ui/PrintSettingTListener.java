/*
 * Copies a checkbox's state into fourthOptionChecked on PrintSettingActivity each time the box
 * changes, so the flag tracks its latest value.
 */
package com.jalnevel.sale.ui;

import android.widget.CompoundButton;

class PrintSettingTListener implements CompoundButton.OnCheckedChangeListener {

    final PrintSettingActivity activity;

    PrintSettingTListener(PrintSettingActivity printSettingActivity) {
        activity = printSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        activity.fourthOptionChecked = flag;
    }
}
