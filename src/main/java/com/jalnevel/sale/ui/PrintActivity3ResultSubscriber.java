/*
 * Event-bus subscriber for database connection results on PrintActivity3. A successful SQL_SUCCESS
 * result stores the connection in BaseApplication unless its tag reads "exists". A failed one
 * hides the loading view and posts a snackbar to the UI thread. Other codes are ignored.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

//连接数据库结果订阅者
class PrintActivity3ResultSubscriber extends SaleEventListener {

    final PrintActivity3 activity;

    PrintActivity3ResultSubscriber(PrintActivity3 printActivity3) {
        this.activity = printActivity3;
    }

    @Subscribe
    public void onEvent(final Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            if (result.isSuccess()) {
                if (!result.getTag().toString().equals("exists")) {
                    BaseApplication.getInstance().setConnection(result.getConn());
                }
            } else {
                activity.dismissLoading();
                activity.runOnUiThread(new PrintActivity3SnackbarRunnable(this));
            }
        }
    }
}
