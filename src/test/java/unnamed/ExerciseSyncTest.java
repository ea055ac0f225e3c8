package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.location.Location;
import android.preference.PreferenceManager;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.model.sport.SportRecordData;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;

/** A finished GPS exercise goes up to the server and comes back in the day's data, once. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSyncTest {

  private ServerStandIn server;

  @After
  public void stopServer() {
    SportApplication.clearCurrentUser();
    server.stop();
  }

  private static Location fix(double lat, double lng) {
    Location l = new Location("gps");
    l.setLatitude(lat);
    l.setLongitude(lng);
    return l;
  }

  @Test
  public void exerciseIsUploadedAndSyncedBackOnce() throws Exception {
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("server_url", server.url()).commit();
    // A new account is registered and then logged in, so the uploads below belong to it.
    new AccountManager().register2("13800000034", "secret1", null);
    AccountManager.getInstance().login2("13800000034", "secret1");

    String day = DateUtils.formatDate(new Date());
    ExerciseBusiness business = ExerciseBusiness.getInstance();
    ExerciseMetaData meta = new ExerciseMetaData();
    // Starts a second before now and ends now, so the record falls on today's day string.
    meta.startTime = DateUtils.formatCompactMillis(new Date(System.currentTimeMillis() - 1000L));
    meta.trackId = business.addRecord(meta);
    meta.segmentId = business.addSegment(meta);
    business.addLocationPoint(meta.segmentId, fix(30.00, 120.00));
    business.addLocationPoint(meta.segmentId, fix(30.01, 120.02));
    meta.endTime = DateUtils.formatCompactMillis(new Date());
    meta.distance = 1200;
    meta.steps = 1500;
    meta.calories = 60;
    meta.duration = 600;
    business.saveExercise(meta);
    // Before upload, the record is listed locally for today.
    assertEquals(1, business.getRecordList(day).size());

    assertEquals(0, business.uploadPending());
    // After uploading, the local record holds the id the server assigned.
    String serverId = business.getRecord(meta.trackId, null).id;
    assertNotNull(serverId);

    business.syncRecordRange(day, day);
    // Syncing the same range twice tests that downloaded copies are matched to the local record
    // rather than added.
    business.syncRecordRange(day, day);
    business.syncExerciseRange(day, day);
    List<SportRecordData> records = business.getRecordList(day);
    assertEquals(1, records.size());
    assertEquals(serverId, records.get(0).id);
    assertEquals(1500, records.get(0).steps);
    // The day's step total equals this one record's 1500 steps.
    assertEquals(1500, business.getDayData(SportApplication.getCurrentUserId(), day).steps);
  }
}
