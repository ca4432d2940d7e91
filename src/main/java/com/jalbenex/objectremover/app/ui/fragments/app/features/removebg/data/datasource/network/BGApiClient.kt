/*
 * Holds one lazily built Retrofit instance and the `BGApiService` created from it. Its base URL
 * comes from `RetrofitProvider`, and its OkHttp client uses basic logging with a Gson converter.
 * Both `lazy` blocks use Kotlin's default synchronized mode, so the first `getApiService` call
 * builds the client and service once and later calls reuse them.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.datasource.network

import api.BGApiService
import com.google.gson.Gson
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BGApiClient {

    private val BASE_URL = RetrofitProvider.BASE_URL

    val retrofit: Retrofit by lazy {

        // Logs each call's request line and response status only, never its headers (the token)
        // or bodies (the user's photos).
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        // A connection attempt fails after 7 seconds, while a read may wait up to one minute
        // between bytes of the response.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(7, TimeUnit.SECONDS)
            .readTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(loggingInterceptor)
            .build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }

    /**
     * Accessing this first forces `retrofit` to be built.
     */
    private val service: BGApiService by lazy {
        retrofit.create(BGApiService::class.java)
    }



    fun getApiService(): BGApiService {
        return service
    }
}
