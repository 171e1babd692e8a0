/*
 * Checks ProtocolBufferInput, which parses a whole message when constructed and then answers typed
 * lookups by field number. It also checks ProtocolBufferInputStreamReader, which reads
 * length-prefixed messages from a stream. Messages are built with ProtocolBufferOutput, or by hand
 * where that writer has no method for a wire type. The tests cover scalar types, repeated and
 * packed fields, nested messages built into reader classes, malformed input refused at
 * construction, and a stream's end and size limit.
 */
package se.obvonia.mobitimeticketscanner.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

public class ProtocolBufferInputTest {

    /** A nested message that ProtocolBufferInput creates from its class. */
    public static class Value implements ProtocolBufferReader {
        int value;

        /**
         * Called with the nested message's own input; field 1 matches what message() writes.
         */
        public void read(ProtocolBufferInput in) {
            value = in.getInt32(1);
        }
    }

    /**
     * A message holding only varint field 1, used as a nested payload below.
     */
    private static byte[] message(int value) {
        ProtocolBufferOutput out = new ProtocolBufferOutput();
        out.writeU(1, value);
        return out.toByteArray();
    }

    @Test
    public void typedFieldsReadBack() {
        ProtocolBufferOutput out = new ProtocolBufferOutput();
        out.writeU(1, 150);
        // A double goes out as its 64-bit pattern through the fixed-width writer.
        out.writeFixed(2, Double.doubleToLongBits(2.5));
        out.write(3, ByteArrayInput.getBytes("Kö ticket"));
        out.writeU(5, 3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(out.toByteArray());
        int fixed32 = Float.floatToIntBits(1.5f);
        // The writer has no fixed32 method, so the tag 4 << 3 | 5 (field 4, wire type 5) and four
        // little-endian bytes are appended by hand.
        bytes.write(new byte[]{4 << 3 | 5, (byte) fixed32, (byte) (fixed32 >> 8), (byte) (fixed32 >> 16),
                (byte) (fixed32 >> 24)}, 0, 5);

        ProtocolBufferInput in = new ProtocolBufferInput(bytes.toByteArray());
        assertEquals(150, in.getInt32(1));
        // The same varint 150 also reads as true, because a non-zero value counts as true.
        assertTrue(in.getBoolean(1));
        assertEquals(2.5, in.getDouble(2), 0);
        assertEquals("Kö ticket", in.getString(3));
        assertEquals(1.5f, in.getFloat(4), 0);
        // Field 5 holds varint 3, and zigzag decoding gives (3 >>> 1) ^ -(3 & 1) = 1 ^ -1 = -2.
        assertEquals(-2, in.getSInt32(5));
        assertTrue(in.containsKey(4));
        assertFalse(in.containsKey(9));
        // The two-argument form returns its default when the key is absent. getString returns null
        // there, where getInt32 without a default throws.
        assertEquals(7, in.getInt32(9, 7));
        assertNull(in.getString(9));
    }

    @Test
    public void repeatedAndPackedFields() {
        ProtocolBufferOutput out = new ProtocolBufferOutput();
        out.writeU(1, 1);
        out.writeU(1, 2);
        out.writeU(1, 3);
        // Packed varints: 0x01 is 1, and 0x96 0x01 is 0x16 + (1 << 7) = 150.
        out.write(2, new byte[]{0x01, (byte) 0x96, 0x01});
        // Packed fixed32 values in little-endian order: 1 and 0xfffffffe, which is -2.
        out.write(3, new byte[]{1, 0, 0, 0, (byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff});
        // Packed zigzag values: 3 decodes to -2 and 4 to 2.
        out.write(4, new byte[]{0x03, 0x04});
        out.write(5, ByteArrayInput.getBytes("a"));
        out.write(5, ByteArrayInput.getBytes("b"));

        ProtocolBufferInput in = new ProtocolBufferInput(out.toByteArray());
        // Single-value getters return the last of repeated values: 3 here and "b" below.
        assertEquals(3L, (long) in.getLong(1));
        assertArrayEquals(new Long[]{1L, 2L, 3L}, in.getLongArray(1));
        assertArrayEquals(new int[]{1, 150}, in.getInt32Array(2));
        assertArrayEquals(new int[]{1, -2}, in.getFixedInt32Array(3));
        assertArrayEquals(new int[]{-2, 2}, in.getSInt32Array(4));
        assertArrayEquals(new String[]{"a", "b"}, in.getStringArray(5));
        assertEquals("b", in.getString(5));
    }

    @Test
    public void repeatedNumbersSentUnpackedOrInSeveralChunks() {
        ProtocolBufferOutput out = new ProtocolBufferOutput();
        // Field 1 mixes one unpacked varint with a packed chunk, and field 2 is split into two
        // packed chunks. The array getters join the pieces in order.
        out.writeU(1, 1);
        out.write(1, new byte[]{0x02, 0x03});
        out.write(2, new byte[]{1, 0, 0, 0});
        out.write(2, new byte[]{(byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff});
        out.writeU(3, 3);
        out.writeU(4, 3);
        out.write(4, new byte[]{0x04});

        ProtocolBufferInput in = new ProtocolBufferInput(out.toByteArray());
        assertArrayEquals(new int[]{1, 2, 3}, in.getInt32Array(1));
        assertArrayEquals(new int[]{1, -2}, in.getFixedInt32Array(2));
        // A lone unpacked value still reads as a one-element array.
        assertArrayEquals(new int[]{-2}, in.getSInt32Array(3));
        assertArrayEquals(new int[]{-2, 2}, in.getSInt32Array(4));
    }

    @Test
    public void nestedMessagesAndReaderClasses() throws Exception {
        ProtocolBufferOutput out = new ProtocolBufferOutput();
        out.write(6, message(41));
        out.write(6, message(42));
        out.write(7, message(43));

        ProtocolBufferInput in = new ProtocolBufferInput(out.toByteArray());
        assertEquals(2, in.getProtocolBufferInputArray(6).length);
        // The single getter returns the last occurrence of field 6, which holds 42.
        assertEquals(42, in.getProtocolBufferInput(6).getInt32(1));
        ProtocolBufferReader[] values = in.getProtocolBufferReaderArray(6, Value.class);
        assertEquals(41, ((Value) values[0]).value);
        assertEquals(42, ((Value) values[1]).value);
        assertEquals(43, ((Value) in.getProtocolBufferObject(7, Value.class)).value);
        // An absent field gives null rather than an object.
        assertNull(in.getProtocolBufferObject(8, Value.class));
    }

    @Test
    public void malformedInputAndMissingFieldsThrow() {
        ProtocolBufferInput in = new ProtocolBufferInput(message(1));
        Exception missing = assertThrows(IllegalArgumentException.class, () -> in.getInt32(9));
        assertEquals("Field not found key=9", missing.getMessage());
        // Wire type 3, a start group.
        assertThrows(IllegalArgumentException.class, () -> new ProtocolBufferInput(new byte[]{0x0b}));
        // Tag 0x1a is field 3, length-delimited; it claims 5 bytes but only one follows.
        assertThrows(IndexOutOfBoundsException.class, () -> new ProtocolBufferInput(new byte[]{0x1a, 0x05, 1}));
        // The varint keeps going for eleven bytes, more than the ten a 64-bit value can need, so
        // it is refused.
        byte[] longVarint = {0x08, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1};
        assertThrows(IllegalArgumentException.class, () -> new ProtocolBufferInput(longVarint));
    }

    @Test
    public void aStreamReadsPacketByPacketUntilItEnds() throws Exception {
        // Each packet is a varint length followed by that many bytes: 3 bytes give field 1 = 150,
        // then 2 bytes give 5. A length of 0 yields null. A length of 4 with only one byte left
        // throws EOFException.
        byte[] stream = {3, 0x08, (byte) 0x96, 0x01, 2, 0x08, 0x05, 0, 4, 0x08};
        ProtocolBufferInputStreamReader reader =
                new ProtocolBufferInputStreamReader(new ByteArrayInputStream(stream));
        assertEquals(150, reader.readPacket().getInt32(1));
        assertEquals(5, reader.readPacket().getInt32(1));
        assertNull(reader.readPacket());
        assertThrows(EOFException.class, reader::readPacket);
        // Once the stream is exhausted, a further read throws again instead of returning null.
        assertThrows(EOFException.class, reader::readPacket);

        // The length varint is 1 + (0 << 7) + (0x40 << 14) = 1048577, one past the 1048576 limit.
        byte[] tooLarge = {(byte) 0x81, (byte) 0x80, 0x40};
        IOException e = assertThrows(IOException.class,
                () -> new ProtocolBufferInputStreamReader(new ByteArrayInputStream(tooLarge)).readPacket());
        assertEquals("Packet to large. length = 1048577 > 1048576", e.getMessage());
    }
}
