package com.hoho.android.usbserial.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.SerialIoListener;
import unnamed.SerialPort;

/**
 * Stand-in for the USB serial driver library (not served by any registry; the app calls it by
 * short member names). Run on a worker thread, it reads the port and hands each chunk read to the listener, and
 * writes what {@link #a(byte[])} queued, until {@link #a()} stops it or the port fails (then
 * the listener gets the error).
 */
public class SerialInputOutputManager implements Runnable {

  private static final int READ_TIMEOUT_MILLIS = 200;
  private static final int WRITE_TIMEOUT_MILLIS = 200;
  private static final int BUFFER_SIZE = 4096;

  private final SerialPort port;
  private final SerialIoListener listener;
  private final ByteArrayOutputStream pendingWrite = new ByteArrayOutputStream();
  private volatile boolean stopped;

  public SerialInputOutputManager(SerialPort port, SerialIoListener listener) {
    this.port = port;
    this.listener = listener;
  }

  /** Stops the loop after its current step. */
  public void a() {
    stopped = true;
  }

  /** Queues bytes to write. */
  public void a(byte[] data) {
    synchronized (pendingWrite) {
      pendingWrite.write(data, 0, data.length);
    }
  }

  @Override
  public void run() {
    byte[] buffer = new byte[BUFFER_SIZE];
    try {
      while (!stopped) {
        byte[] out;
        synchronized (pendingWrite) {
          out = pendingWrite.toByteArray();
          pendingWrite.reset();
        }
        if (out.length > 0) {
          port.write(out, WRITE_TIMEOUT_MILLIS);
        }
        int n = port.read(buffer, READ_TIMEOUT_MILLIS);
        if (n > 0 && listener != null) {
          byte[] data = new byte[n];
          System.arraycopy(buffer, 0, data, 0, n);
          listener.onNewData(data);
        }
      }
    } catch (IOException e) {
      if (!stopped && listener != null) {
        listener.onRunError(e);
      }
    }
  }
}
