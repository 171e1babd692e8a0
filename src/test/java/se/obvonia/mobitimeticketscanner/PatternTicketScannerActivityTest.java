/*
 * Tests the screen that hands scanning to the separate barcode scanner app through the SCAN
 * intent. Before each test a scanner activity with a matching filter is registered, so a scan
 * request starts it instead of offering to install one. Then the screen is launched from its
 * launcher entry. scanRequest reads the request the screen sent and checks its action and ticket
 * formats. answer hands back the app's result the way the platform does for a paused screen. The
 * tests cover a scanned code's page, scanning again, cancelling, and the options menu.
 */
package se.obvonia.mobitimeticketscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PatternTicketScannerActivityTest {

    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    private ActivityController<PatternTicketScannerActivity> controller;
    private PatternTicketScannerActivity activity;

    /** Installs the barcode scanner app's entry, then starts the screen from its launcher entry. */
    @Before
    public void start() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ShadowPackageManager shadowPackageManager = shadowOf(packageManager);
        ComponentName scanner = new ComponentName("com.google.zxing.client.android",
                "com.google.zxing.client.android.CaptureActivity");
        // Registered with the DEFAULT category so the SCAN intent resolves to this component.
        shadowPackageManager.addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter(SCAN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowPackageManager.addIntentFilterForActivity(scanner, filter);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent entry = null;
        // Looks among this package's launcher entries for the screen; entry stays null if none
        // names it.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(PatternTicketScannerActivity.class.getName())) {
                entry = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        // setup runs create, start and resume, during which the screen sends its first scan
        // request.
        controller = Robolectric.buildActivity(PatternTicketScannerActivity.class, entry).setup();
        activity = controller.get();
    }

    /** The scan request the screen sent last, checked for the app's ticket formats. */
    private IntentForResult scanRequest() {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SCAN, request.intent.getAction());
        // Formats are joined with commas in the order of MOBITIME_TYPES.
        assertEquals("QR_CODE,AZTEC,DATA_MATRIX", request.intent.getStringExtra("SCAN_FORMATS"));
        return request;
    }

    /** The scanner app's answer, given while this screen is paused beneath it. */
    private void answer(IntentForResult request, int resultCode, String code) {
        // Pausing first and resuming after matches how a result reaches a screen returning to the
        // front.
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, resultCode,
                code == null ? null : new Intent(SCAN).putExtra("SCAN_RESULT", code));
        controller.resume();
    }

    @Test
    public void aScannedCodeOpensItsVerifyPageAndBackScansAgain() {
        answer(scanRequest(), Activity.RESULT_OK, "PT-42");
        // The code is appended to the verify URL unchanged, not as hex.
        assertEquals("https://t.ticketscanner.example/pt/verify?code=PT-42",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        activity.onBackPressed();
        // Back after a result must send a fresh scan request with the same formats.
        scanRequest();
    }

    @Test
    public void aCancelledScanEndsTheScreen() {
        answer(scanRequest(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itsOptionsMenuInflatesIntoTheActionBar() {
        assertNotNull(activity.getActionBar());
        RoboMenu menu = new RoboMenu(activity);
        // The menu must inflate and return true, with the settings item titled from its string.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(activity.getString(R.string.menu_settings), menu.findItem(R.id.menu_settings).getTitle());
    }
}
