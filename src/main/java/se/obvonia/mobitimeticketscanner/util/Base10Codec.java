package se.obvonia.mobitimeticketscanner.util;

import java.math.BigInteger;

public class Base10Codec {

    public static String encode(byte[] input) {
        return new BigInteger(1, input).toString(10);
    }

    public static byte[] decode(String input) {
        return decode(input, -1);
    }

    /**
     * Decode base10, left padded with zeroes to at least minlength bytes
     * @param input
     * @param minlength
     */
    public static byte[] decode(String input, int minlength) {
        byte[] res = new BigInteger(input, 10).toByteArray();
        //drop the leading sign byte of a positive number
        if (res.length > 1 && res[0] == 0 && res[1] < 0 && res.length > minlength) {
            byte[] res2 = new byte[Math.max(res.length - 1, minlength)];
            System.arraycopy(res, 1, res2, Math.max(0, minlength - res.length), res2.length);
            res = res2;
        } else if (res.length < minlength) {
            byte[] res2 = new byte[minlength];
            System.arraycopy(res, 0, res2, minlength - res.length, res.length);
            res = res2;
        }
        return res;
    }
}
