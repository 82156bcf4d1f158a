/*
 * Routes the scanning screen's bus events. A connection result resumes whichever operation
 * queryCode says was waiting. A goods result goes to handleGoodsResult. An upload result is
 * reported in a toast and the scan lines are stored locally. Plain string events dismiss the
 * loading dialog and show the string.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;

import org.greenrobot.eventbus.Subscribe;

class ScanEventListener extends SaleEventListener {

    final ScanActivity2 activity;

    ScanEventListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            activity.dismissLoading();
            // keepConnection decides whether to go on; when it returns false, nothing that was
            // waiting is resumed.
            if (!activity.keepConnection(result)) {
                return;
            }
            // queryCode records what waited for the connection; anything else is the upload
            if ("SQL_GOODS_CODE".equals(activity.queryCode)) {
                activity.searchGoodsByBarcode();
            } else {
                activity.uploadScanInfos();
            }
        } else if ("SQL_GOODS_CODE".equals(result.getCode())) {
            activity.handleGoodsResult(result.getGoodses());
        } else if ("SQL_ADD_KS_SCAN".equals(result.getCode())) {
            activity.dismissLoading();
            activity.showToast(result.isSuccess() ? "上传成功" : "上传失败:" + result.getMsg());
            // The local insert-or-replace runs whether the upload succeeded or failed.
            activity.scanInfoDao.insertOrReplaceInTx(activity.scanInfos);
        }
    }

    @Subscribe
    public void onEvent(String msg) {
        activity.dismissLoading();
        activity.showToast(msg);
    }
}
