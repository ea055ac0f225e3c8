package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.garvitor.ibody.SportApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's one preference store: the default SharedPreferences of the application. All
 * accessors are static; getInstance() only gives the instance for callers that chain through it.
 */
public final class SharedPrefs {
    private static final SharedPrefs instance = new SharedPrefs();

    private SharedPrefs() {
    }

    public static SharedPrefs getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SportApplication.getInstance());
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * -1 when the key is absent, so a first run tells itself from any stored version.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is absent.
     */
    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * false when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean hasKey(String key) {
        return prefs().contains(key);
    }

    /**
     * Stores a Serializable object, serialized and Base64-encoded, as the string under the same
     * key, so getString(key) is non-null while an object is stored. A null object removes the key.
     */
    public static void putObject(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            AppLogger.getInstance().log("putObject " + key, e);
        }
    }

    /**
     * The object stored by putObject, or null when the key is absent or cannot be read back.
     */
    public static Object getObject(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            AppLogger.getInstance().log("getObject " + key, e);
            return null;
        }
    }
}
