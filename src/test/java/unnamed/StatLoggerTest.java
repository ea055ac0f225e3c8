/*
 * Binds MySportsCoreService, starts UserSyncManager, empties the log directory and has StatLogger
 * collect one line. It polls until today's stat log appears and checks three of its "|"-separated
 * fields. It then renames the log to an older day's name and requests a log upload, polling until
 * the file is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;

import com.garvitor.ibody.service.MySportsCoreService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.host.ServerStandIn;

/** Usage statistics: a collected line lands in the day's log, which is uploaded once the day is over. */
@RunWith(RobolectricTestRunner.class)
public class StatLoggerTest {

  /**
   * Returns the first non-empty file whose name starts with "stat-" and today's date, or null when
   * none exists or the directory cannot be listed; empty files are skipped so the caller keeps
   * waiting until the line is written.
   */
  private static File todaysLog(String today) {
    File[] files = new File(StoragePaths.logDir).listFiles();
    if (files != null) {
      for (File f : files) {
        if (f.getName().startsWith("stat-" + today) && f.length() > 0) {
          return f;
        }
      }
    }
    return null;
  }

  @Test
  public void collectedLineIsWrittenAndUploadedAfterItsDay() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // A bind to MySportsCoreService, such as one made during init, receives the set-up service's
    // own binder.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        Robolectric.setupService(MySportsCoreService.class).onBind(null));
    UserSyncManager.getInstance().init();
    shadowOf(Looper.getMainLooper()).idle();
    ServerStandIn server = ServerStandIn.start();
    try {
      SharedPrefs.putString("server_url", server.url());
      String today = DateUtils.formatDate(Calendar.getInstance().getTime());
      File[] earlier = new File(StoragePaths.logDir).listFiles();
      // Deletes all earlier logs so only the one written now can match today's name.
      for (int i = 0; earlier != null && i < earlier.length; i++) {
        earlier[i].delete();
      }
      StatLogger.getInstance().startCollect(5, 9);
      File log = null;
      // The line is written off the test thread, so this polls up to 100 times at 50 ms, about 5
      // s.
      for (int i = 0; i < 100 && log == null; i++) {
        Thread.sleep(50);
        log = todaysLog(today);
      }
      assertNotNull(log);
      String[] fields = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim().split("\\|");
      // Fields 0 and 8 carry the two numbers given to startCollect, and field 4 carries the
      // platform name.
      assertEquals("5", fields[0]);
      assertEquals("android", fields[4]);
      assertEquals("9", fields[8]);

      // The host's part: the day ends, so the log is no longer the one being written.
      File old = new File(log.getParent(), "stat-19990101-" + log.getName().substring(14));
      log.renameTo(old);
      UserSyncManager.getInstance().requestUploadLogs();
      // The uploaded log is deleted, so its disappearance shows the upload ran; the wait is again
      // about 5 s.
      for (int i = 0; i < 100 && old.exists(); i++) {
        Thread.sleep(50);
      }
      assertFalse(old.exists());
    } finally {
      server.stop();
    }
  }
}
