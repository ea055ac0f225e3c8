/*
 * Each test starts the server, stores its URL with SharedPrefs, builds the account screens with
 * Robolectric and clicks their buttons as a user would. Logins and registrations finish on
 * background work, so screen changes and toasts are waited for by pumping the main looper.
 * Verification codes and sent passwords are read back from the server object.
 */
package com.garvitor.ibody.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;
import com.tencent.tauth.Tencent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.ConfirmDialog;
import unnamed.SharedPrefs;
import unnamed.SsoLoginHandler;

/** Login, register, third-party login and forgotten password, on their screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

  private ServerStandIn server;

  @Before
  public void startServer() throws Exception {
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
  }

  @After
  public void stopServer() {
    // Null accounts make both third-party sign-ins find no account, as at the start of the QQ
    // test.
    Tencent.setAccount(null, null);
    SsoLoginHandler.setAccount(null, null);
    SportApplication.clearCurrentUser();
    server.stop();
  }

  /** Runs the main looper until the condition holds (at most 10 s). */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // 200 rounds of 50 ms give the 10 seconds; it returns quietly when time runs out, so callers
    // assert the result themselves.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The next screen the activity starts, waited for. */
  private static Intent next(Activity activity) throws InterruptedException {
    // A one-element array lets the lambda keep the intent, since getNextStartedActivity hands each
    // one out only once and a lambda can only read effectively final locals.
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return next[0];
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  @Test
  public void loginOpensTheMainScreenWhichShowsTheUser() throws Exception {
    new AccountManager().register2("13800000011", "secret1", null);
    AccountManager.getInstance().logout();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // After logout the username field is expected to come filled with the last account.
    assertEquals("13800000011", ((TextView) login.findViewById(R.id.layout_login_edittext_username))
        .getText().toString());
    type(login, R.id.layout_login_edittext_password, "secret1");
    login.findViewById(R.id.layout_login_button_login).performClick();

    Intent main = next(login);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    // The main screen's left menu is expected to show the mobile number as the profile name.
    assertEquals("13800000011",
        ((TextView) home.findViewById(R.id.menu_left_profile)).getText().toString());
  }

  @Test
  public void registerWithTheTextedCodeLogsTheNewUserIn() throws Exception {
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    // The protocol dialog is opened and confirmed before the fields are filled.
    register.findViewById(R.id.layout_register_textview_protocol).performClick();
    Dialog protocol = ShadowDialog.getLatestDialog();
    assertTrue(protocol.isShowing());
    protocol.findViewById(R.id.confirm_dialog_positive).performClick();

    type(register, R.id.layout_register_edittext_username, "13800000012");
    type(register, R.id.layout_register_edittext_password, "secret1");
    ((CheckBox) register.findViewById(R.id.layout_register_checkbox)).setChecked(true);
    register.findViewById(R.id.layout_register_button_register).performClick();
    // Waits for a ConfirmDialog other than the protocol one, raised after the register click's
    // background work; its positive button leads to the code screen.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
        && ShadowDialog.getLatestDialog() != protocol);
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();

    Intent codeScreen = next(register);
    assertEquals(VerificationCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
    VerificationCodeActivity code =
        Robolectric.buildActivity(VerificationCodeActivity.class, codeScreen).setup().get();
    // The code is taken from the server object, which keeps the one it made for this number.
    type(code, R.id.layout_verification_code_edittext, server.verfCode("13800000012"));
    code.findViewById(R.id.layout_verification_code_button_confirm).performClick();

    assertEquals(MainActivity.class.getName(), next(code).getComponent().getClassName());
    assertEquals("13800000012", SportApplication.getCurrentUser().getMobile());
    // isMobileVerify is the string "1" after a registration confirmed by code.
    assertEquals("1", SportApplication.getCurrentUser().isMobileVerify);
  }

  @Test
  public void qqAndWeiboAccountsLogInAndNoAccountCancels() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // With no account set, the QQ click must open no screen and leave nobody logged in.
    login.findViewById(R.id.btn_login_qq).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(login).getNextStartedActivity());
    assertFalse(SportApplication.isLoggedIn());

    Tencent.setAccount("qq-open-id", "qq-token");
    login.findViewById(R.id.btn_login_qq).performClick();
    assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    String qqUser = SportApplication.getCurrentUserId();
    assertNotNull(qqUser);

    // Clearing the QQ user and building a fresh screen makes the microblog login start logged out;
    // the last check shows it made a different user.
    SportApplication.clearCurrentUser();
    login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    SsoLoginHandler.setAccount("weibo-uid", "weibo-token");
    login.findViewById(R.id.btn_login_sian_weibo).performClick();
    assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    assertNotNull(SportApplication.getCurrentUserId());
    assertFalse(qqUser.equals(SportApplication.getCurrentUserId()));
  }

  @Test
  public void forgottenPasswordIsSentAndLogsIn() throws Exception {
    new AccountManager().register2("forgetful@mail.example", "secret1", null);
    AccountManager.getInstance().logout();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    type(login, R.id.layout_login_edittext_username, "forgetful@mail.example");
    login.findViewById(R.id.layout_login_button_forget).performClick();
    String sent = login.getString(R.string.login_forget_password_sent);
    // String.valueOf turns a missing toast's null text into "null", so equals can run while
    // waiting.
    waitFor(() -> sent.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    assertEquals(sent, ShadowToast.getTextOfLatestToast());

    // The password is the one the server recorded as sent to this address.
    type(login, R.id.layout_login_edittext_password, server.sentPassword("forgetful@mail.example"));
    login.findViewById(R.id.layout_login_button_login).performClick();
    assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
  }
}
