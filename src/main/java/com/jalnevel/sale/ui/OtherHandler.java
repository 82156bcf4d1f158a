/*
 * Handler bound to OtherActivity whose switch has no cases, so every message goes straight to the
 * default Handler behavior.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

class OtherHandler extends Handler {

  final OtherActivity activity;

  OtherHandler(OtherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {

    }
    super.handleMessage(msg);
  }
}
