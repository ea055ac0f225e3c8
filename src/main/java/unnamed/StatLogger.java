/*
 * Builds one pipe-separated statistics line describing the user, device, app version and network,
 * and hands it to a background thread that appends it to a log file. init stores the Context and
 * switches collection on, so startCollect does nothing until init has run. Each startCollect call
 * starts its own StatWriteThread, which calls back into buildStatLine off the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;

import java.util.Calendar;

public final class StatLogger {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the logger
     * stays disabled until init is called.
     */
    private static StatLogger instance = new StatLogger();
    private Context context;
    private boolean enabled;

    private StatLogger() {
    }

    public static StatLogger getInstance() {
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
        enabled = true;
    }

    /**
     * Each call spawns a new thread with no queue or limit, so frequent calls produce that many
     * concurrent writers.
     */
    public final void startCollect(int profileId, int campaignId) {
        if (enabled) {
            new StatWriteThread(this, profileId, campaignId).start();
        }
    }

    final String buildStatLine(int profileId, int campaignId) {
        String os;
        String osVersion;
        String device;
        String appVersion;
        String networkType;
        String mac = null;
        // A null or empty current user id is written as the literal text null.
        String user_id = !TextUtils.isEmpty(SportApplication.getCurrentUserId()) ? SportApplication.getCurrentUserId() : "null";
        String datetime = DateUtils.getCompactDateTimeFormat().format(Calendar.getInstance().getTime());
        os = "android";
        // SDK level and release joined by an underscore, for example 19_4.4.2.
        osVersion = Build.VERSION.SDK + "_" + Build.VERSION.RELEASE;
        device = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.DISPLAY + "_" + Build.RADIO;
        PackageInfo pi = null;
        PackageManager pManager = this.context.getPackageManager();
        try {
            pi = pManager.getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            String str = "an error occured when collect package info" + Log.getStackTraceString(e);
        }
        // A failed package lookup gives "NULL", while a package without a versionName gives
        // lowercase "null".
        if (pi == null) {
            appVersion = "NULL";
        } else {
            appVersion = pi.versionName == null ? "null" : pi.versionName;
        }
        // Types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. For mobile, the listed
        // subtype codes are bucketed into 2G, 3G or 4G labels; for example, subtype 13 gives "4G".
        // An unlisted subtype, any other network type or no active network leaves networkType
        // null.
        NetworkInfo info = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info == null) {
            networkType = null;
        } else if (info.getType() == 1) {
            networkType = "WIFI";
        } else if (info.getType() == 0) {
            int networkSubType = info.getSubtype();
            if (networkSubType == 1 || networkSubType == 2 || networkSubType == 4) {
                networkType = "2G";
            } else if (networkSubType == 5 || networkSubType == 6 || networkSubType == 12 || networkSubType == 14 || networkSubType == 3 || networkSubType == 8 || networkSubType == 10 || networkSubType == 9 || networkSubType == 15) {
                networkType = "3G";
            } else if (networkSubType == 13) {
                networkType = "4G";
            } else {
                networkType = null;
            }
        } else {
            networkType = null;
        }
        WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService("wifi")).getConnectionInfo();
        if (wifiInfo != null) {
            mac = wifiInfo.getMacAddress();
        }
        // The int constructor argument only sets the builder's initial capacity, so the id text
        // comes from the append below. Fields join as
        // profileId|datetime|user_id|osVersion|os|device|appVersion|networkType|campaignId|mac,
        // and a null networkType or mac is appended as the text null.
        StringBuilder sb = new StringBuilder(profileId);
        sb.append(profileId);
        sb.append("|").append(datetime);
        sb.append("|").append(user_id);
        sb.append("|").append(osVersion);
        sb.append("|").append(os);
        sb.append("|").append(device);
        sb.append("|").append(appVersion);
        sb.append("|").append(networkType);
        sb.append("|").append(campaignId);
        sb.append("|").append(mac);
        return sb.toString();
    }
}
