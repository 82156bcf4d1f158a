/*
 * Processes GoodsQueryActivity's handler messages. A scan plays the ring tone, fills et_text and
 * searches. Both export outcomes close the progress dialog and toast the message object.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

/** A scanned code (11) searches the goods; the export reports back with 400 (done) or 500 (failed). */
class GoodsQueryScanHandler extends Handler {

    final GoodsQueryActivity activity;

    GoodsQueryScanHandler(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                BaseApplication.getInstance().playRingtone();
                activity.et_text.setText(msg.obj.toString().trim());
                activity.search();
                break;
            case 400:
            case 500:
                // alertDialog is set by GoodsExportConfirmListener before the export runs, so
                // these cases expect it to be present.
                activity.alertDialog.dismiss();
                activity.showToast(msg.obj.toString());
                break;
        }
    }
}
