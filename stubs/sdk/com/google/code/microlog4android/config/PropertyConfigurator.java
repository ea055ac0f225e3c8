package com.google.code.microlog4android.config;

import android.content.Context;

/**
 * Stand-in for the logging library's configurator (not served by any registry). The app asks it
 * once at start to configure logging; the app logs through android.util.Log, so there is nothing
 * to set up.
 */
public class PropertyConfigurator {

  private final Context context;

  private PropertyConfigurator(Context context) {
    this.context = context;
  }

  public static PropertyConfigurator getConfigurator(Context context) {
    return new PropertyConfigurator(context);
  }

  public void configure() {
  }
}
