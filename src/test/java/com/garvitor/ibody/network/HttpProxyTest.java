/*
 * Each test starts the server, stores its URL under server_url in the default preferences and
 * calls AccountManager, UserSyncManager or an HttpProxy interface as the app would. After each
 * test the current user is cleared and the server stopped, so no login carries over. Failing calls
 * are expected to throw a RuntimeException whose cause is the ExecWithErrorCode holding the
 * server's code.
 */
package com.garvitor.ibody.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.UserSyncManager;

/** Account calls through the app's managers and the server client, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {

  private ServerStandIn server;

  @Before
  public void startServer() throws Exception {
    server = ServerStandIn.start();
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("server_url", server.url()).commit();
  }

  @After
  public void stopServer() {
    SportApplication.clearCurrentUser();
    server.stop();
  }

  /** The server's code of the ExecWithErrorCode that the call's exception carries as its cause. */
  private static String errorCode(Runnable call) {
    try {
      // A cause of another type makes the cast throw ClassCastException, and a null cause a
      // NullPointerException.
      call.run();
    } catch (RuntimeException e) {
      return ((ExecWithErrorCode) e.getCause()).getErrorCode();
    }
    // Reached only when the call returned normally; fail throws, so the return after it never
    // runs.
    fail("no error");
    return null;
  }

  @Test
  public void registerLogInAndReadTheUserBack() throws Exception {
    User registered = new AccountManager().register2("13800000001", "secret1", null);
    // Logging out makes the following login2 the call that sets the current user and token.
    AccountManager.getInstance().logout();
    User user = AccountManager.getInstance().login2("13800000001", "secret1");
    assertEquals(registered.userID, user.userID);
    assertEquals(user.userID, SportApplication.getCurrentUserId());

    // loadUserInfo fetches the profile with the login token and is expected to store it as the
    // current user, where the mobile number is read.
    assertTrue(UserSyncManager.getInstance().loadUserInfo());
    assertEquals("13800000001", SportApplication.getCurrentUser().getMobile());
    assertEquals(user.token, SportApplication.getToken());
  }

  @Test
  public void serverErrorsArriveAsTheCauseWithTheServersCode() throws Exception {
    new AccountManager().register2("13800000002", "secret1", null);
    assertEquals(ServerStandIn.WRONG_PASSWORD, errorCode(() -> {
      try {
        // A lambda cannot throw the checked exception, so it becomes an AssertionError, which
        // errorCode does not catch; the test passes only when login2 throws a RuntimeException
        // carrying the code.
        AccountManager.getInstance().login2("13800000002", "wrong1");
      } catch (ExecWithErrorCode e) {
        throw new AssertionError(e);
      }
    }));
  }

  @Test
  public void aCallThatNeedsATokenFailsWithoutOne() {
    // Nobody has logged in within this test, so the call goes out without a token.
    assertEquals(ServerStandIn.NO_TOKEN, errorCode(HttpProxy.getProxy(IUser.class)::getUserInfo));
  }

  @Test
  public void anUploadedHeadPictureIsServedAtTheUrlTheServerAnswers() throws Exception {
    new AccountManager().register2("13800000003", "secret1", null);
    File face = new File(SportApplication.getInstance().getFaceImagePath());
    face.getParentFile().mkdirs();
    byte[] bytes = {1, 2, 3, 4, 5};
    Files.write(face.toPath(), bytes);

    UserSyncManager.getInstance().uploadHeadPic();
    assertTrue(UserSyncManager.getInstance().loadUserInfo());

    // Reading back the URL named by the refreshed profile checks that the same five bytes were
    // stored.
    try (InputStream in = new URL(SportApplication.getCurrentUser().getUserEX().getHeadPicUrl())
        .openStream()) {
      assertArrayEquals(bytes, in.readAllBytes());
    }
  }
}
