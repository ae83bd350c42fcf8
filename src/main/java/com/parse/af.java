package com.parse;

import android.util.Log;

/*
 Logger that drops every message below a minimum log level.
 */
class af {

  /**
   * Minimum level a message needs in order to be logged.
   */
  private static int a = Integer.MAX_VALUE;

  /**
   * Gets the current minimum log level.
   */
  public static int a() {
    // While this is Integer.MAX_VALUE, its starting value, all five levels are dropped.
    return a;
  }
    
    private static void a(int priority, String tag, String message, Throwable t) {
    Log.println(priority, tag, (t == null) ? message : (message + '\n' + Log.getStackTraceString(t)));
  }

  static void a(String tag, String msg) {
      a(tag, msg, null);
      return;
  }

  /**
   * Levels 2 to 6, used by a through e, match Log.VERBOSE to Log.ERROR. A message passes only when
   * its level is at least a.
   */
  static void a(String tag, String msg, Throwable t) {
      if (2 < a) {
        return;
      }
      a(2, tag, msg, t);
  }

  static void b(String tag, String msg) {
      b(tag, msg, null);
      return;
  }

  static void b(String tag, String msg, Throwable t) {
      if (3 < a) {
        return;
      }
      a(3, tag, msg, t);
  }

  static void c(String tag, String msg) {
      c(tag, msg, null);
      return;
  }

  static void c(String tag, String msg, Throwable t) {
      if (4 < a) {
        return;
      }
      a(4, tag, msg, t);
  }

  static void d(String tag, String msg) {
      d(tag, msg, null);
      return;
  }

  static void d(String tag, String msg, Throwable t) {
      if (5 < a) {
        return;
      }
      a(5, tag, msg, t);
  }

  static void e(String tag, String msg) {
      e(tag, msg, null);
      return;
  }

  static void e(String tag, String msg, Throwable t) {
      if (6 < a) {
        return;
      }
      a(6, tag, msg, t);
  }
}
