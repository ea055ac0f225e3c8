package com.garvitor.ibody.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.user.dto.UserCmtReq;
import com.garvitor.ibody.service.MySportsCoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.MessageManager;
import unnamed.SharedPrefs;

/** A comment from another user reaches the message centre with its text. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {
  private ServerStandIn server;

  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void commentFromAnotherUserIsListed() throws Exception {
    // The host's part: Robolectric connects a bound service only once its binder is handed over,
    // which a test can do only after the app bound at start; so the message manager binds again.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        Robolectric.setupService(MySportsCoreService.class).onBind(null));
    MessageManager.getInstance().init();
    shadowOf(Looper.getMainLooper()).idle();
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
    AccountManager.getInstance().register2("13800000005", "secret1", null);
    String me = SportApplication.getCurrentUserId();
    AccountManager.getInstance().register2("13800000006", "secret2", null);
    UserCmtReq cmt = new UserCmtReq();
    cmt.msgType = 2;
    cmt.receiver = me;
    cmt.content = "Nice run!";
    AccountManager.addUserComment(cmt);
    AccountManager.getInstance().login2("13800000005", "secret1");

    MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
    MessageManager.getInstance().fetchMessages();
    ListView list = MsgCenterActivity.getMsgListView(activity).getRefreshableView();
    ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    for (int i = 0; i < 200 && adapter.getCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, adapter.getCount());
    View row = adapter.getView(0, null, list);
    assertEquals("Nice run!", ((TextView) row.findViewById(R.id.txt_msg_center_content)).getText().toString());
  }
}
