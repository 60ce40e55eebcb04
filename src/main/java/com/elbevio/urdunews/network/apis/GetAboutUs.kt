/*
 * Retrofit contract for fetching the about-us text.
 */
package com.elbevio.urdunews.network.apis

import com.elbevio.urdunews.models.About
import io.reactivex.Observable
import retrofit2.http.GET

interface GetAboutUs {

    @GET("info/aboutus")
    fun aboutUs(): Observable<About>

}
