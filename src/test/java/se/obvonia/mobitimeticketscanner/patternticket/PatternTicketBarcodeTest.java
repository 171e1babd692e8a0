/*
 * Builds signed pattern-ticket barcodes in two shapes, a protocol-buffer message and a fixed byte
 * layout, and encodes each as decimal digits. It then checks that PatternTicketBarcode recovers
 * the session and validity times from both, and refuses a changed byte or an unknown signature id.
 * A scan time outside the validity window is rejected with a status code. Plain text and short
 * numbers are taken as bare sessions, and a BarcodeSecret is round-tripped through its
 * protocol-buffer form.
 */
package se.obvonia.mobitimeticketscanner.patternticket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

import se.obvonia.mobitimeticketscanner.net.HttpException;
import se.obvonia.mobitimeticketscanner.util.Base10Codec;
import se.obvonia.mobitimeticketscanner.util.ProtocolBufferInput;
import se.obvonia.mobitimeticketscanner.util.ProtocolBufferOutput;

public class PatternTicketBarcodeTest {

    /**
     * The last byte is 0xff, which needs the cast because Java bytes are signed.
     */
    private static final byte[] SESSION = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, (byte) 0xff};
    private static final String SESSION_BASE64URL = "AQIDBAUGBwgJCgsMDQ4P_w";
    /**
     * Minutes, so every conversion to milliseconds multiplies by 60000.
     */
    private static final int CTIME = 7000000; // minutes after EPOCH
    /**
     * The L makes the product a long: (7000000 + 10) * 60000 = 420000600000, which would overflow
     * an int.
     */
    private static final long VALID_START = PatternTicketBarcode.EPOCH + (CTIME + 10) * 60000L;
    /**
     * Sixty minutes after the start, matching the valid length of 60 written in both layouts.
     */
    private static final long VALID_END = VALID_START + 60 * 60000L;

    /** The first bytes of SHA-256 over the default secret and the signed bytes. */
    private static byte[] signature(byte[] signed) throws Exception {
        // The secret goes in first through update, then digest(signed) adds the signed bytes. The
        // result is cut to SIGNATURE_LENGTH_DEFAULT bytes.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(PatternTicketBarcode.SECRET_DEFAULT);
        return Arrays.copyOf(digest.digest(signed), PatternTicketBarcode.SIGNATURE_LENGTH_DEFAULT);
    }

    /** Valid from 10 minutes after ctime, for 60 minutes. */
    private static byte[] protocolBuffer(int signId) throws Exception {
        ProtocolBufferOutput out = new ProtocolBufferOutput();
        out.writeU(PatternTicketBarcode.KEY_VERSION, PatternTicketBarcode.VERSION);
        out.write(PatternTicketBarcode.KEY_SESSION, SESSION);
        out.writeU(PatternTicketBarcode.KEY_CTIME, CTIME);
        out.writeU(PatternTicketBarcode.KEY_VALID_START, 10);
        out.writeU(PatternTicketBarcode.KEY_VALID_LENGTH, 60);
        // The snapshot is taken before the signature id and signature are written, so those two
        // fields are not part of what is signed.
        byte[] signed = out.toByteArray();
        // signId is a parameter so a test can give an id with no known secret; id 1 is refused
        // further down.
        out.writeU(PatternTicketBarcode.KEY_SIGNATURE_ID, signId);
        out.write(PatternTicketBarcode.KEY_SIGNATURE, signature(signed));
        return out.toByteArray();
    }

    /** The same times in the byte-array layout. */
    private static byte[] byteArray() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PatternTicketBarcode.VERSION);
        out.write(SESSION.length);
        out.write(SESSION);
        // The signature covers only the version, session length and session. The id, the signature
        // and the times are written after it and are not signed.
        byte[] signature = signature(out.toByteArray());
        out.write(PatternTicketBarcode.SIGNATURE_ID_DEFAULT);
        out.write(signature.length);
        out.write(signature);
        // Four big-endian bytes of CTIME with 0xE0 ORed into the top byte. That is the shape
        // readUPacked in ByteArrayInputTest reads as a four-byte value. CTIME is 0x6ACFC0, so its
        // top byte is 0 and becomes 0xE0.
        out.write(new byte[]{(byte) (0xE0 | CTIME >> 24), (byte) (CTIME >> 16), (byte) (CTIME >> 8), (byte) CTIME});
        // In this layout the length of 60 comes before the start of 10, the reverse of the
        // protocol-buffer order.
        out.write(60);
        out.write(10);
        return out.toByteArray();
    }

    @Test
    public void signedBarcodesGiveTheirSessionAndTimes() throws Exception {
        // Both shapes go through the same assertions, so the two decoders must agree on every
        // field.
        for (byte[] data : new byte[][]{protocolBuffer(0), byteArray()}) {
            // The scan time is one millisecond into the window, so the time check passes.
            PatternTicketBarcode barcode = new PatternTicketBarcode(Base10Codec.encode(data), VALID_START + 1);
            assertEquals(SESSION_BASE64URL, barcode.session);
            // ctime comes back as an absolute time in milliseconds: EPOCH + 7000000 * 60000.
            assertEquals(PatternTicketBarcode.EPOCH + CTIME * 60000L, barcode.ctime);
            assertEquals(VALID_START, barcode.validstart);
            assertEquals(VALID_END, barcode.validend);
        }
    }

    @Test
    public void aChangedByteOrAnUnknownSignatureIdIsRefused() throws Exception {
        for (byte[] data : new byte[][]{protocolBuffer(0), byteArray()}) {
            // In the byte layout, index 8 is the seventh session byte, which the signature covers;
            // the protocol-buffer form is expected to fail the same check.
            data[8]++;
            String code = Base10Codec.encode(data);
            Exception e = assertThrows(IllegalArgumentException.class, () -> new PatternTicketBarcode(code, VALID_START));
            assertEquals("Invalid barcode! signature mismatch", e.getMessage());
        }
        String unknownId = Base10Codec.encode(protocolBuffer(1));
        // Only the exception type is checked here, not its message.
        assertThrows(IllegalArgumentException.class, () -> new PatternTicketBarcode(unknownId, VALID_START));
    }

    @Test
    public void aScanOutsideTheValidTimesIsRefusedWithItsStatus() throws Exception {
        String code = Base10Codec.encode(protocolBuffer(0));
        // One millisecond before the start and one after the end. Each failure is an HttpException
        // whose code holds the PatternTicketVerifyStatus.
        HttpException early = assertThrows(HttpException.class, () -> new PatternTicketBarcode(code, VALID_START - 1));
        assertEquals(PatternTicketVerifyStatus.TYPE_INVALID_VALID_IN_FUTURE, early.code);
        HttpException late = assertThrows(HttpException.class, () -> new PatternTicketBarcode(code, VALID_END + 1));
        assertEquals(PatternTicketVerifyStatus.TYPE_EXPIRED, late.code);
    }

    @Test
    public void plainTextAndShortNumbersAreSessions() {
        // Text that is not all digits is returned unchanged as the session.
        assertEquals("PT-ABC", new PatternTicketBarcode("PT-ABC").session);
        // 1234567890 is 0x499602D2, padded with leading zeroes to 24 bytes.
        assertEquals("AAAAAAAAAAAAAAAAAAAAAAAAAABJlgLS", new PatternTicketBarcode("1234567890").session);
    }

    @Test
    public void aBarcodeSecretReadsBackAsWritten() {
        BarcodeSecret secret = new BarcodeSecret();
        secret.starttime = -5L;
        secret.endtime = 1L << 40;
        secret.id = 300;
        secret.length = -1;
        secret.secret = new byte[]{0, 1, (byte) 0x80};
        // The values sit at edges: a negative start, an end past 32 bits, an id above one byte, a
        // length of -1, and secret bytes 0 and 0x80.
        BarcodeSecret read = new BarcodeSecret(new ProtocolBufferInput(secret.getProtocolBufferOutput().toByteArray()));
        assertEquals(secret.starttime, read.starttime);
        assertEquals(secret.endtime, read.endtime);
        assertEquals(secret.id, read.id);
        assertEquals(secret.length, read.length);
        assertArrayEquals(secret.secret, read.secret);
    }
}
