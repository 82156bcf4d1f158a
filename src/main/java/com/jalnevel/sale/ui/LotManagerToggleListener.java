/*
 * Copies each toggle state straight into SystemSettingActivity.lotManagerEnabled, so the field
 * always matches the last touch.
 */
package com.jalnevel.sale.ui;

import com.zcw.togglebutton.ToggleButton;

// A touch on the switch sets the flag that onSubmit saves
class LotManagerToggleListener implements ToggleButton.OnToggleChanged {

    final SystemSettingActivity activity;

    LotManagerToggleListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        activity.lotManagerEnabled = on;
    }
}
