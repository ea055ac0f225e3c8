/*
 * Copies telephony updates into its owning BluetoothSyncService. A cell-location change records
 * the time and the location. Service-state changes set the availability flag and, while in
 * service, the MCC and MNC. Signal changes store the strength in dBm, or -1 when GSM reports it as
 * unknown. Each callback ends by calling the superclass.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class PhoneStateMonitorListener extends PhoneStateListener {

    private BluetoothSyncService owner;

    private PhoneStateMonitorListener(BluetoothSyncService phonesyncservice) {
        this.owner = phonesyncservice;
    }

    PhoneStateMonitorListener(BluetoothSyncService phonesyncservice, byte b) {
        this(phonesyncservice);
    }

    public final void onCellLocationChanged(CellLocation cellLocation) {
        this.owner.lastUpdateTime = System.currentTimeMillis();
        this.owner.cellLocation = cellLocation;
        super.onCellLocationChanged(cellLocation);
    }

    public final void onServiceStateChanged(ServiceState serviceState) {
        if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) { // check if it's in service
            this.owner.serviceAvailable = true;
            String[] mmcInfo = BluetoothSyncService.parseOperator(this.owner.operatorInfo);
            // Both parsed parts must be numeric, or Integer.parseInt throws NumberFormatException.
            this.owner.mcc = Integer.parseInt(mmcInfo[0]);
            this.owner.mnc = Integer.parseInt(mmcInfo[1]);
        } else {
            this.owner.serviceAvailable = false;
        }
        super.onServiceStateChanged(serviceState);
    }

    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        if (this.owner.isCdma) { // Cdma or other
            this.owner.signalStrength = signalStrength.getCdmaDbm();
        } else { // Gsm
            // GSM reports ASU from 0 to 31, with 99 meaning unknown. For example, ASU 15 becomes
            // 15*2-113 = -83 dBm. The CDMA value is already in dBm.
            this.owner.signalStrength = signalStrength.getGsmSignalStrength();
            if (this.owner.signalStrength == 99)
                this.owner.signalStrength = -1;
            else
                this.owner.signalStrength = this.owner.signalStrength * 2 - 113;
        }
        super.onSignalStrengthsChanged(signalStrength);
    }
}
