/*
 * Saves a scan line on ScanActivity2 when the centre key is pressed in the lot number field. Other
 * fields can share the same latch through the static save.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

/** Lot number field: the centre key saves the line once per press. */
class LotnoKeyListener implements View.OnKeyListener {

    final ScanActivity2 activity;

    LotnoKeyListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return save(activity, keyCode, keyEvent);
    }

    /** The centre key's first down saves; its up releases the latch shared by the fields. */
    static boolean save(ScanActivity2 activity, int keyCode, KeyEvent keyEvent) {
        // Other keys return false and reach the field as usual.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // inProgress blocks repeats while the key is held; the first down returns false, and
            // later downs return true so they are swallowed.
            if (!activity.inProgress) {
                activity.inProgress = true;
                activity.saveScanInfo(activity.keepBarcodeAfterSave);
                return false;
            }
        } else {
            // Any non-down action, normally the up, clears the latch for the next press.
            activity.inProgress = false;
        }
        return true;
    }
}
