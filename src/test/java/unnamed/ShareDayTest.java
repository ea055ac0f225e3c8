/*
 * Drives a full share of today's walk. It points the app at a ServerStandIn, registers and logs
 * in, and saves a walk. From the current sport page it shares to the chat app and to the
 * microblog, checking the text handed on and each result's toast. It then opens the sleep share
 * screen with a score and checks the intent sent to the moments. The @After step removes unsent
 * step rows, clears the current user and stops the server, since the store and the session outlive
 * each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.share.ShareActivity;
import com.garvitor.ibody.ui.activity.sport.ShareSleepActivity;
import com.garvitor.ibody.ui.activity.sport.ShareSportActivity;
import com.garvitor.ibody.ui.adapter.main.MainViewPagerAdapter;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.host.ServerStandIn;

/** A day shared from the day pages to the chat app, its moments and the microblog. */
@RunWith(RobolectricTestRunner.class)
public class ShareDayTest {

  private ServerStandIn server;

  /** The store outlives the test: it leaves no unsent slice to later tests. */
  @After
  public void stopServer() {
    // Deletes every minute row still marked is_send = 0, whatever its user, which covers the
    // walk's slices if the test stops before deleting the walk.
    ExerciseDbManager.instance.resolver.delete(SportProvider.PEDOMETER_MINUTE_URI, "is_send = 0",
        null);
    SportApplication.clearCurrentUser();
    server.stop();
  }

  /**
   * Runs the tasks posted to the main looper, so work the screens post is done before the next
   * assertion.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void daySharedToTheChatAndTheMicroblogIsAnsweredAsSent() throws Exception {
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("server_url", server.url()).commit();
    new AccountManager().register2("13800000071", "secret1", null);
    AccountManager.getInstance().login2("13800000071", "secret1");
    // A walk saved on the phone today, not yet synced.
    ExerciseMetaData walk = new ExerciseMetaData();
    // Timestamps are the date followed by HHmmssSSS, so the walk lasts from 00:01 to 00:05 of
    // today.
    walk.startTime = DateUtils.formatDate(new Date()) + "000100000";
    // addRecord is called before the end time and counts are filled in; its track ID is kept for
    // saveExercise and for the final deleteRecord.
    walk.trackId = ExerciseBusiness.getInstance().addRecord(walk);
    walk.endTime = DateUtils.formatDate(new Date()) + "000500000";
    walk.steps = 2345;
    walk.distance = 1500;
    ExerciseBusiness.getInstance().saveExercise(walk);

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    ViewPager pager = (ViewPager) main.findViewById(R.id.layout_main_sport_viewpager);
    // The page whose share area is clicked is the one the sport pager currently shows.
    SportPage page = (SportPage) ((MainViewPagerAdapter) pager.getAdapter()).getPages()
        .get(pager.getCurrentItem());
    page.shareArea.performClick();
    // Robolectric records started activities without launching them, so the intent the main screen
    // started is fed to a new share screen by hand.
    ShareSportActivity day = Robolectric.buildActivity(ShareSportActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    idle();
    assertFalse(day.isFinishing());

    day.findViewById(R.id.img_share_weixin).performClick();
    Intent toChat = shadowOf(day).getNextStartedActivity();
    // The day's steps as the page shows them: the walk and whatever else the day holds.
    String steps = ((TextView) day.findViewById(R.id.txt_sport_steps_value)).getText().toString();
    // The page sums the whole day, so other rows of today may add to the walk's 2345 steps and
    // only a lower bound is checked.
    assertTrue(Integer.parseInt(steps) >= 2345);
    assertTrue(toChat.getStringExtra("shareContent").contains(steps));
    ShareActivity chat = Robolectric.buildActivity(ShareActivity.class, toChat).setup().get();
    idle();
    // The chat share finishes at once and shows share_send_success.
    assertTrue(chat.isFinishing());
    assertEquals(chat.getString(R.string.share_send_success), ShadowToast.getTextOfLatestToast());

    day.findViewById(R.id.img_share_sina).performClick();
    ActivityController<ShareActivity> blog = Robolectric.buildActivity(ShareActivity.class,
        shadowOf(day).getNextStartedActivity()).setup();
    idle();
    // Unlike the chat share, the microblog share stays open until its client answers.
    assertFalse(blog.get().isFinishing());
    // The microblog client answers by starting the sharing screen again (single top).
    blog.newIntent(shadowOf(blog.get()).getNextStartedActivity());
    assertTrue(blog.get().isFinishing());
    assertEquals(blog.get().getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

    // The sleep page hands its day and score the same way; the share text is the screen's own.
    Intent night = new Intent(main, ShareSleepActivity.class).putExtra("sleepQuality", 90.0)
        .putExtra("currentDate", page.date).putExtra("txtLayoutCenter", "slept well");
    ShareSleepActivity sleep =
        Robolectric.buildActivity(ShareSleepActivity.class, night).setup().get();
    sleep.findViewById(R.id.img_share_friend_group).performClick();
    Intent toMoments = shadowOf(sleep).getNextStartedActivity();
    // The friend-group button must send targetPlatform 1, and the score of 90.0 must map to the
    // very-good sleep text.
    assertEquals(1, toMoments.getIntExtra("targetPlatform", -1));
    assertTrue(toMoments.getStringExtra("shareContent")
        .contains(sleep.getString(R.string.share_sleep_quality_very_good)));
    // Removes the walk so later tests do not see it among today's records.
    ExerciseBusiness.getInstance().deleteRecord(walk.trackId, null);
  }
}
