package se.obvonia.mobitimeticketscanner.analyzer

import android.annotation.SuppressLint
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import se.obvonia.mobitimeticketscanner.util.StringUtils

/**
 * The image analyzer. Scans camera frames for barcodes and reports the raw bytes of the first one, hex encoded.
 */
@ExperimentalGetImage
internal class MLKitBarcodeAnalyzer(
  private val listener: ScanningResultListener
) : ImageAnalysis.Analyzer {

  // Prevent multiple scans from being processed at the same time.
  private var isScanning = false

  // One client for all frames.
  private val options = BarcodeScannerOptions.Builder()
    .setBarcodeFormats(Barcode.FORMAT_AZTEC, Barcode.FORMAT_QR_CODE, Barcode.FORMAT_DATA_MATRIX)
    .build()
  private val scanner = BarcodeScanning.getClient(options)

  @ExperimentalGetImage
  @SuppressLint("UnsafeOptInUsageError")
  override fun analyze(imageProxy: ImageProxy) {
    val mediaImage = imageProxy.image
    if (mediaImage != null && !isScanning) {
      val image =
        InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
      // Set before processing starts, so frames that arrive while this task runs are skipped
      // rather than queued.
      isScanning = true
      scanner.process(image)
        .addOnSuccessListener { barcodes ->
          val token = barcodes.firstOrNull()?.rawBytes
          token?.let {
            listener.onScanned(StringUtils.hexEncode(it))
          }

          // Cleared and the frame closed only once ML Kit finishes, because CameraX keeps the
          // frame until close.
          isScanning = false
          imageProxy.close()

        }
        .addOnFailureListener {
          isScanning = false
          imageProxy.close()
        }

    } else {
      // CameraX sends no further frame until this one is closed.
      imageProxy.close()
    }
  }
}
