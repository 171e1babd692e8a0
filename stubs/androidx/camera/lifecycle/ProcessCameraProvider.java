/*
 * Stand-in for CameraX's ProcessCameraProvider (CameraX is not served; a camera is a device): it
 * binds use cases to the one stand-in Camera and keeps it for a caller to give frames to.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private Camera camera;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        camera = new Camera(Arrays.asList(useCases));
        return camera;
    }

    public void unbindAll() {
        camera = null;
    }

    /** The camera bound last, or null when none is bound. */
    public Camera getBoundCamera() {
        return camera;
    }
}
