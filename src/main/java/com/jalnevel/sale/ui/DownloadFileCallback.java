/*
 * Handles the body of a single file download. FileUtils.saveResponseBody saves it under the name
 * taken from the request URL's "filename" query parameter, and the outcome is posted to
 * activity.handler as message 3 or 4.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.util.FileUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Saves a downloaded interface file (its name is the request's filename) into the download folder. */
class DownloadFileCallback implements Callback<ResponseBody> {

    final DownloadSqlActivity activity;

    DownloadFileCallback(DownloadSqlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String name = call.request().url().queryParameter("filename");
        // Message 3 with the name is sent only when saving reports true; the progress callback is
        // empty, so this class reports no progress.
        if (FileUtils.saveResponseBody(activity.handler, response.body(), name, progress -> { })) {
            activity.handler.obtainMessage(3, name).sendToTarget();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure sends message 4 with the throwable's message.
        activity.handler.obtainMessage(4, t.getMessage()).sendToTarget();
    }
}
