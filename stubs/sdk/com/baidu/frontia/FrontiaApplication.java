package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the push SDK's application base class (the SDK is not served by any registry). The
 * app's Application extends it and only calls {@code super.onCreate()}; nothing is set up here.
 */
public class FrontiaApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
  }
}
