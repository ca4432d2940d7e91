/*
 * Runs AutoEditor's undo, redo, back and image-pick buttons, selected by mode. Undo and redo move
 * bitmaps between userImagesList and stackedUserImagesList and keep the view model and preview on
 * the top image. They then refresh the undo, redo, done and compare buttons.
 */
package app.editor.listeners

import android.Manifest
import android.os.Build
import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import app.tasks.disableIcon
import app.tasks.enableIcon
import app.tasks.setDisabledImage
import app.tasks.setEnabledIcon

class EditorButtonClickListener : View.OnClickListener{

    val editor: AutoEditor
    var mode = 0

    constructor(editor: AutoEditor,mode :Int){
        this.editor = editor
        this.mode = mode
    }

    override fun onClick(view: View?) {

        when(mode){
            0 -> {
                // Undo never pops the last remaining image: with [A, B, C] it moves C to the redo
                // stack and shows B.
                if (editor.userImagesList.size > 1) {
                    val removedImage = editor.userImagesList.pop()
                    editor.viewModel.bitmap = editor.userImagesList.peek()

                    editor.setPreviewBitmap(editor.userImagesList.peek())
                    editor.stackedUserImagesList.push(removedImage)
                }

                // With one image left there is nothing to undo or finish, so undo and done are
                // disabled.
                if (editor.userImagesList.size == 1) {
                    editor.binding.undo.disableIcon()
                    editor.binding.done.setDisabledImage()
                }

                if (!editor.stackedUserImagesList.isEmpty()) {
                    editor.binding.redo.enableIcon()
                }

                editor.updateCompareButton()
            }
            1 -> {

                if (!editor.stackedUserImagesList.isEmpty()) {
                    // Redo takes the most recently undone image and pushes it back, so a redo
                    // right after an undo restores the same bitmap.
                    val redoImage = editor.stackedUserImagesList.pop()

                    editor.viewModel.bitmap = redoImage
                    editor.setPreviewBitmap(redoImage)
                    editor.userImagesList.push(redoImage)
                }

                if (editor.stackedUserImagesList.isEmpty()) {

                    editor.binding.redo.disableIcon()
                }
                if (!editor.userImagesList.isEmpty()) {
                    editor.binding.undo.enableIcon()
                }

                // Done is enabled only when more than one image is on the list, the same threshold
                // the undo branch uses to disable it.
                if (editor.userImagesList.size > 1) {

                    editor.binding.done.setEnabledIcon()
                }


                editor.updateCompareButton()
            }
            2 -> editor.handleBack()
            else -> {
                // On Android 13 and later the launcher gets READ_MEDIA_IMAGES, otherwise
                // WRITE_EXTERNAL_STORAGE, each as a one-element array.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    editor.imagePickerLauncher.launch(
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES
                        )
                    )
                } else {
                    editor.imagePickerLauncher.launch(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                }
            }
        }
    }

}
