/*
 * Checks that a login stored only in the old "user_info" preferences is turned by
 * LegacyUserMigrator into a session that restoreLoginUser brings back, with the same user ID on
 * the returned user and as the application's current user.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A login kept by an old version (no health data) is migrated and restored as the session. */
@RunWith(RobolectricTestRunner.class)
public class LegacyUserMigratorTest {

  @Test
  public void legacyLoginIsMigratedAndRestored() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("user_info", 0).edit().putString("username", "13800000004")
        .putString("pwd", "secret1").putString("ibody_token", "T1").putString("userid", "U000000000000004").commit();
    // Forces the stored client version to -1, the same value a missing version key reads as.
    SharedPrefs.putInt("pref_client_version", -1);

    LegacyUserMigrator.migrateLegacyUser(app);
    User user = AccountManager.getInstance().restoreLoginUser();

    assertEquals("U000000000000004", user.getUserID());
    assertEquals("U000000000000004", SportApplication.getCurrentUserId());
  }
}
