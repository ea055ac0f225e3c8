package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one BLE band session, shared by the BLE services and their callbacks: the band, its
 * GATT link, the connection state (0 idle, 2 connecting, 3 connected with services discovered)
 * and the reply frames received for the request in flight.
 */
public final class DeviceSession {
    public static final int STATE_CONNECTED = 3;

    public String address;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public volatile int connectionState;
    public boolean connecting;
    /** Set when the reply to a single-frame request has arrived. */
    public volatile boolean singleReceived;
    /** Set when all frames of a day's detail have arrived. */
    public volatile boolean multiReceived;
    /** The last single-frame reply. */
    public byte[] singleFrame;
    public final List<byte[]> multiFrames = new ArrayList<byte[]>();
    public final List<byte[]> replyFrames = new ArrayList<byte[]>();

    public boolean isConnected() {
        return connectionState == STATE_CONNECTED;
    }

    /** Keeps a single-frame reply as the answer to the request in flight. */
    public void appendFrame(byte[] frame) {
        replyFrames.add(frame);
        singleFrame = frame;
        singleReceived = true;
    }

    @Override
    public String toString() {
        return "DeviceSession[address=" + address + ", state=" + connectionState + ", connecting=" + connecting
                + ", single=" + singleReceived + ", multi=" + multiReceived + ", frames=" + multiFrames.size() + "]";
    }
}
