/*
 * Turns a scanned barcode string into a session id and, for signed barcodes, a validity window and
 * a verified signature. A string of ten or more digits is decoded from base 10 to bytes. Exactly
 * 24 bytes, after left padding, is a bare session; longer data goes to the packed byte-array
 * parser when its first byte is 1 and to the protocol-buffer parser otherwise. Both parsers
 * convert minute values to milliseconds in ctime, validstart and validend, then recompute a
 * SHA-256 over the secret and the signed bytes and compare it with the embedded signature. Any
 * other string is kept verbatim as the session, and the scan-time constructor also checks the time
 * window.
 */
package se.obvonia.mobitimeticketscanner.patternticket;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.obvonia.mobitimeticketscanner.net.HttpException;
import se.obvonia.mobitimeticketscanner.util.Base10Codec;
import se.obvonia.mobitimeticketscanner.util.ByteArrayInput;
import se.obvonia.mobitimeticketscanner.util.ProtocolBufferInput;
import se.obvonia.mobitimeticketscanner.util.StringUtils;

/**
 *
 * ProtocolBuffer
 * [UInt] - VERSION
 * [ByteArray] - random session, stored base64URL encoded
 * [Long] - ctime, minutes after EPOCH
 * [Long] - validstart, minutes after ctime, 0 means ctime
 * [Long] - valid length, minutes after validstart
 * [UInt] - KeyId/SignatureId
 * [ByteArray] - signature
 *
 *
 */
public class PatternTicketBarcode {

    /**
     * Group 1 is the whole input, which must be only ASCII digits and at least 10 of them; shorter
     * or mixed strings skip decoding and become the session as they are.
     */
    public static final Pattern BARCODE_NUMERIC_PATTERN = Pattern.compile("^(\\d{10,})$");

    public static final int VERSION = 1;

    public static final int KEY_VERSION = 1;

    public static final int KEY_SESSION = 2;

    public static final int KEY_CTIME = 3;

    public static final int KEY_VALID_START = 4;

    public static final int KEY_VALID_LENGTH = 5;

    public static final int KEY_SIGNATURE_ID = 6;

    public static final int KEY_SIGNATURE = 7;

    public static final int SIGNATURE_ID_DEFAULT = 0;

    public static final int SIGNATURE_LENGTH_DEFAULT = 8;

    /**
     * One minute in milliseconds; every barcode time field counts minutes and is scaled by this
     * value.
     */
    public static final long TIME_RESOLUTION = 60 * 1000;

    public static final long EPOCH = 1356994800000L; // 2013-01-01 00:00:00 CET

    /**
     * Secret that getSecret pairs with signature id 0; it is hashed ahead of the signed bytes.
     */
    public static final byte[] SECRET_DEFAULT = new byte[]{
            0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07
    };

    /**
     * Base64URL text of the decoded session bytes, or the raw barcode when it is not numeric or
     * decoding fails before the session is set.
     */
    public String session;

    /**
     * ctime, validstart and validend hold milliseconds since the Unix epoch once a signed format
     * is parsed, and stay 0 for plain or 24-byte sessions.
     */
    public long ctime;

    public long validstart;

    public long validend;

    public int signId;

    public byte[] signature;

    /**
     * Lenient constructor: there is no validity-time check, and any parse or signature exception
     * is swallowed. If the exception comes before session is set, the raw barcode becomes the
     * session. If it comes afterwards, for example on a signature mismatch, the decoded session is
     * kept and the remaining fields may be unset.
     */
    public PatternTicketBarcode(String barcode) {
        try {
            init(barcode, -1);
        } catch (Exception e) {
            if (session == null) {
                // Something failed, default behavior is to be backwards compatible with plain text session
                session = barcode;
            }
        }
    }

    /**
     * @param scantime in milliseconds
     */
    public PatternTicketBarcode(String barcode, long scantime) throws Exception {
        // Strict form: parse, signature and time-window failures all reach the caller, the last as
        // an HttpException carrying a PatternTicketVerifyStatus code.
        init(barcode, scantime);
    }

    private void init(String barcode, long scantime) throws Exception {
        Matcher m = null;
        if ((m = BARCODE_NUMERIC_PATTERN.matcher(barcode)).matches()) {

            // The base-10 number is turned back into minimal big-endian bytes, so any leading zero
            // bytes of the original data are lost.
            byte[] data = Base10Codec.decode(m.group(1));

            // For example, a 21-byte result is copied to offsets 3 to 23 of a zeroed 24-byte
            // array, which restores the lost leading zeros.
            if (data.length < 24) {//pad byte array, to handle numbers with leading zeroes
                byte[] paddedData = new byte[24];
                System.arraycopy(data, 0, paddedData, paddedData.length - data.length, data.length);
                data = paddedData;
            }

            // Exactly 24 bytes is treated as a bare session with no signature or time data, so
            // scantime is not checked.
            if (data.length == 24) {
                session = StringUtils.base64URLEncode(data);
            } else {
                // Longer data picks its format from the first byte: 1 selects the compact packed
                // layout, and anything else the protocol-buffer layout.
                boolean byteArrayVersion = data[0] == 1;

                if (byteArrayVersion) {
                    parseByteArray(data);
                } else {
                    parseProtocolBuffer(data);
                }

                // -1 is the lenient constructor's marker for skipping the time-window check.
                if (scantime != -1) {
                    verifyBarcodeValidTime(scantime);
                }
            }

        } else {
            session = barcode;
        }
    }

    private void parseProtocolBuffer(byte[] data) throws Exception {
        ProtocolBufferInput in = new ProtocolBufferInput(data);

        int version = in.getInt32(KEY_VERSION);
        if (version != VERSION) {
            throw new IllegalArgumentException("Invalid version=" + version);
        }

        byte[] session = in.getByteArray(KEY_SESSION);
        if (session == null)
            throw new IllegalArgumentException("Session not included!");
        this.session = StringUtils.base64URLEncode(session);
        this.signId = in.getInt32(KEY_SIGNATURE_ID);
        this.signature = in.getByteArray(KEY_SIGNATURE);

        // Minutes since EPOCH become absolute milliseconds; a field value of 10 gives EPOCH +
        // 600000.
        this.ctime = in.getInt64(KEY_CTIME) * TIME_RESOLUTION + EPOCH;
        // An absent start offset or length defaults to 0, so validstart then equals ctime and
        // validend equals validstart.
        this.validstart = this.ctime + in.getInt64(KEY_VALID_START, 0) * TIME_RESOLUTION;
        this.validend = this.validstart + in.getInt64(KEY_VALID_LENGTH, 0) * TIME_RESOLUTION;
        // This must run after signId and ctime are set, because the secret is looked up with them.
        // The signed span is the buffer minus the signature bytes and 4 more, so a 40-byte buffer
        // with an 8-byte signature signs its first 28 bytes.
        verifySignature(data, 0, data.length - signature.length - 4);
    }

    /**
     * Byte array layout:
     * [Packed] version (=0x01)
     * [PCountedByteArray] session
     * [Packed] signature id
     * [PCountedByteArray] signature
     * [Packed] ctime, minutes after EPOCH
     * [Packed] optional, valid length in minutes
     * [Packed] optional, start offset in minutes after ctime
     *
     * The signature covers the bytes before the signature id.
     */
    private void parseByteArray(byte[] data) throws Exception {
        ByteArrayInput in = new ByteArrayInput(data);

        int version = in.readUPacked();
        if (version != VERSION) {
            throw new IllegalArgumentException("Invalid version=" + version);
        }

        byte[] session = in.readPCountedByteArray();
        this.session = StringUtils.base64URLEncode(session);

        // Offset just after the session field. Because the reader starts at index 0, this equals
        // the count of signed bytes, which covers everything before the signature id.
        int signedDataLength = in.current();

        this.signId = in.readUPacked();
        signature = in.readPCountedByteArray();

        // readUPacked returns an int, but multiplying by the long TIME_RESOLUTION widens the
        // product, so large minute counts do not overflow an int.
        this.ctime = this.validstart = this.validend = in.readUPacked() * TIME_RESOLUTION + EPOCH;

        // With ctime 100, length 30 and offset 10, validstart becomes EPOCH + 110 minutes and
        // validend EPOCH + 140 minutes; with only the length present, validstart stays at ctime.
        if (in.remaining() > 0) {
            this.validend += in.readUPacked() * TIME_RESOLUTION;
            if (in.remaining() > 0) {
                long startOffset = in.readUPacked() * TIME_RESOLUTION;
                this.validstart += startOffset;
                this.validend += startOffset;
            }
        }
        verifySignature(data, 0, signedDataLength);
    }

    /**
     * Only signId 0 yields a filled secret, so for any other id bsec.length is 0 and a non-empty
     * signature fails the length check.
     */
    protected void verifySignature(final byte[] scanneddata, final int start, final int signedDataLength) throws Exception {
        BarcodeSecret bsec = getSecret(ctime, signId);
        if (bsec.length != signature.length) {
            throw new IllegalArgumentException("Invalid barcode! bsec.length != signature.length");
        }

        // The full SHA-256 digest is 32 bytes, but barcodeSignatureEquals compares only the length
        // of the shorter array, so an 8-byte signature is checked against the digest's first 8
        // bytes.
        byte[] shouldbesignature = getSignature(scanneddata, start, signedDataLength, bsec.secret);

        if (!barcodeSignatureEquals(signature, shouldbesignature)) {
            throw new IllegalArgumentException("Invalid barcode! signature mismatch");
        }
    }

    /**
     * Both bounds are inclusive, so a scantime exactly at validstart or validend passes. Too early
     * yields TYPE_INVALID_VALID_IN_FUTURE (4) and too late yields TYPE_EXPIRED (5).
     */
    public void verifyBarcodeValidTime(long scantime) throws HttpException {
        if (scantime < this.validstart) {
            throw new HttpException(PatternTicketVerifyStatus.TYPE_INVALID_VALID_IN_FUTURE,
                    "Invalid barcode: Ticket invalid, valid in future!");
        } else if (scantime > this.validend) {
            throw new HttpException(PatternTicketVerifyStatus.TYPE_EXPIRED,
                    "Invalid barcode: Ticket expired!");
        }
    }

    /**
     * Hashes the secret first, then signedDataLength bytes of data from start; swapping the two
     * updates would change every signature.
     */
    protected static byte[] getSignature(final byte[] data, final int start, final int signedDataLength, final byte[] secret) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(secret, 0, secret.length);
        digest.update(data, start, signedDataLength);
        return digest.digest();
    }

    /**
     * For any other id the returned object keeps its defaults: id 0, length 0 and secret null.
     */
    protected static BarcodeSecret getSecret(long ctime, int signId) {
        BarcodeSecret bsec = new BarcodeSecret();
        if (signId == SIGNATURE_ID_DEFAULT) {
            bsec.id = SIGNATURE_ID_DEFAULT;
            bsec.length = SIGNATURE_LENGTH_DEFAULT;
            bsec.secret = SECRET_DEFAULT;
        }
        return bsec;
    }

    /**
     * Null or empty arrays never match. Every byte of the common length is XORed and ORed into
     * diff with no early exit, so the loop runs the same number of times whether the first or the
     * last byte differs.
     */
    protected static boolean barcodeSignatureEquals(byte[] a1, byte[] a2) {
        if (a1 == null || a2 == null)
            return false;
        if (a1.length == 0 || a2.length == 0)
            return false;
        if (a1 == a2)
            return true;

        int length = Math.min(a1.length, a2.length);
        int diff = 0;
        for (int i = 0; i < length; ++i) {
            diff |= a1[i] ^ a2[i];
        }
        return diff == 0;
    }
}
