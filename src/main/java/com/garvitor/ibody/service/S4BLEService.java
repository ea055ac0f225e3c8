/*
 * Runs an Android Service that talks to a wristband over Bluetooth LE through the Samsung GATT
 * SDK, opening the GATT client proxy (profile 7, held in gatt) and the server proxy (profile 8,
 * held in gattServer) when it is created. A caller connects with connectDevice and then runs
 * request methods. Each request writes a command to the write characteristic and blocks on lock
 * until the receive methods, fed incoming frames, set singleReceived or multiReceived in the
 * shared DeviceSession and call notifyAll. requestGetDataDistributed must run before
 * syncDataAndUpload, because it sets expectedMsgCount, the total that multi-packet progress is
 * measured against.
 */
package com.garvitor.ibody.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.device.DeviceMessage;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqDataDetail;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqDataDistributed;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqDeleteData;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqGetCapacity;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqKnock;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqSetDate;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqSetGoal;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqSetUser;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;
import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServer;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServerCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.CommandChecksum;
import unnamed.DeviceSession;
import unnamed.GattClientCallback;
import unnamed.GattProfileListener;
import unnamed.GattServerEventCallback;
import unnamed.GattServerProfileListener;
import unnamed.GattUuids;
import unnamed.MessageCenter;
import unnamed.S4BLEBinder;

public class S4BLEService extends Service {
    public static final String TAG = S4BLEService.class.getSimpleName();
    public String targetAddress;
    /**
     * Set by requestGetDataDistributed to the number of days with data times 96, the packet count
     * of one day's detail. It is the denominator of the progress percentage in
     * receiveMultiMessage.
     */
    private float expectedMsgCount;
    /**
     * Counts detail packets across all days of one sync, and is reset to zero by
     * requestGetDataDistributed. Empty-day replies add 96 at once so the count still reaches
     * expectedMsgCount.
     */
    private float receivedMsgCount;
    private BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;
    public BluetoothGattServer gattServer;
    public boolean connectionFlag;
    private final IBinder binder;
    private BluetoothProfile.ServiceListener gattProfileListener;
    private BluetoothProfile.ServiceListener gattServerProfileListener;
    private BluetoothGattCallback gattCallback;
    List<Integer> dataDayList;
    private BluetoothGattServerCallback serverCallback;
    /**
     * A single monitor shared by every blocking step (connect, scan, send) and by every wake-up
     * (receive methods, disconnectDevice). Any notifyAll therefore wakes whichever of those waits
     * is in progress, and each waiter re-checks its own condition afterwards.
     */
    public final Object lock;
    /**
     * Null until connectDevice creates it. It is replaced only when connectDevice is given an
     * address that differs from the session's address. Most request paths dereference it, so they
     * need a prior connectDevice call.
     */
    public DeviceSession deviceSession;

    /**
     * Each listener, callback and the binder is constructed with this service, giving them access
     * to its public fields and static accessors.
     */
    public S4BLEService() {
        bluetoothAdapter = null;
        gatt = null;
        gattProfileListener = new GattProfileListener(this);
        gattServerProfileListener = new GattServerProfileListener(this);
        targetAddress = null;
        gattCallback = new GattClientCallback(this);
        dataDayList = new ArrayList<>();
        serverCallback = new GattServerEventCallback(this);
        gattServer = null;
        connectionFlag = false;
        lock = new Object();
        expectedMsgCount = 0.0F;
        receivedMsgCount = 0.0F;
        deviceSession = null;
        binder = new S4BLEBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        // If the device has no Bluetooth adapter, this returns before requesting either proxy, so
        // gatt and gattServer are never filled.
        String tag = TAG;
        if(bluetoothAdapter == null)
        {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter == null)
                return;
        }
        // Proxies are delivered asynchronously through the listeners. onDestroy closes profile 7
        // with gatt and profile 8 with gattServer, which pairs each id with its field.
        BluetoothGattAdapter.getProfileProxy(this, gattProfileListener, 7);
        BluetoothGattAdapter.getProfileProxy(this, gattServerProfileListener, 8);
    }

    @Override
    public void onDestroy()
    {
        String tag = TAG;
        // Each proxy is closed only if it was obtained, and nothing is closed when no adapter was
        // found in onCreate.
        if(bluetoothAdapter != null)
        {
            if(gatt != null)
                BluetoothGattAdapter.closeProfileProxy(7, gatt);
            if(gattServer != null)
                BluetoothGattAdapter.closeProfileProxy(8, gattServer);
        }
        super.onDestroy();
    }

    /**
     * Static accessor for the private client callback, so code holding only the service instance
     * can pass it on.
     */
    public static BluetoothGattCallback getGattCallback(S4BLEService s4bleservice) {
        return s4bleservice.gattCallback;
    }

    /**
     * Expects a non-empty frame. It returns true when the first byte is 32 or 33 and false for
     * anything else. For example, a frame starting with 32 is acknowledged without changing state.
     * A frame starting with 33 goes to the session and may complete the single reply.
     */
    public final boolean receiveSingleMessage(byte[] data)
    {
        boolean flag = true;
        if(data[0] != 32)
        {
            if(data[0] == 33)
            {
                // deviceSession must be non-null here. The singleReceived check below reads the
                // session state after this append.
                deviceSession.appendFrame(data);
                // Waiters are woken only once the session reports a complete single reply. Partial
                // frames leave sendMessageSync blocked until its timeout.
                if(deviceSession.singleReceived)
                    synchronized(lock)
                    {
                        lock.notifyAll();
                        String tag = TAG;
                    }
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Expects at least two bytes. It returns false only when the first byte is not 67. For 67, a
     * second byte of -16 marks a detail packet, and -1 marks an empty day. Any other second byte
     * is accepted with no effect.
     */
    public final boolean receiveMultiMessage(byte[] data)
    {
        boolean flag = true;
        if(data[0] == 67)
        {
            if(data[1] == -16)
            {
                DeviceSession session = deviceSession;
                session.multiFrames.add(data);
                // A day's detail is exactly 96 packets. Only the 96th sets multiReceived, so the
                // waiter in sendMessageSync keeps waiting until its timeout if any packet is lost.
                if(session.multiFrames.size() == 96)
                {
                    AppLogger.getInstance().log("--multi msg ReceivedCompleted, set msgReceivedCompleted = true--");
                    session.multiReceived = true;
                }
                // Progress is cumulative over the whole sync, not per day. For example, with 3
                // days expectedMsgCount is 288, and after 144 packets 144/288*100 gives 50, which
                // is logged as "144.0/288.0/50%" and sent through MessageCenter.
                receivedMsgCount += 1.0F;
                int i = (int)Math.abs((receivedMsgCount / expectedMsgCount) * 100F);
                StringBuilder stringbuilder = (new StringBuilder()).append(receivedMsgCount).append("/").append(expectedMsgCount);
                stringbuilder.append("/");
                stringbuilder.append(i);
                stringbuilder.append("%");
                AppLogger.getInstance().log(stringbuilder.toString());
                MessageCenter.send(2, 7, Integer.valueOf(i));
                // The 96th packet both sets multiReceived and, through this check, wakes the
                // waiter in sendMessageSync.
                if(deviceSession.multiReceived)
                    synchronized(lock)
                    {
                        lock.notifyAll();
                        AppLogger.getInstance().log("receive all multi message notifyAll ");
                    }
            } else
            if(data[1] == -1)
            {
                // A reply with second byte -1 (0xFF as a signed byte) has no data for the queried
                // day. Adding a full day's 96 packets keeps the progress total in step with
                // expectedMsgCount, and the waiter is woken with multiReceived set.
                receivedMsgCount += 96F;
                deviceSession.multiReceived = true;
                synchronized(lock)
                {
                    lock.notifyAll();
                    AppLogger.getInstance().log("receive all multi message ,the day is nothing, notifyAll");
                }
            }
        } else
        {
            flag = false;
        }
        return flag;
    }

    public static BluetoothGattServerCallback getServerCallback(S4BLEService s4bleservice)
    {
        return s4bleservice.serverCallback;
    }

    /**
     * Clears both completion flags, the single frame and the packet list so the next exchange
     * starts empty. deviceSession must be non-null. replyFrames is not touched here;
     * clearDeviceReceivedReply handles that list.
     */
    private void resetSessionState()
    {
        deviceSession.singleReceived = false;
        deviceSession.multiReceived = false;
        deviceSession.singleFrame = null;
        if(deviceSession.multiFrames != null)
            deviceSession.multiFrames.clear();
    }

    /**
     * Does nothing when no session exists. It is called after each delete request.
     */
    public final void clearDeviceReceivedReply()
    {
        AppLogger.getInstance().log("--clearDeviceReceivedReply--");
        if(deviceSession != null)
            deviceSession.replyFrames.clear();
    }


    //连接手环
    public final boolean connectDevice(String address)
    {
        boolean flag = true;
        AppLogger.getInstance().log("--connect start--");
        BluetoothDevice bluetoothdevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if(bluetoothdevice == null || address == null)
        {
            AppLogger.getInstance().log("mDevice not initialized or unspecified address.");
            flag = false;
            return flag;
        }
        if(deviceSession != null && address.equals(deviceSession.address))
        {
            AppLogger.getInstance().log((new StringBuilder("connect connect deviceSession.address:")).append(deviceSession.address).append(" deviceSession.mConnectionState:").append(deviceSession.connectionState).toString());
            if(deviceSession.isConnected())
            {
                AppLogger.getInstance().log("An existing mBluetoothGatt is connected.");
                deviceSession.connecting = false;
                resetSessionState();
                return flag;
            }
            AppLogger.getInstance().log("Trying to use an existing mBluetoothGatt for connection.");
            // Reconnecting an existing session needs the gatt proxy. If gatt is null or connect
            // returns false, the method returns false without waiting.
            if(gatt == null || !gatt.connect(bluetoothdevice, false))
            {
                AppLogger.getInstance().log("mBluetoothGatt connect fail", null);
                AppLogger.getInstance().log("--connect end, return false--");
                flag = false;
                return flag;
            }
            AppLogger.getInstance().log("mBluetoothGatt connect success");
            deviceSession.connectionState = 2;
            deviceSession.connecting = true;
            AppLogger.getInstance().log("--connect end, return true--");
        } else
        {
            // A new session replaces any earlier one for a different address, so the previous
            // device is no longer tracked.
            deviceSession = new DeviceSession();
            deviceSession.address = address;
            deviceSession.device = bluetoothdevice;

            String addressTag = TAG;
            (new StringBuilder("deviceSession.address ")).append(deviceSession.address);
            String deviceTag = TAG;
            (new StringBuilder("deviceSession.device ")).append(deviceSession.device);
            // Here, unlike the reconnect path, the return value of connect is not checked. A
            // failed start shows up only as a false result after the 10 s wait.
            if(gatt != null)
                gatt.connect(bluetoothdevice, false);
            deviceSession.connectionState = 2;
            deviceSession.connecting = true;
        }
        synchronized(lock)
        {
            try
            {
                // Returns on notifyAll, on timeout, or on a spurious wake-up. Each case falls
                // through to the same isConnected check.
                lock.wait(10000L);
            }
            catch(InterruptedException interruptedexception)
            {
                AppLogger.getInstance().log("wait connect InterruptedException", interruptedexception);
            }
        }
        AppLogger.getInstance().log((new StringBuilder("connect wakeup devicesission:")).append(deviceSession).toString());
        if(deviceSession != null && deviceSession.isConnected())
        {
            AppLogger.getInstance().log("connectGatt result is connected");
            AppLogger.getInstance().log("--connect end, return true--");
            deviceSession.connecting = false;
            // The flags and frames are cleared on success so no leftover reply satisfies the first
            // request.
            resetSessionState();
        } else
        {
            AppLogger.getInstance().log("--connect end, return false--");
            flag = false;
        }
        return flag;
    }

    //断开手环连接
    public final void disconnectDevice()
    {
        String tag = TAG;
        if(gatt != null && deviceSession != null && deviceSession.device != null)
            gatt.cancelConnection(deviceSession.device);
        synchronized(lock)
        {
            lock.notifyAll();
            String notifyTag = TAG;
        }
    }

    //移除绑定
    public final void removeBond()
    {
        // Silently does nothing when there is no proxy, session or device.
        if(gatt != null && deviceSession != null && deviceSession.device != null)
            gatt.removeBond(deviceSession.device);
    }

    /**
     * Stores the wanted address in targetAddress, scans for up to 20 s, and then stops the scan.
     * The device returned is whatever deviceSession holds afterwards. A device already in the
     * session is returned even if the scan found nothing, and null is returned when there is no
     * session or device.
     */
    public final BluetoothDevice scanForDevice(String address)
    {
        BluetoothDevice bluetoothdevice;
        targetAddress = address;
        setScanning(true);
        synchronized(lock)
        {
            try
            {
                // An early notifyAll on lock ends the scan wait before the full 20 s.
                lock.wait(20000L);
            }
            catch(InterruptedException interruptedexception1)
            {
                AppLogger.getInstance().log("scanLeAllDevice InterruptedException", interruptedexception1);
            }
        }
        setScanning(false);
        if(deviceSession != null && deviceSession.device != null)
            bluetoothdevice = deviceSession.device;
        else
            bluetoothdevice = null;
        if(bluetoothdevice == null)
            AppLogger.getInstance().log("scan my device timeout", null);
        return bluetoothdevice;
    }

    public final void setScanning(boolean flag)
    {
        // Without the gatt proxy, neither starting nor stopping a scan has any effect.
        if(gatt != null)
            if(flag)
                gatt.startScan();
            else
                gatt.stopScan();
    }

    /**
     * Two steps are needed. The first enables notifications locally, and the second writes
     * ENABLE_NOTIFICATION_VALUE to the characteristic's client configuration descriptor on the
     * device. It returns false if gatt is null, if either step fails, or if the descriptor is
     * missing. True only means the descriptor write was issued.
     */
    public final boolean enableNotification(BluetoothGattCharacteristic bluetoothgattcharacteristic)
    {
        boolean flag;
        flag = false;
        if(gatt != null && gatt.setCharacteristicNotification(bluetoothgattcharacteristic, true))
        {
            BluetoothGattDescriptor bluetoothgattdescriptor = bluetoothgattcharacteristic.getDescriptor(GattUuids.CCC_DESCRIPTOR_UUID);
            if(bluetoothgattdescriptor != null)
            {
                String tag = TAG;
                bluetoothgattdescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                flag = gatt.writeDescriptor(bluetoothgattdescriptor);
            }
        }
        
        return flag;
    }

    /**
     * Makes a single attempt with no retry. Send and timeout errors propagate to the caller, and a
     * null decode result gives false.
     */
    public final boolean requestKnock() throws ExecWithErrorCode
    {
        boolean flag;
        DeviceMsgReqKnock devicemsgreqknock;
        devicemsgreqknock = (DeviceMsgReqKnock)sendAndReceiveSingle(new DeviceMsgReqKnock());
        if(devicemsgreqknock == null)
        {
            flag = false;
        }
        else
        {
            flag = devicemsgreqknock.requestResult;
        }
        return flag;
    }

    /**
     * Makes up to three attempts, each with a new request. The third failure is replaced by a
     * 200002 error carrying a timeout message.
     */
    public final boolean requestSetDate() throws ExecWithErrorCode
    {
        boolean flag = false;
        DeviceMsgReqSetDate devicemsgreqsetdate= null;
        for(int i = 0; i < 3; i++)
            try
            {
                devicemsgreqsetdate = (DeviceMsgReqSetDate)sendAndReceiveSingle(new DeviceMsgReqSetDate());
                break;
            }
            catch(ExecWithErrorCode execwitherrorcode)
            {
                AppLogger.getInstance().log("requestSetDate error", execwitherrorcode);
                if(i + 1 == 3)
                    throw new ExecWithErrorCode("200002", " device set date time out");
            }
        

        flag = devicemsgreqsetdate == null ? false : devicemsgreqsetdate.requestResult;
        return flag;
    }

    public final boolean requestSetUserInfo() throws ExecWithErrorCode {
    	boolean flag = false;
		int i;
		CommandChecksum.getInstance();
		// Handler obtains the set-user request from CommandChecksum. The same request object is
		// resent on each retry.
		DeviceMsgReqSetUser request = CommandChecksum.buildSetUserReq();
		// Stays null if decoding returns null, which makes the result false.
		DeviceMsgReqSetUser devicemsgreqsetuser = null;
		for (i = 0; i < 3; i++) {
			try {
				devicemsgreqsetuser = (DeviceMsgReqSetUser) sendAndReceiveSingle(request);
				break;
			} catch (ExecWithErrorCode execwitherrorcode) {
				AppLogger.getInstance().log("requestSetUserInfo error",
						execwitherrorcode);
				if (i + 1 == 3) {
					throw new ExecWithErrorCode("200002",
							" device set userinfo time out");
				}
			}
		}
		flag = devicemsgreqsetuser == null ? false : devicemsgreqsetuser.requestResult;
		return flag;
	}

    public final boolean requestSetGoal() throws ExecWithErrorCode{
        boolean flag = false;
        // A single request object is built once and reused for all three attempts.
        DeviceMsgReqSetGoal devicemsgreqsetgoal = new DeviceMsgReqSetGoal();
        DeviceMsgReqSetGoal reqsetgoal =null;
		for (int i = 0; i < 3; i++) {	
		try {
			reqsetgoal = (DeviceMsgReqSetGoal)sendAndReceiveSingle(devicemsgreqsetgoal);
			break;
		} catch (ExecWithErrorCode execwitherrorcode) {
			AppLogger.getInstance().log("requestSetGoalStep error",
					execwitherrorcode);
			if (i + 1 == 3) {
				throw new ExecWithErrorCode("200002",
						" device set goal time out");
			}
		}
		}
	    flag = reqsetgoal == null ? false : reqsetgoal.requestResult;
	    return flag;
    }

    /**
     * Each successful attempt replaces the request variable with the decoded reply, so the
     * returned object is the device's answer. The progress counters are set from that answer.
     */
    public final DeviceMsgReqDataDistributed requestGetDataDistributed() throws ExecWithErrorCode {
        DeviceMsgReqDataDistributed devicemsgreqdatadistributed = new DeviceMsgReqDataDistributed();
        AppLogger.getInstance().log("request get data distributed");
        for (int i = 0; i < 3; i++) {
        	try {
        		devicemsgreqdatadistributed = (DeviceMsgReqDataDistributed)sendAndReceiveSingle(devicemsgreqdatadistributed);
        		break;
        	} catch(ExecWithErrorCode execwitherrorcode) {
        		AppLogger.getInstance().log("requestGetDataDistributed error", execwitherrorcode);
        		if (i + 1 == 3) {
        			throw new ExecWithErrorCode("200002"," device get data distribute time out");
        		}
        	}
        	
        }
        
        // For example, 5 days with data give 480 expected packets. A reply without hasDataDays
        // gives 0.
        if (devicemsgreqdatadistributed != null && devicemsgreqdatadistributed.hasDataDays != null)
            expectedMsgCount = devicemsgreqdatadistributed.hasDataDays.size() * 96;
        else
            expectedMsgCount = 0.0F;
        // Restarts sync progress at zero, so this call has to come before the detail downloads it
        // measures.
        receivedMsgCount = 0.0F;
		return devicemsgreqdatadistributed;
    }

    /**
     * Uses the same three-attempt pattern as the other requests, with the third failure rethrown
     * as 200002.
     */
    public final DeviceMsgReqGetCapacity requestGetCapacity() throws ExecWithErrorCode {
    	DeviceMsgReqGetCapacity devicemsgreqgetcapacity = new DeviceMsgReqGetCapacity();
        AppLogger.getInstance().log("request get capacity");
        for (int i = 0; i < 3; i++) {
        	try {
        		devicemsgreqgetcapacity = (DeviceMsgReqGetCapacity) sendAndReceiveSingle(devicemsgreqgetcapacity);
        		break;
        	}catch(ExecWithErrorCode e) {
        		AppLogger.getInstance().log("requestGetDataDistributed error", e);
        		if (i + 1 == 3) {
        			throw new ExecWithErrorCode("200002","device get capacity time out");
        		}
        	}
        }
        
        return devicemsgreqgetcapacity;
    }

	


	/**
	 * Downloads one day's detail packets with a 30 s wait per attempt and up to three attempts,
	 * then parses them into a single result. It returns null when the day produced no packets, for
	 * example after an empty-day reply.
	 */
	private DeviceMsgResDataDetail requestGetDataDetail(int day) throws ExecWithErrorCode {
        DeviceMsgReqDataDetail devicemsgreqdatadetail;
        DeviceMsgResDataDetail devicemsgresdatadetail;
        List list = null;
        int m;
        int n;
        devicemsgreqdatadetail = new DeviceMsgReqDataDetail();
		devicemsgreqdatadetail.queryDay = day;
		AppLogger.getInstance().log((new StringBuilder(
				"requestGetDataDetail, query day:")).append(day).toString());
		n = 0;
		while (n < 3)
			try {
				// Leftover packets from a failed attempt are cleared so they do not count toward
				// the 96 that completes a day.
				if (deviceSession != null && deviceSession.multiFrames != null)
					deviceSession.multiFrames.clear();
				sendMessageSync(devicemsgreqdatadetail, 30000L);
				DeviceSession session = deviceSession;
				AppLogger.getInstance().log("--getReceivedMultiMsg, set msgReceivedCompleted = false--");
				// Clearing the flag after a successful wait lets the next exchange block again.
				session.multiReceived = false;
				// list is the session's own packet list, not a copy.
				list = session.multiFrames;
				break;
			} catch (ExecWithErrorCode execwitherrorcode) {
				AppLogger.getInstance().log("requestDeleteData failed:",
						execwitherrorcode);
				if (n + 1 == 3) {
					throw new ExecWithErrorCode("200002",
							" device get data detail time out");
				}
				// n advances only on failure, and a success leaves the loop through break.
				n++;
			}

		// Reached if the session is null after the loop.
		if (deviceSession == null) {
			throw new ExecWithErrorCode("200001",
					" device connect fail");
		}

		if (list == null)			
			m = 0;
		else
			m = list.size();
		AppLogger.getInstance().log(new StringBuilder("requestGetDataDetail, query day:")
        .append(day).append(" return datalist size:").append(m).toString());
		devicemsgresdatadetail = null;
		if (list != null && list.size() > 0) {
			// Parsing has to happen before resetSessionState, because the reset clears the same
			// list this result is built from.
			devicemsgresdatadetail = CommandChecksum.getInstance().parseDayDetail(list, false, 0);
			resetSessionState();
		}   
        return devicemsgresdatadetail;		
	}

    /**
     * Makes up to three attempts, with the third failure rethrown as 200002. The reply list is
     * then cleared whatever the outcome. It returns false when decoding gives null and otherwise
     * the device's requestResult.
     */
    private boolean requestDeleteData(int i)
            throws ExecWithErrorCode
        {
			AppLogger.getInstance().log((new StringBuilder("requestDeleteData day:")).append(i).toString());
        	
        	DeviceMsgReqDeleteData devicemsgreqdeletedata;
        	int j;
        	devicemsgreqdeletedata = new DeviceMsgReqDeleteData();
			devicemsgreqdeletedata.day = i;
			DeviceMsgReqDeleteData devicemsgreqdeletedata1 = null;
			j = 0;		
			
			while (j < 3)
				try {
					devicemsgreqdeletedata1 = (DeviceMsgReqDeleteData) sendAndReceiveSingle(devicemsgreqdeletedata);					
					break;
				} catch (ExecWithErrorCode execwitherrorcode) {
					execwitherrorcode.printStackTrace();
					if (j + 1 == 3)
						throw new ExecWithErrorCode("200002",
								" device get data distribute time out");
					j++;
				}

			clearDeviceReceivedReply();
			if (devicemsgreqdeletedata1 == null) {
				return false;
			} else {
				return devicemsgreqdeletedata1.requestResult;

			}

    }

    /**
     * Waits up to 10 s, clears singleReceived so a later exchange will wait again, and decodes the
     * frame captured by receiveSingleMessage.
     */
    private DeviceMessage sendAndReceiveSingle(DeviceMessage devicemessage) throws ExecWithErrorCode {
        sendMessageSync(devicemessage, 10000L);
        DeviceSession dao = deviceSession;
        AppLogger.getInstance().log("--getReceivedSingleMsg, set msgReceivedCompleted = false--");
        dao.singleReceived = false;

        return devicemessage.decode(dao.singleFrame);
    }

    /**
     * Returns without sending when req is null. It throws 200001 when there is no session or
     * device, when the session is not connected, when the write characteristic is missing, or when
     * the write cannot start. It throws 200003 when neither reply flag is set after the wait.
     * Either flag counts as a reply, so single and multi exchanges share this path.
     */
    private void sendMessageSync(DeviceMessage req, long timeout)
            throws ExecWithErrorCode
        {
			BluetoothGattService bluetoothgattservice;
			BluetoothGattCharacteristic bluetoothgattcharacteristic;
			if (req == null)
				return;
			String reqName = null;
			if (req.getClass() != null)
				reqName = req.getClass().getSimpleName();
			AppLogger.getInstance().log(
					(new StringBuilder("--sendMessageSync start-- req: "))
							.append(reqName).toString());
			if (deviceSession == null || deviceSession.device == null) {
				throw new ExecWithErrorCode("200001",
						"device is not connected or connected failed deviceSession.device is null");
			}

			// gatt must be non-null by this point, because it is used without a check.
			bluetoothgattservice = gatt
					.getService(deviceSession.device, GattUuids.SERVICE_UUID);
			bluetoothgattcharacteristic = null;
			if (bluetoothgattservice == null) {
				String tag = TAG;
			} else {
				bluetoothgattcharacteristic = bluetoothgattservice
						.getCharacteristic(GattUuids.WRITE_CHARACTERISTIC_UUID);
				if (bluetoothgattcharacteristic == null) {
					String tag = TAG;
				}
			}

			// The message goes to WRITE_CHARACTERISTIC_UUID. The reply comes back as notifications on
			// NOTIFY_CHARACTERISTIC_UUID, so notifications are enabled before the write.
			if (deviceSession.isConnected() && bluetoothgattcharacteristic != null) {
				BluetoothGattService bluetoothgattservice1 = gatt
						.getService(deviceSession.device,
								GattUuids.SERVICE_UUID);
				if (bluetoothgattservice1 == null) {
					AppLogger.getInstance().log("gatt service not found!", null);
				} else {
					BluetoothGattCharacteristic bluetoothgattcharacteristic1 = bluetoothgattservice1
							.getCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC_UUID);
					if (bluetoothgattcharacteristic1 == null)
						AppLogger.getInstance().log(
								"receive message charateristic not found!", null);
					else {
						AppLogger.getInstance().log("enableNotification");
						enableNotification(bluetoothgattcharacteristic1);
					}
				}
				bluetoothgattcharacteristic.setValue(req.getCommand());
				try {
					// Puts 500 ms between the descriptor write issued by enableNotification and
					// the characteristic write below. The result of enableNotification is not
					// checked.
					Thread.sleep(500L);
				} catch (InterruptedException interruptedexception) {
					AppLogger
							.getInstance()
							.log("set value InterruptedException",
									interruptedexception);
				}
				AppLogger.getInstance().log("start writeCharacteristic");
				boolean flag = gatt.writeCharacteristic(bluetoothgattcharacteristic);
				AppLogger.getInstance().log("end writeCharacteristic");
				if (!flag)
					throw new ExecWithErrorCode("200001",
							" BluetoothGatt writeCharacteristic failed! ");
				synchronized (lock) {
					try {
						// A timeout and a notify look the same here. Both fall through to the flag
						// check below. A reply that came before this wait is not waited for again.
						if (deviceSession != null && !deviceSession.singleReceived && !deviceSession.multiReceived)
							lock.wait(timeout);
					} catch (InterruptedException interruptedexception1) {
						AppLogger.getInstance().log(
								"read value InterruptedException",
								interruptedexception1);
					}
				}
				// Also fails if the session was cleared while waiting.
				if (deviceSession == null
						|| (!deviceSession.singleReceived && !deviceSession.multiReceived)) {
					throw new ExecWithErrorCode("200003",
							" sendAndReceive failed!");
				} else {
					AppLogger.getInstance().log("--sendMessageSync end--");
				}
			} else {
				throw new ExecWithErrorCode("200001",
						" device is not connected or connected failed");
			}

    }

    /**
     * Resets only the state field. connectDevice sets it to 2 while a connection is in progress.
     */
    public final void resetConnectionState()
    {
        if(deviceSession != null)
            deviceSession.connectionState = 0;
    }

    /**
     * Fetches the day list, which also resets the progress counters, then deletes each listed day
     * in order. When isDeleteToday is false, the day value 0 is skipped. For example, with days
     * [0, 1, 3] and false it deletes 1 and 3, and with true it deletes all three. Each delete
     * result is ignored, and a thrown error stops the remaining deletions.
     */
    public final void deletePedometerData(boolean isDeleteToday)
            throws ExecWithErrorCode
        {
        	boolean isDelete = isDeleteToday;
			AppLogger.getInstance().log(
					" delete pedometer data, isDeleteToday: " + isDelete);
	        DeviceMsgReqDataDistributed devicemsgreqdatadistributed;
	        int max;
			devicemsgreqdatadistributed = requestGetDataDistributed();

			if (devicemsgreqdatadistributed != null
					&& devicemsgreqdatadistributed.hasDataDays.size() > 0) {
				for (int i = 0; i < devicemsgreqdatadistributed.hasDataDays.size(); i++) {
					max = ((Integer) devicemsgreqdatadistributed.hasDataDays
							.get(i)).intValue();

					if (!isDelete && max == 0)
						continue;
					max = ((Integer) devicemsgreqdatadistributed.hasDataDays
							.get(i)).intValue();
					requestDeleteData(max);
				}
			}

    }

    /**
     * Returns null when there is no day list or the list is empty. Otherwise it returns one result
     * that merges the sleep and sport maps of every day. Because putAll is used, a key that
     * appears for several days keeps the value from the later day.
     */
    public final DeviceMsgResDataDetail syncDataAndUpload(DeviceMsgReqDataDistributed devicemsgreqdatadistributed) throws ExecWithErrorCode {
        DeviceMsgResDataDetail devicemsgresdatadetail = new DeviceMsgResDataDetail();
        if(devicemsgreqdatadistributed == null || devicemsgreqdatadistributed.hasDataDays.size() <= 0)
        {
            return null;
        }
        AppLogger.getInstance().log((new StringBuilder("sychDataAndUpload data size ")).append(devicemsgreqdatadistributed.hasDataDays.size()).toString());
        for(int i = 0; i < devicemsgreqdatadistributed.hasDataDays.size(); i++)
        {
            int day = ((Integer)devicemsgreqdatadistributed.hasDataDays.get(i)).intValue();
            // each day is retried up to three times
            for(int j = 0; j < 3; j++)
            {
                try
                {
                    AppLogger.getInstance().log((new StringBuilder("start requestGetDataDetail day: ")).append(day).toString());
                    DeviceMsgResDataDetail dayDetail = requestGetDataDetail(day);
                    AppLogger.getInstance().log((new StringBuilder("end requestGetDataDetail day: ")).append(day).toString());
                    // A null day result, such as an empty day, adds nothing but still counts as
                    // success and moves on to the next day.
                    if(dayDetail != null)
                    {
                        if(dayDetail.pedometerSleepMaps != null)
                            devicemsgresdatadetail.pedometerSleepMaps.putAll(dayDetail.pedometerSleepMaps);
                        if(dayDetail.pedometerSportMaps != null)
                            devicemsgresdatadetail.pedometerSportMaps.putAll(dayDetail.pedometerSportMaps);
                    }
                    break;
                }
                catch(ExecWithErrorCode execwitherrorcode)
                {
                    AppLogger.getInstance().log("sychDataAndUpload", execwitherrorcode);
                    if(j + 1 == 3)
                        throw new ExecWithErrorCode("200002", " device get data detail time out");
                }
            }
        }
        return devicemsgresdatadetail;
    }
    
}
