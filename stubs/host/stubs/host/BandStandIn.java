package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import unnamed.SerialPort;

/**
 * Stand-in for the wrist band (package stubs.host, compiled with the tests). It keeps step and
 * sleep records per day (day 0 = today, d = d days back) and answers the band's byte protocol as
 * the app's code defines it: 16-byte frames over Bluetooth LE (written to characteristic fff6,
 * answered as notifications of fff7, through Robolectric's Bluetooth shadows) and the same frames
 * behind a 0x5A byte over the USB serial line (through the usb-serial stand-in). The last byte of
 * a frame is the low byte of the sum of the others.
 */
public final class BandStandIn implements SerialPort.Peer {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Delay of each answer, so that the app is waiting for it when it comes. */
    private static final long ANSWER_DELAY_MS = 50L;

    /** 12 hex digits, e.g. "010170A1B2C3" (0101: band, 0102: tracker). */
    public final String code;
    /** Battery level in bars, 0..9. */
    public volatile int batteryBars = 9;
    /** Whether the wearer taps the band when the app asks (knock). */
    public volatile boolean tapsWhenAsked = true;
    /** Command bytes received, in order. */
    public final List<Integer> commands = new CopyOnWriteArrayList<Integer>();
    /** What the app set: goal in steps, and sex, age, height, weight, step length. */
    public volatile int goal;
    public volatile int[] user = new int[5];

    private final Map<Integer, int[]> steps = new TreeMap<Integer, int[]>();
    private final Map<Integer, int[][]> sleep = new TreeMap<Integer, int[][]>();

    public BandStandIn(String code) {
        this.code = code;
    }

    /** Puts steps into a 15-minute slot (0..95) of a day. */
    public synchronized void putSteps(int day, int slot, int count) {
        if (!steps.containsKey(day)) {
            steps.put(day, new int[96]);
        }
        steps.get(day)[slot] = count;
    }

    /** Puts eight sleep qualities (2 minutes each) into a slot of a day. */
    public synchronized void putSleep(int day, int slot, int[] qualities) {
        if (!sleep.containsKey(day)) {
            sleep.put(day, new int[96][]);
        }
        sleep.get(day)[slot] = qualities.clone();
    }

    public synchronized boolean hasDay(int day) {
        return steps.containsKey(day) || sleep.containsKey(day);
    }

    /** The answer frames to one request frame (16 bytes, command first). */
    public synchronized List<byte[]> answer(byte[] request) {
        int cmd = request[0] & 0xFF;
        commands.add(cmd);
        List<byte[]> out = new ArrayList<byte[]>();
        switch (cmd) {
            case 0x20:
                if (tapsWhenAsked) {
                    out.add(frame(0x21));
                }
                break;
            case 0x01:
            case 0x02:
            case 0x04:
            case 0x0B:
                if (cmd == 0x02) {
                    user = new int[] {request[1], request[2], request[3] & 0xFF, request[4], request[5]};
                } else if (cmd == 0x0B) {
                    goal = request[1] * 10000 + request[2] * 100 + request[3];
                } else if (cmd == 0x04) {
                    steps.remove((int) request[1]);
                    sleep.remove((int) request[1]);
                }
                out.add(frame(cmd));
                break;
            case 0x13:
                out.add(frame(0x13, batteryBars));
                break;
            case 0x42:
                byte[] f = frame(0x42, user[0], user[1], user[2], user[3], user[4]);
                for (int i = 0; i < 6; i++) {
                    f[6 + i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
                }
                out.add(withChecksum(f));
                break;
            case 0x46:
                int mask = 0;
                for (int d = 0; d < 32; d++) {
                    if (hasDay(d)) {
                        mask |= 1 << d;
                    }
                }
                out.add(frame(0x46, mask >>> 24, (mask >>> 16) & 0xFF, (mask >>> 8) & 0xFF, mask & 0xFF));
                break;
            case 0x43:
                out.addAll(dayFrames(request[1]));
                break;
            default:
                break;
        }
        return out;
    }

    /** 96 frames (one per slot) of a day, or one "no data" frame. */
    private List<byte[]> dayFrames(int day) {
        List<byte[]> out = new ArrayList<byte[]>();
        if (!hasDay(day)) {
            out.add(frame(0x43, 0xFF));
            return out;
        }
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -day);
        int yy = bcd(date.get(Calendar.YEAR) % 100);
        int mm = bcd(date.get(Calendar.MONTH) + 1);
        int dd = bcd(date.get(Calendar.DAY_OF_MONTH));
        int[] daySteps = steps.get(day);
        int[][] daySleep = sleep.get(day);
        for (int slot = 0; slot < 96; slot++) {
            byte[] f = frame(0x43, 0xF0, yy, mm, dd, slot);
            if (daySleep != null && daySleep[slot] != null) {
                f[6] = (byte) 0xFF;
                for (int i = 0; i < 8; i++) {
                    f[7 + i] = (byte) daySleep[slot][i];
                }
            } else {
                int n = daySteps == null ? 0 : daySteps[slot];
                // 0.04 kcal and 0.7 m a step, in the units the app reads for each kind: the band
                // (0101) in 1/100 kcal and 1/10 km, the tracker (0102) in 1/10 kcal and 1/1000 km
                boolean tracker = code.startsWith("0102");
                putShort(f, 7, tracker ? n * 4 / 10 : n * 4);
                putShort(f, 9, n);
                putShort(f, 11, tracker ? n * 7 / 10 : n * 7 / 1000);
            }
            out.add(withChecksum(f));
        }
        return out;
    }

    /** The USB line: each 17-byte request is answered with 17-byte frames (0x5A, then the frame). */
    @Override
    public void onWrite(final SerialPort port, byte[] data) {
        for (int at = 0; at + 17 <= data.length; at += 17) {
            byte[] request = new byte[16];
            System.arraycopy(data, at + 1, request, 0, 16);
            final List<byte[]> frames = answer(request);
            later(new Runnable() {
                @Override
                public void run() {
                    for (byte[] f : frames) {
                        byte[] usb = new byte[17];
                        usb[0] = 0x5A;
                        System.arraycopy(f, 0, usb, 1, 16);
                        usb[16] = checksum(usb);
                        port.feed(usb);
                    }
                }
            });
        }
    }

    /** A USB serial adapter (CP2102) with this band on its line, attached with permission. */
    public UsbDevice plugUsb(UsbManager manager) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x10C4, 0xEA60, 0, 0, 0,
                "Silicon Labs", "CP2102", "1.0", new UsbConfiguration[0], "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        UsbSerialProber.plug(device.getDeviceName(), this);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /**
     * The band as a Bluetooth LE device named "ibody" + code. A GATT link the app opens to it
     * connects shortly after and offers the band's service.
     */
    public BluetoothDevice bleDevice(BluetoothAdapter adapter, String address) {
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("ibody" + code);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                serve(gatt, device);
            }
        });
        return device;
    }

    /** Shows the band to every LE scan running on the adapter. */
    public void advertise(BluetoothAdapter adapter, BluetoothDevice device) {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    private void serve(final BluetoothGatt gatt, final BluetoothDevice device) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                final List<byte[]> frames = answer(shadow.getLatestWrittenBytes());
                later(new Runnable() {
                    @Override
                    public void run() {
                        for (byte[] f : frames) {
                            app.onCharacteristicChanged(gatt, notify, f);
                        }
                    }
                });
            }
        });
        later(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    private static void later(final Runnable r) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(ANSWER_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                r.run();
            }
        }, "band");
        t.setDaemon(true);
        t.start();
    }

    private static byte[] frame(int... values) {
        byte[] f = new byte[16];
        for (int i = 0; i < values.length; i++) {
            f[i] = (byte) values[i];
        }
        return withChecksum(f);
    }

    private static byte[] withChecksum(byte[] f) {
        f[f.length - 1] = checksum(f);
        return f;
    }

    /** Low byte of the sum of all bytes but the last. */
    public static byte checksum(byte[] f) {
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i];
        }
        return (byte) sum;
    }

    private static void putShort(byte[] f, int at, int value) {
        f[at] = (byte) value;
        f[at + 1] = (byte) (value >>> 8);
    }

    private static int bcd(int n) {
        return (n / 10) * 16 + n % 10;
    }
}
