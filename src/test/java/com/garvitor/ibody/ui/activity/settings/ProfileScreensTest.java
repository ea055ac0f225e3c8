package com.garvitor.ibody.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IUser;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.widget.measuretape.MeasureTapeView;
import com.garvitor.ibody.widget.measuretape.VerticalMeasureTapeView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;

/** The profile screen and its editors, logged in: a change reaches the server and the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

  private ServerStandIn server;

  @After
  public void stopServer() {
    // Clearing the current user lets the next test start logged out.
    SportApplication.clearCurrentUser();
    server.stop();
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls up to 200 times at 50 ms, about 10 s, idling the looper so posted results apply; on
    // timeout it returns quietly and the caller's assertion reports the failure.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private UserInfomationActivity loggedInProfile() throws Exception {
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
    AccountManager.getInstance().register2("13800000021", "secret1", null);
    // Attaches the sync manager directly to a Robolectric-created service instance instead of
    // binding through the system.
    UserSyncManager.getInstance().attach(Robolectric.setupService(MySportsCoreService.class));
    return Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
  }

  /** Opens the editor the profile row starts. */
  private static <T extends Activity> T open(UserInfomationActivity profile, int row, Class<T> editor) {
    profile.findViewById(row).performClick();
    Intent intent = shadowOf(profile).getNextStartedActivity();
    assertEquals(editor.getName(), intent.getComponent().getClassName());
    // The editor is built from the very intent the row started, so it receives the profile's
    // extras.
    return Robolectric.buildActivity(editor, intent).setup().get();
  }

  @Test
  public void nicknameAndHeightEditsReachTheServerAndTheProfile() throws Exception {
    UserInfomationActivity profile = loggedInProfile();
    SetUserNicknameActivity nickname = open(profile, R.id.userinfo_nickname_layout, SetUserNicknameActivity.class);
    ((EditText) nickname.findViewById(R.id.change_nickname)).setText("Runner");
    nickname.findViewById(R.id.button_save).performClick();
    waitFor(() -> "Runner".equals(text(profile, R.id.nickname_value)));
    assertEquals("Runner", text(profile, R.id.nickname_value));

    SetUserHeightActivity height = open(profile, R.id.userinfo_height_layout, SetUserHeightActivity.class);
    // The looper is idled before and after setValue, so the editor's posted setup runs before the
    // change and the tape's reaction runs before saving.
    shadowOf(Looper.getMainLooper()).idle();
    ((VerticalMeasureTapeView) height.findViewById(R.id.measureTape2)).setValue(181);
    shadowOf(Looper.getMainLooper()).idle();
    height.findViewById(R.id.button_save).performClick();
    waitFor(() -> "181".equals(text(profile, R.id.height_value)));
    assertEquals("181", text(profile, R.id.height_value));
  }

  @Test
  public void weightSavedUntouchedKeepsItsWholeValue() throws Exception {
    UserInfomationActivity profile = loggedInProfile();
    IUser users = HttpProxy.getProxy(IUser.class);
    SetUserWeightActivity weight = open(profile, R.id.userinfo_weight_layout, SetUserWeightActivity.class);
    ((MeasureTapeView) weight.findViewById(R.id.measureTape)).setValue(55);
    shadowOf(Looper.getMainLooper()).idle();
    weight.findViewById(R.id.button_save).performClick();
    waitFor(() -> "55".equals(text(profile, R.id.weight_value)));
    // The server holds the weight as a float, compared exactly with 55.0.
    assertEquals(55.0f, users.getUserInfo().getUserHealthInfo().weight, 0f);

    weight = open(profile, R.id.userinfo_weight_layout, SetUserWeightActivity.class);
    shadowOf(Looper.getMainLooper()).idle();
    // Saving without touching the tape still finishes the editor, and the server value must stay
    // 55.0.
    weight.findViewById(R.id.button_save).performClick();
    assertTrue(weight.isFinishing());
    assertEquals(55.0f, users.getUserInfo().getUserHealthInfo().weight, 0f);
  }

  @Test
  public void newUserSetsABirthdayThatReachesTheServer() throws Exception {
    UserInfomationActivity profile = loggedInProfile();
    SetUserBirthdayActivity birthday = open(profile, R.id.userinfo_birthday_layout, SetUserBirthdayActivity.class);
    // The birthday editor shows its DatePicker inside an alert dialog as soon as it is set up.
    DatePicker picker = (DatePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    // DatePicker months start at 0, so 6 is July: the profile should show 1995-07-21 and the
    // server should store 19950721.
    picker.updateDate(1995, 6, 21);
    birthday.findViewById(R.id.button_save).performClick();
    waitFor(() -> "1995-07-21".equals(text(profile, R.id.birthday_value)));
    assertEquals("1995-07-21", text(profile, R.id.birthday_value));
    assertEquals("19950721", HttpProxy.getProxy(IUser.class).getUserInfo().birthday);
  }
}
