/*
 * Simulates a camera heart-rate measurement. The test accepts the start dialog and fires the
 * preview surface callbacks so the camera opens. It then feeds preview frames whose brightness
 * alternates every 0.4 s, advancing the looper 100 ms per frame until the activity finishes. The
 * saved reading must open in the detail screen, match the displayed number and lie between 70 and
 * 85.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.heart.HeartDetailActivity;
import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Heart rate from the camera: 20 seconds of frames that darken every 0.8 s give about 75 beats a
 * minute, which is saved and shown. The app's clocks follow the test's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.garvitor.ibody.ui.activity.heart"})
public class HeartRateMeasureTest {

  // Builds an NV21 frame: width × height luma bytes at the given brightness, then half as many
  // chroma bytes at the neutral 128. At 320 by 240 that is 76800 + 38400 bytes.
  private static byte[] frame(Camera.Size size, int luma) {
    byte[] nv21 = new byte[size.width * size.height * 3 / 2];
    Arrays.fill(nv21, 0, size.width * size.height, (byte) luma);
    Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
    return nv21;
  }

  @Test
  public void twentySecondsOfFramesGiveASavedReading() {
    // First launch: a second later the start dialog is offered.
    HeartRateActivity activity = Robolectric.buildActivity(HeartRateActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ShadowDialog.getLatestDialog().findViewById(R.id.item_button_start).performClick();
    // The holder and camera come from static accessors. The test calls surfaceCreated and
    // surfaceChanged on each registered callback itself so that the activity starts its preview.
    SurfaceHolder holder = HeartRateActivity.getSurfaceHolder();
    for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
      c.surfaceCreated(holder);
      c.surfaceChanged(holder, 0, 320, 240);
    }
    Camera camera = HeartRateActivity.getCamera();
    Camera.Size size = camera.getParameters().getPreviewSize();
    byte[] bright = frame(size, 200);
    byte[] dark = frame(size, 180);
    // With four bright frames then four dark, and 100 ms per frame, one cycle lasts 0.8 s, giving
    // 60 / 0.8 = 75 beats a minute. The 260-frame cap allows 26 s, more than the 200 frames of a
    // 20 s run.
    for (int i = 0; i < 260 && !activity.isFinishing(); i++) {
      shadowOf(camera).invokePreviewCallback(i % 8 < 4 ? bright : dark);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    assertTrue(activity.isFinishing());
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(HeartDetailActivity.class.getName(), detail.getComponent().getClassName());
    int bpm = HeartRateManager.getInstance()
        .getHeartRate(detail.getLongExtra("heart_rate_id", 0), null).heartRateValue;
    assertEquals(String.valueOf(bpm),
        ((TextView) activity.findViewById(R.id.heart_beat_number)).getText().toString());
    // The range leaves room for where the first and last cycles fall within the window.
    assertTrue("bpm " + bpm, bpm >= 70 && bpm <= 85);
  }
}
