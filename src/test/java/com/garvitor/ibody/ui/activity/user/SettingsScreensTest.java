/*
 * Checks three settings screens with no user logged in, each built directly by Robolectric. The
 * settings list's first row must start SettingsAccountActivity, the goal screen must show 8000
 * steps at first and 15000 after the fitness preset, and the weight editor must start at 55.
 */
package com.garvitor.ibody.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.settings.SetUserWeightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings list, the daily step goal and the weight editor, logged out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

  @Test
  public void settingsListOpensTheAccountSettings() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.layout_settings_listview);
    // The row is clicked on its own, so only a listener on the row view responds; the started
    // intent is read right away with no wait.
    list.getAdapter().getView(0, null, list).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(SettingsAccountActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void goalPresetShowsItsStepsAndTheTapeKeepsThem() {
    SettingsMovementTargetActivity activity =
        Robolectric.buildActivity(SettingsMovementTargetActivity.class).setup().get();
    // Drains posted work so the screen has shown its starting goal before the text is read.
    shadowOf(Looper.getMainLooper()).idle();
    TextView steps = (TextView) activity.findViewById(R.id.txt_sport_steps_value);
    assertEquals("8000", steps.getText().toString());

    ((RadioButton) activity.findViewById(R.id.btn_target_fitness)).setChecked(true);
    assertEquals("15000", steps.getText().toString());
    // Runs anything the preset change posted; the value must still read 15000 afterwards, so
    // nothing posted may reset it.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("15000", steps.getText().toString());
  }

  @Test
  public void weightEditorStartsAtTheDefaultWeight() {
    SetUserWeightActivity activity = Robolectric.buildActivity(SetUserWeightActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("55", ((TextView) activity.findViewById(R.id.wgh_value)).getText().toString());
  }
}
