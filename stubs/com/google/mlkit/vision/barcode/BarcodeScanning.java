/*
 * Stand-in for ML Kit's BarcodeScanning (ML Kit's decoder is native code for Android devices).
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
