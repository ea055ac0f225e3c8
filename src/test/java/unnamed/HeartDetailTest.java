/*
 * Saves a heart reading directly, opens its detail screen by row id and checks the shown value. It
 * then confirms deletion and waits for the screen to finish with a toast and return to the main
 * screen, after which the row is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.heart.HeartRate;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.heart.HeartDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A heart reading's detail screen: shown, then deleted after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class HeartDetailTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void readingIsShownAndDeletedAfterConfirming() throws Exception {
    CoreServiceHost.deliver(app);
    HeartRate reading = new HeartRate();
    // Marked unsent, with a fixed creation time; the row id returned below is what the screen
    // receives as heart_rate_id.
    reading.createTime = "2024-03-01 08:30:00";
    reading.heartRateValue = 72;
    reading.isSend = 0;
    long id = HeartRateManager.getInstance().saveHeartRate(reading);

    Intent intent = new Intent(app, HeartDetailActivity.class).putExtra("heart_rate_id", id);
    HeartDetailActivity activity =
        Robolectric.buildActivity(HeartDetailActivity.class, intent).setup().get();
    // Idling lets the screen finish loading the reading before its value is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("72",
        ((TextView) activity.findViewById(R.id.heart_beat_number)).getText().toString());

    // The right title button only opens a confirmation dialog; deletion starts on its positive
    // button.
    activity.findViewById(R.id.img_btn_right).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    // Polls up to 100 times, with 20 ms of sleep and 100 ms of looper time each, until the screen
    // finishes.
    for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(activity.isFinishing());
    assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    assertEquals(MainActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertNull(HeartRateManager.getInstance().getHeartRate(id, null));
  }
}
