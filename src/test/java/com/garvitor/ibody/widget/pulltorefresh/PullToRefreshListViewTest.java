/*
 * Exercises PullToRefreshListView in a bare Activity with a three-item adapter by feeding it touch
 * events. A short drag must spring back with no refresh, while a long drag must call the refresh
 * listener once and leave the list refreshing. onRefreshComplete must then end refreshing and
 * bring the scroll back to 0. Each phase idles the main looper for a second of time, so timed work
 * has run before the scroll is read.
 */
package com.garvitor.ibody.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pulling the list down past its header refreshes it; onRefreshComplete() ends it. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

  /**
   * Sends one event at x 100 and the given y, with down time and event time both now, then
   * recycles it because obtain takes it from a shared pool.
   */
  private static void touch(PullToRefreshListView view, int action, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test
  public void pullCallsTheRefreshListenerAndMCompletes() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PullToRefreshListView list = new PullToRefreshListView(activity);
    list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
        new String[] {"a", "b", "c"}));
    AtomicInteger refreshes = new AtomicInteger();
    list.setOnRefreshListener(view -> refreshes.incrementAndGet());
    activity.setContentView(list);
    shadowOf(Looper.getMainLooper()).idle();

    // A short pull springs back without refreshing.
    touch(list, MotionEvent.ACTION_DOWN, 10);
    touch(list, MotionEvent.ACTION_MOVE, 40);
    touch(list, MotionEvent.ACTION_MOVE, 50);
    touch(list, MotionEvent.ACTION_UP, 50);
    // A second of looper time lets the spring back run out before the scroll position is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(0, refreshes.get());
    assertEquals(0, list.getScrollY());

    touch(list, MotionEvent.ACTION_DOWN, 10);
    // Moves at y 40, 100, 160, 220, 280, 340 and 400: seven moves, ending 390 px below the down
    // point, against 40 px for the short pull.
    for (int y = 40; y <= 400; y += 60) {
      touch(list, MotionEvent.ACTION_MOVE, y);
    }
    touch(list, MotionEvent.ACTION_UP, 400);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(1, refreshes.get());
    // The list stays refreshing after the listener returns, until onRefreshComplete is called.
    assertTrue(list.isRefreshing());

    list.onRefreshComplete();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(list.isRefreshing());
    assertEquals(0, list.getScrollY());
  }
}
