// Stand-in for the image reader that a camera fills (part of the camera stand-in, see StandInCamera): CameraX's
// ImageAnalysis makes it through the ImageReaderProxyProvider that StandInCameraConfig gives as its default.
// StandInCamera hands it frames; CameraX acquires them as ImageProxy, with a media Image behind for ML Kit.
package stubcamera;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.SystemClock;
import android.view.Surface;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * Holds at most one unacquired frame: deliver replaces it and counts it as open until its proxy is
 * closed, dropping frames while maxImages are open.
 */
public final class StandInImageReader implements ImageReaderProxy {
    private static final Map<Surface, StandInImageReader> BY_SURFACE = Collections.synchronizedMap(new WeakHashMap<>());

    private final int width;
    private final int height;
    private final int maxImages;
    private final Surface surface = new Surface();
    private ImageProxy latest;
    private int open;
    private OnImageAvailableListener listener;
    private Executor executor;
    private boolean closed;

    public StandInImageReader(int width, int height, int format, int maxImages, long usage) {
        this.width = width;
        this.height = height;
        this.maxImages = maxImages;
        BY_SURFACE.put(surface, this);
    }

    static StandInImageReader of(Surface surface) {
        return BY_SURFACE.get(surface);
    }

    /** A frame of the picture (WIDTH x HEIGHT luma of StandInCamera) scaled to this reader's size. */
    void deliver(byte[] picture, int rotationDegrees) {
        byte[] luma = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luma[y * width + x] = picture[(y * StandInCamera.HEIGHT / height) * StandInCamera.WIDTH
                        + x * StandInCamera.WIDTH / width];
            }
        }
        OnImageAvailableListener l;
        Executor e;
        synchronized (this) {
            if (closed || open >= maxImages) {
                return;
            }
            if (latest != null) {
                // Only one frame waits, and the next one closes it, where an Android ImageReader
                // queues up to maxImages images.
                latest.close();
            }
            latest = frame(luma, width, height, rotationDegrees, this);
            open++;
            l = listener;
            e = executor;
        }
        if (l != null) {
            e.execute(() -> l.onImageAvailable(this));
        }
    }

    private synchronized void released() {
        open--;
    }

    @Override
    public synchronized ImageProxy acquireLatestImage() {
        ImageProxy image = latest;
        latest = null;
        return image;
    }

    @Override
    public ImageProxy acquireNextImage() {
        // Same as acquireLatestImage because only one frame waits; an Android ImageReader gives
        // the oldest queued image here.
        return acquireLatestImage();
    }

    @Override
    public synchronized void close() {
        // Images already handed out stay usable and a waiting frame isn't closed, unlike
        // ImageReader.close, after which earlier images can't be used.
        closed = true;
        BY_SURFACE.remove(surface);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getImageFormat() {
        // Always YUV_420_888 whatever format the constructor got, and usage is ignored, where an
        // ImageReader reports the format it was made with.
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public synchronized void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public synchronized void clearOnImageAvailableListener() {
        listener = null;
        executor = null;
    }

    /** A YUV_420_888 frame: the luma as plane 0, grey chroma, rotationDegrees in its ImageInfo. */
    public static ImageProxy frame(byte[] luma, int width, int height, int rotationDegrees) {
        return frame(luma, width, height, rotationDegrees, null);
    }

    private static ImageProxy frame(byte[] luma, int width, int height, int rotationDegrees, StandInImageReader owner) {
        byte[] chroma = new byte[(width / 2) * (height / 2)];
        Arrays.fill(chroma, (byte) 128);
        Plane[] planes = {new Plane(luma, width), new Plane(chroma.clone(), width / 2), new Plane(chroma, width / 2)};
        long timestamp = SystemClock.elapsedRealtimeNanos();
        return new ImageProxy() {
            private Rect crop = new Rect(0, 0, width, height);
            private boolean closed;

            @Override
            public void close() {
                synchronized (this) {
                    if (closed) {
                        return;
                    }
                    closed = true;
                }
                if (owner != null) {
                    owner.released();
                }
            }

            @Override
            public Rect getCropRect() {
                return crop;
            }

            @Override
            public void setCropRect(Rect rect) {
                crop = rect == null ? new Rect(0, 0, width, height) : rect;
            }

            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return planes;
            }

            @Override
            public ImageInfo getImageInfo() {
                return new ImageInfo() {
                    @Override
                    public TagBundle getTagBundle() {
                        return TagBundle.emptyBundle();
                    }

                    @Override
                    public long getTimestamp() {
                        return timestamp;
                    }

                    @Override
                    public int getRotationDegrees() {
                        return rotationDegrees;
                    }

                    @Override
                    public Matrix getSensorToBufferTransformMatrix() {
                        return new Matrix();
                    }

                    @Override
                    public void populateExifData(ExifData.Builder exifBuilder) {
                    }
                };
            }

            @Override
            public Image getImage() {
                // A new Image on each call whose close does nothing, and closing the proxy doesn't
                // close it, unlike CameraX's AndroidImageProxy; its planes share the proxy's
                // arrays.
                return new Image() {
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
                        return timestamp;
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
                    public Image.Plane[] getPlanes() {
                        Image.Plane[] media = new Image.Plane[planes.length];
                        for (int i = 0; i < planes.length; i++) {
                            ImageProxy.PlaneProxy p = planes[i];
                            media[i] = new Image.Plane() {
                                @Override
                                public int getRowStride() {
                                    return p.getRowStride();
                                }

                                @Override
                                public int getPixelStride() {
                                    return 1;
                                }

                                @Override
                                public ByteBuffer getBuffer() {
                                    return p.getBuffer();
                                }
                            };
                        }
                        return media;
                    }

                    @Override
                    public void close() {
                    }
                };
            }
        };
    }

    public static final class Plane implements ImageProxy.PlaneProxy {
        private final byte[] data;
        private final int rowStride;

        public Plane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data);
        }
    }
}
