/*
 * Handles download results for SQLConnectActivity by overriding dispatchMessage. Code 4 closes the
 * progress dialog and shows a long toast with the failure text from msg.obj. Code 3 closes it and
 * reports success.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalnevel.sale.app.AppConfig;

import java.io.File;

class SQLConnectHandler extends Handler {
    final SQLConnectActivity activity;
    SQLConnectHandler(SQLConnectActivity activity) { this.activity = activity; }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 4:
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "获取失败：" + msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            case 3:
                activity.progressDialog.dismiss();
                activity.showMessage("下载成功");
                // A success message alone is not enough. The file at downloadPath must exist
                // before connecting with mode 2.
                if (new File(AppConfig.downloadPath).exists()) {
                    activity.mode = 2;
                    activity.connect();
                } else {
                    activity.showMessage("找不到指定文件");
                }
                break;

        }
        // super.dispatchMessage still runs after the switch, so any callback or handleMessage also
        // receives codes 3 and 4.
        super.dispatchMessage(msg);
    }

}
