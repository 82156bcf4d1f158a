/*
 * Retrofit callback for an APK download. On a response it streams the body to disk under the given
 * name through FileUtils.saveResponseBody, and a DownloadProgressListener posts the progress to
 * the activity handler. On failure it posts message 4 with the error text, which MainUpdateHandler
 * uses to close the download dialog and show a toast.
 */
package com.jalnevel.sale.ui;

import android.os.Message;

import com.jalnevel.sale.util.FileUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApkDownloadCallback implements Callback<ResponseBody> {

  final MainActivity activity;
  final String name;

  ApkDownloadCallback(MainActivity activity, String name) {
    this.activity = activity;
    this.name = name;
  }

  @Override
  public void onResponse(Call<ResponseBody> call,
      Response<ResponseBody> response) {
    if (response != null) {
      try {
        // Errors while saving are caught and printed here; only onFailure posts message 4 to the
        // handler.
        FileUtils
            .saveResponseBody(activity.handler, response.body(), name,
                new DownloadProgressListener(this));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    // The handler turns what 4 into a dismissed download dialog plus a toast that shows this
    // message text.
    Message msg = activity.handler.obtainMessage();
    msg.what = 4;
    msg.obj = t.getMessage();
    activity.handler.sendMessage(msg);
  }
}
