package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.heart.HeartRate;
import com.garvitor.ibody.model.heart.dto.AddHeartRateReq;
import com.garvitor.ibody.model.heart.dto.HealthExaminationData;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IHealthExamination;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;

/**
 * Heart readings and the server: up, back down without doubling, and a changed day's readings on
 * an incremental sync.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartSyncTest {

  private ServerStandIn server;

  @After
  public void stopServer() {
    SportApplication.clearCurrentUser();
    server.stop();
  }

  private void logIn(String mobile) throws Exception {
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("server_url", server.url()).commit();
    new AccountManager().register2(mobile, "secret1", null);
    AccountManager.getInstance().login2(mobile, "secret1");
  }

  @Test
  public void uploadedReadingIsDownloadedOnceOnly() throws Exception {
    logIn("13800000031");

    // A minute in the past, so the reading falls within the recent window that the download then
    // fetches.
    Date now = new Date(System.currentTimeMillis() - 60000L);
    HeartRateManager manager = HeartRateManager.getInstance();
    HeartRate reading = new HeartRate();
    reading.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
    reading.userid = SportApplication.getCurrentUserId();
    reading.heartRateValue = 66;
    reading.isSend = 0;
    long id = manager.saveHeartRate(reading);
    manager.uploadUnsentRates();
    // After upload, the local row holds the server's id.
    String serverId = manager.getHeartRate(id, null).heartServerId;
    assertNotNull(serverId);

    assertTrue(manager.downloadRecentHeartData());
    // Downloading twice must still leave a single row for the day, matched by server id.
    assertTrue(manager.downloadRecentHeartData());
    List<HeartRate> day = manager.getHeartRatesByDay(DateUtils.formatDate(now));
    assertEquals(1, day.size());
    assertEquals(66, day.get(0).heartRateValue);
    assertEquals(serverId, day.get(0).heartServerId);
  }

  @Test
  public void readingOfTheChangedDayComesDownInTheIncrementalSync() throws Exception {
    logIn("13800000033");
    SyncManager.runSyncAll();
    // The sleep puts the new reading's check time at least 5 ms after the first sync.
    Thread.sleep(5);
    // Measured on another phone of the same user.
    HealthExaminationData other = new HealthExaminationData();
    Date now = new Date();
    other.checkTime = DateUtils.formatCompactMillis(now);
    other.dataMap = new HashMap<String, String>();
    other.dataMap.put("heartRate", "81");
    other.dataMap.put("heartRateType", "1");
    AddHeartRateReq req = new AddHeartRateReq();
    req.dataList = new ArrayList<HealthExaminationData>();
    req.dataList.add(other);
    // The reading goes straight to the server through the HTTP proxy, so only the next sync can
    // bring it into the local store.
    HttpProxy.getProxy(IHealthExamination.class).addData(req);

    SyncManager.runSyncAll();
    List<HeartRate> day =
        HeartRateManager.getInstance().getHeartRatesByDay(DateUtils.formatDate(now));
    assertEquals(1, day.size());
    assertEquals(81, day.get(0).heartRateValue);
  }
}
