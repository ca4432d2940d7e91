// Stand-in for CameraX ImageProxy: a captured image, here one JPEG plane.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {

    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    int getFormat();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
