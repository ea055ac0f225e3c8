/*
 * Robolectric tests drive a fully set-up MainActivity through its day pager, arrows, tabs, refresh
 * button, composer, side menus, red dots, calendar picker, notification intents and exit message,
 * then check views, started intents and fragments. JUnit builds a new test instance for each
 * method, so each test gets its own activity from the controller field and can pause, resume or
 * restart it. Expected day labels come from day(), which formats today plus an offset with the
 * same DateUtils call the pages use. The main looper only runs posted work when a test drains it,
 * so most steps idle it before asserting. Tests that need a server start one, point the
 * "server_url" preference at its URL and stop it in a finally block; background work is awaited by
 * short sleeps between looper drains.
 */
package com.garvitor.ibody.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.adapter.main.MainViewPagerAdapter;
import com.garvitor.ibody.widget.calendar.CaldroidFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.DateUtils;
import unnamed.LoadingView;
import unnamed.MessageCenter;
import unnamed.SleepStatsView;
import unnamed.SportPage;

/** The main screen: day pager, arrows, tabs, refresh, composer, menus, calendar, Back, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  /**
   * setup() takes the activity through create, start, resume and visible, so every view is laid
   * out before a test touches it; the controller is kept so tests can drive later lifecycle steps.
   */
  private final ActivityController<MainActivity> controller =
      Robolectric.buildActivity(MainActivity.class).setup();
  private final MainActivity activity = controller.get();

  /**
   * Calendar.add rolls across month and year ends, so day(-30) is correct even early in a month;
   * day(0) is today's label and day(-1) yesterday's.
   */
  private static String day(int offset) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DAY_OF_MONTH, offset);
    return DateUtils.formatDate(c.getTime());
  }

  /**
   * Runs every task that is due now on the paused main looper; delayed tasks stay queued until the
   * clock is advanced.
   */
  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Returns the label of every page the adapter holds, in pager order, so index i is the page at
   * position i.
   */
  private List<String> pageDays() {
    ViewPager pager = (ViewPager) activity.findViewById(R.id.layout_main_sport_viewpager);
    List<String> days = new ArrayList<String>();
    for (LoadingView page : ((MainViewPagerAdapter) pager.getAdapter()).getPages()) {
      days.add(page.getLabel());
    }
    return days;
  }

  /**
   * The adapter's page list is indexed like the pager, so the current item picks the page on
   * screen.
   */
  private LoadingView currentPage() {
    ViewPager pager = (ViewPager) activity.findViewById(R.id.layout_main_sport_viewpager);
    return ((MainViewPagerAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
  }

  @Test
  public void pagerHoldsTheLastWeekAndOpensOnToday() {
    List<String> days = pageDays();
    // Nine labels run from seven days back to tomorrow: index 0 is day(-7), index 7 is day(-7 + 7)
    // = today and index 8 is day(1).
    assertEquals(9, days.size());
    assertEquals(day(-7), days.get(0));
    assertEquals(day(-6), days.get(1));
    assertEquals(day(0), days.get(7));
    assertEquals(day(1), days.get(8));
    assertEquals(day(0), currentPage().getLabel());
    assertEquals(9, ((ViewPager) activity.findViewById(R.id.layout_main_sport_viewpager))
        .getAdapter().getCount());
    ViewPager title = (ViewPager) activity.findViewById(R.id.layout_title_viewpager);
    // The title pager holds seven entries, two fewer than the content pager.
    assertEquals(7, title.getAdapter().getCount());
    // Title views are tagged with their day label, which is how today's title view is found
    // without knowing its position.
    View todayTitle = title.findViewWithTag(day(0));
    assertEquals(activity.getString(R.string.date_today),
        ((TextView) todayTitle.findViewById(R.id.txt_current_day)).getText().toString());
  }

  @Test
  public void arrowsStepDaysAndNeverPassToday() {
    View next = activity.findViewById(R.id.img_right_arrow);
    // On today the right arrow is not clickable, as there is no later day to step to.
    assertFalse(next.isClickable());
    activity.findViewById(R.id.img_left_arrow).performClick();
    idle();
    assertEquals(day(-1), MainActivity.getCurrentDate(activity));
    assertTrue(next.isClickable());
    next.performClick();
    idle();
    assertEquals(day(0), MainActivity.getCurrentDate(activity));

    // Asking for a day three days ahead must leave the current date at today.
    MainActivity.loadDate(activity, day(3), false, false, null);
    idle();
    assertEquals(day(0), MainActivity.getCurrentDate(activity));
  }

  @Test
  public void aDayOutsideTheWeekRebuildsThePagesAroundIt() {
    // Thirty days back lies outside the nine pages built at start, so the pages must be rebuilt to
    // contain it and it must become the current page.
    MainActivity.loadDate(activity, day(-30), false, false, null);
    idle();
    assertEquals(day(-30), MainActivity.getCurrentDate(activity));
    assertTrue(pageDays().contains(day(-30)));
    assertEquals(day(-30), currentPage().getLabel());
  }

  @Test
  public void tabsSwitchThePageType() {
    assertTrue(currentPage() instanceof SportPage);
    // The sleep tab swaps the current page from a SportPage to a SleepStatsView.
    activity.findViewById(R.id.layout_tab_sleep).performClick();
    idle();
    assertTrue(currentPage() instanceof SleepStatsView);
  }

  @Test
  public void refreshWithoutUserSpinsAndStops() {
    View refresh = activity.findViewById(R.id.layout_refresh_data);
    refresh.performClick();
    boolean spinning = false;
    // The button turns unclickable only briefly, so tasks are run one at a time, at most 20, and
    // the loop stops on the first one that leaves it unclickable.
    for (int i = 0; i < 20 && !spinning; i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
      spinning = !refresh.isClickable();
    }
    assertTrue(spinning);
    // Advancing the looper clock two seconds runs the delayed work that makes the button clickable
    // again.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    assertTrue(refresh.isClickable());
  }

  @Test
  public void composerOpensAndBackClosesIt() {
    View toggle = activity.findViewById(R.id.composer_buttons_show_hide_button);
    toggle.performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start_activity).getVisibility());
    // onKeyDown returns true when Back was used up by closing the composer, and the controller's
    // menuOpen flag must then be false.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
    assertFalse(MainActivity.getDesktopUgcController(activity).menuOpen);
  }

  @Test
  public void runningManFollowsTheExerciseState() {
    ImageView ugc = (ImageView) activity.findViewById(R.id.ugc);
    // Two messages with different codes are sent; after the first the icon must hold an
    // AnimationDrawable and after the second it must not.
    MessageCenter.send(1, 1002, Long.valueOf(1));
    idle();
    assertTrue(ugc.getDrawable() instanceof AnimationDrawable);
    MessageCenter.send(1, 1004, Long.valueOf(1));
    idle();
    assertFalse(ugc.getDrawable() instanceof AnimationDrawable);
  }

  @Test
  public void menusOpenTheirScreensAndBackClosesTheMenu() {
    activity.findViewById(R.id.btn_title_left).performClick();
    idle();
    activity.findViewById(R.id.menu_left_profile).performClick();
    // getNextStartedActivity also removes the intent, so the next check sees only the intent
    // started after it.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // With the left menu open, Back is used up by closing it instead of leaving the screen.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));

    activity.findViewById(R.id.btn_title_right).performClick();
    idle();
    activity.findViewById(R.id.menu_right_about).performClick();
    // The about screen is checked by class name as a string.
    assertEquals("com.garvitor.ibody.ui.activity.about.AboutActivity",
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void redDotsShowUntilTheirEntryIsOpened() throws Exception {
    unnamed.DataLoader.getInstance().loadSportData();
    // Pausing and resuming makes onResume read the loaded data again, which is when the red dots
    // are set.
    controller.pause().resume();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.img_right_new_msg).getVisibility());
    View devicesDot = activity.findViewById(R.id.img_menu_devices_dot);
    assertEquals(View.VISIBLE, devicesDot.getVisibility());
    activity.findViewById(R.id.menu_right_devices).performClick();
    idle();
    assertEquals(View.INVISIBLE, devicesDot.getVisibility());
  }

  @Test
  public void groupsDotStaysClearedAfterComingBack() throws Exception {
    // A local server receives the registration, so the left menu has a groups entry with a dot to
    // clear.
    stubs.host.ServerStandIn server = stubs.host.ServerStandIn.start();
    try {
      android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
          .putString("server_url", server.url()).commit();
      unnamed.AccountManager.getInstance().register2("joiner@mail.example", "secret1", null);
      controller.pause().resume();
      activity.findViewById(R.id.btn_title_left).performClick();
      idle();
      View groupsDot = activity.findViewById(R.id.img_menu_groups_dot);
      assertEquals(View.VISIBLE, groupsDot.getVisibility());
      activity.findViewById(R.id.menu_left_groups).performClick();
      idle();
      // A full stop and restart runs onRestart and onStart as well as onResume, and the dot must
      // stay cleared through all of them.
      controller.pause().stop().restart().start().resume();
      idle();
      assertEquals(View.INVISIBLE, groupsDot.getVisibility());
      assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_left_new_msg).getVisibility());
    } finally {
      server.stop();
    }
  }

  @Test
  public void backClosesTheCalendar() {
    // Clicking the title area adds the calendar fragment under the tag "calendar"; Back must
    // remove it.
    activity.findViewById(R.id.layout_title_viewpager_container).performClick();
    idle();
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("calendar"));
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
    idle();
    assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("calendar"));
  }

  @Test
  public void refreshWhenLoggedInRunsAFullSync() throws Exception {
    stubs.host.ServerStandIn server = stubs.host.ServerStandIn.start();
    try {
      android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
          .putString("server_url", server.url()).commit();
      unnamed.AccountManager.getInstance().register2("walker@mail.example", "secret1", null);
      com.garvitor.ibody.service.MySportsCoreService service =
          Robolectric.setupService(com.garvitor.ibody.service.MySportsCoreService.class);
      // The sync manager gets the set-up core service, so the refresh click can start a real sync
      // against the local server.
      unnamed.SyncManager.getInstance().attach(service);
      View refresh = activity.findViewById(R.id.layout_refresh_data);
      refresh.performClick();
      boolean spun = false;
      // Up to 200 rounds, each sleeping 20 ms so background threads can run and then advancing the
      // looper 100 ms; the loop ends once a spin has been seen and the button is clickable again.
      for (int i = 0; i < 200 && !(spun && refresh.isClickable()); i++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // spun keeps true after any round that found the button unclickable, so a spin seen early
        // is not lost when it ends.
        spun |= !refresh.isClickable();
      }
      assertTrue(spun);
      assertTrue(refresh.isClickable());
    } finally {
      server.stop();
    }
  }

  @Test
  public void calendarFromTheTitleJumpsToThePickedDay() {
    activity.findViewById(R.id.layout_title_viewpager_container).performClick();
    idle();
    CaldroidFragment calendar = (CaldroidFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("calendar");
    assertNotNull(calendar);
    // The calendar's day cells live in a GridView somewhere in its view tree.
    GridView grid = findGrid(calendar.getView());
    // The label is split at offsets 4 and 6 into year, month and day, so it must be eight digits
    // with the year first.
    hirondelle.date4j.DateTime picked = hirondelle.date4j.DateTime.forDateOnly(
        Integer.valueOf(day(-2).substring(0, 4)), Integer.valueOf(day(-2).substring(4, 6)),
        Integer.valueOf(day(-2).substring(6, 8)));
    if (calendar.t.indexOf(picked) < 0) {
      calendar.d();
    }
    int first = calendar.t.indexOf(hirondelle.date4j.DateTime.forDateOnly(
        Integer.valueOf(day(-2).substring(0, 4)), Integer.valueOf(day(-2).substring(4, 6)),
        Integer.valueOf(day(-2).substring(6, 8))));
    // The date's index is used as both position and id for the item click, which should make the
    // picked day current.
    grid.performItemClick(null, first, first);
    idle();
    assertEquals(day(-2), MainActivity.getCurrentDate(activity));
  }

  /**
   * Depth-first search that returns the first GridView found, or null when the tree holds none.
   */
  private static GridView findGrid(View view) {
    if (view instanceof GridView) {
      return (GridView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        GridView grid = findGrid(group.getChildAt(i));
        if (grid != null) {
          return grid;
        }
      }
    }
    return null;
  }

  private static int readAfterOpening(String id) throws InterruptedException {
    int read = 0;
    // Polls up to 50 rounds, advancing the looper 100 ms and sleeping 20 ms each time, until the
    // stored message is marked read; returns the last value read, 0 if it never changed.
    for (int i = 0; i < 50 && read == 0; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      Thread.sleep(20);
      read = unnamed.UserMsgDao.getInstance().getMsgById(id).isRead;
    }
    return read;
  }

  @Test
  public void notificationOpeningTheMainScreenMarksItsMessageRead() throws Exception {
    com.garvitor.ibody.model.message.UserMsg msg = new com.garvitor.ibody.model.message.UserMsg();
    msg.id = "m1";
    msg.msgType = 9999;
    unnamed.MessageManager.getInstance().insertMessage(msg);
    Robolectric.setupService(com.garvitor.ibody.service.MySportsCoreService.class);
    // newIntent hands the message id to the already running activity instead of starting a new
    // one.
    controller.newIntent(new Intent().putExtra("INTENT_KEY_MSG_ID", "m1"));
    assertEquals(1, readAfterOpening("m1"));
  }

  @Test
  public void notificationStartingTheMainScreenMarksItsMessageRead() throws Exception {
    // The running activity is destroyed so the notification's intent has to start a fresh one.
    controller.pause().stop().destroy();
    com.garvitor.ibody.model.message.UserMsg msg = new com.garvitor.ibody.model.message.UserMsg();
    msg.id = "m3";
    msg.msgType = 403;
    unnamed.MessageManager.getInstance().insertMessage(msg);
    android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
    // A push broadcast delivered to the app's own package; its handler is expected to post a
    // notification for the stored message.
    app.sendBroadcast(new Intent(com.baidu.frontia.api.FrontiaPushMessageReceiver.ACTION_MESSAGE)
        .setPackage(app.getPackageName())
        .putExtra(com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_MESSAGE, "{\"m\":\"m3\",\"y\":403,\"c\":\"Rowers\"}"));
    idle();
    android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(
        android.content.Context.NOTIFICATION_SERVICE);
    // The notification's PendingIntent keeps the intent it would launch, and that saved intent is
    // used to start the main screen.
    Intent open = shadowOf(shadowOf(nm).getNotification(1001).contentIntent).getSavedIntent();
    Robolectric.setupService(com.garvitor.ibody.service.MySportsCoreService.class);
    Robolectric.buildActivity(MainActivity.class, open).setup();
    assertEquals(1, readAfterOpening("m3"));
  }

  @Test
  public void exitFromSettingsFinishesTheMainScreen() {
    // The message sent here is expected to make the main screen finish.
    MessageCenter.send(0, 13);
    idle();
    assertTrue(activity.isFinishing());
  }
}
