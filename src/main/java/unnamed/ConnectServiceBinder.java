/*
 * Binder that hands a bound client the AbstactConnectService instance it was built with, so the
 * client can call that service directly.
 */
package unnamed;

import android.os.Binder;

import com.garvitor.ibody.service.AbstactConnectService;

public final class ConnectServiceBinder extends Binder {
    final AbstactConnectService service;

    public ConnectServiceBinder(AbstactConnectService abstactConnectService) {
        this.service = abstactConnectService;
    }

    public final AbstactConnectService getService() {
        return this.service;
    }
}
