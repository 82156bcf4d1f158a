/*
 * Processes download outcomes on the activity's handler. Every message first hides the loading
 * indicator, and success records the saved file's full path in the shared AppConfig.downloadPath.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jalnevel.sale.app.AppConfig;

/**
 * The interface download's result: 3 (obj = the file name) saved, 4 (obj = the reason) failed.
 * Opened for a result (flag 1), the screen then returns RESULT_OK.
 */
class DownloadHandler extends Handler {

    final DownloadSqlActivity activity;

    DownloadHandler(DownloadSqlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        if (msg.what == 3) {
            // The path joins downloadDir and the name with a slash: a directory dir and a name
            // a.sql give dir/a.sql.
            AppConfig.downloadPath = AppConfig.downloadDir + "/" + msg.obj;
            activity.showToast("下载成功");
            if (activity.flag == 1) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (msg.what == 4) {
            activity.showToast("下载失败：" + msg.obj);
        }
    }
}
