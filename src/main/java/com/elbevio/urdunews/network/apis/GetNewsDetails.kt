/*
 * Retrofit contract for fetching one article by id as a NodeResult.
 */
package com.elbevio.urdunews.network.apis

import com.elbevio.urdunews.models.NodeResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface GetNewsDetails {

    /**
     * Retrofit URL-encodes the id before putting it into the path.
     */
    @GET("node/{id}")
    fun listNews( @Path("id") id: String): Observable<NodeResult>

}
