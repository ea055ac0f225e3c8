package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Timer;

/**
 * Collector of the phone's radio surroundings: cell location, operator and signal strength,
 * the last GPS NMEA sentence and the Wi-Fi networks in reach. {@link SyncLooperThread} sets it up
 * on its own looper; no code of the app starts that thread.
 */
public final class BluetoothSyncService {
    /** Period of the Wi-Fi scans. */
    private static final long SCAN_PERIOD_MS = 60000L;

    final Context context;
    Looper looper;
    Timer timer;
    PhoneStateMonitorListener phoneStateListener;
    SyncThread syncThread;
    GpsNmeaListener gpsNmeaListener;
    ReconnectTask reconnectTask;
    WifiManager scanner;
    List<ScanResult> scanResults;

    long lastUpdateTime;
    CellLocation cellLocation;
    boolean serviceAvailable;
    String operatorInfo;
    int mcc;
    int mnc;
    boolean isCdma;
    int signalStrength;
    long gpsTime;
    String nmeaSentence;

    BluetoothSyncService(Context context) {
        this.context = context;
    }

    /** "46000" gives {"460", "00"}: the country code and the network code of an operator. */
    static String[] parseOperator(String operator) {
        if (operator == null || operator.length() < 4) {
            return new String[] {"0", "0"};
        }
        return new String[] {operator.substring(0, 3), operator.substring(3)};
    }

    /** Listens to the radio state. */
    static void access$3100(BluetoothSyncService service, PhoneStateListener listener) {
        TelephonyManager telephony = (TelephonyManager) service.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        service.operatorInfo = telephony.getNetworkOperator();
        service.isCdma = telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
        try {
            telephony.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION
                    | PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (SecurityException e) {
            AppLogger.getInstance().log("no permission for the radio state", e);
        }
    }

    /** Takes the Wi-Fi scanner the sync thread and the scan task use. */
    static void access$4000(BluetoothSyncService service) {
        service.scanner = (WifiManager) service.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Hands each NMEA sentence of the GPS to the listener. */
    static void access$3000(BluetoothSyncService service, final GpsNmeaListener listener) {
        LocationManager location = (LocationManager) service.context.getSystemService(Context.LOCATION_SERVICE);
        if (location == null) {
            return;
        }
        try {
            location.addNmeaListener(new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String message, long timestamp) {
                    listener.onNmeaReceived(timestamp, message);
                }
            }, new Handler(service.looper));
        } catch (SecurityException e) {
            AppLogger.getInstance().log("no permission for GPS", e);
        }
    }

    /** Receives the results of the Wi-Fi scans. */
    static void access$2900(BluetoothSyncService service, ReconnectTask task) {
        service.context.registerReceiver(task, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                null, new Handler(service.looper));
    }

    /** Starts the periodic Wi-Fi scans. */
    static void access$4300(BluetoothSyncService service) {
        service.timer.schedule(new ScanTask(service.reconnectTask), 0L, SCAN_PERIOD_MS);
    }
}
