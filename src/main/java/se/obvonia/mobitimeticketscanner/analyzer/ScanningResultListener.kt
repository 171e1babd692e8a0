/*
 * Receives the hex-encoded raw bytes of a barcode that MLKitBarcodeAnalyzer finds in a camera
 * frame.
 */
package se.obvonia.mobitimeticketscanner.analyzer

interface ScanningResultListener {
  fun onScanned(result: String)
}
