/*
 * Runs a whole GPS exercise. The test hosts ExerciseService and routes the activity's bind to it,
 * starts a session from the main composer, and feeds accelerometer events, then satellite status
 * and two fixes. It checks steps, distance, the live map and the handover from sensor to GPS
 * counting, then finishes and opens the saved record. A second test finishes a session with no
 * fixes. @After clears unsent minute rows, because the store lives across tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.garvitor.ibody.R;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.model.sport.SportRecordData;
import com.garvitor.ibody.service.ExerciseService;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseViewActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** A GPS exercise from the composer to its saved record: session, fixes, steps, finish. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSessionTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final LocationManager locations =
      (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
  private final SensorManager sensors =
      (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

  /** The store outlives the test: it leaves no record or unsent slice to later tests. */
  @After
  public void dropSavedExercise() {
    // Only rows still marked unsent are deleted; these are what a later sync test would otherwise
    // pick up.
    ExerciseDbManager.instance.resolver.delete(SportProvider.PEDOMETER_MINUTE_URI, "is_send = 0",
        null);
  }

  /**
   * Runs tasks already due on the main looper without advancing its clock.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(android.app.Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Each fix carries 10 m accuracy, the given wall time, and an elapsed-realtime stamp taken from
   * the test clock when the fix is built.
   */
  private static Location fix(double lat, double lng, long time) {
    Location l = new Location("gps");
    l.setLatitude(lat);
    l.setLongitude(lng);
    l.setAccuracy(10);
    l.setTime(time);
    l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
    return l;
  }

  /** GPS on, an accelerometer, and the host's part: binding hands the service's binder over. */
  private ExerciseService hostExerciseService() {
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    // The service is created once and its binder registered for this intent, so the activity's
    // bindService reaches the same instance that the test inspects.
    ExerciseService service = Robolectric.setupService(ExerciseService.class);
    Intent bind = new Intent(app, ExerciseService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName(app, ExerciseService.class), service.onBind(bind));
    return service;
  }

  @Test
  public void sessionFromTheComposerIsTrackedAndSavedAsARecord() throws Exception {
    ExerciseService service = hostExerciseService();

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The composer must be expanded before its start button is clicked.
    main.findViewById(R.id.composer_buttons_show_hide_button).performClick();
    main.findViewById(R.id.btn_start_activity).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    ExerciseActivity activity =
        Robolectric.buildActivity(ExerciseActivity.class, open).setup().get();
    idle();
    // Starting a session sets tracking on, posts a foreground notification and schedules an alarm.
    assertTrue(ExerciseServiceManager.getInstance().isTracking());
    assertNotNull(shadowOf(service).getLastForegroundNotification());
    assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
        .getNextScheduledAlarm());

    // Two strides on the accelerometer count two steps.
    for (int i = 0; i < 4; i++) {
      // Values on z alternate 14, 9.8, 14, 9.8 at 0.3 s spacing (timestamps in nanoseconds),
      // giving two rises and falls.
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
          .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
          .setValues(new float[] {0f, 0f, i % 2 == 0 ? 14f : 9.8f})
          .setTimestamp((i + 1) * 300000000L).build());
    }
    idle();
    assertEquals("2", text(activity, R.id.txt_sport_steps_value));
    // While the sensor is counting, its listener stays registered.
    assertFalse(shadowOf(sensors).getListeners().isEmpty());

    // Five satellites in the fix: the next accurate fix hands counting over from the sensor.
    GnssStatus.Builder sats = new GnssStatus.Builder();
    for (int i = 1; i <= 5; i++) {
      // All five satellites are flagged as used in the fix.
      sats.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40f, 45f, 90f, true, true, true,
          false, 0f, false, 0f);
    }
    shadowOf(locations).simulateGnssStatus(sats.build());
    long now = System.currentTimeMillis();
    shadowOf(locations).simulateLocation(fix(30.0000, 120.0000, now));
    // Ten seconds of looper time pass between the fixes, matching the 10 s gap in their wall
    // times.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    // 0.0009 degrees of latitude is about 100 m, so the distance should read 0.10 km.
    shadowOf(locations).simulateLocation(fix(30.0009, 120.0000, now + 10000));
    // The fixes 100 m apart count as distance and steps; the stopwatch tick shows them.
    for (int i = 0; i < 250 && "0.00".equals(text(activity, R.id.txt_sport_distance_value)); i++) {
      Thread.sleep(20);
      idle();
    }
    assertEquals("0.10", text(activity, R.id.txt_sport_distance_value));
    // Once GPS takes over, the accelerometer listener is unregistered.
    assertTrue(shadowOf(sensors).getListeners().isEmpty());
    // The live map holds the track so far and follows the latest fix.
    AMap map = ((MapView) activity.findViewById(R.id.sport_map)).getMap();
    List<Polyline> lines = map.getPolylines();
    assertEquals(Arrays.asList(new LatLng(30.0000, 120.0000), new LatLng(30.0009, 120.0000)),
        lines.get(lines.size() - 1).getPoints());
    assertEquals(new LatLng(30.0009, 120.0000), map.getCameraPosition().target);
    // The exact step count after the handover is not fixed by the test, so it is captured and
    // compared on the record screen.
    String steps = text(activity, R.id.txt_sport_steps_value);

    activity.findViewById(R.id.btn_sport_finish).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    idle();
    assertTrue(activity.isFinishing());
    // Finishing clears the stored in-progress session.
    assertNull(SharedPrefs.getString("pref_exercise_data"));
    Intent view = shadowOf(activity).getNextStartedActivity();
    long id = view.getLongExtra("_id", 0);
    // Both fixes become saved track points of the record named in the intent.
    assertEquals(2, ExerciseBusiness.getInstance().getTrackPoints(id).size());
    ExerciseViewActivity shown =
        Robolectric.buildActivity(ExerciseViewActivity.class, view).setup().get();
    idle();
    assertEquals(steps, text(shown, R.id.txt_sport_steps_value));
    assertEquals("0.10", text(shown, R.id.txt_sport_distance_value));
    // The record is deleted so that later tests in the same store do not see it.
    ExerciseBusiness.getInstance().deleteRecord(id, null);
  }

  @Test
  public void finishingASessionThatNeverMovedOpensNoRecord() {
    hostExerciseService();
    ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
    idle();
    // The track id is read while the session is still live, so the store can be checked after
    // finishing.
    long id = ExerciseServiceManager.getInstance().getCurrentExercise().trackId;
    activity.findViewById(R.id.btn_sport_finish).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    idle();
    assertTrue(activity.isFinishing());
    assertNull(ExerciseBusiness.getInstance().getRecord(id, null));
    // With no fixes, nothing is saved and no record screen is opened.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
