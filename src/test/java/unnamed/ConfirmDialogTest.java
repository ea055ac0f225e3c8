/*
 * Builds a ConfirmDialog on a bare Activity with a title, a message, a text field and two buttons,
 * then clicks both. The positive button's listener must run once while the dialog stays open with
 * the typed text readable. The negative button, given a null listener, must close it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvitor.ibody.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's alert dialog: listeners are called, a null listener closes it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

  @Test
  public void buttonsCallTheirListenersAndANullListenerDismisses() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ConfirmDialog dialog = new ConfirmDialog(activity);
    dialog.setTitle(R.string.common_notice_title);
    dialog.setMessage("message");
    AtomicInteger clicks = new AtomicInteger();
    dialog.setPositiveButton(R.string.common_ok, v -> clicks.incrementAndGet());
    dialog.setNegativeButton(R.string.common_cancel, null);
    dialog.setEditText("hint", "typed");
    dialog.show();

    dialog.findViewById(R.id.confirm_dialog_positive).performClick();
    assertEquals(1, clicks.get());
    // A set listener does not close the dialog: it is still showing after the positive click.
    assertTrue(dialog.isShowing());
    assertEquals("typed", dialog.getInputText());

    dialog.findViewById(R.id.confirm_dialog_negative).performClick();
    assertFalse(dialog.isShowing());
  }
}
