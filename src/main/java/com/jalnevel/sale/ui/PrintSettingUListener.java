/*
 * Copies a checkbox's state into fifthOptionChecked on PrintSettingActivity each time the box
 * changes, so the flag tracks its latest value.
 */
package com.jalnevel.sale.ui;

import android.widget.CompoundButton;

class PrintSettingUListener implements CompoundButton.OnCheckedChangeListener {
    final PrintSettingActivity activity;

    PrintSettingUListener(PrintSettingActivity printSettingActivity) {
        activity = printSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        activity.fifthOptionChecked = flag;
    }
}
