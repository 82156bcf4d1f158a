/*
 * Shows QueryBillActivity's snackbar anchored to its currently focused view, which can be null
 * when nothing has focus.
 */
package com.jalnevel.sale.ui;

class ShowSnackbarRunnable implements Runnable {
    final QueryBillEventSubscriber parent;
    ShowSnackbarRunnable(QueryBillEventSubscriber parent) { this.parent = parent; }
    @Override
    public void run() {
        parent.activity.showSnackbar(parent.activity.getCurrentFocus());
    }
}
