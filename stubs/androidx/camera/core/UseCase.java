// Stand-in for CameraX UseCase: a use case bound to the stand-in camera (or not).
package androidx.camera.core;

public abstract class UseCase {
    Camera boundCamera;

    void onBind(Camera camera) {
        boundCamera = camera;
    }

    void onUnbind() {
        boundCamera = null;
    }
}
