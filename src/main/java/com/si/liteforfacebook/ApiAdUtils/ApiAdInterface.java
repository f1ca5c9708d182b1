/*
 * Retrofit call that form-posts the package name as field "package" to api.php and parses the
 * reply as AppResponse.
 */
package com.si.liteforfacebook.ApiAdUtils;

import com.si.liteforfacebook.model.AppResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiAdInterface {

    @FormUrlEncoded
    @POST("api.php")
    Call<AppResponse> getAll(@Field("package") String packageName);

}
