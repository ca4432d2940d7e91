/*
 * Uploads a multipart image with package-name and version parts to an enhancement endpoint and
 * reports the outcome to a view model as either a decoded bitmap or an Exception. enhancePhoto
 * gets the API service from PEApiServiceHolder and awaits the call. It then switches to the main
 * dispatcher to reach the view model through the TaggedDispatcher and post to its holders. A
 * successful response with a body is decoded on the IO dispatcher, while an empty body, a non-2xx
 * status and each caught exception type map to their own message and analytics event.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.repository

import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import analytics.AnalyticsLogger
import app.dispatch.TaggedDispatcher
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.datasource.network.PEApiServiceHolder
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.viewmodel.ViewModelPhotoEnhancer
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

@RequiresApi(Build.VERSION_CODES.O)
class RepositoryPhotoEnhancer {

    /**
     * Outcomes are never returned. Every path posts either a bitmap to resultHolder or an
     * Exception to errorHolder on the view model held by holder. holder.target must be a
     * ViewModelPhotoEnhancer, or each cast throws ClassCastException.
     */
    suspend fun enhancePhoto(
        image: MultipartBody.Part,
        packageName: RequestBody,
        version: RequestBody,
        holder: TaggedDispatcher
    ) {

        // The catch clauses run from narrow to wide. ConnectException and SocketTimeoutException
        // are both IOException subclasses, so listing them after the IOException clause would
        // leave them unreachable and fold their messages into "IOException".
        try {
            val api = PEApiServiceHolder.getInstance()

            val res = api.enhance(
                "bearer object_remover_dgh",
                image,
                packageName,
                version
            )


            // isSuccessful is true only for HTTP 2xx. A 404 or 500, for example, arrives as a
            // normal response and lands in the else branch, not in a catch clause.
            if (res.isSuccessful) {

                withContext(
                    Dispatchers.Main
                ) {

                    val viewModel: ViewModelPhotoEnhancer = holder.target as ViewModelPhotoEnhancer

                    if (res.body() != null) {

                        Log.i("SERVER_TEST", "Response  successful")
                        AnalyticsLogger.logEvent("Enhance_Successful_Response")
                        // Decoding runs on Dispatchers.IO so the stream is read off the main
                        // thread, and use closes the body afterwards. BitmapFactory returns null
                        // for bytes it cannot decode, and that null is posted to resultHolder
                        // unchanged.
                        viewModel.resultHolder.postValue(withContext(Dispatchers.IO) { res.body()!!.use { BitmapFactory.decodeStream(it.byteStream()) } })

                    } else {

                        Log.i("SERVER_TEST", "Response  successful but null")
                        AnalyticsLogger.logEvent("Enhance_Body_Null")
                        viewModel.errorHolder.postValue(Exception("Response Body is null"))

                    }

                }
            } else {

                withContext(
                    Dispatchers.Main
                ) {

                    val viewModel: ViewModelPhotoEnhancer = holder.target as ViewModelPhotoEnhancer

                    // message() is the HTTP reason phrase, which may be empty, so the error text
                    // can end right after "Response not successful ".
                    Log.i("SERVER_TEST", "Response not successful " + res.message())
                    Log.i("SERVER_TEST", "Response not successful $res")
                    AnalyticsLogger.logEvent("Enhance_Unsuccessful_Response")
                    viewModel.errorHolder.postValue(Exception("Response not successful " + res.message()))

                }

            }


        } catch (
            exception: ConnectException
        ) {
            withContext(
                Dispatchers.Main
            ) {

                val viewModel: ViewModelPhotoEnhancer = holder.target as ViewModelPhotoEnhancer

                Log.i("SERVER_TEST", "ConnectException: $exception")
                AnalyticsLogger.logEvent("Enhance_ConnectException")
                // The posted Exception carries only a fixed label, so the caught exception's
                // details appear only in the log line above.
                viewModel.errorHolder.postValue(Exception("ConnectException"))

            }
        } catch (
            exception: SocketTimeoutException
        ) {
            withContext(
                Dispatchers.Main
            ) {

                val viewModel: ViewModelPhotoEnhancer = holder.target as ViewModelPhotoEnhancer

                Log.i("SERVER_TEST", "TIMEOUT_AUTO: $exception")
                AnalyticsLogger.logEvent("Enhance_TIMEOUT_AUTO")
                viewModel.errorHolder.postValue(Exception("TimeoutException"))

            }
        } catch (
            exception: IOException
        ) {
            withContext(
                Dispatchers.Main
            ) {

                val viewModel: ViewModelPhotoEnhancer = holder.target as ViewModelPhotoEnhancer

                Log.i("SERVER_TEST", "IOException: $exception")
                AnalyticsLogger.logEvent("Enhance_IOException")
                viewModel.errorHolder.postValue(Exception("IOException"))


            }
        } catch (
            exception: Exception
        ) {
            // Last-resort clause for any other Exception thrown in the try block that none of the
            // clauses above matched.
            withContext(
                Dispatchers.Main
            ) {

                val viewModel: ViewModelPhotoEnhancer = holder.target as ViewModelPhotoEnhancer

                Log.i("SERVER_TEST", "Exception: $exception")
                AnalyticsLogger.logEvent("Enhance_Exception")
                viewModel.errorHolder.postValue(Exception("General Exception"))



            }
        }

    }

}
