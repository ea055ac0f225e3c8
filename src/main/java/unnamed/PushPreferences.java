package unnamed;

import android.content.Context;

/**
 * The push service's own preferences: the user id the push service bound this device under (empty
 * after unbinding).
 */
public final class PushPreferences {
    private static final String PREFS_NAME = "push_preferences";
    private static final String KEY_USER_ID = "push_user_id";

    private PushPreferences() {
    }

    public static void saveUserId(Context context, String userId) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_ID, userId).apply();
    }
}
