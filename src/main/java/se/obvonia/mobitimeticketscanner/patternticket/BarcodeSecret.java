/*
 * Holds a signing secret together with its validity times, id and signature length, and maps it to
 * and from a keyed protocol-buffer form using field keys 1 to 5. The reading constructor pulls
 * each field by its key from a ProtocolBufferInput. getProtocolBufferOutput writes the same keys
 * back, with the times as fixed 64-bit values and the id and length as unsigned integers.
 */
package se.obvonia.mobitimeticketscanner.patternticket;

import se.obvonia.mobitimeticketscanner.util.ProtocolBufferInput;
import se.obvonia.mobitimeticketscanner.util.ProtocolBufferOutput;

public class BarcodeSecret {
    public static final byte KEY_STARTTIME = 1;
    public static final byte KEY_ENDTIME = 2;
    public static final byte KEY_ID = 3;
    public static final byte KEY_LENGTH = 4;
    public static final byte KEY_SECRET = 5;

    public long starttime;
    public long endtime;
    public int id;
    public int length;
    public byte[] secret;

    public BarcodeSecret() {
    }

    public BarcodeSecret(ProtocolBufferInput in) {
        starttime = in.getFixedInt64(KEY_STARTTIME);
        endtime = in.getFixedInt64(KEY_ENDTIME);
        id = in.getInt32(KEY_ID);
        length = in.getInt32(KEY_LENGTH);
        secret = in.getByteArray(KEY_SECRET);
    }

    public ProtocolBufferOutput getProtocolBufferOutput() {
        ProtocolBufferOutput pbo = new ProtocolBufferOutput();
        pbo.writeFixed(KEY_STARTTIME, starttime);
        pbo.writeFixed(KEY_ENDTIME, endtime);
        pbo.writeU(KEY_ID, id);
        pbo.writeU(KEY_LENGTH, length);
        pbo.write(KEY_SECRET, secret);
        return pbo;
    }
}
