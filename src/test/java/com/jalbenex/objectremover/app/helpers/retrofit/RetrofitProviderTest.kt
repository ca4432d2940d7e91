/*
 * Sends the app's own Retrofit detect and remove calls to the local image server and checks the
 * answers against the known test photo. The photo is 400x300, with a red square spanning 40–140 by
 * 60–160 and a blue disc at (290,150), so the expected results can be worked out from the pixels
 * drawn.
 */
package com.jalbenex.objectremover.app.helpers.retrofit

import android.app.Application
import android.graphics.Color
import com.jalbenex.objectremover.app.TestSupport
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.BACKGROUND
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.PACKAGE
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.imagePart
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.text
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's detect and remove calls (RetrofitProvider.service()) against the image server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrofitProviderTest {

    @Before
    fun setUp() {
        // Runs before each test. The media store is registered each time, but the server and its
        // URL property are set only on the first call in the JVM.
        TestSupport.startServices()
    }

    @Test
    fun detectAnswersOnePolygonPerShape() = runBlocking<Unit> {
        val response = RetrofitProvider.service().autoDetect(
            "bearer YOUR_API_TOKEN", imagePart("image", ServerTestImages.twoShapes()), text(PACKAGE), text("69")
        )

        // Each value of segments is one polygon of [x, y] points given as fractions of the photo's
        // width and height.
        val polygons = response.body()!!.segments.values
        assertEquals(2, polygons.size)
        // The centres of the polygons' bounds: the square's (0.225, 0.367) and the disc's (0.725, 0.5).
        val centres = polygons.map { p ->
            listOf((p.minOf { it[0] } + p.maxOf { it[0] }) / 2, (p.minOf { it[1] } + p.maxOf { it[1] }) / 2)
        }.sortedBy { it[0] }
        // The square's bounds centre is x = (40+140)/2/400 = 0.225 and y = (60+160)/2/300 ≈ 0.367.
        // A tolerance of 0.02 allows about 8 px across and 6 px down.
        assertEquals(0.225, centres[0][0], 0.02)
        assertEquals(0.367, centres[0][1], 0.02)
        // The disc's centre is 290/400 = 0.725 across and 150/300 = 0.5 down. The centres were
        // sorted by x, so the disc comes second.
        assertEquals(0.725, centres[1][0], 0.02)
        assertEquals(0.5, centres[1][1], 0.02)
    }

    @Test
    fun removeFillsTheMaskedShapeOnly() = runBlocking<Unit> {
        val response = RetrofitProvider.service().removeObject(
            "bearer YOUR_API_TOKEN",
            imagePart("image", ServerTestImages.twoShapes()),
            imagePart("mask", ServerTestImages.maskOverSquare()),
            text(PACKAGE), text("69"), text("1")
        )

        val result = ServerTestImages.decode(response.body()!!)
        assertEquals(400, result.width)
        assertEquals(300, result.height)
        // (90,110) is the square's centre and (45,65) lies just inside its corner. Both sit under
        // the mask, so each must come back within 30 per channel of the grey background.
        assertTrue(ServerTestImages.near(BACKGROUND, result.getPixel(90, 110)))
        assertTrue(ServerTestImages.near(BACKGROUND, result.getPixel(45, 65)))
        // The disc lies outside the mask, so its centre must stay exactly blue.
        assertEquals(Color.BLUE, result.getPixel(290, 150))
    }
}
