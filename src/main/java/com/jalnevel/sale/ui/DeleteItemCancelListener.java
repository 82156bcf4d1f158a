/*
 * Cancel callback for the single-item delete prompt from ScanItemClickListener; it does nothing,
 * so the item is kept.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class DeleteItemCancelListener implements DialogHelper.SureCallback {
    final ScanItemClickListener parent;
    DeleteItemCancelListener(ScanItemClickListener parent) { this.parent = parent; }
    @Override
    public void onSure() {

    }
}
