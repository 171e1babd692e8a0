/*
 * Tests the login screen under Robolectric by calling its web view client's callbacks directly in
 * place of real page loads. A fixed device id makes the login URL predictable. finishPage stands
 * in for the server by setting or clearing the session cookie before the page finishes. The tests
 * cover the scanner button, which follows whether a session exists, and the loading animation.
 * They also check the error panel and which load errors reach it, back navigation through web
 * history, and the scanner button's intent.
 */
package se.obvonia.mobitimeticketscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void start() {
        // Set before the activity is built, since the first URL loaded is the login URL followed
        // by this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        activity = Robolectric.setupActivity(LoginActivity.class);
        webView = activity.findViewById(R.id.webView);
        // The client the activity installed; tests call it to mimic page events.
        client = shadowOf(webView).getWebViewClient();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private AnimationDrawable loadingAnimation() {
        return (AnimationDrawable) ((ImageView) view(R.id.loadingbar)).getDrawable();
    }

    /** The page's part: the session cookie as the server sets it, then the finished page. */
    private void finishPage(String sessionCookie) {
        CookieManager cookies = CookieManager.getInstance();
        if (sessionCookie == null) {
            // Removing every cookie means the finished page finds no session.
            cookies.removeAllCookies(null);
        } else {
            // The cookie is set on VERIFY_URL under the name the activity looks for.
            cookies.setCookie(Config.VERIFY_URL, LoginActivity.KEY_SESSION_COOKIE + "=" + sessionCookie);
        }
        client.onPageFinished(webView, Config.VERIFY_URL);
    }

    @Test
    public void opensTheLoginPageWithTheDeviceIdAndAnimatesWhileLoading() {
        assertEquals(Config.LOGIN_URL + "a1b2c3d4e5f60718", shadowOf(webView).getLastLoadedUrl());
        // Until a page finishes with a session, the scanner button stays hidden, and the error
        // panel stays hidden with no error yet.
        assertEquals(View.GONE, view(R.id.fab).getVisibility());
        assertEquals(View.GONE, view(R.id.error_include).getVisibility());

        client.onPageStarted(webView, Config.LOGIN_URL, null);
        assertEquals(View.VISIBLE, view(R.id.loadingbar).getVisibility());
        assertTrue(loadingAnimation().isRunning());
    }

    @Test
    public void aSessionShowsTheScannerButtonAndItsEndHidesIt() {
        ShadowWebView shadowWebView = shadowOf(webView);
        // Two history entries give the web view somewhere to go back to, so the check that history
        // was cleared means something.
        shadowWebView.pushEntryToHistory(Config.LOGIN_URL);
        shadowWebView.pushEntryToHistory(Config.VERIFY_URL);
        finishPage("token");
        assertEquals(View.VISIBLE, view(R.id.fab).getVisibility());
        assertFalse(loadingAnimation().isRunning());
        assertFalse(webView.canGoBack());

        // With no session after a finished page, history is cleared again, the button hides and
        // the bar is left INVISIBLE.
        shadowWebView.pushEntryToHistory(Config.LOGIN_URL);
        shadowWebView.pushEntryToHistory(Config.VERIFY_URL);
        finishPage(null);
        assertFalse(webView.canGoBack());
        assertEquals(View.GONE, view(R.id.fab).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.loadingbar).getVisibility());
    }

    @Test
    public void aLoadErrorShowsItsNameAndReloadOpensTheVerifyPage() {
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timed out", Config.LOGIN_URL);
        assertEquals(View.VISIBLE, view(R.id.error_include).getVisibility());
        assertEquals(activity.getString(R.string.general_error) + "\n(ERROR_TIMEOUT)",
                ((TextView) view(R.id.error_textView)).getText().toString());

        client.onReceivedError(webView, WebViewClient.ERROR_UNKNOWN, "unknown", Config.LOGIN_URL);
        // ERROR_UNKNOWN shows the general error alone, with no name in parentheses.
        assertEquals(activity.getString(R.string.general_error),
                ((TextView) view(R.id.error_textView)).getText().toString());

        view(R.id.reloadButton).performClick();
        assertEquals(View.GONE, view(R.id.error_include).getVisibility());
        assertTrue(loadingAnimation().isRunning());
        // Reload opens the verify page, not the login URL whose load failed.
        assertEquals(Config.VERIFY_URL, shadowOf(webView).getLastLoadedUrl());
    }

    /** A request of the page itself, or of a part of it such as an image. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // A GET with no headers, no redirect and no gesture; only the URL and the main-frame flag
        // vary.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Error with the given code and a fixed description.
     */
    private static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() {
                return code;
            }

            public CharSequence getDescription() {
                return "failed";
            }
        };
    }

    @Test
    public void aFailedImageLeavesThePageShownButAFailedPageShowsTheError() {
        // A failed part of the page, such as an image, must neither show the panel nor load
        // anything new.
        client.onReceivedError(webView, request(Config.LOGIN_URL + "logo.png", false),
                error(WebViewClient.ERROR_FILE_NOT_FOUND));
        assertEquals(View.GONE, view(R.id.error_include).getVisibility());
        assertEquals(Config.LOGIN_URL + "a1b2c3d4e5f60718", shadowOf(webView).getLastLoadedUrl());

        client.onReceivedError(webView, request(Config.LOGIN_URL, true), error(WebViewClient.ERROR_TIMEOUT));
        assertEquals(View.VISIBLE, view(R.id.error_include).getVisibility());
        // A failed main page shows the panel and leaves the web view on about:blank.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughWebHistoryThenLeaves() {
        // Back goes back once in web history while there is some, and ends the screen when there
        // is none.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScannerButtonOpensTheCameraScannerWithMlKit() {
        // The button only shows with a session, so a page finishes with a cookie before the click.
        finishPage("token");
        view(R.id.fab).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarcodeScanningActivity.class.getName(), started.getComponent().getClassName());
        // The intent must name the ML Kit scanner through the same extra key that start uses.
        assertEquals(BarcodeScanningActivity.ScannerSDK.MLKIT,
                started.getSerializableExtra(BarcodeScanningActivity.KEY_SCANNER_SDK));
    }
}
