/*
 * Runs a loop that scans barcodes through IntentIntegrator and shows each one's verify page in a
 * WebView. onActivityResult stores the scanned code, or marks the activity to exit when the scan
 * gives nothing. The onResume that follows either loads the page for the stored code or starts a
 * new scan. Back on a result page scans again; Back with no code finishes the activity.
 */
package se.obvonia.mobitimeticketscanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import se.obvonia.mobitimeticketscanner.zxing.android.IntentIntegrator;
import se.obvonia.mobitimeticketscanner.zxing.android.IntentResult;

public class PatternTicketScannerActivity extends Activity {

    private WebView webview;
    /**
     * Set once a scan returns nothing, so that the onResume running during finish does not launch
     * yet another scan.
     */
    private boolean exit;
    /**
     * Null while scanning and set to the scanned code between a result and the next scan; onResume
     * and onBackPressed branch on it.
     */
    private String barcode;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_ticket_scanner);

        LinearLayout layout = findViewById(R.id.mainLayout);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scanBarcode();
            }
        });

        this.webview = findViewById(R.id.webView);
        this.webview.setWebViewClient(new WebViewClient());
    }

    public void onResume() {
        super.onResume();

        if (!this.exit) {
            if (this.barcode == null) {
                scanBarcode();
            } else {
                // Uri.encode escapes the code, so characters such as '&' or spaces cannot break
                // the query string.
                webview.loadUrl("https://t.ticketscanner.example/pt/verify?code=" + Uri.encode(this.barcode));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.barcode == null) {
            finish();
        } else {
            scanBarcode();
        }
    }

    protected void scanBarcode() {
        // Cleared first, so a Back press or resume during the scan counts as "no code held".
        barcode = null;
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.initiateScan(IntentIntegrator.MOBITIME_TYPES);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_pattern_ticket_scanner, menu);
        return true;
    }

    /**
     * Android delivers this before onResume, so a stored code is loaded by the onResume that
     * follows.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String barcode = scanResult.getContents();
            if (barcode != null) {
                this.barcode = barcode;
                return;
            }
        }
        // A null result or null contents (for example, a cancelled scan) ends the loop.
        this.exit = true;
        finish();
    }
}
