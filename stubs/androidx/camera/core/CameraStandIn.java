// Stand-in for the CameraX camera device: the settings of the stand-in device (which lenses exist,
// the image file a capture returns), read from system properties.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class CameraStandIn {
    /** System property naming the image file each capture and the preview show. */
    public static final String IMAGE_PROPERTY = "camerax.standin.image";
    /** System property listing the lenses the device has: "back", "front" or "back,front". */
    public static final String LENSES_PROPERTY = "camerax.standin.lenses";
    /** The sample image beside the stand-ins, relative to the project folder. */
    public static final String DEFAULT_IMAGE = "stubs/camera_sample.jpg";

    private CameraStandIn() {
    }

    public static File imageFile() {
        return new File(System.getProperty(IMAGE_PROPERTY, DEFAULT_IMAGE));
    }

    public static boolean hasLens(int lensFacing) {
        String lenses = System.getProperty(LENSES_PROPERTY, "back,front");
        String name = lensFacing == CameraSelector.LENS_FACING_FRONT ? "front" : "back";
        for (String lens : lenses.split(",")) {
            if (lens.trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** The frame the device sees: the image file decoded, or null when it can't be read. */
    public static Bitmap frame() {
        File file = imageFile();
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
