/*
 * Answers the export question by reusing the same SweetAlertDialog as a progress dialog with its
 * buttons and listeners removed. The dialog is kept in activity.alertDialog, and ExcelExporter
 * writes goodsList with the "Y" argument, reporting back to activity.handler.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.event.EventHelper;
import com.jalnevel.sale.util.ExcelExporter;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Turns the question into a progress dialog and writes the goods to Goods-<time>.xls in the export folder. */
class GoodsExportConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final GoodsQueryActivity activity;
    final List<Goods> goodsList;

    GoodsExportConfirmListener(GoodsQueryActivity activity, List<Goods> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.setTitleText("正在导出文件...").showCancelButton(false).setContentText("")
                .setConfirmClickListener(null).setCancelClickListener(null).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        // GoodsQueryScanHandler dismisses this dialog on message 400 or 500, so it must be stored
        // before the export starts.
        activity.alertDialog = dialog;
        ExcelExporter.exportGoods(goodsList, "Y", AppConfig.exportDir, "Goods-" + EventHelper.getTimestamp() + ".xls", activity.handler);
    }
}
