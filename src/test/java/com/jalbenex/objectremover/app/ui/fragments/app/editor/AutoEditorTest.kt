/*
 * Exercises the automatic editor end to end under Robolectric. open() starts the app, puts a photo
 * into the shown fragment's view model and navigates to the editor with a feature argument. Tests
 * then wait on the main looper while the image server and text recognition answer on other
 * threads. Detected regions appear as thumbnails in toolList, and removeThumbnail selects one and
 * presses Remove. Each result is pushed onto userImagesList, whose top is the current photo. The
 * tests check result pixels, undo, redo and compare, the done path to the preview, and error
 * messages, and save() writes screenshots under target/auto-editor.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import adapters.DetectedPhotoAdapter
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.TestSupport
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.BACKGROUND
import com.jalbenex.objectremover.app.helpers.retrofit.ServerTestImages.near
import com.jalbenex.objectremover.app.ui.activities.MainActivity
import com.jalbenex.objectremover.app.ui.fragments.app.Screens
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ImageServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/** The automatic editor, reached as Gallery reaches it, against the image server and text recognition stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AutoEditorTest {

    /**
     * Set by open(); host(), navController(), str() and save() all read it, so they can run only
     * after open().
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestSupport.startServices()
    }

    @After
    fun tearDown() {
        TestSupport.stopKoin()
    }

    @Test
    fun removesTappedDetectedObjects() {
        val editor = open("Auto_Object", ServerTestImages.twoShapes())
        // Exactly two thumbnails are expected, one for each shape drawn into the twoShapes photo.
        waitUntil("detection") { editor.binding.toolList.adapter?.itemCount == 2 }
        save("object-detected")

        removeThumbnail(editor, 0) // the square: the largest region comes first
        val result = editor.userImagesList.peek()
        // Pixel (90, 110) lies in the removed square and must now be close to the background
        // colour. Pixel (290, 150) lies in the other shape and must keep its blue.
        assertTrue(near(BACKGROUND, result.getPixel(90, 110)))
        assertTrue(near(Color.BLUE, result.getPixel(290, 150)))
        // The list adapter diffs on a background thread, so the shorter list lands a moment later.
        waitUntil("the list without the removed object") { editor.binding.toolList.adapter!!.itemCount < 2 }
        assertEquals(1, editor.binding.toolList.adapter!!.itemCount)
        // Identity, not equality: the draw view must show the very bitmap on top of the results
        // stack.
        assertSame(result, shownBitmap(editor))
        save("object-removed")

        // With one thumbnail left, position 0 is now the remaining shape. Removing it clears its
        // blue pixel, and the editor reports that no object is detected.
        removeThumbnail(editor, 0)
        assertTrue(near(BACKGROUND, editor.userImagesList.peek().getPixel(290, 150)))
        assertEquals(str(R.string.no_object_detected), editor.binding.message.text.toString())
    }

    @Test
    fun removesTappedText() {
        val photo = ServerTestImages.word()
        val editor = open("Auto_Text", photo)
        // Recognition counts as done once processing has stopped and at least one thumbnail is
        // listed. The ?: 0 keeps the check false while the adapter is still null.
        waitUntil("text recognition") { !editor.isProcessing && editor.binding.toolList.adapter?.itemCount ?: 0 > 0 }
        // Each recognised text image must have exactly one rectangle drawn over it on the draw
        // view.
        assertEquals(editor.autoDetectedTextImages.size, editor.binding.drawView.detectedRects.size)
        save("text-detected")

        removeThumbnail(editor, 0)
        val before = ServerTestImages.darkPixels(photo, 150, 100, 700, 300)
        val after = ServerTestImages.darkPixels(editor.userImagesList.peek(), 150, 100, 700, 300)
        // Dark pixels are counted in the same region before and after removal, and removal must
        // leave fewer than a tenth of them. For example, 5000 before allows at most 499 after.
        assertTrue("dark pixels $before -> $after", after < before / 10)
        save("text-removed")
    }

    @Test
    fun textFoundAgainAfterLeavingAutoModeHasOneBoxPerText() {
        val editor = open("Auto_Text", ServerTestImages.word())
        waitUntil("text recognition") { !editor.isProcessing && editor.binding.toolList.adapter?.itemCount ?: 0 > 0 }
        // Closing editing and picking auto text again runs recognition a second time. The box
        // count must still equal the number of text images afterwards.
        editor.binding.closeEditing.performClick()
        editor.binding.autoText.performClick()
        waitUntil("text recognition again") { !editor.isProcessing && editor.binding.toolList.adapter?.itemCount ?: 0 > 0 }
        assertEquals(editor.autoDetectedTextImages.size, editor.binding.drawView.detectedRects.size)
    }

    @Test
    fun removalAnswerThatIsNoImageLeavesThePhoto() {
        val editor = open("Auto_Object", ServerTestImages.twoShapes())
        waitUntil("detection") { editor.binding.toolList.adapter?.itemCount == 2 }
        ShadowLooper.idleMainLooper()
        (editor.binding.toolList.findViewHolderForAdapterPosition(0) as DetectedPhotoAdapter.ViewHolder).binding.avatarImage.performClick()
        EditorScreens.withUndecodableAnswers {
            editor.binding.removeButton.performClick()
            waitUntil("the failed removal") { !editor.isProcessing }
        }
        // A failed removal pushes nothing, so only the original photo remains, and the working
        // message shows the generic error.
        assertEquals(1, editor.userImagesList.size)
        assertEquals(str(R.string.something_went_wrong), editor.binding.messageWorking.text.toString())
    }

    @Test
    fun undoRedoAndCompareStepThroughResults() {
        val original = ServerTestImages.twoShapes()
        val editor = open("Auto_Object", original)
        waitUntil("detection") { editor.binding.toolList.adapter?.itemCount == 2 }
        removeThumbnail(editor, 0)
        val result = editor.userImagesList.peek()

        // Undo must restore the original bitmap instance both on screen and in the shared view
        // model, and it must enable redo.
        editor.binding.undo.performClick()
        assertSame(original, shownBitmap(editor))
        assertSame(original, editor.viewModel.bitmap)
        assertTrue(editor.binding.redo.isEnabled)
        editor.binding.redo.performClick()
        assertSame(result, shownBitmap(editor))

        // Holding compare down shows the original, and releasing it shows the current result
        // again.
        touch(editor.binding.compare, MotionEvent.ACTION_DOWN)
        assertSame(original, shownBitmap(editor))
        touch(editor.binding.compare, MotionEvent.ACTION_UP)
        assertSame(result, shownBitmap(editor))
    }

    @Test
    fun doneGoesThroughTheOfferToTheSaveScreen() {
        val editor = open("Auto_Object", ServerTestImages.twoShapes())
        waitUntil("detection") { editor.binding.toolList.adapter?.itemCount == 2 }
        removeThumbnail(editor, 0)
        val result = editor.userImagesList.peek()
        assertTrue(editor.binding.done.isEnabled)

        // Done first shows an offer dialog. Closing it with its close icon carries on to the
        // preview destination, with the result as the view model bitmap and shouldSave set to
        // true.
        editor.binding.done.performClick()
        ShadowLooper.idleMainLooper()
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.isShowing)
        save("done-offer")
        offer.findViewById<ImageView>(R.id.close_image_view).performClick()
        waitUntil("the save screen") { navController().currentDestination!!.id == R.id.preview }

        assertSame(result, editor.viewModel.bitmap)
        assertEquals(true, editor.viewModel.shouldSave.value)
    }

    @Test
    fun failuresAndEmptyChoicesShowTheirMessages() {
        // Remove with nothing selected.
        val editor = open("Auto_Object", ServerTestImages.twoShapes())
        waitUntil("detection") { editor.binding.toolList.adapter?.itemCount == 2 }
        // Remove with no thumbnail selected only shows a toast, and the results list keeps its
        // single original.
        editor.binding.removeButton.performClick()
        assertEquals(str(R.string.no_area_selected), ShadowToast.getTextOfLatestToast())
        assertEquals(1, editor.userImagesList.size)

        // Back with a result asks to discard it.
        removeThumbnail(editor, 0)
        // Once a result exists, back shows a dialog tagged Discard and the editor stays the
        // current destination.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertNotNull(editor.parentFragmentManager.findFragmentByTag("Discard") as DialogFragment?)
        assertEquals(R.id.editor_fragment, navController().currentDestination!!.id)

        // A photo without text.
        val blank = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(BACKGROUND) }
        // The blank photo has no text to find, so the editor ends with the no-text message.
        val textEditor = open("Auto_Text", blank)
        waitUntil("text recognition") { !textEditor.isProcessing }
        assertEquals(str(R.string.no_text_detected), textEditor.binding.messageWorking.text.toString())

        // The server cannot be reached.
        ImageServer.stop()
        try {
            val offline = open("Auto_Object", ServerTestImages.twoShapes())
            waitUntil("detection failure") { !offline.isProcessing }
            assertEquals(str(R.string.something_went_wrong), offline.binding.messageWorking.text.toString())
            assertEquals(View.VISIBLE, offline.binding.messageWorking.visibility)
        } finally {
            ImageServer.start(ImageServer.configuredPort())
        }
    }

    /** Starts the app, lets start-up run, leaves the photo where Gallery leaves it and opens the editor as Gallery does. */
    private fun open(feature: String, photo: Bitmap): AutoEditor {
        // Both permissions are granted before the activity starts, so no permission request stands
        // between start-up and the editor.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        activity = Screens.startActivity()
        // Ten seconds of looper time lets start-up settle on its resting destination before the
        // photo is placed.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        (host().childFragmentManager.fragments.last() as BaseFragment<*>).viewModel.bitmap = photo
        navController().navigate(R.id.editor_fragment, bundleOf("feature" to feature))
        ShadowLooper.idleMainLooper()
        // After navigation settles, the newest child fragment is the editor that was just opened.
        return host().childFragmentManager.fragments.last() as AutoEditor
    }

    /** Taps the thumbnail at [position], then Remove, and waits for the result. */
    private fun removeThumbnail(editor: AutoEditor, position: Int) {
        // Idling first lets pending list updates bind, so that a view holder exists at the
        // position.
        ShadowLooper.idleMainLooper()
        // The result count before removal is recorded here; the wait below needs the count to grow
        // and processing to have ended.
        val results = editor.userImagesList.size
        val holder = editor.binding.toolList.findViewHolderForAdapterPosition(position) as DetectedPhotoAdapter.ViewHolder
        holder.binding.avatarImage.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, editor.binding.removeButton.visibility)
        editor.binding.removeButton.performClick()
        waitUntil("removal") { editor.userImagesList.size > results && !editor.isProcessing }
        ShadowLooper.idleMainLooper()
    }

    private fun host() = Screens.navHost(activity)

    private fun navController() = host().navController

    private fun str(id: Int) = activity.getString(id)

    /**
     * The draw view's drawable is cast to BitmapDrawable so that its bitmap can be compared by
     * identity.
     */
    private fun shownBitmap(editor: AutoEditor) = (editor.binding.drawView.drawable as BitmapDrawable).bitmap

    private fun touch(view: View, action: Int) {
        val time = SystemClock.uptimeMillis()
        // Down time and event time are equal, and a single event at (10, 10) is enough to press or
        // release the compare button.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10f, 10f, 0))
    }

    /** Runs the main looper until [condition] holds; the server and text recognition work on other threads. */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        // check turns a false answer from Screens.waitUntil into an IllegalStateException naming
        // what was awaited.
        check(Screens.waitUntil({ condition() }, 90, 50)) { "timed out waiting for $what" }
    }

    private fun save(name: String) {
        // Idles so the latest frame is laid out, then draws the whole decor view at its current
        // size into a bitmap. It writes that bitmap as a PNG named after the step, and mkdirs
        // creates target/auto-editor on first use.
        ShadowLooper.idleMainLooper()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/auto-editor").mkdirs()
        FileOutputStream(File("target/auto-editor/$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
