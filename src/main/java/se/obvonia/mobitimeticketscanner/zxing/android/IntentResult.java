package se.obvonia.mobitimeticketscanner.zxing.android;

/**
 * The barcode scanner app's answer to a scan request.
 */
public final class IntentResult {

    private final com.google.zxing.integration.android.IntentResult result;

    IntentResult(com.google.zxing.integration.android.IntentResult result) {
        this.result = result;
    }

    /** The scanned code, or null when the scan was cancelled. */
    public String getContents() {
        return result.getContents();
    }
}
