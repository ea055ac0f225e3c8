package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the USB serial driver library (not served by any registry; the app calls it by
 * short member names). The serial port of a USB-serial adapter. No hardware is behind it: what the app writes goes
 * to the {@link Peer} plugged in for the device (see
 * {@code com.hoho.android.usbserial.driver.UsbSerialProber#plug}), and what the peer sends with
 * {@link #feed} is what the app reads. Opening needs the user's permission for the device and a
 * plugged peer.
 */
public class SerialPort {

  /** The other end of the line, e.g. a stand-in device. */
  public interface Peer {
    /** Bytes the app wrote, in order. Answer through {@code port.feed}. */
    void onWrite(SerialPort port, byte[] data);
  }

  private final UsbManager manager;
  private final UsbDevice device;
  private final Peer peer;
  private final LinkedBlockingQueue<byte[]> incoming = new LinkedBlockingQueue<byte[]>();
  private byte[] partial;
  private volatile boolean open;
  private int baudRate;

  public SerialPort(UsbManager manager, UsbDevice device, Peer peer) {
    this.manager = manager;
    this.device = device;
    this.peer = peer;
  }

  public UsbDevice getDevice() {
    return device;
  }

  public void open() throws IOException {
    if (!manager.hasPermission(device)) {
      throw new IOException("no permission for " + device.getDeviceName());
    }
    if (peer == null) {
      throw new IOException("nothing attached to " + device.getDeviceName());
    }
    open = true;
  }

  public void setBaudRate(int baudRate) throws IOException {
    checkOpen();
    this.baudRate = baudRate;
  }

  public int getBaudRate() {
    return baudRate;
  }

  public void close() throws IOException {
    checkOpen();
    open = false;
    incoming.clear();
    partial = null;
  }

  public boolean isOpen() {
    return open;
  }

  /** Reads what the peer sent into dest, waiting at most timeoutMillis; 0 when nothing came. */
  public int read(byte[] dest, int timeoutMillis) throws IOException {
    checkOpen();
    byte[] chunk = partial;
    partial = null;
    if (chunk == null) {
      try {
        chunk = incoming.poll(timeoutMillis, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return 0;
      }
    }
    if (chunk == null) {
      return 0;
    }
    int n = Math.min(dest.length, chunk.length);
    System.arraycopy(chunk, 0, dest, 0, n);
    if (n < chunk.length) {
      partial = new byte[chunk.length - n];
      System.arraycopy(chunk, n, partial, 0, partial.length);
    }
    return n;
  }

  /** Writes src to the peer; returns the count written. */
  public int write(byte[] src, int timeoutMillis) throws IOException {
    checkOpen();
    peer.onWrite(this, src.clone());
    return src.length;
  }

  /** Bytes from the peer, for the app to read. */
  public void feed(byte[] data) {
    if (open && data != null && data.length > 0) {
      incoming.add(data.clone());
    }
  }

  private void checkOpen() throws IOException {
    if (!open) {
      throw new IOException("port not open");
    }
  }
}
