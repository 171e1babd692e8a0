/*
 * Wraps Android's Log so callers can write messages, optionally prefixed, either through a shared
 * instance or through their own. Every message call funnels into log(String, int), which drops
 * messages whose type is below the instance's level and passes the rest to logShared. Exceptions
 * are logged as a title line followed by printStackTrace. getStackTrace builds a similar trace as
 * a string, walking the cause chain recursively.
 */
package se.obvonia.mobitimeticketscanner.util;

import android.util.Log;

import java.util.Vector;

public class Logger{
  /**
   * Message types ordered by severity; log(String, int) compares them numerically against the
   * instance level.
   */
  public static final int IGNORE = 0, DEBUG = 1, CLICK = 2, INFO = 3, WARNING = 4, ERROR = 5, FATAL = 6;
  public static final int DEFAULT = DEBUG;
  /**
   * Lower than every type, so an instance at this level lets everything through, including
   * local().
   */
  public static final int LOCAL = -1;
  
  private final static String[] TYPE_NAME = new String[]{"Ignore", "Debug", "Click", "Info", "Warning", "Error"};
  private final static Vector listeners = new Vector();

  private static Logger instance;

  private String prefix = null;
  /**
   * Threshold for this instance, starting at LOCAL so nothing is filtered until setLevel is
   * called; with level WARNING, debug() is dropped and error() is written.
   */
  private int level = LOCAL;

  public Logger(){
  }
  
  public Logger(Object prefix){
    // Stored with a trailing colon and space; prefix must be non-null or toString throws.
    this.prefix = prefix.toString() + ": ";
  }
  
  /**
   * Lazily creates one unprefixed Logger; synchronized so that concurrent first calls get the same
   * object.
   */
  public synchronized static Logger instance(){
    if (instance == null)
      instance = new Logger();
    return instance;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  // Instance Methods
  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  
  public void setLevel(int level){
    this.level = level;
  }
  
  public void log(String message){
    log(message, DEBUG);
  }
  
  public void local(String message){
    log(message, LOCAL);
  }
  
  public void ignore(String message){
    log(message, IGNORE);
  }

  public void debug(String message){
    log(message, DEBUG);
  }
  
  public void warning(String message){
    log(message, WARNING);
  }
  
  public void error(String message){
    log(message, ERROR);
  }
  
  public void log(String message, int logType){
    // Equal passes, so at level DEBUG debug() is still written.
    if (logType >= level)
      logShared(prefix, message, logType);
  }

  public void log(Throwable e){
    log(e, WARNING);
  }

  public void log(Throwable e, int logType){
    log(e, "Exception: " + e.toString() + " " + e.getMessage(), logType);
  }

  public void log(Throwable e, String title){
    log(e, title, WARNING);
  }

  public void log(Throwable e, String title, int logType){
    log(title, logType);
    // Printed to standard error by Throwable, not through logShared, and printed even when the
    // title line was filtered out by level.
    e.printStackTrace();
  }
  
  public static String getStackTrace(Throwable exception){
    return getStackTrace(exception, /*cause=*/false);
  }
  
  /**
   * Builds the exception line, then one tab-indented "at" line per frame, then appends each cause
   * prefixed with "Caused by: ", recursing until getCause returns null.
   */
  private static String getStackTrace(Throwable exception, boolean cause){
    StringBuffer buff = new StringBuffer();
    if (cause){
      buff.append("Caused by: ");
    }
    buff.append(exception);
    buff.append("\n");
    StackTraceElement stack[] = exception.getStackTrace();
    for (int i = 0; i < stack.length; i++){
      buff.append("\tat ");
      buff.append(stack[i]);
      buff.append("\n");
    }
    Throwable causeEx = exception.getCause();
    if (causeEx != null)
      buff.append(getStackTrace(causeEx, true));
    return buff.toString();
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  // Static Methods
  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  
  private static void logShared(String prefix, String message, int type){
    if (prefix == null)
      prefix = "";
    // The type does not reach the output: every message is written at debug priority with the tag
    // Logger, and a null prefix becomes empty.
    Log.println(Log.DEBUG, "Logger", prefix + message);
  }
  
  private static String getTypeName(int type){
    try{
      // An index outside the table is caught and reported as an unknown type instead of failing.
      return TYPE_NAME[type];
    }catch (Exception e){
      return "Unknown type=" + type;
    }
  }
}
