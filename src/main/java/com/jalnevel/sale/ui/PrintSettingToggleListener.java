/*
 * Shows the option panel when the toggle turns on and hides it when off, then records the state in
 * toggleOn.
 */
package com.jalnevel.sale.ui;

import android.view.View;

import com.zcw.togglebutton.ToggleButton;

//开关状态切换监听
class PrintSettingToggleListener implements ToggleButton.OnToggleChanged {

    final PrintSettingActivity activity;

    PrintSettingToggleListener(PrintSettingActivity printSettingActivity) {
        this.activity = printSettingActivity;
    }

    @Override
    public void onToggle(boolean flag) {
        if (flag) {
            activity.toggleOptionsView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the panel's space in the layout, so the views below it do not shift.
            activity.toggleOptionsView.setVisibility(View.INVISIBLE);
        }
        activity.toggleOn = flag;
    }
}
