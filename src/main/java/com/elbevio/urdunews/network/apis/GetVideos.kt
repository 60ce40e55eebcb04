/*
 * Retrofit contract for the video feed, which returns a HomeResult.
 */
package com.elbevio.urdunews.network.apis

import com.elbevio.urdunews.models.HomeResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GetVideos {

    /**
     * The filter=video query stays fixed, while multiterm travels as a form-encoded body field.
     */
    @FormUrlEncoded
    @POST("composed?filter=video")
    fun listVideos(@Field("multiterm") id: String): Observable<HomeResult>

}
