package com.jalnevel.sale.util;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface FileDownloadService {

    /**
     * Returns the raw ResponseBody, suited to streaming with FileUtils.saveResponseBody.
     */
    @retrofit2.b.f
    Call<ResponseBody> downloadFile(@retrofit2.b.x String url);
}
