package unnamed;

import com.garvitor.ibody.service.UsbSerialService;

/**
 * Reader of the USB serial line: gathers the bytes into 17-byte frames. A frame the service does
 * not take as part of a multi-frame transfer is the reply to the request in flight, which is
 * woken up.
 */
public final class ServiceIoListener implements SerialIoListener {
    private static final int FRAME = 17;
    final UsbSerialService service;

    public ServiceIoListener(UsbSerialService service) {
        this.service = service;
    }

    @Override
    public void onNewData(byte[] data) {
        UsbSerialService s = service;
        for (byte b : data) {
            if (s.buffer == null || s.bufferIndex >= s.buffer.length) {
                return;
            }
            s.buffer[s.bufferIndex++] = b;
            if (s.bufferIndex % FRAME == 0) {
                byte[] frame = new byte[FRAME];
                System.arraycopy(s.buffer, s.bufferIndex - FRAME, frame, 0, FRAME);
                s.responseCount++;
                if (s.bufferIndex >= s.buffer.length) {
                    s.bufferIndex = 0;
                }
                if (!s.handleReceivedFrame(frame)) {
                    synchronized (s.lock) {
                        if (s.transferState != null) {
                            s.transferState.responseData = frame;
                            s.transferState.responded = true;
                        }
                        s.lock.notifyAll();
                    }
                }
            }
        }
    }

    @Override
    public void onRunError(Exception e) {
        AppLogger.getInstance().log("usb serial read failed", e);
    }
}
