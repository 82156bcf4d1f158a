/*
 * Copies the unknown-goods switch's new state into the activity's unknownGoodsEnabled field each
 * time it toggles.
 */
package com.jalnevel.sale.ui;

import com.zcw.togglebutton.ToggleButton;

// A touch on the switch sets the flag that onSubmit saves
class UnknownGoodsToggleListener implements ToggleButton.OnToggleChanged {

    final SystemSettingActivity activity;

    UnknownGoodsToggleListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        activity.unknownGoodsEnabled = on;
    }
}
