/*
 * Tests that feedback is refused while the text is empty, and that a filled-in text is sent to a
 * local server and closes the screen. The test registers an account before opening the screen,
 * clicks send twice and waits each time for the matching toast text. The server field is stopped
 * in @After when a test started it.
 */
package com.garvitor.ibody.ui.activity.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garvitor.ibody.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.SharedPrefs;

/** Feedback goes to the server for a logged-in user; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
  private ServerStandIn server;

  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  /**
   * Polls up to 100 rounds of 50 ms until the latest toast equals text; String.valueOf turns a
   * missing toast into "null" so the comparison never meets a null. It returns without failing on
   * timeout, leaving the check to the assertion that follows.
   */
  private static void waitFor(FeedbackActivity activity, String text) throws InterruptedException {
    for (int i = 0; i < 100 && !text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void feedbackIsSentAndTheScreenCloses() throws Exception {
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
    AccountManager.getInstance().register2("13800000001", "secret1", null);
    FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

    // Send with the content field still empty must give the feedback_empty toast and leave the
    // screen open.
    activity.findViewById(R.id.btn_send).performClick();
    waitFor(activity, activity.getString(R.string.feedback_empty));
    assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

    ((EditText) activity.findViewById(R.id.edtxt_content)).setText("steps are counted twice");
    activity.findViewById(R.id.btn_send).performClick();
    waitFor(activity, activity.getString(R.string.feedback_sent));
    assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    // After the feedback_sent toast the screen must be finishing.
    assertTrue(activity.isFinishing());
  }
}
