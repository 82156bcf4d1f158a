package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;

import com.jalnevel.kdjl.R;

/**
 * Main-thread handler for QueryActivity2. Code 100 reports a finished export. Code 11 plays a
 * sound and writes msg.obj into the tab's search input.
 */
class QueryActivityHandler extends Handler {
    final QueryActivity2 activity;
    QueryActivityHandler(QueryActivity2 activity) { this.activity = activity; }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                activity.showMessage(activity.getString(R.string.export_success));
                break;
            case 11:
                BaseApplication.getInstance().playRingtone();
                String result = msg.obj.toString();
                // queryType 1 updates the uploaded tab and 0 the unuploaded tab. Any other value
                // only plays the sound.
                if (activity.queryType == 1) {
                    activity.uploadedFragment.getSearchInput().setText(result);
                } else if (activity.queryType == 0) {
                    activity.unuploadedFragment.getSearchInput().setText(result);
                }
                break;
        }
    }
}
