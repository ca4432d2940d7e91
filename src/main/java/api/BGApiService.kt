package api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Background removal on the image server: the answer body is the image without its background.
 */
interface BGApiService {
    @Multipart
    @POST("remove-background")
    suspend fun removeObject(
        @Header("Authorization") token: String,
        @Part image: MultipartBody.Part,
        @Part("package") packageName: RequestBody,
        @Part("version") version: RequestBody
    ): Response<ResponseBody>
}
