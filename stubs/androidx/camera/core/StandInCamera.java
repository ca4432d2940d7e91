// Stand-in for the CameraX camera of one lens: its flash (back lens only) and torch.
package androidx.camera.core;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

public final class StandInCamera implements Camera {
    private final boolean hasFlash;
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);
    private boolean active = true;

    /**
     * Only the back lens has a flash here; CameraX asks the device whether the lens has one.
     */
    public StandInCamera(CameraSelector selector) {
        this.hasFlash = selector.getLensFacing() == CameraSelector.LENS_FACING_BACK;
    }

    /** Bound use cases run on this camera until the provider unbinds them. */
    public void bind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            useCase.onBind(this);
        }
    }

    public void unbind(UseCase useCase) {
        if (useCase.boundCamera == this) {
            useCase.onUnbind();
        }
    }

    public void close() {
        active = false;
        torchState.postValue(TorchState.OFF);
    }

    private final CameraInfo info = new CameraInfo() {
        @Override
        public boolean hasFlashUnit() {
            return hasFlash;
        }

        @Override
        public MutableLiveData<Integer> getTorchState() {
            return torchState;
        }
    };

    private final CameraControl control = new CameraControl() {
        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            ResolvableFuture<Void> future = ResolvableFuture.create();
            if (!active) {
                future.setException(new OperationCanceledException("Camera is not active."));
            } else if (!hasFlash) {
                future.setException(new IllegalStateException("No flash unit"));
            } else {
                torchState.postValue(torch ? TorchState.ON : TorchState.OFF);
                future.set(null);
            }
            return future;
        }
    };

    @Override
    public CameraControl getCameraControl() {
        return control;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return info;
    }
}
