/*
 * Bridges FileUtils download progress to MainActivity's handler. Every callback posts message 2
 * with the percentage in arg1. A value of exactly 100 also posts message 3 carrying the file name,
 * which MainUpdateHandler uses to verify and install the APK.
 */
package com.jalnevel.sale.ui;

import android.os.Message;

import com.jalnevel.sale.util.FileUtils;

class DownloadProgressListener implements FileUtils.ProgressListener {

  final ApkDownloadCallback downloadCallback;

  DownloadProgressListener(ApkDownloadCallback downloadCallback) {
    this.downloadCallback = downloadCallback;
  }

  @Override
  public void onProgress(int progress) {
    Message msg = downloadCallback.activity.handler.obtainMessage();
    msg.what = 2;
    msg.arg1 = progress;
    downloadCallback.activity.handler.sendMessage(msg);
    // Completion depends on progress equal to 100; progress that never reports exactly 100 never
    // sends message 3.
    if (progress == 100) {
      Message msgDone = downloadCallback.activity.handler.obtainMessage();
      msgDone.what = 3;
      msgDone.obj = downloadCallback.name;
      downloadCallback.activity.handler.sendMessage(msgDone);
    }
  }
}
