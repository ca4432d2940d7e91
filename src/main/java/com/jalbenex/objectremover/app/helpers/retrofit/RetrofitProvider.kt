package com.jalbenex.objectremover.app.helpers.retrofit

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {

    /**
     * The image server every client of the app calls: the system property
     * "objectremover.server.url" when set, else the server on this machine.
     */
    val BASE_URL: String = System.getProperty("objectremover.server.url") ?: "http://127.0.0.1:8765/"

    private val retrofit: Retrofit by lazy {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(7, TimeUnit.SECONDS)
            .readTimeout(1, TimeUnit.MINUTES)
            .build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }

    private val apiService: ApiService by lazy { retrofit.create(ApiService::class.java) }

    fun service(): ApiService = apiService
}
