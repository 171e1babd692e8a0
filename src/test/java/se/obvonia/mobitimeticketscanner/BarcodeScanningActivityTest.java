/*
 * Drives the camera scanning screen under Robolectric as a user would reach it, through the login
 * screen's scanner button. startFromScannerButton must run first in each test: it sets the
 * activity and the camera bound to the lifecycle. show paints a generated code into a blank
 * grey-scale frame and hands it to that camera. It then idles the main looper so the analyzer and
 * onScanned run. The tests then check the result view, the URL last loaded, the loading bar, the
 * error panel, and what a refused permission does.
 */
package se.obvonia.mobitimeticketscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Image;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.obvonia.mobitimeticketscanner.analyzer.MLKitBarcodeAnalyzer;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanningActivityTest {

    /**
     * Width and height of each test frame in pixels, one luminance byte a pixel.
     */
    private static final int SIZE = 240;
    /** The verify page of a code that carries "ticket-0001". */
    private static final String TICKET_URL = Config.VERIFY_URL_CODE + "7469636B65742D30303031";

    private BarcodeScanningActivity activity;
    private Camera camera;

    /** Starts the screen from the intent that the login screen's scanner button sends. */
    private void startFromScannerButton(boolean cameraAllowed) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        if (cameraAllowed) {
            // Left ungranted, onCreate asks for the permission instead of starting the camera,
            // which the refusal test needs.
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        }
        // Going through the login screen gives the very intent its scanner button sends, extra
        // included.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        activity = Robolectric.buildActivity(BarcodeScanningActivity.class, intent).setup().get();
        // startCamera binds the camera from a task posted to the main looper, so nothing is bound
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        camera = ProcessCameraProvider.getInstance(activity).get().getBoundCamera();
    }

    /** Hands the camera a picture of the code, or a blank one for null text. */
    private void show(BarcodeFormat format, String text) throws Exception {
        byte[] picture = new byte[SIZE * SIZE];
        // 0xff is white; the code's dark cells are written as 0 below.
        Arrays.fill(picture, (byte) 0xff);
        if (text != null) {
            // Zero width and height let the writer use the matrix's own size, which the loop then
            // scales up.
            BitMatrix code = new MultiFormatWriter().encode(text, format, 0, 0);
            // Whole pixels a cell that fit in SIZE minus a 20-pixel white margin on each side; a
            // matrix 25 cells wide gives 200 / 25 = 8 pixels a cell.
            int scale = (SIZE - 40) / Math.max(code.getWidth(), code.getHeight());
            for (int y = 0; y < code.getHeight() * scale; y++) {
                for (int x = 0; x < code.getWidth() * scale; x++) {
                    if (code.get(x / scale, y / scale)) {
                        // Row-major index shifted 20 pixels right and down into the margin.
                        picture[(y + 20) * SIZE + x + 20] = 0;
                    }
                }
            }
        }
        camera.deliverFrame(picture, SIZE, SIZE);
        // Analysis runs on the main executor, so the frame's result lands only after idling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String shownUrl() {
        return shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aScannedCodeOpensItsVerifyPageUntilDone() throws Exception {
        startFromScannerButton(true);

        // A blank frame yields no code: the result view stays hidden and no page is loaded.
        show(null, null);
        assertEquals(View.GONE, view(R.id.resultView).getVisibility());
        assertNull(shownUrl());

        show(BarcodeFormat.QR_CODE, "ticket-0001");
        assertEquals(View.VISIBLE, view(R.id.resultView).getVisibility());
        assertEquals(TICKET_URL, shownUrl());

        // A second code while the first result is on show leaves the URL unchanged.
        show(BarcodeFormat.QR_CODE, "ticket-0002");
        assertEquals(TICKET_URL, shownUrl());

        view(R.id.doneButton).performClick();
        assertEquals(View.GONE, view(R.id.resultView).getVisibility());
        show(BarcodeFormat.AZTEC, "AZ-7");
        // The expected URL carries the code's characters as upper-case hex, two digits each, so
        // "AZ-7" becomes "415A2D37".
        assertEquals(Config.VERIFY_URL_CODE + "415A2D37", shownUrl());

        view(R.id.doneButton).performClick();
        show(BarcodeFormat.DATA_MATRIX, "DM-9");
        assertEquals(Config.VERIFY_URL_CODE + "444D2D39", shownUrl());
    }

    @Test
    public void aFrameWithNoPictureIsClosedSoTheCameraSendsTheNext() throws Exception {
        startFromScannerButton(true);
        // A one-element array lets the anonymous proxy record the call from inside.
        boolean[] closed = {false};
        // A frame with no image must still be closed, or CameraX holds back later frames.
        new MLKitBarcodeAnalyzer(activity).analyze(new ImageProxy() {
            public Image getImage() {
                return null;
            }

            public ImageInfo getImageInfo() {
                return null;
            }

            public void close() {
                closed[0] = true;
            }
        });
        assertTrue(closed[0]);
    }

    @Test
    public void loadErrorsAndTheLoadingBarWorkAsOnTheLoginScreen() throws Exception {
        startFromScannerButton(true);
        show(BarcodeFormat.QR_CODE, "ticket-0001");
        WebView webView = (WebView) view(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The test calls the client's callbacks directly to stand in for the page's real load
        // events.
        client.onPageStarted(webView, TICKET_URL, null);
        assertEquals(View.VISIBLE, view(R.id.loadingbar_include).getVisibility());
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", TICKET_URL);
        assertEquals(View.VISIBLE, view(R.id.error_include).getVisibility());
        // The panel text is the general error plus the error's constant name in parentheses on a
        // new line.
        assertEquals(activity.getString(R.string.general_error) + "\n(ERROR_CONNECT)",
                ((TextView) view(R.id.error_textView)).getText().toString());
        client.onPageFinished(webView, TICKET_URL);
        assertEquals(View.INVISIBLE, view(R.id.loadingbar_include).getVisibility());

        // Reload must hide the panel, restart the bar and load the same ticket URL held in mUrl.
        view(R.id.reloadButton).performClick();
        assertEquals(View.GONE, view(R.id.error_include).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.loadingbar_include).getVisibility());
        assertEquals(TICKET_URL, shownUrl());
    }

    @Test
    public void aRefusedCameraShowsWhyAndEndsTheScreen() throws Exception {
        startFromScannerButton(false);
        // The permission was asked because it was not granted; its request code is echoed back
        // with a refusal, as the system would answer.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.cameradenied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
