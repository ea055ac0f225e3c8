package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garvitor.ibody.model.sport.ExerciseMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one preference store: its defaults and the object entry of a running exercise. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

  @Test
  public void defaultsAndAnObjectLivesUnderTheKeyGetStringReads() {
    // A first run migrates only if a missing version reads below zero.
    assertEquals(-1, SharedPrefs.getInt("pref_client_version_test"));
    assertEquals(0L, SharedPrefs.getLong("rank_position_test"));
    assertFalse(SharedPrefs.getBoolean("userinfo_has_offline_test"));
    assertNull(SharedPrefs.getString("pref_exercise_data"));

    ExerciseMetaData data = new ExerciseMetaData();
    data.steps = 1234;
    SharedPrefs.getInstance().putObject("pref_exercise_data", data);
    // SportApplication and ExerciseAlarmreceiver resume an exercise when this string exists.
    assertNotNull(SharedPrefs.getString("pref_exercise_data"));
    assertEquals(1234, ((ExerciseMetaData) SharedPrefs.getObject("pref_exercise_data")).steps);

    SharedPrefs.getInstance().putObject("pref_exercise_data", null);
    assertNull(SharedPrefs.getString("pref_exercise_data"));
    assertFalse(SharedPrefs.hasKey("pref_exercise_data"));
  }
}
