// Stand-in for ML Kit's Barcode (com.google.mlkit, not on Maven Central): text, corner points and format flag.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;

/**
 * Keeps only the raw value, corner points and format; ML Kit's Barcode also gives a display value,
 * bounding box, value type and parsed contents.
 */
public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;
    private final Point[] cornerPoints;
    private final int format;

    public Barcode(String rawValue, Point[] cornerPoints, int format) {
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
        this.format = format;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public int getFormat() {
        return format;
    }
}
