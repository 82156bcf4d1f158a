/*
 * When focus leaves the bill number field, its text, trimmed of surrounding spaces, is copied into
 * masterScanInfo.
 */
package com.jalnevel.sale.ui;

import android.view.View;

/** Leaving the bill number field makes the edited number the bill's for the next lines and the audit. */
class BillNoFocusListener implements View.OnFocusChangeListener {

    final ScanActivity2 activity;

    BillNoFocusListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus is ignored, so an edit is stored only once focus moves on.
        if (!hasFocus) {
            activity.masterScanInfo.setBill_no(activity.billNoEdit.getText().toString().trim());
        }
    }
}
