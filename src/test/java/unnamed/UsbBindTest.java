/*
 * Registers an account, marks band 010170A1B2C3 as bound before, plugs a BandStandIn holding one
 * step slot on day 1 in over USB, and opens the USB binding screen. It idles the main looper until
 * the screen starts the result screen, then checks the extras, the band's command sequence and the
 * account's device code. Finally it presses the result dialog's negative button and waits until
 * the band no longer holds day 1.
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
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garvitor.ibody.service.UsbSerialService;
import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;
import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

import com.garvitor.ibody.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.BandStandIn;
import stubs.host.ServerStandIn;

/**
 * Binding a band plugged in over USB: the screen reads its code, sets it up and binds it to the
 * account; the result screen then deletes the data left on the band.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbBindTest {
  private ServerStandIn server;

  @After
  public void stop() {
    // The server is stopped only if the test got far enough to start it.
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void usbBindingScreenBindsThePluggedBandAndShowsTheResult() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // the managers are app-wide: release what an earlier screen or test left bound
    UsbPedometerManager.getInstance().closeDevice();
    UsbPedometerManager.getInstance().stopService();
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.url()).commit();
    AccountManager.getInstance().registerWithoutCode("13800000001", "secret1");
    // bound before: binding again offers to keep or delete the data on the band
    CommandChecksum.bindDevice("010170A1B2C3", 0);
    // The band reports this code, which matches the one bound above.
    BandStandIn band = new BandStandIn("010170A1B2C3");
    // Slot 40 of the day before holds 300 steps, so the band has past data, which has_old_data
    // reports and the result screen later deletes.
    band.putSteps(1, 40, 300);
    band.plugUsb((UsbManager) app.getSystemService(Context.USB_SERVICE));
    UsbSerialService service = Robolectric.setupService(UsbSerialService.class);
    // A bind to UsbSerialService from the app receives this service's own binder.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UsbSerialService.class),
        new ComponentName(app, UsbSerialService.class), service.onBind(null));

    UsbBindingActivity activity = Robolectric.buildActivity(UsbBindingActivity.class,
        new Intent(app, UsbBindingActivity.class).putExtra("device_category", 0)).setup().get();
    Intent result = null;
    // Band answers arrive 50 ms late on other threads, so this idles the main looper and polls for
    // the started screen up to 300 times at 100 ms, about 30 s.
    for (int i = 0; i < 300 && result == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      result = shadowOf(activity).getNextStartedActivity();
      Thread.sleep(100);
    }

    assertEquals(DeviceBindResultActivity.class.getName(), result.getComponent().getClassName());
    assertEquals("010170A1B2C3", result.getStringExtra("device_code"));
    assertEquals(1, result.getIntExtra("connect_type", -1));
    // The band's default of nine battery bars is reported as a capacity of 100.
    assertEquals(100, result.getIntExtra("device_capacity", -1));
    // The earlier bindDevice call and day 1's steps make this a repeat bind with old data.
    assertFalse(result.getBooleanExtra("is_first_bind", true));
    assertTrue(result.getBooleanExtra("has_old_data", false));
    assertTrue(activity.isFinishing());
    // In order: 0x42 reads the user settings and code, then 0x01, then 0x0B sets the goal, 0x02
    // sets the user data, 0x46 asks which days hold data, and 0x13 reads the battery.
    assertEquals(Arrays.asList(0x42, 0x01, 0x0B, 0x02, 0x46, 0x13), band.commands);
    assertEquals("010170A1B2C3", AccountManager.getDeviceCode());

    Robolectric.buildActivity(DeviceBindResultActivity.class, result).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // After the negative button is pressed, day 1 must vanish from the band; in BandStandIn, only
    // command 0x04 removes a day.
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_negative).performClick();
    // The deletion goes through the line's delayed answers, so this idles and polls up to 100
    // times at 100 ms.
    for (int i = 0; i < 100 && band.hasDay(1); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    assertFalse(band.hasDay(1));
  }
}
