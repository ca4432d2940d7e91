// Stand-in for CameraX Preview: hands the stand-in device's frame to its surface provider while bound.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {

    /** Receives the frames of a bound preview (PreviewView's provider shows them). */
    public interface SurfaceProvider {
        void onFrame(Bitmap frame);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (boundCamera != null) {
            deliver();
        }
    }

    @Override
    void onBind(Camera camera) {
        super.onBind(camera);
        deliver();
    }

    @Override
    void onUnbind() {
        super.onUnbind();
        if (surfaceProvider != null) {
            surfaceProvider.onFrame(null);
        }
    }

    private void deliver() {
        if (surfaceProvider != null) {
            surfaceProvider.onFrame(CameraStandIn.frame());
        }
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
