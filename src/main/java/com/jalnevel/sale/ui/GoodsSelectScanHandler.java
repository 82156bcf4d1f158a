/*
 * Turns a scan message into a search on GoodsSelectActivity: it plays the app ringtone, fills
 * et_text and searches.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

/** A scanned code (11) becomes the search text and is searched. */
class GoodsSelectScanHandler extends Handler {

    final GoodsSelectActivity activity;

    GoodsSelectScanHandler(GoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            BaseApplication.getInstance().playRingtone();
            // Surrounding whitespace is trimmed before the text is shown and searched; messages
            // with any other what are ignored.
            activity.et_text.setText(msg.obj.toString().trim());
            activity.search();
        }
    }
}
