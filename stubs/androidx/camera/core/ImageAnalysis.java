/*
 * Stand-in for CameraX's ImageAnalysis (CameraX is not served; a camera is a device): the camera
 * hands its analyzer each frame on the analyzer's executor.
 */
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    void analyze(final ImageProxy frame) {
        if (analyzer == null) {
            frame.close();
            return;
        }
        final Analyzer current = analyzer;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                current.analyze(frame);
            }
        });
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
