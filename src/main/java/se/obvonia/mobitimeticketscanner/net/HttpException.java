/*
 * Checked exception that carries a numeric status code alongside its message and appends that code
 * in toString. It also defines the 'X-Status-Code' header name and status 424 as constants.
 */
package se.obvonia.mobitimeticketscanner.net;

public class HttpException extends Exception {
    public static final String HTTP_HEADER_X_STATUS_CODE = "X-Status-Code";
    public static final int HTTP_STATUS_METHOD_FAILURE = 424;
    private static final long serialVersionUID = -8485741499506789406L;
    public int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Output looks like '<class name>: Ticket expired! code=5'.
     */
    @Override
    public String toString() {
        return super.toString() + " code=" + code;
    }
}
