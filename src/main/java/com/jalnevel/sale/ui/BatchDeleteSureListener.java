package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

/**
 * Runs deleteData only after the warning is confirmed.
 */
class BatchDeleteSureListener implements DialogHelper.SureCallback {
    final BatchDeleteClickListener parent;
    BatchDeleteSureListener(BatchDeleteClickListener parent) { this.parent = parent; }
    @Override
    public void onSure() {
        parent.activity.deleteData();
    }
}
