package unnamed;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one message bus. A channel number names a group of Handlers; each send goes to every
 * Handler registered on that channel, as a Message with the given what and obj, after the given
 * delay. Sending is safe from any thread: each Handler runs the message on its own looper.
 */
public final class MessageCenter {
    private static final Map<Integer, List<Handler>> channels = new ConcurrentHashMap<Integer, List<Handler>>();

    private MessageCenter() {
    }

    /**
     * Adds the handler to the channel; a handler already there is not added twice.
     */
    public static void register(int channel, Handler handler) {
        if (handler == null) {
            return;
        }
        List<Handler> list = channels.get(channel);
        if (list == null) {
            synchronized (channels) {
                list = channels.get(channel);
                if (list == null) {
                    list = new CopyOnWriteArrayList<Handler>();
                    channels.put(channel, list);
                }
            }
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    /**
     * Removes the handler from the channel; later sends on it no longer reach the handler.
     */
    public static void unregister(int channel, Handler handler) {
        List<Handler> list = channels.get(channel);
        if (list != null && handler != null) {
            list.remove(handler);
        }
    }

    public static void send(int channel, int what) {
        send(channel, what, 0L, null);
    }

    public static void send(int channel, int what, Object obj) {
        send(channel, what, 0L, obj);
    }

    /**
     * Sends after delay milliseconds. A primitive third argument resolves here, so an int or long
     * payload has to be boxed to reach the Object overload.
     */
    public static void send(int channel, int what, long delay) {
        send(channel, what, delay, null);
    }

    public static void send(int channel, int what, long delay, Object obj) {
        List<Handler> list = channels.get(channel);
        if (list == null) {
            return;
        }
        for (Handler h : list) {
            h.sendMessageDelayed(h.obtainMessage(what, obj), delay);
        }
    }
}
