/*
 * Holds the fixed server addresses and paths that the web screens use, plus two one-way flags in
 * the "Config" shared preferences file that record whether the locked warning and the locked
 * message have been shown. Each flag reads false until its setter runs, and no method here sets it
 * back to false.
 */
package se.obvonia.mobitimeticketscanner;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    public final static String BASE_URI = "https://ticketscanner.example";
    /**
     * Ends with an open "deviceid=" parameter; LoginActivity appends the device's ANDROID_ID to
     * it.
     */
    public final static String LOGIN_URL = "https://ticketscanner.example/pt/verify?deviceid=";
    public final static String VERIFY_URL = "https://ticketscanner.example/pt/verify";
    /**
     * Ends with an open "bin=" parameter, so a caller must append the value.
     */
    public static final String VERIFY_URL_CODE = "https://ticketscanner.example/pt/verify?bin=";
    public static final String LICENSE_BASE_URL = "https://ticketscanner.example/cgi/mtrc/license?cmd=al";
    public static final String VERIFY_PATH = "/pt/verify";
    public static final String LICENSE_PATH = "/cgi/mtrc/license";
    public static final String KEY_HAS_SHOWED_LOCKED_WARNING = "hasShowedLockedWarning";
    public static final String KEY_HAS_SHOWED_LOCKED_MESSAGE = "hasShowedLockedMessage";


    /**
     * Returns false when the flag has never been written, for example on a fresh install.
     */
    public static boolean hasShowedLockedWarning(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_HAS_SHOWED_LOCKED_WARNING, false);
    }

    public static void setHasShowedLockedWarning(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this in the same process already sees true.
        sharedPreferences.edit().putBoolean(KEY_HAS_SHOWED_LOCKED_WARNING, true).apply();
    }

    public static boolean hasShowedLockedMessage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_HAS_SHOWED_LOCKED_MESSAGE, false);
    }

    public static void setHasShowedLockedMessage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_HAS_SHOWED_LOCKED_MESSAGE, true).apply();
    }
}
