/*
 * Registers two Recorder handlers on channels 40 and 41 of MessageCenter and drives the main
 * looper by hand. It checks that a message reaches only its own channel's handler, that a Long
 * third argument delays delivery instead of becoming the payload, and that nothing arrives after
 * unregistering.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's one bus: channels, delays, unregistering. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

  /**
   * Records each delivered message as "what:obj" on the main looper, so a delayed message shows up
   * only once the looper's clock has advanced far enough.
   */
  private static final class Recorder extends Handler {
    final List<String> got = new ArrayList<>();

    Recorder() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      got.add(msg.what + ":" + msg.obj);
    }
  }

  @Test
  public void deliversToItsChannelOnlyAfterTheDelayAndNotAfterUnregister() {
    Recorder a = new Recorder();
    Recorder b = new Recorder();
    MessageCenter.register(40, a);
    MessageCenter.register(41, b);

    MessageCenter.send(40, 7, "x");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("7:x"), a.got);
    assertTrue(b.got.isEmpty());

    // A primitive third argument is the delay, not the payload.
    MessageCenter.send(40, 8, 500L);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
    assertEquals(1, a.got.size());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertEquals(List.of("7:x", "8:null"), a.got);

    // Once a is gone from channel 40, its list must stay at the two earlier entries.
    MessageCenter.unregister(40, a);
    MessageCenter.send(40, 9, Integer.valueOf(3));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, a.got.size());
    // The channels are static state, so b is removed too and no handler is left for later tests.
    MessageCenter.unregister(41, b);
  }
}
