/*
 * Shows PrintActivity3's snackbar anchored to the currently focused view. It is posted through
 * runOnUiThread after a failed connection result.
 */
package com.jalnevel.sale.ui;

class PrintActivity3SnackbarRunnable implements Runnable {

    final PrintActivity3ResultSubscriber owner;

    PrintActivity3SnackbarRunnable(PrintActivity3ResultSubscriber resultSubscriber) {
        owner = resultSubscriber;
    }

    @Override
    public void run() {
        owner.activity.showSnackbar(owner.activity.getCurrentFocus());
    }
}
