// Stand-in for CameraX ImageCapture: a capture returns the JPEG of the stand-in device's image file.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_CAMERA_CLOSED = 3;
    public static final int ERROR_INVALID_CAMERA = 4;

    /** Told of the outcome of takePicture, on the executor given with it. */
    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    private final int jpegQuality;
    private final int captureMode;

    private ImageCapture(int jpegQuality, int captureMode) {
        this.jpegQuality = jpegQuality;
        this.captureMode = captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        if (boundCamera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        Bitmap frame = CameraStandIn.frame();
        if (frame == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ERROR_FILE_IO, "Cannot read " + CameraStandIn.imageFile(), null)));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        JpegImage image = new JpegImage(out.toByteArray(), frame.getWidth(), frame.getHeight());
        executor.execute(() -> callback.onCaptureSuccess(image));
    }

    public static final class Builder {
        private int jpegQuality = 95;
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        /**
         * Stores any value here, without the 1 to 100 range check that CameraX applies.
         */
        public Builder setJpegQuality(int jpegQuality) {
            this.jpegQuality = jpegQuality;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(jpegQuality, captureMode);
        }
    }

    /** A captured JPEG as one plane, upright (rotation 0). */
    private static final class JpegImage implements ImageProxy {
        private final ByteBuffer buffer;
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();

        JpegImage(byte[] jpeg, int width, int height) {
            this.buffer = ByteBuffer.wrap(jpeg);
            this.width = width;
            this.height = height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override
                public int getRotationDegrees() {
                    return 0;
                }

                @Override
                public long getTimestamp() {
                    return timestamp;
                }
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        /**
         * Releases nothing here, whereas CameraX's close frees the image so later captures can
         * proceed.
         */
        @Override
        public void close() {
        }
    }
}
