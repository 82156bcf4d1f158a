/*
 * Copies the repeat-barcode switch's new state into the activity's repeatBarcodeEnabled field each
 * time it toggles.
 */
package com.jalnevel.sale.ui;

import com.zcw.togglebutton.ToggleButton;

// A touch on the switch sets the flag that onSubmit saves
class RepeatBarcodeToggleListener implements ToggleButton.OnToggleChanged {

    final SystemSettingActivity activity;

    RepeatBarcodeToggleListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        activity.repeatBarcodeEnabled = on;
    }
}
