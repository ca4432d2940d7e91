// Stand-in for CameraX ImageInfo: the rotation of a captured image.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();

    long getTimestamp();
}
