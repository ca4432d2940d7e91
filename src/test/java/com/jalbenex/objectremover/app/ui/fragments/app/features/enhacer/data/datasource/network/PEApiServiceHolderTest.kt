/*
 * Sends a two-tone grey JPEG through the enhance call and checks that the decoded answer keeps the
 * 300 by 200 size while pulling the two halves further apart. setUp starts the services before
 * each test so the call has a server to reach. runBlocking gives the call a coroutine scope on the
 * plain test thread, and the test waits for the whole response before decoding its body.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.datasource.network

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.jalbenex.objectremover.app.TestSupport
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.PACKAGE
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.text
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The enhancer's call (PEApiServiceHolder.getInstance().enhance) against the image server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PEApiServiceHolderTest {

    @Before
    fun setUp() {
        TestSupport.startServices()
    }

    @Test
    fun enhanceAnswersTheImageWithMoreContrast() = runBlocking<Unit> {
        // A dull photo: two greys 30 levels apart.
        val dull = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        Canvas(dull).apply {
            drawColor(Color.rgb(110, 110, 110))
            // The clip limits the second fill to the right half, so the left 150 columns stay at
            // 110 and the right 150 columns become 140.
            clipRect(150, 0, 300, 200)
            drawColor(Color.rgb(140, 140, 140))
        }

        val response = PEApiServiceHolder.getInstance().enhance(
            "bearer object_remover_dgh",
            ServerTestImages.imagePart("image", dull, Bitmap.CompressFormat.JPEG),
            text(PACKAGE), text("69")
        )

        val result = ServerTestImages.decode(response.body()!!)
        assertEquals(300, result.width)
        assertEquals(200, result.height)
        // Both sampled points sit in the middle of their halves, away from the seam. The red gap
        // before enhancing is 140 - 110 = 30, so requiring more than 60 means the answer must at
        // least double it.
        assertTrue(Color.red(result.getPixel(225, 100)) - Color.red(result.getPixel(75, 100)) > 60)
    }
}
