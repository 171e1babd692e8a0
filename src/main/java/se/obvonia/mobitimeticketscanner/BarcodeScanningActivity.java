/*
 * Reads ticket codes with the camera and opens each code's verify page in a web view over the
 * preview. onCreate starts the camera only once camera permission is granted, either at once or
 * from the permission answer. The camera analyzer calls onScanned, which builds mUrl and loads it
 * into the result view. While that view is visible, further codes are ignored until Done hides it.
 * XWebClient calls back into the loading-bar and error-panel methods here, and the reload button
 * loads mUrl again.
 */
package se.obvonia.mobitimeticketscanner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import se.obvonia.mobitimeticketscanner.analyzer.MLKitBarcodeAnalyzer;
import se.obvonia.mobitimeticketscanner.analyzer.ScanningResultListener;
import se.obvonia.mobitimeticketscanner.databinding.ActivityBarcodeScanningBinding;
import se.obvonia.mobitimeticketscanner.helpers.LogUtils;

/**
 * Scans codes with the camera. A code opens its verify page in the result view, and Done hides it
 * so that scanning goes on.
 */
public class BarcodeScanningActivity extends AppCompatActivity
        implements ScanningResultListener, XWebClient.LoginListener {

    /**
     * The scanner library a caller picks; start stores it in the intent under KEY_SCANNER_SDK as a
     * serializable extra.
     */
    public enum ScannerSDK {
        MLKIT
    }

    public static final String KEY_SCANNER_SDK = "scannerSDK";
    private static final int REQUEST_CAMERA = 1;
    private static final String TAG = "BarcodeScanningActivity";

    private ActivityBarcodeScanningBinding binding;
    /**
     * Verify URL of the code last shown; null until the first scan, and the one the reload button
     * loads again.
     */
    private String mUrl;

    public static void start(Context context, ScannerSDK scannerSDK) {
        Intent intent = new Intent(context, BarcodeScanningActivity.class);
        intent.putExtra(KEY_SCANNER_SDK, scannerSDK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBarcodeScanningBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Passing this as the LoginListener routes the page's callbacks back into onStartLoading,
        // onReceivedError, onLogin and onLoginFailed below.
        binding.webView.setWebViewClient(new XWebClient(this));
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hiding the result view reopens the gate in onScanned, so the next code in view
                // gets taken.
                binding.resultView.setVisibility(View.GONE);
            }
        });
        binding.errorInclude.reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the loading bar before the reload starts and then hides the error panel,
                // which reappears only if the load fails again.
                onStartLoading();
                binding.webView.loadUrl(mUrl);
                binding.errorInclude.getRoot().setVisibility(View.GONE);
            }
        });

        // The camera is bound only with the permission held; otherwise the answer arrives in
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a refusal, so the
        // screen ends with a notice.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(this, R.string.cameradenied, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void startCamera() {
        // Runs tasks on the main thread; both the provider listener and the analyzer use it, so
        // onScanned may touch views directly.
        final Executor mainExecutor = new Handler(getMainLooper())::post;
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(new Runnable() {
            public void run() {
                ProcessCameraProvider cameraProvider;
                try {
                    // The listener runs only once the future is done, so get() returns at once; on
                    // failure nothing is bound and the preview stays empty.
                    cameraProvider = future.get();
                } catch (Exception e) {
                    LogUtils.e(TAG, "No camera: " + e);
                    return;
                }
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.cameraPreview.getSurfaceProvider());
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
                imageAnalysis.setAnalyzer(mainExecutor, new MLKitBarcodeAnalyzer(BarcodeScanningActivity.this));
                // Unbinding first lets a repeated call replace earlier use cases instead of adding
                // to them.
                cameraProvider.unbindAll();
                // Tied to this activity's lifecycle, the camera stops and resumes along with the
                // screen.
                cameraProvider.bindToLifecycle(BarcodeScanningActivity.this, CameraSelector.DEFAULT_BACK_CAMERA,
                        preview, imageAnalysis);
            }
        }, mainExecutor);
    }

    @Override
    public void onScanned(@NonNull String result) {
        // The analyzer reports a code again on later frames; a result on show is kept until Done.
        if (binding.resultView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The analyzer's text is appended unchanged to the verify prefix.
        mUrl = Config.VERIFY_URL_CODE + result;
        binding.resultView.setVisibility(View.VISIBLE);
        binding.webView.loadUrl(mUrl);
    }

    public void onLogin() {
        stopLoadingAnimation();
    }

    public void onLoginFailed() {
        stopLoadingAnimation();
    }

    /**
     * The message becomes the panel text through LoginActivity.errorText, e.g. the general error
     * followed by "(ERROR_CONNECT)" on its own line.
     */
    public void onReceivedError(String message) {
        binding.errorInclude.errorTextView.setText(LoginActivity.errorText(this, message));
        binding.errorInclude.getRoot().setVisibility(View.VISIBLE);
    }

    public void onStartLoading() {
        binding.loadingbarInclude.getRoot().setVisibility(View.VISIBLE);
        ((AnimationDrawable) binding.loadingbarInclude.loadingbar.getDrawable()).start();
    }

    private void stopLoadingAnimation() {
        ((AnimationDrawable) binding.loadingbarInclude.loadingbar.getDrawable()).stop();
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        binding.loadingbarInclude.getRoot().setVisibility(View.INVISIBLE);
    }
}
