package unnamed;

import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * State of one USB serial session: the open port and its reader, and what the band has answered
 * to the request in flight (one reply frame, or the frames of a multi-frame transfer).
 */
public final class DeviceSession2 {
    /** 3 once the port is open. */
    public int state;
    public SerialPort port;
    public SerialInputOutputManager ioManager;
    public final List<byte[]> frames = new ArrayList<byte[]>();
    public boolean dataComplete;
    public boolean responded;
    public byte[] responseData;
    public final Collection<byte[]> pendingQueue = new ConcurrentLinkedQueue<byte[]>();
    public int receivedCount;
}
