/*
 * Stand-in for CameraX's Preview (CameraX is not served; a camera is a device): it takes the
 * surface provider and shows nothing.
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
