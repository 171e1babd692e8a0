/*
 * Shows the server's login and verify page in a WebView and reacts to XWebClient's callbacks.
 * onCreate reads any existing session cookie before loading the login URL with the device id.
 * XWebClient then calls onStartLoading on each page start, onLogin or onLoginFailed on each page
 * finish, and onReceivedError on a main-frame failure. These callbacks toggle the loading
 * animation, the scan button and the error view. mSession caches the session cookie, and history
 * is cleared whenever it appears or disappears, so Back cannot step across the login boundary. The
 * floating button opens the ML Kit barcode scanner.
 */
package se.obvonia.mobitimeticketscanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.obvonia.mobitimeticketscanner.helpers.LogUtils;

public class LoginActivity extends Activity implements XWebClient.LoginListener {

    /**
     * XWebClient treats the presence of this cookie as "logged in".
     */
    public final static String KEY_SESSION_COOKIE = "auth.mobimap";
    public final static String KEY_NEOREADER_COOKIE = "neoreader.status";
    private static final String UNLOCKED = "unlocked";
    private static final String LOCKED = "locked";
    private static final String TAG = "LoginActivity";

    XWebClient mXWebClient;
    WebView mWebView;
    ImageView mImageView;
    TextView mErrorText;
    View mErrorView;
    String mSession;
    String mNeoReaderStatus;
    Button mReloadButton;
    FloatingActionButton mFab;
    String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);


        mFab = findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToTicketScanner();
            }
        });

        mWebView = findViewById(R.id.webView);
        mImageView = findViewById(R.id.loadingbar);
        mXWebClient = new XWebClient(this);
        // Read before the first load so that a session kept from an earlier run is already known;
        // onLogin then leaves the history alone for it.
        mSession = mXWebClient.getCookie(Config.VERIFY_URL, KEY_SESSION_COOKIE);
        // The client is set before loadUrl so that the first page load already produces the start
        // and finish callbacks.
        mWebView.setWebViewClient(mXWebClient);
        mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mWebView.loadUrl(Config.LOGIN_URL + mDeviceId);

        mErrorView = findViewById(R.id.error_include);
        mErrorText = findViewById(R.id.error_textView);
        mReloadButton = findViewById(R.id.reloadButton);
        // Restarts the spinner, hides the error view and loads the verify page without the device
        // id parameter.
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startLoadingAnimation();
                mWebView.clearHistory();
                mWebView.loadUrl(Config.VERIFY_URL);
                mErrorView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        LogUtils.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Go back in the web view's history if there is any
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // No web history -> run the normal back behavior (exit)
            super.onBackPressed();
        }
    }

    /**
     * Clears history only on the transition from no session to session, so Back cannot return to
     * the login pages; when a session was already cached, history is kept. The scan button is
     * shown after every finished page that has the session cookie.
     */
    public void onLogin() {
        stopLoadingAnimation();

        if (mSession == null) {
            mSession = mXWebClient.getCookie(Config.VERIFY_URL, KEY_SESSION_COOKIE);
            if (mSession != null) {
                mWebView.clearHistory();
            }
        }
        mNeoReaderStatus = mXWebClient.getCookie(Config.VERIFY_URL, KEY_NEOREADER_COOKIE);
        mFab.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors onLogin. Only when a session was cached and the cookie is now gone (logged out or
     * expired) is history cleared. The scan button is hidden on every finished page without the
     * cookie.
     */
    public void onLoginFailed() {
        stopLoadingAnimation();
        if (mSession != null) {
            mSession = mXWebClient.getCookie(Config.VERIFY_URL, KEY_SESSION_COOKIE);
            if (mSession == null) {
                mWebView.clearHistory();
            }
        }

        if (mFab != null) {
            mFab.setVisibility(View.GONE);
        }
    }

    public void onStartLoading() {
        if (mWebView != null) {
            startLoadingAnimation();
        }
    }

    /**
     * Shows the error view over the page; XWebClient has already replaced the failed page with a
     * blank one.
     */
    public void onReceivedError(String message) {
        String text = errorText(this, message);
        LogUtils.d("Error", text);
        mErrorText.setText(text);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /** The text that the error view shows for XWebClient's message; the scanning screen's too. */
    static String errorText(Context context, String message) {
        String text = context.getString(R.string.general_error);
        // Example: the message "(ERROR_TIMEOUT)" gives the general error text, a newline, then
        // "(ERROR_TIMEOUT)". A null or empty message, which XWebClient sends for unlisted error
        // codes, gives the general text alone.
        if (message != null && message.length() > 0) {
            text = String.format("%s\n%s", text, message);
        }
        return text;
    }

    private void goToTicketScanner() {
        startMLKitScanner();
    }

    private void startMLKitScanner() {
        BarcodeScanningActivity.start(this, BarcodeScanningActivity.ScannerSDK.MLKIT);
    }

    /**
     * The ImageView's drawable must be an AnimationDrawable, or the cast throws.
     */
    private void startLoadingAnimation() {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mImageView.getDrawable()).start();
        }
    }

    public void stopLoadingAnimation() {
        if (mImageView != null) {
            ((AnimationDrawable) mImageView.getDrawable()).stop();
            // INVISIBLE rather than GONE keeps the bar's layout space, so the surrounding views do
            // not shift.
            mImageView.setVisibility(View.INVISIBLE);
        }
    }
}
