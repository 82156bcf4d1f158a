/*
 * Shows MainActivity's snackbar anchored on its slidingPanel; MainSyncSubscriber posts it when the
 * connection attempt fails.
 */
package com.jalnevel.sale.ui;

class SnackbarRunnable implements Runnable {

  final MainSyncSubscriber owner;

  SnackbarRunnable(MainSyncSubscriber owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.showSnackbar(owner.activity.slidingPanel);
  }
}
