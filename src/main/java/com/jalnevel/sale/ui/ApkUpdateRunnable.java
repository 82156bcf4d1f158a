/*
 * Runs on the UI thread and shows MainActivity's update dialog for an entry ApkUpdateCallback
 * found newer, passing the bean's apk value to showUpdateDialog.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.AppFileBean;

class ApkUpdateRunnable implements Runnable {

  final ApkUpdateCallback callback;
  final AppFileBean bean;

  ApkUpdateRunnable(ApkUpdateCallback callback, AppFileBean bean) {
    this.callback = callback;
    this.bean = bean;
  }

  @Override
  public void run() {
    //检测到新版本，提示更新
    callback.activity.showUpdateDialog(bean.getApk());
  }
}
