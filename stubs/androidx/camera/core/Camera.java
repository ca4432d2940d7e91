// Stand-in for CameraX Camera: the camera a lifecycle bound, with its info and control.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
