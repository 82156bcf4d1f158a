/*
 * Shows OtherActivity's snackbar anchored on its rootView; OtherSyncSubscriber posts it when the
 * connection attempt fails.
 */
package com.jalnevel.sale.ui;

class OtherSnackbarRunnable implements Runnable {
  final OtherSyncSubscriber owner;
  OtherSnackbarRunnable(OtherSyncSubscriber owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.showSnackbar(owner.activity.rootView);
  }
}
