package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's diagnostic log. Each line goes to logcat and is appended to the day's file
 * "log-yyyyMMdd.log" in StoragePaths.logDir, which SyncHandler3 uploads with the stat logs.
 */
public final class AppLogger {
    private static final String TAG = "ibody";
    private static final AppLogger instance = new AppLogger();

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return instance;
    }

    public void log(String msg) {
        log(msg, null);
    }

    /**
     * The throwable may be null; its stack trace follows the message.
     */
    public void log(String msg, Throwable t) {
        String line = t == null ? msg : msg + "\n" + Log.getStackTraceString(t);
        Log.i(TAG, String.valueOf(line));
        write(line);
    }

    /** Marks the end of a device sync in the log. */
    public void logFinish() {
        log("sync finish");
    }

    /** Marks a failed device sync in the log. */
    public void logFailure() {
        log("sync failure");
    }

    private synchronized void write(String line) {
        FileOutputStream out = null;
        try {
            File dir = new File(StoragePaths.logDir);
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            Date now = new Date();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
            out = new FileOutputStream(new File(dir, "log-" + day + ".log"), true);
            out.write((time + " " + line + "\n").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "log write failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
