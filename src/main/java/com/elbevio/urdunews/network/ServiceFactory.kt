/*
 * Builds Retrofit implementations of the API interfaces. Each call to createRetrofitService builds
 * a new OkHttp client that logs full request and response bodies. It plugs in the RxJava2 adapter
 * so interface methods can return Observable, and decodes JSON with the shared gson instance.
 */
package com.elbevio.urdunews.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ServiceFactory {
    companion object {
        /**
         * This instance is passed into each service at build time, so reassigning it only affects
         * services built afterwards. The quoted 'Z' is matched as literal text, not read as a time
         * zone.
         */
        var gson: Gson = GsonBuilder()
            .setDateFormat("yyyy-M-dd'T'HH:mm:ss'Z'")
            .create()

        fun <T> createRetrofitService(clazz: Class<T>, baseURL: String): T {

            val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

            // Retrofit rejects a baseURL that does not end with "/", so this build throws for such
            // input.
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseURL)
                .build()

            return retrofit.create<T>(clazz)
        }
    }
}
