package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garvitor.ibody.R;

import java.util.Locale;

/**
 * The app's feature flags, loaded at start by SettingsManager from the edition's configuration
 * (res/values bools), plus a few questions about the device and the account.
 */
public final class AppSettings {
    static boolean simplifiedMode;
    static boolean tablet;
    static boolean ugcHidden;
    static boolean accountListHidden;
    static boolean customEdition;
    static boolean hintAnimationDisabled;
    static boolean pushDisabled;
    static boolean shareDisabled;
    static boolean syncPaused;

    private AppSettings() {
    }

    /** Hides the feature guides and the third-party login entries. */
    public static boolean isSimplifiedMode() {
        return simplifiedMode;
    }

    /** The tablet edition hides the share areas of the day pages. */
    public static boolean isTablet() {
        return tablet;
    }

    /** Hides the composer (quick start) menu of the main screen. */
    public static boolean isUgcHidden() {
        return ugcHidden;
    }

    /** Hides the second list of the account settings. */
    public static boolean isAccountListHidden() {
        return accountListHidden;
    }

    /** A custom edition hides the recommendation and introduction entries. */
    public static boolean isCustomEdition() {
        return customEdition;
    }

    public static boolean isHintAnimationDisabled() {
        return hintAnimationDisabled;
    }

    /** Push messages are dropped on arrival. */
    public static boolean isPushDisabled() {
        return pushDisabled;
    }

    public static boolean isShareDisabled() {
        return shareDisabled;
    }

    /** The background sync service is not started. */
    public static boolean isSyncPaused() {
        return syncPaused;
    }

    public static boolean isEnglishLocale() {
        return "en".equals(Locale.getDefault().getLanguage());
    }

    /**
     * True while the account has no bound device.
     */
    public static boolean isUnbound() {
        return TextUtils.isEmpty(AccountManager.getDeviceCode());
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tells the user that this phone cannot connect to the band, so it has to be synced elsewhere.
     */
    public static void showBindTips(Activity activity) {
        showNotice(activity, R.string.common_bind_tips);
    }

    /**
     * Tells the user that this phone cannot use a USB (OTG) band.
     */
    public static void showUsbUnavailableNotice(Activity activity) {
        showNotice(activity, R.string.common_usb_unavailable);
    }

    private static void showNotice(Activity activity, int messageId) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.common_notice_title);
        dialog.setMessage(messageId);
        dialog.setPositiveButton(R.string.common_ok, null);
        dialog.show();
    }
}
