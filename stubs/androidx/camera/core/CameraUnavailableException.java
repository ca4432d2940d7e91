// Stand-in for CameraX CameraUnavailableException: the camera could not be reached.
package androidx.camera.core;

public class CameraUnavailableException extends Exception {
    public static final int CAMERA_UNKNOWN_ERROR = 0;

    private final int reason;

    public CameraUnavailableException(int reason, String message) {
        super(message);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
