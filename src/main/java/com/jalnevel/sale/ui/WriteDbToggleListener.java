package com.jalnevel.sale.ui;

import com.zcw.togglebutton.ToggleButton;

// A touch on the switch sets the flag that onSubmit saves
class WriteDbToggleListener implements ToggleButton.OnToggleChanged {

    final SystemSettingActivity activity;

    WriteDbToggleListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        activity.writeDbEnabled = on;
    }
}
