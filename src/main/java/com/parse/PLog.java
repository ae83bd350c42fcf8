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
      return;
  }

  /**
   * Levels 2 to 6, used by v, d, i, w and e, match Log.VERBOSE to Log.ERROR. A message passes only
   * when its level is at least logLevel.
   */
  static void v(String tag, String msg, Throwable t) {
      if (2 < logLevel) {
        return;
      }
      log(2, tag, msg, t);
  }

  static void d(String tag, String msg) {
      d(tag, msg, null);
      return;
  }

  static void d(String tag, String msg, Throwable t) {
      if (3 < logLevel) {
        return;
      }
      log(3, tag, msg, t);
  }

  static void i(String tag, String msg) {
      i(tag, msg, null);
      return;
  }

  static void i(String tag, String msg, Throwable t) {
      if (4 < logLevel) {
        return;
      }
      log(4, tag, msg, t);
  }

  static void w(String tag, String msg) {
      w(tag, msg, null);
      return;
  }

  static void w(String tag, String msg, Throwable t) {
      if (5 < logLevel) {
        return;
      }
      log(5, tag, msg, t);
  }

  static void e(String tag, String msg) {
      e(tag, msg, null);
      return;
  }

  static void e(String tag, String msg, Throwable t) {
      if (6 < logLevel) {
        return;
      }
      log(6, tag, msg, t);
  }
}
