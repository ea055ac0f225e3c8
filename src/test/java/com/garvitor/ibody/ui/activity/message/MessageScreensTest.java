package com.garvitor.ibody.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.model.sport.SportMinData;
import com.garvitor.ibody.model.sport.dto.SynSportDataReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IExerciseAndSleep;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.ui.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.MessageManager;
import unnamed.ShareCodec;
import unnamed.SharedPrefs;

/** Stored messages: the message centre opens, deletes and cleans them; a pulled weekly report opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

  private static void store(String id, int type, String text) {
    // Builds a stored message whose content text is what the list row displays; row() later finds
    // it by that text.
    UserMsg msg = new UserMsg();
    msg.id = id;
    msg.msgType = type;
    msg.localGenerateMsg = text;
    MessageManager.getInstance().insertMessage(msg);
  }

  private static int rows(ListView list) {
    // Counting the wrapped adapter leaves out the header views that the list's own adapter would
    // include.
    return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
  }

  private static View row(ListView list, String text) {
    ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    // Inflates each row anew and returns the first whose content text matches; if none matches it
    // returns null, and the caller's click then fails with a NullPointerException.
    for (int i = 0; i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, list);
      if (text.equals(((TextView) row.findViewById(R.id.txt_msg_center_content)).getText().toString())) {
        return row;
      }
    }
    return null;
  }

  @Test
  public void messageCentreOpensDeletesAndCleansMessages() {
    // The types decide how a click is handled: the check below shows type 9996 opening the main
    // screen with the sync type.
    store("r1", 9996, "sync please");
    store("r2", 9995, "sync soon");
    store("r3", 201, "milestone");
    ActivityController<MsgCenterActivity> controller = Robolectric.buildActivity(MsgCenterActivity.class).setup();
    MsgCenterActivity activity = controller.get();
    ListView list = MsgCenterActivity.getMsgListView(activity).getRefreshableView();
    assertEquals(3, rows(list));

    row(list, "milestone").performClick();
    // getNextStartedActivity removes the intent it returns, so the next call sees only the intent
    // started after it.
    assertEquals(MainActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    row(list, "sync please").performClick();
    Intent sync = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), sync.getComponent().getClassName());
    assertEquals("SYNC_DEVICE_DATA", sync.getType());
    // The red-dot check below relies on this pause and resume to see the clicked message shown as
    // read.
    controller.pause().resume();
    assertEquals(View.GONE, row(list, "sync please").findViewById(R.id.img_msg_center_red_dot).getVisibility());

    row(list, "sync soon").performLongClick();
    // The long click opens a confirmation dialog; its positive button deletes the message, and
    // idling lets the list reload, taking it from 3 rows to 2.
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, rows(list));

    // The title's right-hand text starts clearing all messages; once confirmed, the empty-state
    // text shows and the store holds no messages.
    activity.findViewById(R.id.custom_title_right_text).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_msg).getVisibility());
    assertEquals(0, MessageManager.getInstance().getMessages(null).size());
  }

  /**
   * Builds a 15-minute record from 09:00 to 09:15 of the given day, in the compact form of
   * yyyyMMdd followed by HHmmssSSS.
   */
  private static SportMinData minute(String day, int steps) {
    SportMinData m = new SportMinData();
    m.startTime = day + "090000000";
    m.endTime = day + "091500000";
    m.steps = steps;
    return m;
  }

  @Test
  public void pulledWeeklyReportShowsItsWeekAndPage() throws Exception {
    // The host's part: the message manager binds the core service, which a test hands over.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        Robolectric.setupService(MySportsCoreService.class).onBind(null));
    MessageManager.getInstance().init();
    shadowOf(Looper.getMainLooper()).idle();
    ServerStandIn server = ServerStandIn.start();
    try {
      SharedPrefs.putString("server_url", server.url());
      AccountManager.getInstance().register2("13800000021", "secret1", null);
      SynSportDataReq data = new SynSportDataReq();
      // Two minutes fall in the week starting 20240101 (1000 and 2345 steps), and the minute on
      // 20240108 falls outside it.
      data.exerciseDataList = Arrays.asList(minute("20240101", 1000), minute("20240107", 2345),
          minute("20240108", 500));
      HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseData(data);
      server.weeklyReport(SportApplication.getCurrentUserId(), "20240101");

      MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
      // Fetching after the activity is set up lets its list show what arrives; the loop below then
      // waits up to about 10 s for the first row.
      MessageManager.getInstance().fetchMessages();
      ListView list = MsgCenterActivity.getMsgListView(activity).getRefreshableView();
      for (int i = 0; i < 200 && rows(list) == 0; i++) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
      }
      ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
      View row = adapter.getView(0, null, list);
      // The expected text comes from the same string resource, so the check tracks the resource's
      // wording and only the arguments are fixed.
      assertEquals(app.getString(R.string.msg_push_sport_weekly, "01", "01"),
          ((TextView) row.findViewById(R.id.txt_msg_center_content)).getText().toString());

      row.performClick();
      Intent open = shadowOf(activity).getNextStartedActivity();
      // Building the report from the intent the click started gives it the same extras the message
      // centre sent.
      SportWeeklyReport report = Robolectric.buildActivity(SportWeeklyReport.class, open).setup().get();
      // The subtitle shows the week start 20240101 written as 2024/01/01.
      assertEquals("2024/01/01", ((TextView) report.findViewById(R.id.custom_title_subtitle)).getText().toString());
      WebView web = report.findViewById(R.id.webview_weekly_report);
      // The web view loads a share URL ending in the codec's encoding of "userId,weekStart".
      assertEquals("http://sport-share.example/share/weekly/"
          + ShareCodec.encode(SportApplication.getCurrentUserId() + ",20240101"), shadowOf(web).getLastLoadedUrl());
    } finally {
      SportApplication.clearCurrentUser();
      server.stop();
    }
  }
}
