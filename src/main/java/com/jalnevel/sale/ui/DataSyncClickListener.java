/*
 * Confirm handler for the data-import dialog. It turns the same SweetAlertDialog into a loading
 * view, stores it on the activity and starts an import of the chosen file from
 * AppConfig.downloadDir. The type field picks the import: 0 goods, 1 users, 2 and 3 supcust with
 * kind "S" or "C", 4 branches. Each import receives the activity handler, whose 400 and 500 cases
 * dismiss the stored dialog and show the result text.
 */
package com.jalnevel.sale.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.dao.BranchDao;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.dao.SupcustDao;
import com.jalnevel.sale.dao.UserDao;
import com.jalnevel.sale.util.ImportLauncher;

class DataSyncClickListener implements SweetAlertDialog.OnSweetClickListener {

  final MainActivity activity;
  final int type;
  final String path;

  DataSyncClickListener(MainActivity activity, int type, String path) {
    this.activity = activity;
    this.type = type;
    this.path = path;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    activity.lastPressTime = System.currentTimeMillis();
    // Clearing both click listeners and hiding the cancel button stops another tap from starting a
    // second import while this one loads.
    sweetAlertDialog.setTitleText(activity.getString(R.string.loading_data))
        .showCancelButton(false)
        .setContentText("").setConfirmClickListener((SweetAlertDialog.OnSweetClickListener) null)
        .setCancelClickListener((SweetAlertDialog.OnSweetClickListener) null).changeAlertType(5);
    // The dialog is kept on the activity so the handler can dismiss it when the import reports
    // back.
    activity.sweetAlertDialog = sweetAlertDialog;
    // A type outside 0 to 4 starts no import and leaves the dialog showing the loading state.
    switch (type) {
      case 0:
        GoodsDao goodsDao = BaseApplication.getInstance().getDaoSession().getGoodsDao();
        ImportLauncher
            .startGoodsImport(BaseApplication.getInstance().getDatabase(), goodsDao,
                AppConfig.downloadDir, path, true,
                activity.handler);
        break;
      case 1:
        UserDao userDao = BaseApplication.getInstance().getDaoSession().getUserDao();
        ImportLauncher.startUserImport(BaseApplication.getInstance().getDatabase(), userDao,
            AppConfig.downloadDir, path, true, activity.handler);
        break;
      case 2:
      case 3:
        // Types 2 and 3 share the supcust import and differ only in the kind string: 3 sends "C",
        // 2 keeps "S".
        String type2 = "S";
        if (type == 3) {
          type2 = "C";
        }
        SupcustDao supcustDao = BaseApplication.getInstance().getDaoSession().getSupcustDao();
        ImportLauncher
            .startSupcustImport(BaseApplication.getInstance().getDatabase(), supcustDao,
                AppConfig.downloadDir, path, type2,
                true, activity.handler);
        break;
      case 4:
        BranchDao branchDao = BaseApplication.getInstance().getDaoSession().getBranchDao();
        ImportLauncher
            .startBranchImport(BaseApplication.getInstance().getDatabase(), branchDao,
                AppConfig.downloadDir, path, true,
                activity.handler);
        break;
    }
  }
}
