/*
 * Exercises ByteArrayInput's reads over one byte array: big-endian fixed integers, packed integers
 * whose first byte sets the width, counted byte arrays, strings, zero-terminated strings, save and
 * restore, and integer maps. Every read advances one shared position, so each test's asserts must
 * run in the order written.
 */
package se.obvonia.mobitimeticketscanner.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ByteArrayInputTest {

    /**
     * Takes ints so bytes above 0x7f can be written without casts; the cast keeps the low eight
     * bits.
     */
    private static ByteArrayInput input(int... bytes) {
        byte[] array = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            array[i] = (byte) bytes[i];
        }
        return new ByteArrayInput(array);
    }

    @Test
    public void fixedIntegersAreBigEndian() {
        // The reads below take 2 + 4 + 8 + 4 = 18 bytes, the whole array, so the final readU8 runs
        // past the end.
        ByteArrayInput in = input(0x12, 0x34, 0xff, 0xff, 0xff, 0xfe, 0x80, 0, 0, 0, 0, 0, 0, 1,
                0xff, 0xff, 0xff, 0xfe);
        assertEquals(0x1234, in.readU16());
        assertEquals(-2, in.readS32());
        // 0x80, six zeroes and 0x01 make 0x8000000000000001, which is Long.MIN_VALUE + 1.
        assertEquals(Long.MIN_VALUE + 1, in.readS64());
        assertEquals(0xfffffffeL, in.readU32());
        assertThrows(IndexOutOfBoundsException.class, in::readU8);
    }

    @Test
    public void packedIntegersTakeOneToFourBytes() {
        // 0x7f is a single byte. 0x81 0x02 gives 0x102, 0xc1 starts three bytes, and 0xe1 starts
        // four. 0xff alone reads as -1, and 0xf1 is refused.
        ByteArrayInput in = input(0x7f, 0x81, 0x02, 0xc1, 0x02, 0x03, 0xe1, 0x02, 0x03, 0x04, 0xff, 0xf1);
        assertEquals(0x7f, in.readUPacked());
        assertEquals(0x102, in.readUPacked());
        assertEquals(0x10203, in.readUPacked());
        assertEquals(0x1020304, in.readUPacked());
        assertEquals(-1, in.readUPacked());
        assertThrows(IllegalArgumentException.class, in::readUPacked);
    }

    @Test
    public void byteArraysAndStrings() {
        byte[] text = ByteArrayInput.getBytes("Åre");
        // A count of 0xff makes readPCountedByteArray return null. The bytes 0xc3 0x85 are the
        // UTF-8 form of Å, so "Åre" takes four bytes.
        ByteArrayInput in = input(0x02, 'h', 'i', 0xff, 0x04, 0xc3, 0x85, 'r', 'e', 'a', 'b', 0, 'c');
        assertArrayEquals(new byte[]{'h', 'i'}, in.readPCountedByteArray());
        assertNull(in.readPCountedByteArray());
        // Saves the position at the 0x04 count, so the same bytes can be read first by readString
        // and then by readPCountedByteArray.
        in.save();
        assertEquals(4, text.length);
        assertEquals("Åre", in.readString());
        in.restore();
        assertArrayEquals(text, in.readPCountedByteArray());
        assertEquals("ab", in.readCString());
        // The remaining 'c' has no terminating zero, so the read runs past the end.
        assertThrows(IndexOutOfBoundsException.class, in::readCString);
        // The one save was already used by the earlier restore, so a second restore throws.
        assertThrows(IllegalStateException.class, in::restore);
    }

    @Test
    public void integerMapsHoldEachKeysBytes() {
        // Count 2, then key 1 with the one byte 'a', then packed key 0x81 0x00 = 0x100 with an
        // empty value.
        IntegerMap map = input(0x02, 0x01, 0x01, 'a', 0x81, 0x00, 0x00).readIntegerMap();
        assertEquals(2, map.keys().length);
        assertArrayEquals(new byte[]{'a'}, (byte[]) map.get(1));
        assertArrayEquals(new byte[0], (byte[]) map.get(0x100));
        assertNull(map.get(2));
    }
}
