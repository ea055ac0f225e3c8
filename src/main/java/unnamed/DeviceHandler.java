/*
 * When it receives message 0, runs CommandChecksum.loadDeviceAppList on the looper it was built
 * with; every message, 0 included, is then also passed to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DeviceHandler extends Handler {
    final CommandChecksum owner;

    public DeviceHandler(CommandChecksum owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                CommandChecksum.loadDeviceAppList(owner);
                break;
        }

        super.handleMessage(msg);
    }
}
