/*
 * Starts the sync service after boot or unlock, and on a connectivity change starts it only when
 * Wi-Fi or mobile data reports connected, scheduling a full sync first.
 */
package com.garvitor.ibody.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import unnamed.SyncManager;
import unnamed.SyncScheduler;

// 开机之后与wifi连接网络断开之后重新连接网络，恢复时间不稳定，该对象在连接之后执行同步
public class LocalMessageAlarmReceiver extends BroadcastReceiver {

    public static final String TAG = LocalMessageAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            SyncScheduler.startSyncService();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            State mobileNetwork = null;
            State wifiNetwork = null;
            // Each flag is true only when the network info exists and reports connected, so a null
            // info counts as unavailable.
            boolean wifiAvailable = (wifiInfo != null ? (wifiInfo.isConnected() ? true : false) : false);
            boolean mobileAvailable = (mobileInfo != null ? (mobileInfo.isConnected() ? true : false) : false);
            // With neither network up, the current states are read but no sync starts, and sync
            // waits for a later change that finds a connection.
            if (!wifiAvailable && !mobileAvailable) {
                if (wifiInfo != null) {
                    wifiNetwork = wifiInfo.getState();
                }
                if (mobileInfo != null) {
                    mobileNetwork = mobileInfo.getState();
                }
            } else {
                // Either connection is enough: for example, Wi-Fi down and mobile connected still
                // schedules a full sync and starts the service.
                SyncManager.getInstance().scheduleFullSync();
                SyncScheduler.startSyncService();
            }
        }
    }

}
