/*
 * Checks the app's start-up in Robolectric: the manifest's application object and what its start
 * leaves behind, and the core service binder handed to managers by CoreServiceHost. It also covers
 * the message fetch replies, the database upgrade from version 1, and WelcomeActivity leading to
 * MainActivity. Further cases log the saved account in again and show a goal picked on a fresh
 * install on the main page. Tests poll the main looper between short sleeps because replies come
 * back from other threads. Only the re-login test starts a ServerStandIn, stopping it in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.WelcomeActivity;
import com.garvitor.ibody.ui.activity.user.SettingsMovementTargetActivity;
import com.garvitor.ibody.ui.adapter.main.MainViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.host.ServerStandIn;

/** The process start from the manifest and the welcome screen that leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  /**
   * Robolectric creates this from the manifest and runs its onCreate before each test, so the
   * first test only inspects what start-up left.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void applicationStartRunsToTheEndAndManagersGetTheirWorker() throws Exception {
    assertTrue(app instanceof SportApplication);
    assertNotNull(SportApplication.getTypeface());
    assertTrue(new File(StoragePaths.cacheDir).isDirectory());
    Intent sync;
    // Takes started services off the queue until one with action "0" is found; null ends the loop
    // when none is left, which the next assert catches.
    do {
      sync = shadowOf(app).getNextStartedService();
    } while (sync != null && !"0".equals(sync.getAction()));
    assertNotNull(sync);
    assertEquals(MySportsCoreService.class.getName(), sync.getComponent().getClassName());

    // Seven managers are expected to have bound the core service during start-up; adding or
    // dropping one changes the count.
    assertEquals(7, CoreServiceHost.deliver(app));

    final List<Integer> done = new ArrayList<Integer>();
    // Records the what of every message posted to channel 24, on the main looper.
    Handler channel24 = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        done.add(msg.what);
      }
    };
    MessageCenter.register(24, channel24);
    MessageManager.getInstance().fetchMessages();
    // Up to 50 passes of 20 ms, about one second, for two replies.
    for (int i = 0; i < 50 && done.size() < 2; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Unregistered before the assert, so a failure does not leave this handler in the static
    // MessageCenter for later tests.
    MessageCenter.unregister(24, channel24);
    assertEquals(2, done.size());
  }

  /**
   * Polls up to 100 times with 20 ms sleeps (about 2 s), idling the main looper each time. It
   * returns null when WelcomeActivity starts nothing, and the intent returned is taken off the
   * shadow's queue.
   */
  private Intent nextScreen(WelcomeActivity welcome) throws InterruptedException {
    Intent next = null;
    for (int i = 0; i < 100 && next == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(welcome).getNextStartedActivity();
    }
    return next;
  }

  @Test
  public void welcomeLogsTheSavedAccountInAgain() throws Exception {
    ServerStandIn server = ServerStandIn.start();
    try {
      PreferenceManager.getDefaultSharedPreferences(app).edit()
          .putString("server_url", server.url()).commit();
      AccountManager.getInstance().register2("runner@mail.example", "secret1", null);
      // The token from registration lets the test tell a fresh login from the old session.
      String oldToken = SportApplication.getToken();
      // Drops the in-memory user, so being logged in again afterwards has to come from the welcome
      // screen.
      SportApplication.clearCurrentUser();
      CoreServiceHost.deliver(app);

      WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
      assertNotNull(nextScreen(welcome));
      // The new token can arrive after the next screen has started, so the test waits up to about
      // 2 s more for it to change.
      for (int i = 0; i < 100 && oldToken.equals(SportApplication.getToken()); i++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertTrue(SportApplication.isLoggedIn());
      assertNotEquals(oldToken, SportApplication.getToken());
    } finally {
      server.stop();
    }
  }

  @Test
  public void anInstallWithAVersionOneDatabaseUpgradesToTheCurrentMessageTable() {
    // The host's part: Android calls onUpgrade with the installed version's database.
    SQLiteDatabase db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE SLEEP_HISTORY_DAY (USER_ID TEXT)");
    db.execSQL("CREATE TABLE SLEEP_SECTION_DAY (USER_ID TEXT)");
    // Upgrades from version 1 to 6 on an in-memory database holding only the two sleep tables; the
    // test passes only if every upgrade step runs on it without error.
    SportDatabaseHelper.getInstance(app).onUpgrade(db, 1, 6);
    // The query fails if any of the three columns is missing, so opening and closing the cursor is
    // the check.
    db.rawQuery("SELECT WEEKLY_REPORT_TIME, IS_SEND_SUCCESS, COL_MSG_URL FROM SPORT_MESSAGE", null).close();
  }

  @Test
  public void welcomeOpensTheMainScreenAndCloses() throws Exception {
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    Intent next = nextScreen(welcome);
    assertNotNull(next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // The welcome screen must finish itself as it starts the main screen.
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void loggedOutGoalChosenOnAFreshInstallShowsOnTheMainScreen() throws Exception {
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    ActivityController<MainActivity> main =
        Robolectric.buildActivity(MainActivity.class, nextScreen(welcome)).setup();
    main.get().findViewById(R.id.btn_title_right).performClick();
    // Runs posted work so the right menu is ready before its goal item is clicked.
    shadowOf(Looper.getMainLooper()).idle();
    main.get().findViewById(R.id.menu_right_goal).performClick();
    Intent open = shadowOf(main.get()).getNextStartedActivity();
    SettingsMovementTargetActivity goal = Robolectric.buildActivity(
        SettingsMovementTargetActivity.class, open).setup().get();
    // The main screen is paused and stopped as if covered by the goal screen, then restarted
    // below, so the new goal has to be picked up on return.
    main.pause().stop();
    ((RadioButton) goal.findViewById(R.id.btn_target_sleep_aid)).setChecked(true);
    goal.findViewById(R.id.btn_save).performClick();
    // Checked with no wait: saving with no user logged in must finish the screen at once.
    assertTrue(goal.isFinishing());
    main.restart().start().resume();
    shadowOf(Looper.getMainLooper()).idle();
    ViewPager pager = (ViewPager) main.get().findViewById(R.id.layout_main_sport_viewpager);
    // Reads the page now shown from the adapter's page list; its goal text must be the unit
    // string, a space, and the sleep aid preset's 6000.
    SportPage today = (SportPage) ((MainViewPagerAdapter) pager.getAdapter()).getPages()
        .get(pager.getCurrentItem());
    assertEquals(main.get().getString(R.string.goal_unit) + " 6000",
        ((TextView) today.rootView.findViewById(R.id.txt_sport_goal)).getText().toString());
  }
}
