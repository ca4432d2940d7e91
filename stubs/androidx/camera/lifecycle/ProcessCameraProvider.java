// Stand-in for CameraX ProcessCameraProvider: binds use cases to the stand-in camera of a lens for a lifecycle.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraStandIn;
import androidx.camera.core.StandInCamera;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();
    private StandInCamera camera;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        return CameraStandIn.hasLens(cameraSelector.getLensFacing());
    }

    /**
     * Binds at once, whatever the lifecycle state, and unbinds only on destroy; CameraX keeps
     * earlier bindings and runs the camera only while the owner is started.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (!hasCamera(cameraSelector)) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        unbindAll();
        camera = new StandInCamera(cameraSelector);
        camera.bind(useCases);
        for (UseCase useCase : useCases) {
            bound.add(useCase);
        }
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                unbindAll();
            }
        });
        return camera;
    }

    public void unbindAll() {
        if (camera != null) {
            for (UseCase useCase : bound) {
                camera.unbind(useCase);
            }
            camera.close();
            camera = null;
        }
        bound.clear();
    }
}
