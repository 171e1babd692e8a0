/*
 * Checks that Base10Codec writes bytes as the decimal form of an unsigned big-endian number, reads
 * it back, and pads to a minimum length.
 */
package se.obvonia.mobitimeticketscanner.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base10CodecTest {

    @Test
    public void bytesRoundTripAsAnUnsignedNumber() {
        byte[] data = {(byte) 0x80, 0x00, 0x01};
        // 0x800001 is 8388608 + 1 = 8388609.
        assertEquals("8388609", Base10Codec.encode(data));
        // The sign byte that BigInteger adds is dropped.
        assertArrayEquals(data, Base10Codec.decode("8388609"));
    }

    @Test
    public void decodingPadsWithLeadingZeroesToTheMinimumLength() {
        assertArrayEquals(new byte[]{0, 0, 0x01, 0x00}, Base10Codec.decode("256", 4));
        assertArrayEquals(new byte[]{0, (byte) 0x80, 0x00, 0x01}, Base10Codec.decode("8388609", 4));
    }
}
