/*
 * Drives the app's broadcast receivers and its core sync service under Robolectric, idling the
 * main looper after each broadcast so receivers run before the checks. The push test follows the
 * notification's saved intent into the message page, the binding test polls the server until the
 * stored push id shows up in the profile, and the reminder test shifts the default time zone so
 * the hourly poll lands in the reminder hour.
 */
package com.garvitor.ibody.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IUser;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.ui.activity.PushMsgActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.CommandChecksum;
import unnamed.DateUtils;
import unnamed.MessageManager;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;

/**
 * Broadcasts reach the manifest's receivers: a pushed page, the push binding, and boot or a new
 * network starting the sync service; the sync service's hourly poll posts each reminder once.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private ServerStandIn server;

  /**
   * Only the tests that start a server set this field, so it may be null here.
   */
  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void pushedPageIsNotifiedAndOpensMarkedRead() {
    Intent push = new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
    push.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
        "{\"m\":\"m1\",\"y\":1,\"n\":\"ibody\",\"u\":\"http://news.example/a.html\",\"t\":\"New feature\"}");
    app.sendBroadcast(push);
    shadowOf(Looper.getMainLooper()).idle();

    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // 1001 is the notification id the test expects; the reminder test looks for the same id.
    Notification n = shadowOf(nm).getNotification(1001);
    assertNotNull(n);
    Intent open = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(PushMsgActivity.class.getName(), open.getComponent().getClassName());
    String id = open.getStringExtra("MSG_ID");
    // The stored message starts unread (0) and must read 1 only after the page opens with that
    // intent.
    assertEquals(0, MessageManager.getInstance().getMessage(id).isRead);

    PushMsgActivity page = Robolectric.buildActivity(PushMsgActivity.class, open).setup().get();
    WebView web = page.findViewById(R.id.webview_push_msg);
    assertEquals("http://news.example/a.html", shadowOf(web).getLastLoadedUrl());
    assertEquals(1, MessageManager.getInstance().getMessage(id).isRead);
  }

  @Test
  public void bindAfterLoginStoresThePushIdAndTellsTheServer() throws Exception {
    // Binding to the core service is answered with the binder of a service built here, so init can
    // connect without a running service.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        Robolectric.setupService(MySportsCoreService.class).onBind(null));
    UserSyncManager.getInstance().init();
    shadowOf(Looper.getMainLooper()).idle();
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
    AccountManager.getInstance().register2("13800000011", "secret1", null);

    SportsBaseActivity.resetAlarms();
    shadowOf(Looper.getMainLooper()).idle();
    String pushId = app.getSharedPreferences("push_preferences", Context.MODE_PRIVATE)
        .getString("push_user_id", null);
    assertNotNull(pushId);
    String known = null;
    // The id may reach the server later, so the profile is fetched every 50 ms, up to 100 times (5
    // seconds), until it carries the same push id.
    for (int i = 0; i < 100 && !pushId.equals(known); i++) {
      Thread.sleep(50);
      known = HttpProxy.getProxy(IUser.class).getUserInfo().getUserEX().getPushUserid();
    }
    assertEquals(pushId, known);
  }

  @Test
  public void bootAndANewNetworkStartTheSyncService() {
    // Clears earlier starts so the next started service is the one this broadcast caused.
    shadowOf(app).clearStartedServices();
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(MySportsCoreService.class.getName(), started.getComponent().getClassName());
    // Boot and a network coming up are both expected to start the service with action "0", unlike
    // the "3" the hourly poll sends.
    assertEquals("0", started.getAction());

    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Both wifi and mobile are marked down, so this connectivity broadcast is expected to start
    // nothing.
    for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
          type, 0, true, NetworkInfo.State.DISCONNECTED));
    }
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(app).getNextStartedService());

    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("0", shadowOf(app).getNextStartedService().getAction());
  }

  /** The hourly alarm's start of the core service; waits until its worker thread has run it. */
  private static void poll(ServiceController<MySportsCoreService> core) {
    // startCommand runs on the test thread; the work it hands to SPORT_GROUP_THREAD runs only when
    // that thread's looper is idled, so each live looper of that name is.
    core.withIntent(new Intent().setAction("3")).startCommand(0, 0);
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      if ("SPORT_GROUP_THREAD".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
        shadowOf(looper).idle();
      }
    }
  }

  @Test
  public void eachSyncReminderIsStoredAndPostedOnce() throws Exception {
    // Reminders are checked at 7 o'clock: a clock zone where it is half past seven now.
    TimeZone zone = TimeZone.getDefault();
    long day = 86400000L;
    // offset is how far 7:30 (15/48 of a day, 27,000,000 ms) lies ahead of the current UTC time of
    // day; Java's % keeps the dividend's sign, so adding a day and taking % again brings it into 0
    // up to a day. At 05:00 UTC it is 9,000,000 ms.
    long offset = ((day * 15 / 48 - new Date().getTime() % day) % day + day) % day;
    // An offset over half a day becomes negative to stay within UTC-12 to UTC+12: at 19:00 UTC the
    // offset is 45,000,000, over 43,200,000, so -41,400,000 (-11:30) is used, and 19:00 minus
    // 11:30 is 7:30.
    TimeZone.setDefault(new SimpleTimeZone((int) (offset < day / 2 ? offset : offset - day), "AT7"));
    ServiceController<MySportsCoreService> core = Robolectric.buildService(MySportsCoreService.class).create();
    try {
      server = ServerStandIn.start();
      SharedPrefs.putString("server_url", server.url());
      AccountManager.getInstance().register2("13800000012", "secret1", null);
      CommandChecksum.bindDevice("010170A1B2C3", 0);
      assertTrue(UserSyncManager.getInstance().loadUserInfo());
      String userId = SportApplication.getCurrentUserId();
      NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
      for (int days : new int[] {4, 10}) {
        // Backdates the stored last-sync time by 4 and then by 10 days, each expected to raise its
        // own reminder.
        SharedPrefs.putString("timestamp" + userId,
            DateUtils.formatCompactMillis(new Date(new Date().getTime() - days * day)));
        poll(core);
        // The first poll must post a notification; after cancelAll a second poll of the same state
        // must post nothing, so each reminder appears once.
        assertNotNull(shadowOf(nm).getNotification(1001));
        nm.cancelAll();
        poll(core);
        assertNull(shadowOf(nm).getNotification(1001));
      }
      assertTrue(MessageManager.getInstance().containsMessage(userId, "9996"));
      assertTrue(MessageManager.getInstance().containsMessage(userId, "9995"));
    } finally {
      // Destroys the service and restores the saved zone even when a check fails, so later tests
      // run in the real zone.
      core.destroy();
      TimeZone.setDefault(zone);
    }
  }
}
