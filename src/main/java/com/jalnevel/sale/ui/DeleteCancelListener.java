/*
 * Cancel callback for the batch-delete warning built by DeleteClickListener. onSure does nothing,
 * so cancelling leaves the data as it is.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class DeleteCancelListener implements DialogHelper.SureCallback {

    final DeleteClickListener owner;

    DeleteCancelListener(DeleteClickListener deleteClickListener) {
        owner = deleteClickListener;
    }

    @Override
    public void onSure() {
    }
}
