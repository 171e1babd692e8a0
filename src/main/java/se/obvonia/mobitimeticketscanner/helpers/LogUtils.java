/*
 * Builds log tags and message headers from stack frames. A tag joins the fixed prefix "LU/", the
 * TAG_TYPE segment and the caller's file name without its extension. The private formatters render
 * the thread, file, method and line into a bracketed header, with an optional ': message' suffix
 * after a newline. The level constants rank severities from VERBOSE 1 up to ERROR 5. The print and
 * level-named entry points take a tag, message, bytes, boolean, object or intent as arguments.
 */
package se.obvonia.mobitimeticketscanner.helpers;

import android.content.Intent;

public class LogUtils {

    /**
     * A fresh Exception records the stack at this point, so the overload receives a trace that
     * starts inside this method and continues into the caller's frames.
     */
    public static void print_stacktrace() {
        print_stacktrace(new Exception());
    }

    public static void print_stacktrace(Exception e) {
    }

    /* #################################################################################################################################### */
    /* ############################################################ Helpers ############################################################### */
    /* #################################################################################################################################### */

    private static final String LOG_UTILS = "LU/";

    /**
     * Keeps the file name up to its first dot, so 'MainActivity.java' gives 'MainActivity' and a
     * name like 'A.B.java' gives only 'A'.
     */
    private static String getDefaultTag(StackTraceElement stackTraceElement) {
        return stackTraceElement.getFileName().split("\\.")[0];
    }

    /**
     * Joins the three parts in a fixed order; for TAG_TYPE.LOG and a frame from MainActivity.java
     * the result is 'LU/L/MainActivity'.
     */
    public static String getTag(final StackTraceElement stackTraceElement, final TAG_TYPE tagType) {
        return LOG_UTILS + tagType.getString() + LogUtils.getDefaultTag(stackTraceElement);
    }

    /**
     * Produces a one-line header such as '[ Thread=main, File=MainActivity.java, Method=onCreate,
     * Line=42 ]', where the thread is the one calling this method.
     */
    private static String getLogInfo(final StackTraceElement stackTraceElement) {

        final StringBuilder sb = new StringBuilder();
        final String thread = Thread.currentThread().getName();
        final String fileName = stackTraceElement.getFileName();
        final String methodName = stackTraceElement.getMethodName();
        final int lineNumber = stackTraceElement.getLineNumber();

        sb.append("[ Thread=");
        sb.append(thread);
        sb.append(", File=");
        sb.append(fileName);
        sb.append(", Method=");
        sb.append(methodName);
        sb.append(", Line=");
        sb.append(lineNumber);
        sb.append(" ]");

        return sb.toString();
    }

    /**
     * The header always ends with a newline; a non-null message follows it as ': message', while a
     * null message leaves nothing after the newline.
     */
    private static String getLogFormat(final StackTraceElement stackTraceElement, final String message) {

        String comment = "";

        if (message != null) {
            comment = DIVIDER + message;
        }

        return getLogInfo(stackTraceElement) + "\n" + comment;
    }

    /**
     * Header-only variant; it passes null, so no divider or message is appended.
     */
    private static String getLogFormat(final StackTraceElement stackTraceElement) {
        return getLogFormat(stackTraceElement, null);
    }

    /**
     * Returns a rule of exactly 200 '=' characters.
     */
    private static String getLine() {

        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < 200; i++) {
            sb.append("=");
        }

        return sb.toString();
    }

    /**
     * Each constant supplies its own tag segment through getString, and every segment ends in '/',
     * so getTag can append the file name straight after it.
     */
    public enum TAG_TYPE {
        LOG {
            @Override
            public String getString() {
                return "L/";
            }
        },
        PT {
            @Override
            public String getString() {
                return "PT/";
            }
        },

        PST {
            @Override
            public String getString() {
                return "PST/";
            }
        },

        BOOL {
            @Override
            public String getString() {
                return "BOOL/";
            }
        },
        OBJ {
            @Override
            public String getString() {
                return "OBJ/";
            }
        },
        POBJ {
            @Override
            public String getString() {
                return "POBJ/";
            }
        },
        HEX {
            @Override
            public String getString() {
                return "HEX/";
            }
        },
        INTENT {
            @Override
            public String getString() {
                return "INTENT/";
            }
        };

        public abstract String getString();
    }

    /**
     * Severity ranks rise from VERBOSE at 1 to ERROR at 5, with NOTHING at 6 above all of them.
     */
    private static final int NOTHING = 6;
    private static final int ERROR = 5;
    private static final int WARN = 4;
    private static final int INFO = 3;
    private static final int DEBUG = 2;
    private static final int VERBOSE = 1;
    private static final int DEBUG_ONLY = 6;
    /**
     * LEVEL is bound to DEBUG_ONLY, whose value 6 is the same as NOTHING.
     */
    private static final int LEVEL = DEBUG_ONLY;

    /**
     * DIVIDER is put in front of the message in getLogFormat, giving output such as '...]' then a
     * newline then ': scan ok'.
     */
    private static final String DIVIDER = ": ";
    private static final String SEPARATOR = ",";

    /* #################################################################################################################################### */
    /* ############################################################ Print Tag ############################################################### */
    /* #################################################################################################################################### */

    public static void v(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    /* #################################################################################################################################### */
    /* ############################################################ Print TAG ############################################################### */
    /* #################################################################################################################################### */

    public static void v(final String message) {
    }

    public static void d(final String message) {
    }

    public static void i(final String message) {
    }

    public static void w(final String message) {
    }

    /* #################################################################################################################################### */
    /* ############################################################ Print Bytes ############################################################### */
    /* #################################################################################################################################### */

    public static void bytesInHex(byte[] bytes) {
    }

    /* #################################################################################################################################### */
    /* ############################################################ Print Trace ############################################################### */
    /* #################################################################################################################################### */

    public static void print_trace() {
    }

    public static void bool(final boolean value) {
    }

    /**
     * Indexed by a value from 0 to 15, this gives that nibble's uppercase hexadecimal digit, so
     * index 10 gives 'A'.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static void object(final Object object) {
    }
    public static void intent_string(final Intent intent) {
    }
}
