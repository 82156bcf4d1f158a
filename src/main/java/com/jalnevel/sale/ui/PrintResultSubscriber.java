/*
 * Handles database connection results for PrintActivity. A successful SQL_SUCCESS result stores
 * the connection in BaseApplication unless tagged "exists". On failure, loading is dismissed and a
 * snackbar is posted to the UI thread. Other codes are ignored.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

//连接数据库结果订阅者
class PrintResultSubscriber extends SaleEventListener {

    final PrintActivity activity;

    PrintResultSubscriber(PrintActivity printActivity) {
        this.activity = printActivity;
    }

    @Subscribe
    public void onEvent(final Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            if (result.isSuccess()) {
                if(!result.getTag().toString().equals("exists")){
                    BaseApplication.getInstance().setConnection(result.getConn());
                }
            } else {
                activity.dismissLoading();
                activity.runOnUiThread(new PrintSnackbarRunnable(this));
            }
        }
    }
}
