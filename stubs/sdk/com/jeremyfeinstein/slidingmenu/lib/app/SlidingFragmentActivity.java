package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.SlidingMenuController;

/**
 * Stand-in for the sliding-menu library's activity base (not served by any registry): a support
 * FragmentActivity that owns the menu controller {@code a}. The subclass sets the menus up in
 * its onCreate after calling super.
 */
public class SlidingFragmentActivity extends FragmentActivity {

  public SlidingMenuController a;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    a = new SlidingMenuController(this);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // A setContentView after the menus were set removes the menu layer; put it back.
    if (a.behindView != null) {
      a.slidingMenu.attach();
    }
  }
}
