/*
 * Logs in against a ServerStandIn and saves one band night of ten 2-minute entries. It uploads the
 * night and syncs the surrounding three-day range twice. It then checks that the day summary
 * counts each kind's seconds once and that a single session covers all ten entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.SleepData;
import com.garvitor.ibody.model.sport.SleepDataInDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;

/** A night read from the band goes up to the server and comes back as a day summary. */
@RunWith(RobolectricTestRunner.class)
public class SleepSyncTest {

  private ServerStandIn server;

  @After
  public void stopServer() {
    SportApplication.clearCurrentUser();
    server.stop();
  }

  @Test
  public void bandNightComesBackSummedAndNotDoubled() throws Exception {
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("server_url", server.url()).commit();
    new AccountManager().register2("13800000032", "secret1", null);
    AccountManager.getInstance().login2("13800000032", "secret1");

    // Ten 2-minute entries from 01:00: five deep, three light, two awake.
    int[] quality = {1, 1, 5, 1, 1, 5, 20, 1, 5, 20};
    List<SleepData> night = new ArrayList<SleepData>();
    for (int i = 0; i < quality.length; i++) {
      SleepData s = new SleepData();
      s.userID = SportApplication.getCurrentUserId();
      s.deviceCode = "band1";
      s.quality = quality[i];
      // Entry i spans minutes 2i to 2i+2 after 01:00 in the yyyyMMddHHmmssSSS form; for example, i
      // = 3 gives 01:06 to 01:08.
      s.startTime = String.format("2024030201%02d00000", 2 * i);
      s.endTime = String.format("2024030201%02d00000", 2 * i + 2);
      // isSend 0 leaves the entry pending for upload.
      s.isSend = 0;
      night.add(s);
    }
    Map<String, List<SleepData>> fromBand = new HashMap<String, List<SleepData>>();
    fromBand.put("20240302", night);
    SleepBusiness sleep = SleepBusiness.getInstance();
    sleep.saveSleepMinData(fromBand);
    assertEquals(0, sleep.uploadPendingSleep());

    // The same range is synced twice; if the server's night were stored a second time, the sums
    // below would double.
    sleep.syncSleepData("20240301", "20240303");
    sleep.syncSleepData("20240301", "20240303");
    SleepDataInDay day = sleep.getSleepDayByDate("20240302");
    // Quality 1 counts as deep, 5 as light and 20 as awake, so 5, 3 and 2 entries of 120 s give
    // 600, 360 and 240.
    assertEquals(600, day.deepSleepTime);
    assertEquals(360, day.shallowSleepTime);
    assertEquals(240, day.activityTime);
    List<SleepDataInDay> sessions = sleep.getSleepDaysByDate("20240302");
    // The ten back-to-back entries form one session, and querying that session's own start and end
    // returns all ten.
    assertEquals(1, sessions.size());
    assertEquals(10, sleep.getSleepSectionsInRange(sessions.get(0).startTime,
        sessions.get(0).endTime).size());
  }
}
