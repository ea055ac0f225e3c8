package unnamed;

import android.location.GpsStatus;

/**
 * NMEA listener that stores the last received sentence and its timestamp
 */
final class GpsNmeaListener implements GpsStatus.NmeaListener {
  private BluetoothSyncService data;

  private GpsNmeaListener(BluetoothSyncService data) {
    this.data = data;
  }

  /**
   * The byte argument is never read. It only gives this package-visible constructor its own
   * signature.
   */
  GpsNmeaListener(BluetoothSyncService data, byte unused) {
    this(data);
  }

  @Override
  public final void onNmeaReceived(long timestamp, String nmeaSentence) {
    // Each sentence overwrites the previous one, so only the latest time and sentence are kept.
    data.gpsTime = timestamp;
    data.nmeaSentence = nmeaSentence;
  }
}
