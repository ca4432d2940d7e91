/*
 * Declares the multipart enhance request against the shared base URL and hands out one Retrofit
 * implementation of it. The image, package name and version travel as form parts, and the token
 * goes in the Authorization header. The reply keeps its raw body, so callers read the image bytes
 * and the status themselves.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.datasource.network

import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Photo enhancement on the image server: the answer body is the enhanced image.
 */
interface PEApiServiceHolder {
    /**
     * Being suspend, the call runs inside the caller's coroutine. A non-2xx reply comes back as a
     * Response rather than as an exception.
     */
    @Multipart
    @POST("enhance")
    suspend fun enhance(
        @Header("Authorization") token: String,
        @Part image: MultipartBody.Part,
        @Part("package") packageName: RequestBody,
        @Part("version") version: RequestBody
    ): Response<ResponseBody>

    companion object {
        /** Built once on first use, like BGApiClient. */
        private val service: PEApiServiceHolder by lazy {
            // Connecting may take up to 7 seconds, and a read may stall for up to a minute before
            // it fails with a timeout.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(1, TimeUnit.MINUTES)
                .build()
            // Gson is registered, but enhance returns ResponseBody, which Retrofit passes through
            // unconverted.
            Retrofit.Builder()
                .baseUrl(RetrofitProvider.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PEApiServiceHolder::class.java)
        }

        fun getInstance(): PEApiServiceHolder = service
    }
}
