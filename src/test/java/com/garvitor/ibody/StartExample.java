/*
 * Runs the launch flow end to end in one test. The server's URL is stored under server_url before
 * the welcome activity is built, the main looper is pumped until the welcome screen starts another
 * activity, and that intent builds the main activity. Its decor view is laid out at 720 by 1280
 * pixels, walked for texts and drawn into a bitmap, and the server is stopped in a finally block
 * whatever fails.
 */
package com.garvitor.ibody;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.host.ServerStandIn;

/**
 * The start example (README): the host's part only. It starts the server stand-in and points the
 * app at it, lets Android (Robolectric) launch the launcher activity, follows it to the main
 * screen, prints that screen's visible texts and saves a picture of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

  @Test
  public void start() throws Exception {
    ServerStandIn server = ServerStandIn.start();
    try {
      // commit writes synchronously, so the URL is stored before the welcome activity is built.
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
          .putString("server_url", server.url()).commit();
      Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
      Intent next = null;
      // Up to 200 rounds of 50 ms, about 10 seconds, because the next screen may be started only
      // after background work posts back to the main looper.
      for (int i = 0; i < 200 && next == null; i++) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(welcome).getNextStartedActivity();
      }
      if (next == null) {
        throw new AssertionError("the welcome screen opened no next screen");
      }
      Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      View root = main.getWindow().getDecorView();
      // 720 by 1280 pixels match the configured 360dp by 640dp screen at xhdpi, which has 2 pixels
      // per dp.
      root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 720, 1280);
      System.out.println("Main screen (" + main.getClass().getSimpleName() + "), visible texts:");
      printTexts(root);
      Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File png = new File("target/main-screen.png");
      // Creates the target folder when it is missing, so the stream can open the file.
      png.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Saved " + png.getPath());
    } finally {
      server.stop();
    }
  }

  private static void printTexts(View view) {
    // Skips a view and its whole subtree when it is not shown or has no visible area, so only what
    // the picture shows is printed.
    if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
