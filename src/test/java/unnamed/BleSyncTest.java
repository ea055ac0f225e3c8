/*
 * Runs a full BLE sync of a bound band. An account is registered on a ServerStandIn, code
 * 010170A1B2C3 is bound and the user info loaded. Then a BandStandIn holding one step record and
 * one sleep record advertises once the app starts scanning. startSync runs on its own thread while
 * the test idles the main looper and collects progress codes from MessageCenter channel 2,
 * stopping on 10, 11, 9 or -1. Row counts taken before the sync keep the checks valid when earlier
 * tests left rows in the provider.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.service.BluetoothLeService;
import com.garvitor.ibody.service.MySportsCoreService;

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

/** Syncing the account's band over BLE: find it by its code, read its days, store step and sleep minutes. */
@RunWith(RobolectricTestRunner.class)
public class BleSyncTest {
  private ServerStandIn server;

  @After
  public void stop() {
    // Null if the test failed before starting the server.
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void bleSyncStoresTheBandsStepMinutes() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // the managers are app-wide: release what an earlier screen or test left bound
    BluetoothSyncManager.getInstance().resetDevice();
    BluetoothSyncManager.getInstance().stopService();
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.url()).commit();
    AccountManager.getInstance().registerWithoutCode("13800000002", "secret1");
    // Binds the same code the band reports and that startSync is given below.
    CommandChecksum.bindDevice("010170A1B2C3", 0);
    assertTrue(UserSyncManager.getInstance().loadUserInfo());

    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    final BluetoothAdapter adapter =
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setEnabled(true);
    final BandStandIn band = new BandStandIn("010170A1B2C3");
    // One step record of 500 steps and one sleep record of eight slots; the row counts and values
    // asserted at the end depend on these.
    band.putSteps(0, 36, 500);
    band.putSleep(1, 36, new int[] {1, 2, 3, 4, 5, 6, 7, 8});
    final BluetoothDevice device = band.bleDevice(adapter, "00:11:22:33:44:55");
    // Both services are built by Robolectric and registered so bindService from the managers
    // reaches them.
    BluetoothLeService ble = Robolectric.setupService(BluetoothLeService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
        new ComponentName(app, BluetoothLeService.class), ble.onBind(null));
    MySportsCoreService core = Robolectric.setupService(MySportsCoreService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MySportsCoreService.class),
        new ComponentName(app, MySportsCoreService.class), core.onBind(null));
    // rows of other accounts may be there already
    int stepRows = count(app, SportProvider.PEDOMETER_MINUTE_URI);
    int sleepRows = count(app, SportProvider.SLEEP_HISTORY_URI);
    final List<Integer> progress = new CopyOnWriteArrayList<Integer>();
    // Collects every progress code posted on channel 2, on the main looper; the list is
    // copy-on-write because the test thread reads it while entries are added.
    MessageCenter.register(2, new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        progress.add(msg.what);
      }
    });

    // The test thread stays free to idle the main looper and advertise while the sync runs.
    new Thread(new Runnable() {
      @Override
      public void run() {
        BluetoothSyncManager.getInstance().startSync("010170A1B2C3");
      }
    }).start();
    // The band advertises only once, after the adapter shadow holds a scan callback; advertising
    // earlier would reach no callback.
    boolean advertised = false;
    // Up to 600 passes of 100 ms, about 60 s, ending early on any of the codes 10, 11, 9 or -1.
    for (int i = 0; i < 600 && !progress.contains(10) && !progress.contains(11) && !progress.contains(9)
        && !progress.contains(-1); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (!advertised && !shadowOf(adapter).getLeScanCallbacks().isEmpty()) {
        band.advertise(adapter, device);
        advertised = true;
      }
      Thread.sleep(100);
    }

    // The collected codes are the failure message, so a missing code shows which ones did come.
    assertTrue(progress.toString(), progress.containsAll(java.util.Arrays.asList(1, 2, 3, 4, 5, 6)));
    assertTrue(progress.toString(), progress.contains(10) || progress.contains(11));
    assertEquals(stepRows + 1, count(app, SportProvider.PEDOMETER_MINUTE_URI));
    // the band's 500 steps in its own units: 0.04 kcal a step, distance in tenths of a km
    Cursor row = app.getContentResolver().query(SportProvider.PEDOMETER_MINUTE_URI,
        new String[] {"calories", "distance"}, "user_id=?", new String[] {SportApplication.getCurrentUserId()}, null);
    // The account is new, so the first row for this user is the one the sync wrote.
    assertTrue(row.moveToFirst());
    assertEquals(20.0, row.getDouble(0), 0.01);
    assertEquals(0.3, row.getDouble(1), 0.001);
    row.close();
    // an even sleep slot gives seven 2-minute entries
    assertEquals(sleepRows + 7, count(app, SportProvider.SLEEP_HISTORY_URI));
  }

  /**
   * Counts every row at the URI, whatever its user.
   */
  private static int count(Application app, android.net.Uri uri) {
    Cursor rows = app.getContentResolver().query(uri, null, null, null, null);
    int n = rows.getCount();
    rows.close();
    return n;
  }
}
