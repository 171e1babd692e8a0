/*
 * Sequential reader over a byte array: pos is the next byte to read, end bounds the active region,
 * and each read stays within end and advances pos. Fixed-width values are big-endian. A
 * variable-length packed unsigned integer serves as the count prefix for byte arrays, strings,
 * arrays of arrays and maps, with -1 marking an absent array. setActive, jump and a single
 * save/restore slot reposition the cursor. Static helpers convert between Strings and a UTF-8 form
 * limited to sequences of 1 to 3 bytes.
 */
package se.obvonia.mobitimeticketscanner.util;

/**
 * Utility class to deserialize binary data from a byte array.
 */

public class ByteArrayInput {

    /**
     * The backing array is stored by reference, so changes the caller makes to it are seen by
     * later reads.
     */
    private byte[] array;
    private int pos;
    /**
     * Exclusive limit of the active region; reads past it throw even if the array continues.
     */
    private int end;
    /**
     * -1 in both saved fields means no state is saved.
     */
    private int saved_pos;
    private int saved_end;

    public ByteArrayInput(byte[] array) {
        this(array, 0, array.length);
    }

    /**
     * start and len are not validated here.
     */
    public ByteArrayInput(byte[] array, int start, int len) {
        this.array = array;
        pos = start;
        end = start + len;
        saved_pos = -1;
        saved_end = -1;
    }

    /**
     * Absolute index into the array, not relative to the constructor's start; PatternTicketBarcode
     * uses it as a signed length because its reader starts at 0.
     */
    public int current() {
        return pos;
    }

    public int remaining() {
        return end - pos;
    }

    /**
     * Checks against end rather than the array length, so setActive limits are enforced.
     */
    private void require(int n) throws IndexOutOfBoundsException {
        if (n > remaining()) {
            throw new IndexOutOfBoundsException("end of input");
        }
    }

    /**
     * Limits reads to the next len bytes from pos. len is checked against the array's end, not the
     * current end, so this can also widen a region.
     */
    public void setActive(int len) {
        if (len > array.length - pos) {
            throw new IllegalArgumentException("cannot set active region past end of input");
        }
        end = pos + len;
    }

    /**
     * Resets end to the end of the array, even for a reader built over a sub-range.
     */
    public void clearActive() {
        end = array.length;
    }

    /**
     * Absolute move that also drops any active limit. A position equal to array.length is refused,
     * so an empty tail cannot be reached this way.
     */
    public void jump(int position) {
        if (position >= array.length) {
            throw new IllegalArgumentException("cannot jump past end of input");
        }
        pos = position;
        end = array.length;
    }

    /**
     * There is only one slot, so a second save overwrites the first.
     */
    public void save() {
        saved_pos = pos;
        saved_end = end;
    }

    /**
     * Restoring consumes the slot, so calling restore twice with no save in between throws.
     */
    public void restore() {
        if (saved_pos < 0) {
            throw new IllegalStateException("no previous state");
        }
        pos = saved_pos;
        end = saved_end;
        saved_pos = -1;
        saved_end = -1;
    }

    public boolean readBoolean() throws IndexOutOfBoundsException {
        require(1);
        // Any nonzero byte reads as true.
        return (array[pos++] & 0xFF) != 0;
    }

    public int readU8() throws IndexOutOfBoundsException {
        require(1);
        return (array[pos++] & 0xFF);
    }

    public byte readS8() throws IndexOutOfBoundsException {
        require(1);
        return (array[pos++]);
    }

    public int readU16() throws IndexOutOfBoundsException {
        require(2);
        // Java evaluates the left operand first, so the first byte is the high one: 0x12 0x34
        // gives 0x1234 = 4660.
        return (((array[pos++] & 0xFF) << 8) + (array[pos++] & 0xFF));
    }

    public short readS16() throws IndexOutOfBoundsException {
        require(2);
        // The same combination cast to short, so 0xFF 0xFE gives 65534, which becomes -2.
        return (short) (((array[pos++] & 0xFF) << 8) + (array[pos++] & 0xFF));
    }

    public long readU32() throws IndexOutOfBoundsException {
        require(4);
        // Each byte is widened to long before shifting, so a high byte of 0x80 or more stays
        // positive: 0xFF 0xFF 0xFF 0xFF gives 4294967295, not -1.
        return ((long) (array[pos++] & 0xFF) << 24) +
                ((long) (array[pos++] & 0xFF) << 16) +
                ((long) (array[pos++] & 0xFF) << 8) +
                ((long) (array[pos++] & 0xFF));
    }

    public int readS32() throws IndexOutOfBoundsException {
        require(4);
        // Without widening, the top bit lands in the int sign bit, so 0xFF 0xFF 0xFF 0xFF gives
        // -1.
        return ((array[pos++] & 0xFF) << 24) +
                ((array[pos++] & 0xFF) << 16) +
                ((array[pos++] & 0xFF) << 8) +
                (array[pos++] & 0xFF);
    }

    public long readS64() throws IndexOutOfBoundsException {
        require(8);
        // The first byte is left signed, and shifting it by 56 keeps only its 8 bits at the top,
        // which carry the sign. Bytes shifted by 24 or more are widened to long, because an int
        // shift of 32 or more wraps and one of 24 can go negative; the last three fit in an int.
        return ((long) (array[pos++]) << 56) +
                ((long) (array[pos++] & 0xFF) << 48) +
                ((long) (array[pos++] & 0xFF) << 40) +
                ((long) (array[pos++] & 0xFF) << 32) +
                ((long) (array[pos++] & 0xFF) << 24) +
                ((array[pos++] & 0xFF) << 16) +
                ((array[pos++] & 0xFF) << 8) +
                ((array[pos++] & 0xFF));
    }

    public double readDouble() throws IndexOutOfBoundsException {
        return Double.longBitsToDouble(readS64());
    }

    /**
     * The lead byte picks the length: 0xxxxxxx is 0 to 127 in one byte, 10xxxxxx adds one byte for
     * 14 bits, 110xxxxx adds two for 21 bits, and 1110xxxx adds three for 28 bits. 0xFF alone
     * returns -1, and 0xF0 to 0xFE throw.
     */
    public int readUPacked() {
        int firstbyte = readU8();
        if ((firstbyte & 0x80) == 0x00) {
            return firstbyte;
        } else {
            int value;
            if ((firstbyte & 0xC0) == 0x80) {
                // For example, 0x81 0x2C gives (0x01 << 8) | 0x2C = 300.
                value = (((firstbyte & 0x3F) << 8) |
                        readU8());
            } else if ((firstbyte & 0xE0) == 0xC0) {
                value = (((firstbyte & 0x1F) << 16) |
                        readU16());
            } else if ((firstbyte & 0xF0) == 0xE0) {
                // << binds tighter than |, so the two-byte read lands in bits 8 to 23 and the last
                // byte in bits 0 to 7.
                value = (((firstbyte & 0x0F) << 24) |
                        readU16() << 8 |
                        readU8());
            } else if (firstbyte == 0xFF) {
                // -1 is the marker that readPCountedByteArray turns into a null array.
                value = -1;
            } else {
                throw new IllegalArgumentException("Invalid packed unsigned integer, first = " + firstbyte);
            }

            return value;
        }
    }

    /**
     * Copies into the caller's buffer at start; the buffer must have room for len bytes from that
     * offset.
     */
    public void readByteArray(byte[] buf, int start, int len) throws IndexOutOfBoundsException {
        require(len);
        System.arraycopy(array, pos, buf, start, len);
        pos += len;
    }

    public byte[] readByteArray(int len) throws IndexOutOfBoundsException {
        require(len);
        byte[] buf = new byte[len];
        System.arraycopy(array, pos, buf, 0, len);
        pos += len;
        return buf;
    }

    /**
     * A packed bit mask says which slots follow, with bit 0 for slot 0. With present 0b101 and
     * lengths {4, 2, 3}, slots 0 and 2 read 4 and 3 bytes and slot 1 is null. A 0xFF mask byte
     * gives -1, which marks every slot present.
     */
    public byte[][] readByteArrayArray(int[] lengths) {
        int present = readUPacked();
        byte[][] result = new byte[lengths.length][];
        int mask = 0x1;
        for (int i = 0; i < lengths.length; i++) {
            if ((present & mask) != 0) {
                result[i] = readByteArray(lengths[i]);
            } else {
                result[i] = null;
            }
            mask <<= 1;
        }
        return result;
    }

    /**
     * Reads a count, then that many count-prefixed arrays; an entry with count -1 becomes null.
     */
    public byte[][] readByteArrayArrayCount() {
        int count = readUPacked();
        byte[][] result = new byte[count][];
        for (int i = 0; i < count; i++) {
            result[i] = readPCountedByteArray();
        }
        return result;
    }

    /**
     * Reads a size, then that many pairs of a packed key and a count-prefixed value, each put into
     * the map in read order.
     */
    public IntegerMap readIntegerMap() {

        int size = readUPacked();
        IntegerMap result = new IntegerMap(size, 75);

        for (int i = 0; i < size; i++) {
            int key = readUPacked();
            byte[] value = readPCountedByteArray();
            result.put(key, value);
        }
        return result;
    }

    /**
     * Takes everything left in the active region, and returns an empty array when nothing remains.
     */
    public byte[] readByteArray() {
        int len = remaining();
        byte[] buf = new byte[len];
        System.arraycopy(array, pos, buf, 0, len);
        pos += len;
        return buf;
    }

    /**
     * The count is a single unsigned byte, so at most 255 bytes are read.
     */
    public byte[] readCountedByteArray() throws IndexOutOfBoundsException {
        require(1);
        int count = (array[pos++] & 0xFF);
        return readByteArray(count);
    }

    /**
     * A count of 0 gives an empty array while 0xFF (-1) gives null, so absent and empty stay
     * distinct.
     */
    public byte[] readPCountedByteArray() throws IndexOutOfBoundsException {
        int count = readUPacked();
        if (count == -1) {
            return null;
        }
        return readByteArray(count);
    }

    /**
     * The nested reader works on a fresh copy of the sub-array, and this reader advances past it.
     */
    public ByteArrayInput readPCountedByteArrayInput() throws IndexOutOfBoundsException {
        byte[] arr = readPCountedByteArray();
        if (arr == null) {
            return null;
        }
        return new ByteArrayInput(arr);
    }

    public ProtocolBufferInput readPCountedProtocolBufferInput() throws IndexOutOfBoundsException {
        byte[] arr = readPCountedByteArray();
        if (arr == null) {
            return null;
        }
        return new ProtocolBufferInput(arr);
    }

    /**
     * Identical to readString; both read a packed length followed by UTF-8 bytes.
     */
    public String readPCountedString() throws IndexOutOfBoundsException {
        return readString();
    }

    public String readString() throws IndexOutOfBoundsException {
        byte[] bytes = readPCountedByteArray();
        if (bytes == null) {
            return null;
        }
        return getString(bytes);
    }

    /**
     * Scans from pos for a zero byte within the active region. If none is found it throws and pos
     * is unchanged. Otherwise the text is decoded and pos moves past the terminator, so 'hi'
     * followed by 0 advances 3.
     */
    public String readCString() throws IndexOutOfBoundsException {
        int newend = pos;
        int len = 0;
        while (newend < end) {
            int next = array[newend];
            next = next & 0xFF;
            if (next == 0) {
                break;
            }
            len++;
            newend++;
        }
        if (newend >= end) {
            throw new IndexOutOfBoundsException("end of input");
        }
        String result = getString(array, pos, len);
        pos += len + 1;
        return result;
    }

    /**
     * Returns the backing array itself, not a copy.
     */
    public byte[] getArray() {
        return array;
    }

    /* #################################################################################################################################### */
    /* ############################################################# UTF8 HELPERS ############################################################ */
    /* #################################################################################################################################### */
    public static String getString(byte[] b) {
        return getString(b, 0, b.length);
    }

    /**
     * Decodes UTF-8 sequences of 1 to 3 bytes into chars. A lead byte of 0x80 to 0xBF or 0xF0 and
     * up, a truncated sequence or a bad continuation byte appends U+FFFD and advances only one
     * byte, so the next byte is examined again as a new lead.
     */
    public static String getString(byte[] b, int off, int len) {
        StringBuffer sb = new StringBuffer(len);
        int end = off + len;
        while (off < end) {
            int c1 = b[off];
            switch ((c1 & 0xFF) >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // 0xxxxxxx
                    off++;
                    // c1 is non-negative here because its top bit is clear, so the cast keeps its
                    // value.
                    sb.append((char) c1);
                    break;
                case 12:
                case 13:
                    // 110x xxxx 10xx xxxx
                    if ((off + 2) > end) {
                        sb.append('\uFFFD');
                        off++;
                        break;
                    }

                    int c2 = b[off + 1];
                    if ((c2 & 0xC0) != 0x80) {
                        sb.append('\uFFFD');
                        off++;
                        break;
                    }

                    // For example, 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9, 'é', and 0xC0 0x80
                    // gives 0, the form getBytes uses for a NUL char.
                    sb.append((char) (((c1 & 0x1F) << 6) | (c2 & 0x3F)));
                    off += 2;
                    break;
                case 14:
                    // 1110 xxxx 10xx xxxx 10xx xxxx
                    if ((off + 3) > end) {
                        sb.append('\uFFFD');
                        off++;
                        break;
                    }

                    c2 = b[off + 1];
                    int c3 = b[off + 2];
                    if (((c2 & 0xC0) != 0x80) || ((c3 & 0xC0) != 0x80)) {
                        sb.append('\uFFFD');
                        off++;
                        break;
                    }

                    // For example, 0xE2 0x82 0xAC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC,
                    // the euro sign.
                    sb.append((char) (((c1 & 0x0F) << 12) | ((c2 & 0x3F) << 6) | (c3 & 0x3F)));
                    off += 3;
                    break;
                default:
                    sb.append('\uFFFD');
                    off++;
                    break;
            }
        }

        return sb.toString();
    }

    /**
     * Works in two passes: the first sizes the output and the second fills it. Char 0 is excluded
     * from the one-byte range and written as the two bytes 0xC0 0x80, so the output never contains
     * a zero byte. Surrogate chars are above 0x07FF and are each written as their own three-byte
     * sequence, which getString decodes back one char at a time.
     */
    public static byte[] getBytes(String s) {
        int count = 0;
        int strlen = s.length();

        char[] chs = new char[strlen];
        s.getChars(0, strlen, chs, 0);

        /* Count the number of bytes needed */
        for (int i = 0; i < strlen; i++) {
            int c = chs[i];
            if ((c >= 0x0001) && (c <= 0x007F)) {
                // 1 byte
                count++;
            } else if (c > 0x07FF) {
                // 3 bytes
                count += 3;
            } else {
                // 2 bytes
                count += 2;
            }
        }

        byte[] buf = new byte[count];
        int next = 0;
        for (int i = 0; i < strlen; i++) {
            int c = chs[i];
            if ((c >= 0x0001) && (c <= 0x007F)) {
                // Just add like normal ASCII
                buf[next++] = (byte) c;
            } else if (c > 0x07FF) {
                buf[next++] = (byte) (0xe0 | ((c >> 12) & 0x0f));
                buf[next++] = (byte) (0x80 | ((c >> 6) & 0x3f));
                buf[next++] = (byte) (0x80 | ((c >> 0) & 0x3f));
            } else {
                buf[next++] = (byte) (0xc0 | ((c >> 6) & 0x1f));
                buf[next++] = (byte) (0x80 | ((c >> 0) & 0x3f));
            }
        }
        return buf;
    }
}
