package unnamed;

/** Stand-in for the USB serial driver library (not served by any registry; the app calls it by
 * short member names). What a SerialInputOutputManager reports: bytes read, or the error that stopped it. */
public interface SerialIoListener {

  void onNewData(byte[] data);

  void onRunError(Exception e);
}
