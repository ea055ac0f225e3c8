/*
 * Drives the logged-in account settings screens through Robolectric against a ServerStandIn
 * started for each test. It checks that a changed password is the one accepted at the next login,
 * and that a phone number is bound and then changed using codes read back from the server. It also
 * checks that logout clears the session and opens LoginActivity, and that a chosen step goal comes
 * back from the server. Each test registers its own account first, and waitFor and next poll the
 * main looper so work finishing on other threads can post back before a check. The @After step
 * clears the current user and stops the server.
 */
package com.garvitor.ibody.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.ui.activity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.ConfirmDialog;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;

/** Account settings, logged in: password, phone, logout and the step goal, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

  /**
   * A new one is started before each test and stopped after it.
   */
  private ServerStandIn server;

  @Before
  public void startServer() throws Exception {
    server = ServerStandIn.start();
    // Written before any activity is built in the test, so every screen created afterwards finds
    // this run's address under server_url.
    SharedPrefs.putString("server_url", server.url());
  }

  @After
  public void stopServer() {
    // Clears the static current user before the server stops, so a later test in the same process
    // does not start with this test's session.
    SportApplication.clearCurrentUser();
    server.stop();
  }

  /**
   * Checks first, then sleeps 50 ms and idles the main looper, for up to 200 passes (about 10 s).
   * It returns silently on timeout, so callers assert the condition again or fail on what they
   * read next.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The next screen the activity starts, waited for and set up. */
  private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
    // A one-element array lets the lambda keep the intent it fetched; getNextStartedActivity
    // removes the intent from the shadow's queue, so it has to be held here.
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
    // A timeout leaves next[0] null and fails here with a NullPointerException; a different screen
    // fails the class name comparison.
    assertEquals(screen.getName(), next[0].getComponent().getClassName());
    // The screen is built with the intent that was actually started, so any extras it carries
    // reach the new activity.
    return Robolectric.buildActivity(screen, next[0]).setup().get();
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /**
   * Row 0 is built from the adapter with no recycled view and clicked on its own. An unattached
   * row reaches only a listener set on the row view, not the ListView's item click listener.
   */
  private static void clickRow(Activity activity, int list) {
    ListView view = (ListView) activity.findViewById(list);
    view.getAdapter().getView(0, null, view).performClick();
  }

  @Test
  public void changedPasswordIsTheOneThatLogsIn() throws Exception {
    new AccountManager().register2("13800000031", "secret1", null);
    SettingsAccountActivity settings = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
    // Row listview1 must lead to the password screen, as next then checks.
    clickRow(settings, R.id.layout_settings_account_listview1);
    SettingsAccountPasswordActivity password = next(settings, SettingsAccountPasswordActivity.class);
    type(password, R.id.layout_settings_account_password_old, "secret1");
    type(password, R.id.layout_settings_account_password_new, "secret2");
    type(password, R.id.layout_settings_account_password_confirm, "secret2");
    password.findViewById(R.id.layout_settings_account_password_button).performClick();
    // The test takes the screen finishing as the server accepting the change; asserting after the
    // wait turns a timeout into a failure.
    waitFor(password::isFinishing);
    assertTrue(password.isFinishing());

    // Logging out and in again with the new password shows the server stored it; the old password
    // is not tried.
    AccountManager.getInstance().logout();
    AccountManager.getInstance().login2("13800000031", "secret2");
    assertTrue(SportApplication.isLoggedIn());
  }

  /** Types the number on the phone screen, confirms its dialog, and enters the texted code. */
  private void verify(VerificationPhoneActivity phone, String number) throws Exception {
    type(phone, R.id.layout_verification_phone_edittext, number);
    phone.findViewById(R.id.layout_verification_phone_button).performClick();
    // Waits for the ConfirmDialog the phone button opens, then presses its positive button to go
    // on.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    VerificationCodeActivity code = next(phone, VerificationCodeActivity.class);
    // Asks ServerStandIn for the code it issued for this number, so the typed code is the one the
    // server expects.
    type(code, R.id.layout_verification_code_edittext, server.verfCode(number));
    code.findViewById(R.id.layout_verification_code_button_confirm).performClick();
    // The settings screen starting again is the sign the code was accepted; the returned activity
    // is not used.
    next(code, SettingsAccountActivity.class);
  }

  @Test
  public void phoneIsBoundWithItsCodeAndThenChanged() throws Exception {
    // An email-only account has no mobile, so row listview2 opens the phone entry screen; once
    // bound, the same row opens the change screen.
    new AccountManager().register2("phoneless@mail.example", "secret1", null);
    SettingsAccountActivity settings = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
    clickRow(settings, R.id.layout_settings_account_listview2);
    verify(next(settings, VerificationPhoneActivity.class), "13800000032");
    assertEquals("13800000032", SportApplication.getCurrentUser().getMobile());

    // Clears Robolectric's record of shown dialogs, so the wait in verify cannot match the first
    // ConfirmDialog and must see the new one.
    ShadowDialog.reset();
    clickRow(settings, R.id.layout_settings_account_listview2);
    VerificationPhoneChangeActivity change = next(settings, VerificationPhoneChangeActivity.class);
    // The change screen's button leads back to the same phone entry flow, this time replacing the
    // bound number.
    change.findViewById(R.id.layout_verification_phone_change_button).performClick();
    verify(next(change, VerificationPhoneActivity.class), "13800000033");
    assertEquals("13800000033", SportApplication.getCurrentUser().getMobile());
  }

  @Test
  public void logoutSignsOutAndOpensTheLoginScreen() throws Exception {
    new AccountManager().register2("13800000034", "secret1", null);
    SettingsAccountActivity settings = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
    settings.findViewById(R.id.layout_settings_account_logout).performClick();
    next(settings, LoginActivity.class);
    // Both the in-memory session and the saved login must be gone after logout.
    assertFalse(SportApplication.isLoggedIn());
    assertEquals(null, AccountManager.getInstance().restoreLoginUser());
  }

  @Test
  public void stepGoalIsSavedToTheServer() throws Exception {
    new AccountManager().register2("13800000035", "secret1", null);
    // The goal is read back through UserSyncManager at the end, so it is given a core service
    // built by Robolectric before the goal screen exists.
    UserSyncManager.getInstance().attach(Robolectric.setupService(MySportsCoreService.class));
    SettingsMovementTargetActivity goal =
        Robolectric.buildActivity(SettingsMovementTargetActivity.class).setup().get();
    // Runs posted work so the screen's starting state is set before the radio button is changed.
    shadowOf(Looper.getMainLooper()).idle();
    ((RadioButton) goal.findViewById(R.id.btn_target_fitness)).setChecked(true);
    goal.findViewById(R.id.btn_save).performClick();
    waitFor(goal::isFinishing);
    assertTrue(goal.isFinishing());
    // Reloads the user from the server, so the goal checked next is the one the server holds
    // rather than only what the screen set.
    assertTrue(UserSyncManager.getInstance().loadUserInfo());
    // The fitness preset is 15000 steps, the same value SettingsScreensTest reads from the screen.
    assertEquals("15000", SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal());
  }
}
