/*
 * Sets primaryModeChecked to the box's state and secondaryModeChecked to the opposite. Each time
 * this fires, exactly one of the two mode flags is true.
 */
package com.jalnevel.sale.ui;

import android.widget.CompoundButton;

class PrintSettingWXListener  implements CompoundButton.OnCheckedChangeListener {
    final PrintSettingActivity activity;

    PrintSettingWXListener(PrintSettingActivity printSettingActivity) {
        activity = printSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        activity.primaryModeChecked = flag;
        activity.secondaryModeChecked = !flag;
    }
}
