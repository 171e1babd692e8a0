package se.obvonia.mobitimeticketscanner.zxing.android;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Asks the barcode scanner app for a code, through ZXing's IntentIntegrator.
 */
public class IntentIntegrator {

    /** The formats of the app's tickets. */
    public static final Collection<String> MOBITIME_TYPES =
            Collections.unmodifiableList(Arrays.asList("QR_CODE", "AZTEC", "DATA_MATRIX"));

    private final com.google.zxing.integration.android.IntentIntegrator integrator;

    public IntentIntegrator(Activity activity) {
        integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
    }

    /**
     * Starts the scanner app for a code of the given formats; without one installed, a dialog
     * offers to install it.
     */
    public void initiateScan(Collection<String> desiredBarcodeFormats) {
        integrator.initiateScan(desiredBarcodeFormats);
    }

    /**
     * Null for a result of another request; else the scan's result, whose contents are null when
     * the scan was cancelled.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        com.google.zxing.integration.android.IntentResult result =
                com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode,
                        resultCode, intent);
        return result == null ? null : new IntentResult(result);
    }
}
