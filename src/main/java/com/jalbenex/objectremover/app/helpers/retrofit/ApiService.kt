package com.jalbenex.objectremover.app.helpers.retrofit

import com.jalbenex.objectremover.app.helpers.models.AutoDetectResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The image server's object detection and object/text removal calls. */
interface ApiService {

    /** Answers the detected objects as polygons normalised to 0..1. */
    @Multipart
    @POST("detect")
    suspend fun autoDetect(
        @Header("Authorization") token: String,
        @Part image: MultipartBody.Part,
        @Part("package") packageName: RequestBody,
        @Part("version") version: RequestBody,
    ): Response<AutoDetectResponse>

    /** Answers the image with the mask's white area filled in from its surroundings. */
    @Multipart
    @POST("remove")
    suspend fun removeObject(
        @Header("Authorization") token: String,
        @Part image: MultipartBody.Part,
        @Part mask: MultipartBody.Part,
        @Part("package") packageName: RequestBody,
        @Part("version") version: RequestBody,
        @Part("mode") mode: RequestBody?,
    ): Response<ResponseBody>
}
