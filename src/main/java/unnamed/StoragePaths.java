package unnamed;

import android.os.Environment;

/**
 * The app's directories on external storage. Each path ends with "/", so callers append a file
 * name directly.
 */
public final class StoragePaths {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ibody/";

    public static final String cacheDir = ROOT + "cache/";
    public static final String imageDir = ROOT + "image/";
    public static final String tempDir = ROOT + "temp/";
    /** AppLogger and StatLogger write here; SyncHandler3 uploads what it finds. */
    public static final String logDir = ROOT + "log/";

    private StoragePaths() {
    }
}
