/*
 * Retrofit callback for the update check. It decodes the response as GB2312 JSON into AppFileBean
 * entries and keeps those whose code equals AppConfig.appCode. For each one newer than the
 * installed app it posts an ApkUpdateRunnable to the UI thread. On a network failure it dismisses
 * the activity's loading dialog.
 */
package com.jalnevel.sale.ui;

import com.alibaba.fastjson.JSON;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.AppFileBean;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.NetworkUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApkUpdateCallback implements Callback<ResponseBody> {

  final MainActivity activity;

  ApkUpdateCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ResponseBody> call,
      Response<ResponseBody> response) {
    if (response != null) {
      try {
        // The whole body is read as bytes and decoded with the GB2312 charset before JSON parsing.
        String resultJson = new String(response.body().bytes(), "GB2312");
        List<AppFileBean> beans = JSON.parseArray(resultJson, AppFileBean.class);
        int versionCode = DbInitHelper.getVersionCode(activity);
        String versionName = NetworkUtils.getVersionName(activity);
        for (AppFileBean bean : beans) {
          if (AppConfig.appCode.equals(bean.getCode())) {
            // An entry is newer if its versionCode is higher or its versionName sorts after the
            // installed one as a String. For example, installed 5/"1.2" against bean 5/"1.3" gives
            // compareTo 1, so the dialog is shown.
            if (bean.getVersionCode() > versionCode
                || bean.getVersionName().compareTo(versionName) > 0) {
              // Posting through runOnUiThread keeps the dialog on the main thread; several
              // matching entries each post their own runnable.
              activity.runOnUiThread(new ApkUpdateRunnable(this, bean));
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    t.printStackTrace();
    activity.loadingDialog.dismiss();
  }
}
