// Stand-in for CameraX CameraInfo: whether the bound lens has a flash, and the torch state.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    boolean hasFlashUnit();

    LiveData<Integer> getTorchState();
}
