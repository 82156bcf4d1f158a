/*
 * Runnable that shows a snackbar on the subscriber's activity, passing it whichever view currently
 * holds focus there.
 */
package com.jalnevel.sale.ui;

class PrintSnackbarRunnable implements Runnable {

    final PrintResultSubscriber owner;

    PrintSnackbarRunnable(PrintResultSubscriber resultSubscriber) {
        owner = resultSubscriber;
    }

    @Override
    public void run() {
        owner.activity.showSnackbar(owner.activity.getCurrentFocus());
    }
}
