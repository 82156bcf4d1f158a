/*
 * A Retrofit service whose single call fetches the given URL as a raw response body.
 */
package com.jalnevel.sale.util;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface FileDownloadService {

    @retrofit2.http.GET
    Call<ResponseBody> downloadFile(@retrofit2.http.Url String url);
}
