package com.garvitor.ibody.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.CreateGroupInfo;
import com.garvitor.ibody.model.sport.SportMinData;
import com.garvitor.ibody.model.sport.dto.SynSportDataReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IExerciseAndSleep;
import com.garvitor.ibody.service.MySportsCoreService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.DateUtils;
import unnamed.GroupController;
import unnamed.GroupListCursorAdapter;
import unnamed.SharedPrefs;

/** My groups: a group created on the server is synced and listed; the national ranking of few users. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
  /**
   * Started in each setup and stopped in teardown; the app reaches it only through the URL written
   * to preferences.
   */
  private ServerStandIn server;

  @After
  public void stop() {
    server.stop();
  }

  @Before
  public void start() throws Exception {
    // The host's part: Robolectric connects a bound service only once its binder is handed over,
    // which a test can do only after the app bound at start; so the group manager binds again.
    Application app = RuntimeEnvironment.getApplication();
    // Registers the binder of a Robolectric-created service for this component, so any later
    // bindService for it connects to this instance.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        Robolectric.setupService(MySportsCoreService.class).onBind(null));
    // Must come after the registration above, or its bind would find no binder to connect.
    GroupController.getInstance().init();
    // Runs the work queued on the main looper, such as the service connection, before any test
    // starts.
    shadowOf(Looper.getMainLooper()).idle();
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
  }

  @Test
  public void createdGroupIsSyncedAndListed() throws Exception {
    AccountManager.getInstance().register2("13800000002", "secret1", null);
    // Lets work that the registration posted to the main looper finish before the group is created
    // under the new account.
    shadowOf(Looper.getMainLooper()).idle();
    CreateGroupInfo info = new CreateGroupInfo();
    info.groupName = "Morning runners";
    info.groupDesc = "5 km before work";
    // The empty list means the creator is the only member, which is where the "(1)" in the
    // expected title comes from.
    info.memberIdList = new ArrayList<String>();
    GroupController.getInstance().createGroup(info);

    GroupActivity activity = Robolectric.buildActivity(GroupActivity.class).setup().get();
    GroupListCursorAdapter adapter = GroupActivity.getListAdapter(activity);
    // Polls up to 200 times at 50 ms, about 10 s in all, idling the looper each time so that
    // results posted from background threads reach the adapter; it stops as soon as one row
    // appears.
    for (int i = 0; i < 200 && adapter.getCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, adapter.getCount());
    View row = adapter.getView(0, null, GroupActivity.getListView(activity).getRefreshableView());
    // The title is the group name followed by its member count in brackets.
    assertEquals("Morning runners(1)", ((TextView) row.findViewById(R.id.txt_group_title)).getText().toString());
  }

  @Test
  public void nationalRankingOfFiveShowsThePodiumAndTheRest() throws Exception {
    // Five users walk today, each phone uploading its steps; the last, first with 5000, looks on.
    for (int i = 1; i <= 5; i++) {
      // Each registration makes that number the current user, so the upload below counts for it;
      // user i sends 1000 × i steps, giving 1000 to 5000, and user 5 stays current.
      AccountManager.getInstance().register2("1380000010" + i, "secret1", null);
      SportMinData minute = new SportMinData();
      // Stamping the minute with the present time makes the steps count for today.
      minute.startTime = DateUtils.formatCompactMillis(new Date());
      minute.steps = 1000 * i;
      SynSportDataReq req = new SynSportDataReq();
      req.exerciseDataList = Collections.singletonList(minute);
      HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseData(req);
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NationalRankingActivity.class)
        .putExtra("GROUP_ID", "NATIONAL_RANKING").putExtra("GROUP_NAME", "Nationwide");
    NationalRankingActivity activity = Robolectric.buildActivity(NationalRankingActivity.class, intent).setup().get();
    activity.refreshRankings();
    // idleFor also advances the looper clock by 100 ms, so delayed posts run as well as immediate
    // ones.
    for (int i = 0; i < 200 && activity.rankingAdapter.getCount() < 2; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    // One more second of looper time lets remaining delayed updates, such as the podium header,
    // land before the checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    TextView first = (TextView) activity.findViewById(R.id.txt_sport_group_first_steps);
    // The header shows the leader's steps: user 5 with 5000.
    assertEquals("5000", first.getText().toString());
    // Five ranked users minus the three on the podium leaves two rows in the adapter.
    assertEquals(2, activity.rankingAdapter.getCount());
    for (int row = 0; row < 2; row++) {
      TextView place = (TextView) activity.rankingAdapter.getView(row, null, null)
          .findViewById(R.id.txt_group_ranking_postion);
      // Row 0 shows place 4 and row 1 shows place 5, since the rows start after the podium.
      assertEquals(String.valueOf(4 + row), place.getText().toString());
    }
  }
}
