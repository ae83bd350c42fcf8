package com.parse;

import android.util.Log;

/*
 Logger that drops every message below a minimum log level.
 */
class PLog {

  /**
   * Minimum level a message needs in order to be logged.
   */
  private static int logLevel = Integer.MAX_VALUE;

  /**
   * Gets the current minimum log level.
   */
  public static int getLogLevel() {
    // While this is Integer.MAX_VALUE, its starting value, all five levels are dropped.
    return logLevel;
  }
    
    private static void log(int priority, String tag, String message, Throwable t) {
    Log.println(priority, tag, (t == null) ? message : (message + '\n' + Log.getStackTraceString(t)));
  }

  static void v(String tag, String msg) {
      v(tag, msg, null);
  }

  /**
   * v, d, i, w and e log at Log.VERBOSE to Log.ERROR. A message passes only when its level is at
   * least logLevel.
   */
  static void v(String tag, String msg, Throwable t) {
      if (Log.VERBOSE < logLevel) {
        return;
      }
      log(Log.VERBOSE, tag, msg, t);
  }

  static void d(String tag, String msg) {
      d(tag, msg, null);
  }

  static void d(String tag, String msg, Throwable t) {
      if (Log.DEBUG < logLevel) {
        return;
      }
      log(Log.DEBUG, tag, msg, t);
  }

  static void i(String tag, String msg) {
      i(tag, msg, null);
  }

  static void i(String tag, String msg, Throwable t) {
      if (Log.INFO < logLevel) {
        return;
      }
      log(Log.INFO, tag, msg, t);
  }

  static void w(String tag, String msg) {
      w(tag, msg, null);
  }

  static void w(String tag, String msg, Throwable t) {
      if (Log.WARN < logLevel) {
        return;
      }
      log(Log.WARN, tag, msg, t);
  }

  static void e(String tag, String msg) {
      e(tag, msg, null);
  }

  static void e(String tag, String msg, Throwable t) {
      if (Log.ERROR < logLevel) {
        return;
      }
      log(Log.ERROR, tag, msg, t);
  }
}
