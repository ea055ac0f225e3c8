/*
 * Tests the about screen's entries and its update check with Robolectric. Each entry click is
 * captured as the next started intent, and the target activity is then built from that intent so
 * its own behavior can be checked. The update tests point "server_url" at a local server, one with
 * a release on offer and one already stopped, and poll the main looper with short sleeps until a
 * dialog or a toast appears. Whichever test starts the shared server field has it stopped in the
 * @After method.
 */
package com.garvitor.ibody.ui.activity.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvitor.ibody.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.ServerStandIn;
import unnamed.SharedPrefs;

/** The about screen's entries open their screens; the update check offers a newer release. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
  private ServerStandIn server;

  @After
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  /**
   * Clicks the button and takes the intent it started, removing it so the next call sees only its
   * own intent.
   */
  private static Intent open(AboutActivity about, int button) {
    about.findViewById(button).performClick();
    return shadowOf(about).getNextStartedActivity();
  }

  @Test
  public void entriesOpenIntroductionAcknowledgementsAndRecommend() {
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

    Intent intro = open(about, R.id.btn_function_introduction);
    assertEquals(FunctionIntroductionActivity.class.getName(), intro.getComponent().getClassName());
    FunctionIntroductionActivity introduction =
        Robolectric.buildActivity(FunctionIntroductionActivity.class, intro).setup().get();
    // Advancing the looper 150 ms lets delayed work on the new screen run, including the web
    // view's first load.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    WebView web = introduction.findViewById(R.id.webview);
    assertEquals("http://app.example/m/m-features.html?v=1.0&s=a", shadowOf(web).getLastLoadedUrl());

    Intent thanks = open(about, R.id.btn_acknowledgement);
    assertEquals(AcknowledgementsActivity.class.getName(), thanks.getComponent().getClassName());
    AcknowledgementsActivity acknowledgements =
        Robolectric.buildActivity(AcknowledgementsActivity.class, thanks).setup().get();
    acknowledgements.findViewById(R.id.layout_title_btn_back).performClick();
    // The title's back button must finish the screen.
    assertTrue(acknowledgements.isFinishing());

    Intent share = open(about, R.id.btn_recommend);
    assertEquals(RecommendActivity.class.getName(), share.getComponent().getClassName());
    RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, share).setup().get();
    recommend.findViewById(R.id.btn_recommend_message).performClick();
    Intent sms = shadowOf(recommend).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    // The expected SMS body is the format string filled with an empty first argument and the
    // download link.
    assertEquals(recommend.getString(R.string.recommend_friends_msg, "", "http://www.app.example/app-download"),
        sms.getStringExtra("sms_body"));
  }

  @Test
  public void updateCheckOffersTheNewerReleaseForDownload() throws Exception {
    server = ServerStandIn.start();
    SharedPrefs.putString("server_url", server.url());
    String apk = server.url() + "/files/app-2.0.apk";
    // The server offers a release named "2.0" with the file at apk; the dialog title and the
    // download intent are checked against these values.
    server.release(2, "2.0", apk);
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

    about.findViewById(R.id.btn_check_update).performClick();
    Dialog offer = null;
    // At most 100 rounds of 50 ms each; getLatestDialog stays null until the screen shows a
    // dialog.
    for (int i = 0; i < 100 && offer == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      offer = ShadowDialog.getLatestDialog();
    }
    assertEquals(about.getString(R.string.common_update_title, "2.0"),
        ((TextView) offer.findViewById(R.id.confirm_dialog_title)).getText().toString());
    // Confirming the offer must start an ACTION_VIEW intent whose data is the apk address.
    offer.findViewById(R.id.confirm_dialog_positive).performClick();
    Intent download = shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, download.getAction());
    assertEquals(apk, download.getDataString());
  }

  @Test
  public void updateCheckWithTheServerDownShowsTheNetworkError() throws Exception {
    ServerStandIn down = ServerStandIn.start();
    SharedPrefs.putString("server_url", down.url());
    // Starting and then stopping the server leaves a URL with nothing listening, so the check
    // fails as a network error.
    down.stop();
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

    about.findViewById(R.id.btn_check_update).performClick();
    // Polls until any toast appears, then checks it shows the network error text.
    for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(about.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
  }
}
