package com.garvitor.ibody.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.garvitor.ibody.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MessageManager;
import unnamed.ShareCodec;

/** Stored messages: the message centre opens, deletes and cleans them; a weekly report opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

  private static void store(String id, int type, String text) {
    UserMsg msg = new UserMsg();
    msg.id = id;
    msg.msgType = type;
    msg.localGenerateMsg = text;
    MessageManager.getInstance().insertMessage(msg);
  }

  private static int rows(ListView list) {
    return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
  }

  private static View row(ListView list, String text) {
    ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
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
    store("r1", 9996, "sync please");
    store("r2", 9995, "sync soon");
    ActivityController<MsgCenterActivity> controller = Robolectric.buildActivity(MsgCenterActivity.class).setup();
    MsgCenterActivity activity = controller.get();
    ListView list = MsgCenterActivity.getMsgListView(activity).getRefreshableView();
    assertEquals(2, rows(list));

    row(list, "sync please").performClick();
    Intent sync = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), sync.getComponent().getClassName());
    assertEquals("SYNC_DEVICE_DATA", sync.getType());
    controller.pause().resume();
    assertEquals(View.GONE, row(list, "sync please").findViewById(R.id.img_msg_center_red_dot).getVisibility());

    row(list, "sync soon").performLongClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, rows(list));

    activity.findViewById(R.id.custom_title_right_text).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_msg).getVisibility());
    assertEquals(0, MessageManager.getInstance().getMessages(null).size());
  }

  @Test
  public void weeklyReportShowsTheWeeksPageAndIsRead() {
    UserMsg msg = new UserMsg();
    msg.id = "w1";
    msg.msgType = 203;
    msg.weeklyReportTime = "20240107";
    MessageManager.getInstance().insertMessage(msg);

    SportWeeklyReport report = Robolectric.buildActivity(SportWeeklyReport.class,
        new Intent().putExtra("MSG_ID", "w1")).setup().get();
    assertEquals("2024/01/07", ((TextView) report.findViewById(R.id.custom_title_subtitle)).getText().toString());
    WebView web = report.findViewById(R.id.webview_weekly_report);
    assertEquals("http://sport-share.example/share/weekly/" + ShareCodec.encode(SportApplication.getCurrentUserId() + ",20240107"),
        shadowOf(web).getLastLoadedUrl());
    assertEquals(1, MessageManager.getInstance().getMessage("w1").isRead);
  }
}
