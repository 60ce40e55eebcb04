/*
 * Retrofit contract for a paged section listing, which returns a SectionResult.
 */
package com.elbevio.urdunews.network.apis

import com.elbevio.urdunews.models.SectionResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface GetNewsListing {

    /**
     * All three values are strings placed into the path. For example, id "5", number "10" and page
     * "2" give section/5/10/2.
     */
    @GET("section/{id}/{nb_per_page}/{page}")
    fun listNews( @Path("id") id: String,
                  @Path("nb_per_page") number: String,
                  @Path("page") page: String): Observable<SectionResult>

}
