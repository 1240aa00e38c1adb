// Stand-in for ML Kit's InputImage (com.google.mlkit, not on Maven Central): a camera frame and its rotation.
package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;
import android.media.Image;

/**
 * Only the media-image factory exists here; ML Kit's InputImage also builds from bitmaps, byte
 * arrays, byte buffers and file paths.
 */
public class InputImage {
    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180 && rotationDegrees != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
        if (image.getFormat() != ImageFormat.JPEG && image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Only JPEG and YUV_420_888 are supported now");
        }
        return new InputImage(image, rotationDegrees);
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getWidth() {
        return mediaImage.getWidth();
    }

    public int getHeight() {
        return mediaImage.getHeight();
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
