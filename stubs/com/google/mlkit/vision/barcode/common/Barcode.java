/*
 * Stand-in for ML Kit's Barcode (ML Kit's decoder is native code for Android devices): one code
 * found in a frame.
 */
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private final byte[] rawBytes;

    public Barcode(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    /** The bytes that the code carries. */
    public byte[] getRawBytes() {
        return rawBytes;
    }
}
