/*
 * Runs the band binding flow on Robolectric's Bluetooth shadows, with a BandStandIn as the device
 * and a ServerStandIn holding the account. The start screen must open the device list once the
 * band advertises. The confirm screen must then bind the band and open the result screen with its
 * code. Both app services are built by Robolectric and registered for bindService. Polling loops
 * idle the main looper between 100 ms sleeps, and @After stops the server even when the test fails
 * midway.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garvitor.ibody.service.BluetoothLeService;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;
import com.garvitor.ibody.ui.activity.connect.BluetoothBindDevicesActivity;
import com.garvitor.ibody.ui.activity.connect.BluetoothBindStartActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.BandStandIn;
import stubs.host.ServerStandIn;

/** Binding a band over BLE: the scan screen finds it, the confirm screen binds it after the tap. */
@RunWith(RobolectricTestRunner.class)
public class BleBindTest {
  private ServerStandIn server;

  @After
  public void stop() {
    // Null when the test failed before starting the server.
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void scanFindsTheBandAndConfirmBindsItAfterTheTap() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // the managers are app-wide: release what an earlier screen or test left bound
    BluetoothSyncManager.getInstance().resetDevice();
    BluetoothSyncManager.getInstance().stopService();
    server = ServerStandIn.start();
    // Points server_url at this run's server before the account is registered.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.url()).commit();
    AccountManager.getInstance().registerWithoutCode("13800000003", "secret1");
    // Grants both Bluetooth permissions so permission checks on newer API levels pass.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setEnabled(true);
    BandStandIn band = new BandStandIn("010170A1B2C3");
    BluetoothDevice device = band.bleDevice(adapter, "00:11:22:33:44:66");
    // Registers each service's binder, so a bindService call naming that class connects to it.
    bindable(app, BluetoothLeService.class, Robolectric.setupService(BluetoothLeService.class).onBind(null));
    bindable(app, MySportsCoreService.class, Robolectric.setupService(MySportsCoreService.class).onBind(null));

    Activity start = Robolectric.buildActivity(BluetoothBindStartActivity.class,
        new Intent(app, BluetoothBindStartActivity.class).putExtra("device_category", 0)).setup().get();
    Intent list = null;
    // Advertises on every pass, up to 100 passes of 100 ms (about 10 s), since scanning may begin
    // on any pass; stops once a screen is started.
    for (int i = 0; i < 100 && list == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      band.advertise(adapter, device);
      list = shadowOf(start).getNextStartedActivity();
      Thread.sleep(100);
    }
    // A timeout leaves list null and fails here with a NullPointerException.
    assertEquals(BluetoothBindDevicesActivity.class.getName(), list.getComponent().getClassName());

    Activity confirm = Robolectric.buildActivity(BluetoothBindConfirmActivity.class,
        new Intent(app, BluetoothBindConfirmActivity.class).putExtra("device_obj", device)
            .putExtra("device_category", 0)).setup().get();
    Intent result = null;
    // Binding gets up to 300 passes, about 30 s, before the result is checked.
    for (int i = 0; i < 300 && result == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      result = shadowOf(confirm).getNextStartedActivity();
      Thread.sleep(100);
    }

    assertEquals(DeviceBindResultActivity.class.getName(), result.getComponent().getClassName());
    assertEquals("010170A1B2C3", result.getStringExtra("device_code"));
    assertEquals(0, result.getIntExtra("connect_type", -1));
    assertTrue(result.getBooleanExtra("is_first_bind", false));
    // The exact bytes the band received, in order; any change to the binding exchange fails here.
    assertEquals(Arrays.asList(0x20, 0x01, 0x0B, 0x02, 0x46, 0x13), band.commands);
    // The bound code must also be stored for the account.
    assertEquals("010170A1B2C3", AccountManager.getDeviceCode());
  }

  /**
   * Makes Robolectric's bindService, for an intent naming this class, connect with the given
   * binder.
   */
  private static void bindable(Application app, Class<?> service, android.os.IBinder binder) {
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
        new ComponentName(app, service), binder);
  }
}
