/*
 * Retrofit contract that registers a push token with the backend.
 */
package com.elbevio.urdunews.network.apis

import com.elbevio.urdunews.models.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PostToken {

    /**
     * Sends four form-encoded fields to notify: device_id takes the token, along with app_id,
     * device_type and demo.
     */
    @FormUrlEncoded
    @POST("notify")
    fun sendToken(@Field("device_id") token: String,
                  @Field("app_id") appID: String,
                  @Field("device_type") deviceType: String,
                  @Field("demo") demo: String):Observable<Result>
}
