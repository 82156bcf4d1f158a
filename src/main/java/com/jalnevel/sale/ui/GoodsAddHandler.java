/*
 * A message with what 11 plays the ring tone, puts the trimmed code into etCode and moves focus to
 * etName; other messages are ignored.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

/** A scanned or camera-read code (11) fills the barcode; the name is next. */
class GoodsAddHandler extends Handler {

    final GoodsAddActivity activity;

    GoodsAddHandler(GoodsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            BaseApplication.getInstance().playRingtone();
            activity.etCode.setText(msg.obj.toString().trim());
            activity.etName.requestFocus();
        }
    }
}
