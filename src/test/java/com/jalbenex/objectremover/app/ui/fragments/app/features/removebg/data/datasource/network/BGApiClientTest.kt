/*
 * Calls removeObject with a photo of two shapes and checks the decoded PNG answer: the same 400 by
 * 300 size, a transparent corner and opaque pixels where the shapes are. A java.util.logging
 * handler on OkHttp's logger collects every logged message during the call. The collected text
 * must show the request line but not the bearer token.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.datasource.network

import android.app.Application
import android.graphics.Color
import com.jalbenex.objectremover.app.TestSupport
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.PACKAGE
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.text
import kotlinx.coroutines.runBlocking
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The background removal call (BGApiClient.getApiService().removeObject) against the image server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BGApiClientTest {

    @Before
    fun setUp() {
        TestSupport.startServices()
    }

    @Test
    fun removeBackgroundKeepsTheShapesOnTransparency() = runBlocking<Unit> {
        // OkHttp's logger on the JVM; the app's calls must not log the token or the photo.
        val logged = StringBuilder()
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            // Only the message text is kept; each record goes on its own line so separate log
            // entries stay apart.
            override fun publish(record: LogRecord) { logged.append(record.message).append('\n') }
            override fun flush() {}
            override fun close() {}
        })
        val response = BGApiClient.getApiService().removeObject(
            "bearer YOUR_API_TOKEN",
            ServerTestImages.imagePart("image", ServerTestImages.twoShapes()),
            text(PACKAGE), text("69")
        )

        val result = ServerTestImages.decode(response.body()!!)
        assertEquals(400, result.width)
        assertEquals(300, result.height)
        // Pixel (5, 5) is background and must come back fully transparent, alpha 0.
        assertEquals(0, Color.alpha(result.getPixel(5, 5)))
        // Points (90, 110) and (290, 150) lie on the shapes and must stay nearly opaque, alpha
        // above 200 of 255.
        assertTrue(Color.alpha(result.getPixel(90, 110)) > 200)
        assertTrue(Color.alpha(result.getPixel(290, 150)) > 200)
        // Finding the request line proves the handler captured the call's logging at all, so the
        // token check below cannot pass only because nothing was logged.
        assertTrue(logged.contains("--> POST"))
        assertFalse(logged.contains("YOUR_API_TOKEN"))
    }
}
