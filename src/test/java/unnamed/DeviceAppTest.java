package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.connect.DeviceAppManagerActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceBindStartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.ServerStandIn;

/** The device app list: the bound band opens its page, where it is unbound; an unbound kind opens binding. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAppTest {
  /**
   * Null until the test starts it, which is why stop() checks before calling stop.
   */
  private ServerStandIn server;

  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void boundBandIsListedAndUnboundFromItsPage() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.url()).commit();
    AccountManager.getInstance().registerWithoutCode("13800000004", "secret1");
    // Category 0 is the band here, matching the bind screen's extra; the tracker kind stays
    // unbound.
    CommandChecksum.bindDevice("010170A1B2C3", 0);
    assertTrue(UserSyncManager.getInstance().loadUserInfo());

    DeviceAppShowActivity show = Robolectric.buildActivity(DeviceAppShowActivity.class).setup().get();
    ListView list = (ListView) show.findViewById(R.id.listview_connect_type);
    shadowOf(list).populateItems();
    // One row per device kind: row 0 is the bound band showing its code, and row 1 is the unbound
    // kind.
    assertEquals(2, list.getChildCount());
    assertEquals("010170A1B2C3", ((TextView) list.getChildAt(0).findViewById(R.id.txt_connect_type_code)).getText());
    // Clicking the unbound row opens binding with device_category 1, while the bound row opens its
    // management page.
    list.getChildAt(1).performClick();
    Intent bind = shadowOf(show).getNextStartedActivity();
    assertEquals(DeviceBindStartActivity.class.getName(), bind.getComponent().getClassName());
    assertEquals(1, bind.getIntExtra("device_category", -1));
    list.getChildAt(0).performClick();
    Intent page = shadowOf(show).getNextStartedActivity();
    assertEquals(DeviceAppManagerActivity.class.getName(), page.getComponent().getClassName());

    // Built from the captured intent, so the page receives exactly the extras the list put in.
    DeviceAppManagerActivity manager = Robolectric.buildActivity(DeviceAppManagerActivity.class, page).setup().get();
    manager.findViewById(R.id.btn_unbind).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.confirm_dialog_positive).performClick();
    // The unbind completes asynchronously. This polls up to 100 times, idling the main looper and
    // sleeping 50 ms each time, so about five seconds, until the page finishes.
    for (int i = 0; i < 100 && !manager.isFinishing(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(manager.isFinishing());
    // After unbinding, no device code is stored for the account.
    assertNull(AccountManager.getDeviceCode());
  }
}
