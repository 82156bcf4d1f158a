/*
 * Copies the checkbox's checked state into the activity's keepBarcodeAfterSave field on every
 * change, so whatever reads that field sees the latest value.
 */
package com.jalnevel.sale.ui;

import android.widget.CompoundButton;

/** 扫描即保存: a found code is saved at once with quantity 1 and the barcode stays. */
class ScanCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ScanActivity2 activity;

    ScanCheckListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.keepBarcodeAfterSave = isChecked;
    }
}
