/*
 * Stand-in for ML Kit's BarcodeScanner (ML Kit's decoder is native code for Android devices): it
 * decodes with ZXing, looking only for the formats that its options name.
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes a frame's luminance with ZXing, trying only the QR, Aztec and Data Matrix bits of the
 * options mask.
 */
public class BarcodeScanner {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    BarcodeScanner(BarcodeScannerOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((options.getFormats() & Barcode.FORMAT_QR_CODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((options.getFormats() & Barcode.FORMAT_AZTEC) != 0) {
            formats.add(BarcodeFormat.AZTEC);
        }
        if ((options.getFormats() & Barcode.FORMAT_DATA_MATRIX) != 0) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    /** A finished task with the code found in the image, or with no codes. */
    public Task<List<Barcode>> process(InputImage image) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(),
                image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(source)), hints);
            // Unlike ML Kit, which completes its task later and can report several codes per
            // image, this stub returns an already finished task holding at most one.
            return Tasks.forResult(Collections.singletonList(new Barcode(rawBytes(result))));
        } catch (NotFoundException e) {
            return Tasks.forResult(Collections.<Barcode>emptyList());
        }
    }

    /** The bytes of the code's byte segments where it has them, else its text's. */
    @SuppressWarnings("unchecked")
    private static byte[] rawBytes(Result result) {
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        List<byte[]> segments = metadata == null ? null
                : (List<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
        if (segments == null) {
            return result.getText().getBytes(StandardCharsets.ISO_8859_1);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] segment : segments) {
            bytes.write(segment, 0, segment.length);
        }
        return bytes.toByteArray();
    }
}
