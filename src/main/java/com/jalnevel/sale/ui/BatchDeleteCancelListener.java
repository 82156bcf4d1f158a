/*
 * Cancel callback for the batch-delete warning; onSure does nothing, so declining leaves all data
 * untouched.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class BatchDeleteCancelListener implements DialogHelper.SureCallback {
    final BatchDeleteClickListener parent;
    BatchDeleteCancelListener(BatchDeleteClickListener parent) { this.parent = parent; }
    @Override
    public void onSure() {
    }
}
