/*
 * Integer status codes 0 to 6 for a ticket check, plus field keys 1 to 3. Codes 4 and 5 are the
 * ones PatternTicketBarcode raises in an HttpException when a ticket is not yet valid or has
 * expired.
 */
package se.obvonia.mobitimeticketscanner.patternticket;

public class PatternTicketVerifyStatus {
    public static final int TYPE_VALID = 0;
    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_NOT_FOUND = 2;
    public static final int TYPE_INVALID = 3;
    public static final int TYPE_INVALID_VALID_IN_FUTURE = 4;
    public static final int TYPE_EXPIRED = 5;
    public static final int TYPE_REFUNDED = 6;

    public static final byte KEY_TYPE_LABEL = 1;
    public static final byte KEY_MESSAGE = 2;
    public static final byte KEY_TYPE = 3;
}
