/*
 * Stand-in for CameraX's CameraSelector (CameraX is not served; a camera is a device): the stand-in
 * has one camera, so the selector only names it.
 */
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
