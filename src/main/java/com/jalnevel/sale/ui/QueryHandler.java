/*
 * Handles QueryActivity messages. Code 11 plays a tone and puts scanned text in the search field,
 * and 100 reports export success. Codes 500 and 400 dismiss the progress dialog, if one is stored,
 * and toast the message text.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

import com.jalnevel.kdjl.R;

class QueryHandler extends Handler {

    final QueryActivity activity;

    QueryHandler(QueryActivity queryActivity) {
        this.activity = queryActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 11:
                BaseApplication.getInstance().playRingtone();
                String text = message.obj.toString();
                activity.searchInput.setText(text);
                break;
            case 100:
                activity.showToast(activity.getString(R.string.export_success));
                // falls through to dismiss the progress dialog
            case 500:
                // dialog is null when no progress dialog was stored.
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showToast(message.obj.toString());
                break;
            case 400:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showToast(message.obj.toString());
                break;
            default:
                break;
        }
    }
}
