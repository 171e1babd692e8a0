/*
 * Runs under Robolectric, whose ShadowLog records android.util.Log calls. Checks that Logger drops
 * messages below its level, writes the rest under the "Logger" tag prefixed with its name, and
 * renders a stack trace that lists each cause.
 */
package se.obvonia.mobitimeticketscanner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void messagesAtOrAboveTheLevelAreLoggedWithThePrefix() {
        Logger logger = new Logger("Scanner");
        logger.setLevel(Logger.WARNING);
        logger.debug("hidden");
        logger.error("shown");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Logger");
        assertEquals(1, logs.size());
        assertEquals("Scanner: shown", logs.get(0).msg);
        // The error is recorded at Log.DEBUG priority, so filtering by level is done by Logger
        // itself and not by the Android priority.
        assertEquals(Log.DEBUG, logs.get(0).type);
    }

    @Test
    public void stackTracesListEachCause() {
        String trace = Logger.getStackTrace(new IllegalStateException("outer", new Exception("inner")));
        assertTrue(trace.startsWith("java.lang.IllegalStateException: outer\n\tat "));
        assertTrue(trace.contains("Caused by: java.lang.Exception: inner\n"));
    }
}
