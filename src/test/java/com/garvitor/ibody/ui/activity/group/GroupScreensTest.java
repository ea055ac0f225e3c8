package com.garvitor.ibody.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.GroupProvider;
import com.garvitor.ibody.model.group.CreateGroupInfo;
import com.garvitor.ibody.service.MySportsCoreService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.GroupController;
import unnamed.GroupListCursorAdapter;
import unnamed.SharedPrefs;

/** My groups: a group created on the server is synced and listed; rankings of few users. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
  private ServerStandIn server;

  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void createdGroupIsSyncedAndListed() throws Exception {
    // The host's part: Robolectric connects a bound service only once its binder is handed over,
    // which a test can do only after the app bound at start; so the group manager binds again.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        Robolectric.setupService(MySportsCoreService.class).onBind(null));
    GroupController.getInstance().init();
    shadowOf(Looper.getMainLooper()).idle();
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
    AccountManager.getInstance().register2("13800000002", "secret1", null);
    shadowOf(Looper.getMainLooper()).idle();
    CreateGroupInfo info = new CreateGroupInfo();
    info.groupName = "Morning runners";
    info.groupDesc = "5 km before work";
    info.memberIdList = new ArrayList<String>();
    GroupController.getInstance().createGroup(info);

    GroupActivity activity = Robolectric.buildActivity(GroupActivity.class).setup().get();
    GroupListCursorAdapter adapter = GroupActivity.getListAdapter(activity);
    for (int i = 0; i < 200 && adapter.getCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, adapter.getCount());
    View row = adapter.getView(0, null, GroupActivity.getListView(activity).getRefreshableView());
    assertEquals("Morning runners(1)", ((TextView) row.findViewById(R.id.txt_group_title)).getText().toString());
  }

  @Test
  public void rankingOfTwoShowsBothInTheHeader() throws Exception {
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
    AccountManager.getInstance().register2("13800000003", "secret1", null);
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    String[][] rows = {{SportApplication.getCurrentUserId(), "Me", "9000", "1"}, {"U000000000000042", "Ann", "5000", "2"}};
    for (String[] row : rows) {
      ContentValues values = new ContentValues();
      values.put("GROUP_ID", "NATIONAL_RANKING");
      values.put("USER_ID", row[0]);
      values.put("NICKNAME", row[1]);
      values.put("STEP", row[2]);
      values.put("POSITION", row[3]);
      resolver.insert(GroupProvider.GROUP_RANKING_URI, values);
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NationalRankingActivity.class)
        .putExtra("GROUP_ID", "NATIONAL_RANKING").putExtra("GROUP_NAME", "Nationwide");
    NationalRankingActivity activity = Robolectric.buildActivity(NationalRankingActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("Me", ((TextView) activity.findViewById(R.id.txt_sport_group_first_user_name)).getText().toString());
    assertEquals("Ann", ((TextView) activity.findViewById(R.id.txt_sport_group_second_user_name)).getText().toString());
  }
}
