/*
 * Turns WebView page events into LoginListener callbacks and reads cookies from the shared
 * CookieManager. Each page start reports onStartLoading. A main-frame error is mapped to a short
 * code text, the WebView is blanked with its history cleared, and the listener is told. Each page
 * finish checks for the session cookie: if found, cookies are flushed to storage and onLogin is
 * called, otherwise onLoginFailed. getCookie serves both this class and LoginActivity.
 */
package se.obvonia.mobitimeticketscanner;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.obvonia.mobitimeticketscanner.helpers.LogUtils;

public class XWebClient extends WebViewClient {

    /**
     * May be null; every callback that uses it checks first.
     */
    private LoginListener listener;

    XWebClient(LoginListener loginListener) {
        listener = loginListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onStartLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failed page is reported; a failed image or script leaves the loaded page shown.
        if (!request.isForMainFrame()) {
            return;
        }
        int errorCode = error.getErrorCode();
        String description = error.getDescription().toString();
        String url = request.getUrl().toString();
        // Delegates to the four-argument overload so both error paths share one handling.
        onReceivedError(view, errorCode, description, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String url) {
        String message;
        // Codes not listed give an empty message, so the user sees only the general error text.
        switch (errorCode) {

            case WebViewClient.ERROR_AUTHENTICATION: // -4
                message = formatError("ERROR_AUTHENTICATION");
                break;
            case WebViewClient.ERROR_CONNECT: // -6
                message = formatError("ERROR_CONNECT");
                break;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE: // -11
                message = formatError("ERROR_FAILED_SSL_HANDSHAKE");
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND: // -14
                message = formatError("NOT_FOUND");
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION: // -5
                message = formatError("ERROR_PROXY_AUTHENTICATION");
                break;
            case WebViewClient.ERROR_TIMEOUT: // -8
                message = formatError("ERROR_TIMEOUT");
                break;
            case WebViewClient.ERROR_TOO_MANY_REQUESTS: // -15
                message = formatError("ERROR_TOO_MANY_REQUESTS");
                break;
            default:
                message = "";
        }

        LogUtils.d("onReceivedError", message);
        // Clearing the history and loading about:blank replaces the failed page, so only the app's
        // own error view tells the user about the failure.
        view.clearHistory();
        view.loadUrl("about:blank");
        if (listener != null) {
            listener.onReceivedError(message);
        }
    }

    /**
     * Example: "ERROR_TIMEOUT" becomes "(ERROR_TIMEOUT)".
     */
    private String formatError(String errorDescription) {
        return "(" + errorDescription + ")";
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        if (listener == null) {
            return;
        }

        // Both the cookie string for this URL and the session cookie must be present to count as
        // logged in.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null && getCookie(url, LoginActivity.KEY_SESSION_COOKIE) != null) {
            LogUtils.d("ContentValues", "Session cookie found");
            // flush() writes the cookies to persistent storage, so the session is still there when
            // the activity is created again.
            CookieManager.getInstance().flush();
            listener.onLogin();
        } else {
            listener.onLoginFailed();
        }
    }

    /**
     * Returns the value of the first ';' segment that contains cookieName anywhere, or null when
     * there are no cookies or no match. Example: "a=1; auth.mobimap=xyz" gives "xyz". A value
     * containing '=' is cut at its first '='.
     */
    public String getCookie(String siteName, String cookieName) {
        String cookieValue = null;

        String cookies = CookieManager.getInstance().getCookie(siteName);
        if (cookies == null) {
            return null;
        }
        // Segments after the first keep their leading space, for example " auth.mobimap=xyz"; the
        // contains test still matches them.
        String[] segments = cookies.split(";");
        for (String segment : segments) {
            if (segment.contains(cookieName)) {
                String[] nameAndValue = segment.split("=");
                cookieValue = nameAndValue[1];
                // Only the first matching segment is used.
                break;
            }
        }
        return cookieValue;
    }

    /**
     * Implemented by LoginActivity.
     */
    public interface LoginListener {
        void onLogin();

        void onLoginFailed();

        void onReceivedError(String msg);

        void onStartLoading();
    }
}
