package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (not served by any registry). Screens report when they are
 * shown and hidden; nothing is sent anywhere, and the app uses no result.
 */
public class StatService {

  private StatService() {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }
}
