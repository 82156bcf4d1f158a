/*
 * Main-thread handler for MainActivity that receives download, import and file-selection messages.
 * Codes 2, 3 and 4 come from the APK download: progress, completion and failure. On completion the
 * installer starts only if the file's package name and signatures match the running app. Codes 400
 * and 500 close the import dialog and show its text, and 1001 asks to confirm loading a chosen
 * file.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalnevel.sale.app.AppConfig;

import java.io.File;
import java.util.Arrays;

class MainUpdateHandler extends Handler {

  final MainActivity activity;

  MainUpdateHandler(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        // 下载进度条更新
        activity.downloadProgress.setProgress(msg.arg1);
        break;
      case 3:
        // 下载完成
        activity.downloadDialog.dismiss();
        File apkFile = new File(AppConfig.downloadDir, msg.obj.toString());
        // If the check fails, a toast is shown and the downloaded file stays in the download
        // directory.
        if (!isSignedLikeThisApp(apkFile)) {
          Toast.makeText(activity, "安装包校验失败", Toast.LENGTH_LONG).show();
          break;
        }
        // 下载完成提示安装
        Intent updateIntent = new Intent("android.intent.action.VIEW");
        // The installer is launched with NEW_TASK and a file URI in AppConfig.downloadDir typed as
        // an Android package archive.
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivity(updateIntent);
        break;
      case 4:
        //下载失败
        activity.downloadDialog.dismiss();
        Toast.makeText(activity, "下载失败：" + msg.obj.toString(),
            Toast.LENGTH_LONG).show();
        break;
      case 400:
        // sweetAlertDialog is set only once an import starts, so it can be null here.
        if (activity.sweetAlertDialog != null) {
          activity.sweetAlertDialog.dismiss();
        }
        activity.showMessage(msg.obj.toString());
        break;
      case 500:
        if (activity.sweetAlertDialog != null) {
          activity.sweetAlertDialog.dismiss();
        }
        activity.showMessage(msg.obj.toString());
        break;
      case 1001:
        String selectFile = msg.obj.toString();
        int importType = msg.arg2;
        //导入选中文件
        activity.confirmLoadData(importType, selectFile);
        break;
    }
    super.handleMessage(msg);
  }

  /**
   * Reads the archive's package info with signatures. It returns false when the archive is
   * unreadable, unsigned or has a different package name. Otherwise it compares the archive's
   * signature array with the installed app's using Arrays.equals, which needs the same count,
   * order and bytes. A failed lookup of the own package also returns false.
   */
  private boolean isSignedLikeThisApp(File apkFile) {
    PackageManager pm = activity.getPackageManager();
    PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
        PackageManager.GET_SIGNATURES);
    if (archive == null || archive.signatures == null || archive.signatures.length == 0
        || !activity.getPackageName().equals(archive.packageName)) {
      return false;
    }
    try {
      PackageInfo own = pm.getPackageInfo(activity.getPackageName(),
          PackageManager.GET_SIGNATURES);
      return Arrays.equals(own.signatures, archive.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
