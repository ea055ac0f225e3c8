package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays a short tone for every heart beat found during a measurement, on its own thread. After
 * reset() getThread() returns a new thread that has not been started yet.
 */
public final class BeatPlayer implements Runnable {
    private final Object lock = new Object();
    private volatile Thread thread = new Thread(this, "beat-player");
    private volatile boolean paused;
    private volatile boolean stopped;
    private int pendingBeats;

    /** Queues one beep. */
    public void beat() {
        synchronized (lock) {
            pendingBeats++;
            lock.notifyAll();
        }
    }

    /** Ends the current thread and prepares a new one. */
    public void reset() {
        stopped = true;
        synchronized (lock) {
            pendingBeats = 0;
            thread = new Thread(this, "beat-player");
            lock.notifyAll();
        }
        stopped = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Thread getThread() {
        return thread;
    }

    @Override
    public void run() {
        Thread self = Thread.currentThread();
        ToneGenerator tone = null;
        try {
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
        } catch (RuntimeException e) {
            tone = null;
        }
        while (!stopped && self == thread) {
            synchronized (lock) {
                while (pendingBeats == 0 && !stopped && self == thread) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (self != thread) {
                    break;
                }
                if (pendingBeats > 0) {
                    pendingBeats--;
                }
            }
            if (!paused && !stopped && tone != null) {
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 80);
            }
        }
        if (tone != null) {
            tone.release();
        }
    }
}
