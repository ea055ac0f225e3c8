/*
 * Copies nine boolean resources into static fields of AppSettings through a single shared
 * instance. init must run before anything reads those fields, or they keep their defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.garvitor.ibody.R;

/**
 * Loads the edition's feature flags into AppSettings when the process starts.
 */
public final class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * The values come from this context's Resources, so any configuration-specific values of the
     * booleans apply; calling it again overwrites all nine fields.
     */
    public void init(Context context) {
        Resources res = context.getResources();
        AppSettings.simplifiedMode = res.getBoolean(R.bool.config_simplified_mode);
        AppSettings.tablet = res.getBoolean(R.bool.config_tablet);
        AppSettings.ugcHidden = res.getBoolean(R.bool.config_ugc_hidden);
        AppSettings.accountListHidden = res.getBoolean(R.bool.config_account_list_hidden);
        AppSettings.customEdition = res.getBoolean(R.bool.config_custom_edition);
        AppSettings.hintAnimationDisabled = res.getBoolean(R.bool.config_hint_animation_disabled);
        AppSettings.pushDisabled = res.getBoolean(R.bool.config_push_disabled);
        AppSettings.shareDisabled = res.getBoolean(R.bool.config_share_disabled);
        AppSettings.syncPaused = res.getBoolean(R.bool.config_sync_paused);
    }
}
