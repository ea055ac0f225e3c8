/*
 * Abstract bound service for exchanging messages with a device over a serial port. Subclasses
 * supply the connection, verification and raw send, while this class sets the buffer sizing and
 * reads replies from a shared session. Binding returns a binder wrapping this service, and
 * unbinding disconnects. sendMessage and sendWithTimeout expect a single 17-byte reply and decode
 * it, while sendAndCollect sizes the buffer for a longer reply and returns the collected frames.
 * Every send resets the shared buffer, index and response count before sendRaw, so sends on one
 * instance must not overlap.
 */
package com.garvitor.ibody.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.device.DeviceMessage;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;
import com.garvitor.ibody.model.device.usb.UsbMsgReqGetCapacity;
import com.garvitor.ibody.model.device.usb.UsbMsgReqGetUser;

import java.util.List;

import unnamed.ConnectServiceBinder;
import unnamed.DeviceDriverEntry;
import unnamed.DeviceSession2;
import unnamed.SerialPort;

public abstract class AbstactConnectService extends Service {
	public static final String logTag = AbstactConnectService.class.getSimpleName();
	private final IBinder		binder = new ConnectServiceBinder(this);
	public final Object lock = new Object();
	protected float scaleFactor = 0;
	protected float baseline = 0;
	/**
	 * Receive buffer, its capacity and write index are reallocated or reset by each send method.
	 */
	public byte[] buffer;
	public int bufferSize;
	/**
	 * Fixed at 17 bytes, the same size as the single-reply buffer.
	 */
	public byte[] frame = new byte[17];
	public int bufferIndex = 0;
	public int responseCount;
	/**
	 * Must be set before any send, since the send methods read the reply from it.
	 */
	public DeviceSession2 transferState;
	
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding always disconnects the device before the default unbind handling runs.
        disconnect();
        return super.onUnbind(intent);
    }

    public final void clearStatus() {
        if (transferState != null) {
            // Only the received count is reset, and the reply flags and frames stay as they are.
            transferState.receivedCount = 0;
        }
    }

    public final void resetSession() {
        if (transferState != null) {
            transferState.responded = false;
            transferState.dataComplete = false;
            transferState.responseData = null;
            // frames may be null, so only an existing list is cleared.
            if (transferState.frames != null) {
                transferState.frames.clear();
            }
        }
    }

    public final void clearFrames() {
        if (transferState != null) {
            transferState.pendingQueue.clear();
        }
    }
    
    /**
     * Called from onUnbind, and subclasses release the connection here.
     */
    public abstract void disconnect();
    
    public abstract void prepareDevice();
    
    public abstract boolean initDevice() throws ExecWithErrorCode;
    public abstract boolean verifyDevice() throws ExecWithErrorCode;
    public abstract boolean isCapacityOk() throws ExecWithErrorCode;
    public abstract boolean isReady();
    
    public abstract boolean dispatch(SerialPort port, int actionId);
    
    public abstract DeviceMsgResDataDetail queryDetail(Object obj, int count) throws ExecWithErrorCode;
    
    public abstract void sendRaw(DeviceMessage cmd, long timeoutInMs) throws ExecWithErrorCode;
    
    public final DeviceMessage sendWithTimeout(DeviceMessage cmd, int msTimeout) throws ExecWithErrorCode {
        // single response frame
        bufferSize = 17;
        buffer = new byte[bufferSize];
        bufferIndex = 0;
        responseCount = 0;
        // The timeout widens to long; for example, sendMessage passes 10000, meaning ten seconds.
        sendRaw(cmd, (long) msTimeout);
        DeviceSession2 state = transferState;
        // The responded flag is cleared after sendRaw so the next send starts unanswered, while
        // the reply bytes are still passed to decode.
        state.responded = false;
        return cmd.decode(state.responseData);
    }
    
    public final DeviceMessage sendMessage(DeviceMessage cmd) throws ExecWithErrorCode {
        return sendWithTimeout(cmd, 10000);
    }
    
    public final List<byte[]> sendAndCollect(DeviceMessage cmd) throws ExecWithErrorCode {
        // multi-frame transfer
        bufferSize = 1632;
        buffer = new byte[bufferSize];
        bufferIndex = 0;
        responseCount = 0;
        sendRaw(cmd, 30000L);
        DeviceSession2 state = transferState;
        state.dataComplete = false;
        // Returns the session's own frames list, not a copy, so a later resetSession clears what
        // the caller holds.
        return state.frames;
    }
    
    
    public abstract DeviceDriverEntry getDeviceHandle();
    

    public abstract UsbManager getUsbManager();
    
    public abstract Object getStatus() throws ExecWithErrorCode;
    public abstract UsbMsgReqGetCapacity getCapacity()  throws ExecWithErrorCode;
	public abstract UsbMsgReqGetUser getUserInfo() throws ExecWithErrorCode;
	public abstract void setStreaming(boolean isStreaming) throws ExecWithErrorCode;
}
