/*
 * Checks the bind-method screen for each device category passed in the device_category extra. A
 * band (0) offers Bluetooth, and a tracker (1) offers only the cable. The chosen category is
 * forwarded to the next screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.connect.BluetoothBindStartActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceBindStartActivity;
import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing how to bind: a band over Bluetooth or the cable, a tracker only over the cable. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindStartTest {

  @Test
  public void bandOffersBluetoothAndCableTrackerOnlyCable() {
    // Category 0 is the band; start builds the activity with that extra and runs it through setup.
    DeviceBindStartActivity band = start(0);
    band.findViewById(R.id.btn_bind_by_bluetooth).performClick();
    Intent next = shadowOf(band).getNextStartedActivity();
    assertEquals(BluetoothBindStartActivity.class.getName(), next.getComponent().getClassName());
    // The next screen receives the same category, so it knows which kind it is binding.
    assertEquals(0, next.getIntExtra("device_category", -1));

    DeviceBindStartActivity tracker = start(1);
    // GONE rather than INVISIBLE: the Bluetooth button takes no space for a tracker.
    assertEquals(View.GONE, tracker.findViewById(R.id.btn_bind_by_bluetooth).getVisibility());
    tracker.findViewById(R.id.btn_bind_by_otg_traker).performClick();
    next = shadowOf(tracker).getNextStartedActivity();
    assertEquals(UsbBindingActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, next.getIntExtra("device_category", -1));
  }

  /**
   * Each call creates a fresh activity whose intent carries only the category extra.
   */
  private static DeviceBindStartActivity start(int category) {
    return Robolectric.buildActivity(DeviceBindStartActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), DeviceBindStartActivity.class)
            .putExtra("device_category", category)).setup().get();
  }
}
