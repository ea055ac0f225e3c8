package unnamed;

import android.os.Binder;

import com.garvitor.ibody.service.BluetoothLeService;

/**
 * Binder of {@link BluetoothLeService}: hands the bound client the service itself.
 */
public final class BluetoothLeBinder extends Binder {
    private final BluetoothLeService service;

    public BluetoothLeBinder(BluetoothLeService service) {
        this.service = service;
    }

    public BluetoothLeService getService() {
        return service;
    }
}
