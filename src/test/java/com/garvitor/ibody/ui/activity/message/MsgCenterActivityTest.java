package com.garvitor.ibody.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.dto.AddGroupReq;
import com.garvitor.ibody.model.group.dto.InviteAddGroupReq;
import com.garvitor.ibody.model.user.dto.UserCmtReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IGroup;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.ui.activity.group.GroupRankingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.MessageManager;
import unnamed.SharedPrefs;

/**
 * Messages from the server reach the message centre: a comment shows its text, a joined group's row
 * opens that group's ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {
  private ServerStandIn server;

  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  @Before
  public void start() throws Exception {
    // The host's part: Robolectric connects a bound service only once its binder is handed over,
    // which a test can do only after the app bound at start; so the message manager binds again.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        Robolectric.setupService(MySportsCoreService.class).onBind(null));
    MessageManager.getInstance().init();
    shadowOf(Looper.getMainLooper()).idle();
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
  }

  /** Opens the message centre and waits for the user's messages from the server. */
  private static ListView fetchedList(MsgCenterActivity activity) throws InterruptedException {
    // Polls up to 200 times at 50 ms, idling the looper so posted results reach the adapter, then
    // requires exactly one message, which makes it row 0.
    MessageManager.getInstance().fetchMessages();
    ListView list = MsgCenterActivity.getMsgListView(activity).getRefreshableView();
    ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    for (int i = 0; i < 200 && adapter.getCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, adapter.getCount());
    return list;
  }

  @Test
  public void commentFromAnotherUserIsListed() throws Exception {
    AccountManager.getInstance().register2("13800000005", "secret1", null);
    // Kept before the next registration, because that registration makes the second account
    // current.
    String me = SportApplication.getCurrentUserId();
    AccountManager.getInstance().register2("13800000006", "secret2", null);
    UserCmtReq cmt = new UserCmtReq();
    cmt.msgType = 2;
    // The comment is sent while the second account is current and is addressed to the first.
    cmt.receiver = me;
    cmt.content = "Nice run!";
    AccountManager.addUserComment(cmt);
    // Logging back in as the first user makes the fetch return that user's messages.
    AccountManager.getInstance().login2("13800000005", "secret1");

    MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
    ListView list = fetchedList(activity);
    View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
    assertEquals("Nice run!", ((TextView) row.findViewById(R.id.txt_msg_center_content)).getText().toString());
  }

  @Test
  public void joinedGroupRowOpensTheRankingOfItsGroup() throws Exception {
    AccountManager.getInstance().register2("13800000007", "secret1", null);
    AddGroupReq group = new AddGroupReq();
    group.groupName = "Rowers";
    String groupId = HttpProxy.getProxy(IGroup.class).addGroup(group).groupID;
    AccountManager.getInstance().register2("13800000008", "secret2", null);
    InviteAddGroupReq join = new InviteAddGroupReq();
    join.groupID = groupId;
    // The second user is now current, so this account is the one invited into the first user's
    // group.
    join.userIDList = new ArrayList<String>(List.of(SportApplication.getCurrentUserId()));
    HttpProxy.getProxy(IGroup.class).inviteAddGroup(join);

    MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
    ListView list = fetchedList(activity);
    ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();
    // The click on the invitation row must start the group ranking, with the group's id and name
    // as extras.
    Intent ranking = shadowOf(activity).getNextStartedActivity();
    assertEquals(GroupRankingActivity.class.getName(), ranking.getComponent().getClassName());
    assertEquals(groupId, ranking.getStringExtra("GROUP_ID"));
    assertEquals("Rowers", ranking.getStringExtra("GROUP_NAME"));
  }
}
