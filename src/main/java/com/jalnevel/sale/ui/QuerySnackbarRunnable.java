/*
 * Runs on the UI thread after a failed connection result and shows QueryActivity's snackbar next
 * to the currently focused view.
 */
package com.jalnevel.sale.ui;

class QuerySnackbarRunnable implements Runnable {

    final QueryResultSubscriber owner;

    QuerySnackbarRunnable(QueryResultSubscriber resultSubscriber) {
        owner = resultSubscriber;
    }

    @Override
    public void run() {
        owner.activity.showSnackbar(owner.activity.getCurrentFocus());
    }
}
