/*
 * Registers an account bound to tracker 010270A1B2C3 and plugs that band in over USB, with 500
 * steps today and one sleep slot yesterday. A worker thread runs UsbPedometerManager's device
 * lookup, sync and deletion while the test idles the main looper. The test then checks the
 * progress codes posted on MessageCenter channel 2 and the one step row and eight sleep rows added
 * for the current user. It also checks the converted calories and distance, and that only the past
 * day is cleared from the band.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.service.UsbSerialService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.BandStandIn;
import stubs.host.ServerStandIn;

/** Syncing the account's band over the USB cable: check its code, read its days, store the minutes, clear past days. */
@RunWith(RobolectricTestRunner.class)
public class UsbSyncTest {
  private ServerStandIn server;

  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void usbSyncStoresMinutesAndDeletesPastDaysFromTheBand() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // the managers are app-wide: release what an earlier screen or test left bound
    UsbPedometerManager.getInstance().closeDevice();
    UsbPedometerManager.getInstance().stopService();
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.url()).commit();
    AccountManager.getInstance().registerWithoutCode("13800000005", "secret1");
    CommandChecksum.bindDevice("010270A1B2C3", 1);
    assertTrue(UserSyncManager.getInstance().loadUserInfo());
    BandStandIn band = new BandStandIn("010270A1B2C3");
    // Slot 36 starts at 09:00, since 36 × 15 minutes is 9 hours.
    band.putSteps(0, 36, 500);
    // an odd sleep slot starts a minute early and gives eight 2-minute entries
    band.putSleep(1, 37, new int[] {1, 2, 3, 4, 5, 6, 7, 8});
    band.plugUsb((UsbManager) app.getSystemService(Context.USB_SERVICE));
    UsbSerialService service = Robolectric.setupService(UsbSerialService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UsbSerialService.class),
        new ComponentName(app, UsbSerialService.class), service.onBind(null));
    // rows of other accounts may be there already, and other tests' workers may still add theirs
    int stepRows = count(app, SportProvider.PEDOMETER_MINUTE_URI);
    // Counts are taken before the sync, so only the growth is checked below.
    int sleepRows = count(app, SportProvider.SLEEP_HISTORY_URI);
    final List<Integer> progress = new CopyOnWriteArrayList<Integer>();
    // Records the what of each message posted on channel 2 during the sync.
    MessageCenter.register(2, new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        progress.add(msg.what);
      }
    });

    // The sync waits on the band's delayed answers, so it runs on its own thread while this thread
    // drives the main looper.
    Thread sync = new Thread(new Runnable() {
      @Override
      public void run() {
        UsbPedometerManager manager = UsbPedometerManager.getInstance();
        manager.getUsbDevice();
        manager.syncDeviceData(1, "010270A1B2C3");
        manager.deletePedometerData(false);
      }
    });
    sync.start();
    // Waits up to 300 × 100 ms, about 30 s, idling each time so messages posted from the worker
    // get delivered.
    for (int i = 0; i < 300 && sync.isAlive(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    // One last idle delivers what the worker posted just before it ended.
    shadowOf(Looper.getMainLooper()).idle();

    // Codes 2 to 6 must all appear, plus 10 or 11, and the recorded list is printed if the check
    // fails.
    assertTrue(progress.toString(), progress.containsAll(Arrays.asList(2, 3, 4, 5, 6)));
    assertTrue(progress.toString(), progress.contains(10) || progress.contains(11));
    // Only the one slot holding steps becomes a minute row, and the eight sleep qualities become
    // eight sleep rows.
    assertEquals(stepRows + 1, count(app, SportProvider.PEDOMETER_MINUTE_URI));
    assertEquals(sleepRows + 8, count(app, SportProvider.SLEEP_HISTORY_URI));
    // the tracker's 500 steps in its own units: 0.04 kcal and 0.7 m a step
    Cursor row = app.getContentResolver().query(SportProvider.PEDOMETER_MINUTE_URI,
        new String[] {"calories", "distance"}, "user_id=?", new String[] {SportApplication.getCurrentUserId()}, null);
    assertTrue(row.moveToFirst());
    // The tracker sends 500 × 4 / 10 = 200 tenths of a kcal, which is 20 kcal, and 500 × 7 / 10 =
    // 350 thousandths of a km, which is 0.35 km.
    assertEquals(20.0, row.getDouble(0), 0.01);
    assertEquals(0.35, row.getDouble(1), 0.001);
    row.close();
    // deletePedometerData(false) clears day 1 but keeps today's day 0 on the band.
    assertTrue(band.hasDay(0));
    assertFalse(band.hasDay(1));
  }

  /**
   * Counts only the current user's rows in the given table.
   */
  private static int count(Application app, android.net.Uri uri) {
    Cursor rows = app.getContentResolver().query(uri, null, "user_id=?",
        new String[] {SportApplication.getCurrentUserId()}, null);
    int n = rows.getCount();
    rows.close();
    return n;
  }
}
