/*
 * Stand-in for CameraX's Camera (CameraX is not served; a camera is a device): instead of a
 * sensor, a caller gives it frames, each a luminance picture, and it hands them to the analyzers
 * of the ImageAnalysis use cases it is bound with.
 */
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.List;

public final class Camera {
    private final List<UseCase> useCases;

    public Camera(List<UseCase> useCases) {
        this.useCases = useCases;
    }

    /**
     * Hands each bound analyzer one frame: width by height luminance bytes, row by row, as the Y
     * plane of a YUV_420_888 image.
     */
    public void deliverFrame(byte[] luminance, int width, int height) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).analyze(new Frame(luminance, width, height));
            }
        }
    }

    private static final class Frame implements ImageProxy, ImageInfo {
        private final Image image;

        Frame(final byte[] luminance, final int width, final int height) {
            final Image.Plane yPlane = new Image.Plane() {
                @Override
                public int getRowStride() {
                    return width;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(luminance).asReadOnlyBuffer();
                }
            };
            image = new Image() {
                @Override
                public int getFormat() {
                    return ImageFormat.YUV_420_888;
                }

                @Override
                public int getWidth() {
                    return width;
                }

                @Override
                public int getHeight() {
                    return height;
                }

                @Override
                public long getTimestamp() {
                    return 0;
                }

                @Override
                public int getTransform() {
                    return 0;
                }

                @Override
                public int getScalingMode() {
                    return 0;
                }

                @Override
                public Plane[] getPlanes() {
                    return new Plane[]{yPlane};
                }

                @Override
                public void close() {
                }
            };
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public int getRotationDegrees() {
            return 0;
        }

        @Override
        public void close() {
        }
    }
}
