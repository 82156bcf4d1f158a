/*
 * Handles the reply to the file list request. The body is decoded as GB2312 text, and fastjson
 * parses it into FileBean entries that replace activity.files before buildTree renders them. Both
 * success and failure hide the loading indicator first.
 */
package com.jalnevel.sale.ui;

import com.alibaba.fastjson.JSON;
import com.jalnevel.sale.bean.FileBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The interface file list list.txt (GB2312 JSON): shown as the tree of files. */
class DownloadCallback implements Callback<ResponseBody> {

    final DownloadSqlActivity activity;

    DownloadCallback(DownloadSqlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.dismissLoading();
        try {
            // files is cleared before parsing, so a body that fails to read or parse leaves the
            // list empty, and the exception's message is toasted.
            activity.files.clear();
            activity.files.addAll(JSON.parseArray(new String(response.body().bytes(), "GB2312"), FileBean.class));
            activity.buildTree(activity.files);
        } catch (Exception e) {
            activity.showToast("获取失败：" + e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.dismissLoading();
        activity.showToast("获取失败：" + t.getMessage());
    }
}
