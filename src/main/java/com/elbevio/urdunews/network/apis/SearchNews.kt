/*
 * Retrofit contract for paged text search, which returns a SearchResult.
 */
package com.elbevio.urdunews.network.apis

import com.elbevio.urdunews.models.SearchResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface SearchNews {

    /**
     * Retrofit URL-encodes the search text, so spaces and non-Latin letters are safe inside the
     * path.
     */
    @GET("search/{text}/{nb_per_page}/{page}")
    fun getNews(@Path("text") text: String,
                @Path("nb_per_page") number: String,
                @Path("page") page: String): Observable<SearchResult>

}
