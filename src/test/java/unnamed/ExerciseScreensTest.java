/*
 * Drives two exercise screens. The type picker is reached from the exercise screen with GPS off;
 * it shows four types, ticks only the last choice and closes on back. A record saved directly
 * through ExerciseBusiness is then opened in the viewer, which shows its figures, draws its track,
 * builds a share intent and deletes it. The record test pins the default time zone and restores it
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseTypeActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseViewActivity;

import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The exercise type picker and the record screen: figures, track map, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {

  private final Application app = RuntimeEnvironment.getApplication();

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * A bare GPS fix with only coordinates; no time or accuracy is set, because these points go
   * straight into the store.
   */
  private static Location fix(double lat, double lng) {
    Location l = new Location("gps");
    l.setLatitude(lat);
    l.setLongitude(lng);
    return l;
  }

  @Test
  public void chosenTypeAloneIsTickedAndBackCloses() {
    // with GPS off the exercise screen waits instead of starting a session
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    Activity exercise = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
    // Tapping the type description opens the picker, which is captured rather than started.
    exercise.findViewById(R.id.txt_sport_type_desc).performClick();
    Intent picker = shadowOf(exercise).getNextStartedActivity();
    assertEquals(ExerciseTypeActivity.class.getName(), picker.getComponent().getClassName());
    ExerciseTypeActivity activity =
        Robolectric.buildActivity(ExerciseTypeActivity.class, picker).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.layout_sport_types);
    // Idling lets the list adapter lay out its rows before they are counted.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, list.getChildCount());
    assertEquals(activity.getString(R.string.sport_type_climb),
        ((TextView) list.getChildAt(2).findViewById(R.id.txt_sport_type)).getText().toString());

    // Two taps in a row. The loop below proves that only the last choice, row 2, stays ticked, and
    // that the others turn INVISIBLE so the rows keep their layout.
    list.performItemClick(list.getChildAt(1), 1, 1);
    list.performItemClick(list.getChildAt(2), 2, 2);
    for (int i = 0; i < 4; i++) {
      assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE,
          list.getChildAt(i).findViewById(R.id.img_sport_checked).getVisibility());
    }

    activity.findViewById(R.id.img_title_btn_back).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void recordShowsFiguresAndTrackAndIsDeleted() throws Exception {
    TimeZone zone = TimeZone.getDefault();
    // The record times below are local compact strings. The zone is fixed so that they mean the
    // same instant on any machine, and it is reset in finally so later tests see the original
    // default.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    try {
      showAndDeleteRecord();
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  private void showAndDeleteRecord() throws Exception {
    CoreServiceHost.deliver(app);
    String day = DateUtils.formatDate(new Date());
    ExerciseBusiness business = ExerciseBusiness.getInstance();
    ExerciseMetaData meta = new ExerciseMetaData();
    // Today at 08:00:00.000 in the 17-digit form. The record and then the segment are created
    // before points are added, since the segment needs the track id.
    meta.startTime = day + "080000000";
    meta.trackId = business.addRecord(meta);
    meta.segmentId = business.addSegment(meta);
    business.addLocationPoint(meta.segmentId, fix(30.00, 120.00));
    business.addLocationPoint(meta.segmentId, fix(30.01, 120.02));
    business.addLocationPoint(meta.segmentId, fix(30.02, 120.01));
    // Ends at 09:02:05.000, which is 1 h 2 min 5 s = 3725 s, matching duration below.
    meta.endTime = day + "090205000";
    meta.distance = 2500;
    meta.steps = 3000;
    meta.calories = 150;
    meta.duration = 3725;
    assertTrue(business.saveExercise(meta));

    Intent intent = new Intent(app, ExerciseViewActivity.class).putExtra("_id", meta.trackId);
    ExerciseViewActivity activity =
        Robolectric.buildActivity(ExerciseViewActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("3000", text(activity, R.id.txt_sport_steps_value));
    // 2500 m is shown in kilometres with two decimals, while calories keep one decimal.
    assertEquals("2.50", text(activity, R.id.txt_sport_distance_value));
    assertEquals("150.0", text(activity, R.id.txt_sport_calories_value));
    // The speed is in km/h: 2500 m over 3725 s is 0.671 m/s, or 2.416 km/h, rounded to 2.42.
    assertEquals("2.42", text(activity, R.id.txt_sport_speed_value));
    // A duration, whatever the device's zone.
    assertEquals("01:02:05", text(activity, R.id.txt_sport_period));

    AMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    // Markers go only on the first and last of the three points, and the polyline runs through all
    // three with alpha 200 of 255.
    assertEquals(2, map.getMarkers().size());
    assertEquals(new LatLng(30.00, 120.00), map.getMarkers().get(0).getPosition());
    assertEquals(new LatLng(30.02, 120.01), map.getMarkers().get(1).getPosition());
    Polyline track = map.getPolylines().get(0);
    assertEquals(3, track.getPoints().size());
    assertEquals(200, Color.alpha(track.getColor()));

    activity.findViewById(R.id.img_share_friend_group).performClick();
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(1, share.getIntExtra("targetPlatform", -1));
    // The shared text formats figures differently from the screen: distance "2.5" and calories
    // "150", with no trailing zeros.
    assertEquals(activity.getString(R.string.share_sport_content_time,
        ShareUtils.formatDateTime(meta.endTime), "3000", "2.5", "150"),
        share.getStringExtra("shareContent"));

    // Deleting runs off the main thread. This polls up to 100 times, with a 20 ms sleep and 100 ms
    // of looper time per round, until the activity finishes.
    activity.findViewById(R.id.custom_title_right_text).performClick();
    for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(activity.isFinishing());
    assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    assertEquals(MainActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // The record is gone from the store, not just hidden from the screen.
    assertNull(business.getRecord(meta.trackId, null));
  }
}
