/*
 * Runs a bound Android service that connects to one Bluetooth LE device, sends it request messages
 * and collects its replies for the app's request methods. Callers block on a single shared
 * monitor, waitLock, in the scan, connect and send paths. They are woken when GATT callbacks route
 * incoming frames into handleSingleFrame or handleMultiFrame, or when disconnect is called. One
 * DeviceSession object carries the gatt handle, connection state, received frames and completion
 * flags between these paths. A typical sync runs initialize, connect, requestGetDataDistributed
 * (which primes the progress counters) and then syncDataAndUpload or deletePedometerData.
 */
package com.garvitor.ibody.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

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

import java.util.List;

import unnamed.MessageCenter;
import unnamed.GattCallback;
import unnamed.DeviceScanCallback;
import unnamed.DeviceSession;
import unnamed.BluetoothLeBinder;
import unnamed.CommandChecksum;
import unnamed.GattUuids;
import unnamed.AppLogger;

public class BluetoothLeService extends Service
{
  private static final String logTag = BluetoothLeService.class.getSimpleName();
  private BluetoothManager bluetoothManager;
  private BluetoothAdapter bluetoothAdapter;
  private BluetoothAdapter.LeScanCallback leScanCallback;
  /**
   * The single active connection; null until connect or setDeviceSession fills it, and set back to
   * null by close whenever a gatt handle exists.
   */
  private DeviceSession deviceSession;

  /**
   * Shared monitor for every blocking wait in this class; it is also handed to collaborating
   * classes through getWaitLock, so any holder can wake a waiting caller with notifyAll.
   */
  private final Object waitLock = new Object();
  /**
   * Progress counters for a multi-day detail download, in frames. They are floats, so a zero
   * expectedCount makes the percentage division yield infinity or NaN rather than throwing
   * ArithmeticException.
   */
  private float expectedCount = 0;
  private float receivedCount = 0;

  /**
   * Both objects are built with this service, so the binder and the GATT callback can reach its
   * state through the static accessors below.
   */
  private final IBinder binder = new BluetoothLeBinder(this);
  private final BluetoothGattCallback gattCallback = new GattCallback(this);

  public static String getLogTag()
  {
    return logTag;
  }

  /**
   * Static accessors take the service instance explicitly, so helper classes can read or replace
   * its private state without holding extra references.
   */
  public static Object getWaitLock(BluetoothLeService service)
  {
    return service.waitLock;
  }

  public static BluetoothAdapter getBluetoothAdapter(BluetoothLeService service)
  {
    return service.bluetoothAdapter;
  }

  public static DeviceSession getDeviceSession(BluetoothLeService service)
  {
    return service.deviceSession;
  }

  public static void setDeviceSession(BluetoothLeService service, DeviceSession session)
  {
    service.deviceSession = session;
  }

  public IBinder onBind(Intent paramIntent)
  {
    return binder;
  }

  public boolean onUnbind(Intent paramIntent)
  {
    // Unbinding releases the GATT connection through close, which also drops the session, so the
    // next bind has to connect again.
    close();
    return super.onUnbind(paramIntent);
  }

  public final boolean initialize()
  {
    // A BluetoothManager found by an earlier call is reused, and only a missing one is fetched
    // again; a false return leaves the service unusable for scan and connect.
    if (bluetoothManager == null) {
      bluetoothManager = ((BluetoothManager)getSystemService("bluetooth"));
      if (bluetoothManager == null) {
        Log.e(logTag, "Unable to initialize BluetoothManager.");
        return false;
      }
    }

    // The adapter is fetched again on every call, even when the manager was cached.
    bluetoothAdapter = bluetoothManager.getAdapter();
    if (bluetoothAdapter == null) {
      Log.e(logTag, "Unable to obtain a BluetoothAdapter.");
      return false;
    }

    return true;
  }

  /**
   * Starts an LE scan for the given argument and blocks for up to 20 seconds; it returns
   * deviceSession.device if a session exists once the wait ends, otherwise null. initialize must
   * have succeeded first, because bluetoothAdapter is used without a null check.
   */
  public final BluetoothDevice scanForDevice(String paramString)
  {
    this.leScanCallback = new DeviceScanCallback(this, paramString);
    bluetoothAdapter.startLeScan(leScanCallback);

    synchronized (waitLock) {
      try {
        // Returns early only when some holder of waitLock calls notifyAll; otherwise the full 20
        // seconds pass before the scan is stopped.
        waitLock.wait(20000L);
      }
      catch (InterruptedException localInterruptedException) {
        AppLogger.getInstance().log("scanLeAllDevice InterruptedException", localInterruptedException);
      }
    }

    bluetoothAdapter.stopLeScan(leScanCallback);
    BluetoothDevice localBluetoothDevice = null;
    if (this.deviceSession == null) {
      AppLogger.getInstance().log("scan my device timeout", null);
    } else {
      localBluetoothDevice = deviceSession.device;
    }
    return localBluetoothDevice;
  }

  public final void stopScan() {
    // Does nothing if no scan has been started or the adapter was never obtained.
    if ((leScanCallback != null) && (bluetoothAdapter != null))
      bluetoothAdapter.stopLeScan(leScanCallback);
  }

  public final void resetConnectionState() {
    if (deviceSession != null) {
      deviceSession.connectionState = 0;
    }
  }

  /**
   * Resets the per-request receive state: both completion flags, the last single frame and the
   * buffered multi-frame list. replyFrames is left alone and is cleared only by
   * clearDeviceReceivedReply.
   */
  private void clearSessionFlags()
  {
    if (deviceSession != null) {
      deviceSession.singleReceived = false;
      deviceSession.multiReceived = false;
      deviceSession.singleFrame = null;
      if (deviceSession.multiFrames != null)
        deviceSession.multiFrames.clear();
    }
  }
  
  /** 清除设备返回的应答数据。
   */
  public final void clearDeviceReceivedReply()
  {
    AppLogger.getInstance().log("--clearDeviceReceivedReply--");
    if (deviceSession != null)
      deviceSession.replyFrames.clear();
  }

  /**
   * Returns true only when the session reports isConnected after at most one 10-second wait. A
   * null adapter or a null address returns false without waiting. On success, connecting is
   * cleared and stale receive flags are reset so the next request starts clean.
   */
  public final boolean connect(String paramString)
  {
    boolean bool = false;
    AppLogger.getInstance().log("--connect start--");

    if ((bluetoothAdapter == null) || (paramString == null)) {
      AppLogger.getInstance().log("BluetoothAdapter not initialized or unspecified address.");
    } else {
      // With the same address as the current session, the existing gatt is reused instead of
      // opening a second connection to the device.
      if ((deviceSession != null) && (paramString.equals(deviceSession.address))) {
        AppLogger.getInstance().log("connect deviceSession.address:" + deviceSession.address + " deviceSession.mConnectionState:" + deviceSession.connectionState);
        if (deviceSession.isConnected()) {
          AppLogger.getInstance().log("An existing mBluetoothGatt is connected.");
          bool = true;
          deviceSession.connecting = false;
          clearSessionFlags();
          return bool;
        }
        AppLogger.getInstance().log("Trying to use an existing mBluetoothGatt for connection.");
        // gatt.connect only queues a reconnection; the state is set to 2 and connecting to true
        // before waiting, and the real outcome is read from isConnected afterwards.
        if ((deviceSession.gatt != null) && deviceSession.gatt.connect()) {
          AppLogger.getInstance().log("mBluetoothGatt connect success");
          deviceSession.connectionState = 2;
          deviceSession.connecting = true;
          AppLogger.getInstance().log("--connect end, return true--");
          bool = true;
          synchronized (waitLock) {
            try {
              // The wait ends early only on notifyAll from another holder of waitLock; a timeout
              // just falls through to the isConnected check.
              waitLock.wait(10000L);
            } catch (InterruptedException localInterruptedException) {
              AppLogger.getInstance().log("wait connect InterruptedException", localInterruptedException);
            }
          }
          AppLogger.getInstance().log("connect wakeup devicesission:" + deviceSession);
          // The session can be nulled by close on another thread during the wait, so a null
          // session counts as failure.
          if ((deviceSession == null) || (!deviceSession.isConnected())) {
            bool = false;
            AppLogger.getInstance().log("--connect end, return false--", null);
          } else {
            AppLogger.getInstance().log("connectGatt result is connected");
            bool = true;
            AppLogger.getInstance().log("--connect end, return true--");
            deviceSession.connecting = false;
            clearSessionFlags();
          }
        } else {
          AppLogger.getInstance().log("mBluetoothGatt connect fail", null);
          AppLogger.getInstance().log("--connect end, return false--");
          bool = false;
        }
      } else {
        // A different or new address takes this branch: a fresh session replaces the old one.
        BluetoothDevice localBluetoothDevice = bluetoothAdapter.getRemoteDevice(paramString);
        if (localBluetoothDevice == null) {
          AppLogger.getInstance().log("Device not found.  Unable to connect.", null);
          bool = false;
        } else {
          // The previous gatt is closed first, so only one connection is held at a time and its
          // resources are released.
          close();
          deviceSession = new DeviceSession();
          deviceSession.address = paramString;
          deviceSession.device = localBluetoothDevice;
          AppLogger.getInstance().log("deviceSession address " + deviceSession.address + " device " + deviceSession.device);
          // autoConnect is false, so Android attempts a direct connection; results arrive through
          // gattCallback on a binder thread.
          deviceSession.gatt = localBluetoothDevice.connectGatt(this, false, gattCallback);
          deviceSession.connectionState = 2;
          deviceSession.connecting = true;
          bool = true;

          synchronized (waitLock) {
            try {
              waitLock.wait(10000L);
            } catch (InterruptedException localInterruptedException) {
              AppLogger.getInstance().log("wait connect InterruptedException", localInterruptedException);
            }
          }
          AppLogger.getInstance().log("connect wakeup devicesission:" + deviceSession);
          if ((deviceSession == null) || (!deviceSession.isConnected())) {
            bool = false;
            AppLogger.getInstance().log("--connect end, return false--", null);
          } else {
            AppLogger.getInstance().log("connectGatt result is connected");
            bool = true;
            AppLogger.getInstance().log("--connect end, return true--");
            deviceSession.connecting = false;
            clearSessionFlags();
          }
        }
      }
    }
    return bool;
  }

  /**
   * Handles a reply frame by its first byte: 32 is accepted and ignored, 33 is appended to the
   * session, and any other value returns false so the caller can try another handler.
   */
  public final boolean handleSingleFrame(byte[] paramArrayOfByte)
  {
    boolean bool = true;
    if (paramArrayOfByte[0] == 32)
    {
      // frame type 32 is accepted without further handling
    } else if (paramArrayOfByte[0] == 33)
    {
      deviceSession.appendFrame(paramArrayOfByte);

      // Waiters are woken only once appendFrame has left singleReceived set; until then the frame
      // is buffered and nobody is notified.
      if (deviceSession.singleReceived) {
        synchronized (waitLock) {
          waitLock.notifyAll();
        }
      }
    }
    else {
      bool = false;
    }
    return bool;
  }

  /**
   * Accepts frames whose first byte is 67 and returns false for any other first byte; with first
   * byte 67, a second byte other than -16 or -1 is accepted but changes nothing.
   */
  public final boolean handleMultiFrame(byte[] paramArrayOfByte)
  {
    boolean bool = true;
    if (paramArrayOfByte[0] == 67) {
      if (paramArrayOfByte[1] == -16) {
    	DeviceSession localDeviceSession = this.deviceSession;
    	localDeviceSession.multiFrames.add(paramArrayOfByte);
    	// A day's detail is complete at exactly 96 frames, and only then is multiReceived set.
    	// Fewer frames leave the sender waiting until its 30-second timeout.
    	if (localDeviceSession.multiFrames.size() == 96) {
    		AppLogger.getInstance().log("--multi msg ReceivedCompleted, set msgReceivedCompleted = true--");
    		localDeviceSession.multiReceived = true;
    	}

        receivedCount ++;
        // Percentage of all expected frames received across every day. For example, 2 days give
        // expectedCount 192, and after the 48th frame (int) abs(48 / 192 * 100) is 25.
        int i = (int)Math.abs(receivedCount / expectedCount * 100);
        AppLogger.getInstance().log(receivedCount + "/" + expectedCount + "/" + i + "%");

        // Progress is sent after each data frame, so a listener sees it rise steadily toward 100
        // over the whole multi-day sync, not per day.
        MessageCenter.send(2, 7, Integer.valueOf(i));

        // notifyAll runs only after the 96th frame, which releases sendMessageSync inside
        // requestGetDataDetail.
        if (this.deviceSession.multiReceived) {
          synchronized (waitLock) {
            waitLock.notifyAll();
            AppLogger.getInstance().log("receive all multi message notifyAll ");
          }
        }
      } else if (paramArrayOfByte[1] == -1) { 
        // A second byte of -1 means the day has no records. A whole day's 96 frames are credited
        // so progress still moves, and multiReceived is set so the request completes.
        this.receivedCount += 96;
        this.deviceSession.multiReceived = true;
        synchronized (waitLock) {
          waitLock.notifyAll();
          AppLogger.getInstance().log("receive all multi message ,the day is nothing, notifyAll");
        }
      }
    }
    else {
      bool = false;
    }
    return bool;
  }

  /**
   * Disconnects an existing connection or cancel a pending connection. The disconnection result is reported
   * asynchronously through the {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
   * callback.
   */
  public final void disconnect()
  {
    // Without an adapter, a session or a gatt, only a warning is logged.
    if ((bluetoothAdapter == null) || (deviceSession == null) || (deviceSession.gatt == null)) {
      Log.w(logTag, "BluetoothAdapter not initialized");
    } else {
      deviceSession.gatt.disconnect();
      // Waking all waiters makes a blocked connect or sendMessageSync end early and re-check its
      // flags. The send then throws its 200003 timeout, and a connect returns false once the
      // session is no longer connected.
      synchronized (waitLock) {
        waitLock.notifyAll();
      }
    }
  }

  /**
   * After using a given BLE device, the app must call this method to ensure resources are released properly.
   */
  public final void close()
  {
    // The session is dropped only when it has a gatt; a session with a null gatt stays in place.
    if ((deviceSession != null) && (deviceSession.gatt != null)) {
      deviceSession.gatt.close();
      deviceSession = null;
    }
  }

  /**
   * Makes one attempt with no retry, so any ExecWithErrorCode from the send goes straight to the
   * caller.
   */
  public final boolean requestKnock()
    throws ExecWithErrorCode
  {
    DeviceMsgReqKnock localDeviceMessage = new DeviceMsgReqKnock();
    // The decoded reply is cast to the request's own type, so decode must return an object of the
    // same class for this to succeed.
    DeviceMsgReqKnock localDeviceMsgResKnock = (DeviceMsgReqKnock)sendAndReceiveSingle(localDeviceMessage);
    boolean bool;
    if (localDeviceMsgResKnock == null)
      bool = false;
    else
      bool = localDeviceMsgResKnock.requestResult;
    return bool;
  }

  public final boolean requestSetDate()
    throws ExecWithErrorCode
  {
    DeviceMsgReqSetDate localDeviceMsgResSetDate = null;
    // Up to three attempts; the first success breaks out, and the third failure is replaced by a
    // 200002 timeout error. A fresh request object is built on every attempt here, whereas the
    // other request methods reuse one object.
    for (int i = 0; i < 3; i++) {
      try {
        localDeviceMsgResSetDate = (DeviceMsgReqSetDate)sendAndReceiveSingle(new DeviceMsgReqSetDate());
        break;
      } catch (ExecWithErrorCode localExecWithErrorCode) {
        AppLogger.getInstance().log("requestSetDate error", localExecWithErrorCode);
        if (i + 1 == 3) {
          throw new ExecWithErrorCode("200002", " device set date time out");
        }
      }
    }

    boolean bool;
    if (localDeviceMsgResSetDate == null)
      bool = false;
    else {
      bool = localDeviceMsgResSetDate.requestResult;
    }
    return bool;
  }

  public final boolean requestSetUserInfo()
    throws ExecWithErrorCode
  {
    // The instance from getInstance is discarded; the request is then built by the static
    // buildSetUserReq, and that same object is resent on each retry.
    CommandChecksum.getInstance();
    DeviceMsgReqSetUser localDeviceMsgReqSetUser = CommandChecksum.buildSetUserReq();
    DeviceMsgReqSetUser localDeviceMsgResSetUser = null;
    for (int i = 0; i < 3; i++) {
      try {
        localDeviceMsgResSetUser = (DeviceMsgReqSetUser)sendAndReceiveSingle(localDeviceMsgReqSetUser);
        break;
      } catch (ExecWithErrorCode localExecWithErrorCode) {
        AppLogger.getInstance().log("requestSetUserInfo error", localExecWithErrorCode);
        if (i + 1 == 3)
          throw new ExecWithErrorCode("200002", " device set userinfo time out");
      }
    }
    boolean bool;
    if (localDeviceMsgResSetUser == null)
      bool = false;
    else
      bool = localDeviceMsgResSetUser.requestResult;
    return bool;
  }

  public final boolean requestSetGoalStep()
    throws ExecWithErrorCode
  {
    DeviceMsgReqSetGoal localDeviceMsgReqSetGoal = new DeviceMsgReqSetGoal();
    DeviceMsgReqSetGoal localDeviceMsgResSetGoal = null;
    for (int i = 0; i < 3; i++) {
      try {
        localDeviceMsgResSetGoal = (DeviceMsgReqSetGoal)sendAndReceiveSingle(localDeviceMsgReqSetGoal);
        break;
      } catch (ExecWithErrorCode localExecWithErrorCode) {
        AppLogger.getInstance().log("requestSetGoalStep error", localExecWithErrorCode);
        if (i + 1 == 3)
          throw new ExecWithErrorCode("200002", " device set goal time out");
      }
    }
    boolean bool;
    if (localDeviceMsgResSetGoal == null)
      bool = false;
    else {
      bool = localDeviceMsgResSetGoal.requestResult;
    }
    return bool;
  }

  public final DeviceMsgReqDataDistributed requestGetDataDistributed()
    throws ExecWithErrorCode
  {
    DeviceMessage localDeviceMessage = new DeviceMsgReqDataDistributed();
    DeviceMsgReqDataDistributed localDeviceMsgResDataDistributed = null;

    AppLogger.getInstance().log("request get data distributed");
    for (int i = 0; i < 3; i++) {
      try {
        localDeviceMsgResDataDistributed = (DeviceMsgReqDataDistributed)sendAndReceiveSingle(localDeviceMessage);
        break;
      } catch (ExecWithErrorCode localExecWithErrorCode) {
        AppLogger.getInstance().log("requestGetDataDistributed error", localExecWithErrorCode);
        if (i + 1 == 3) {
          throw new ExecWithErrorCode("200002", "device get data distribute time out");
        }
      }
    }
    if ((localDeviceMsgResDataDistributed != null) && (localDeviceMsgResDataDistributed.hasDataDays != null)) {
      // Each day with data is expected to send 96 frames, so 3 days give expectedCount 288. A null
      // reply or a null day list sets it to 0.
      this.expectedCount = (localDeviceMsgResDataDistributed.hasDataDays.size() * 96);
    } else {
      this.expectedCount = 0.0F;
    }

    // Resets progress so that the next detail download counts from zero; this call must precede
    // syncDataAndUpload for the percentages to make sense.
    this.receivedCount = 0.0F;

    return localDeviceMsgResDataDistributed;
  }

  public final DeviceMsgReqGetCapacity requestGetCapacity()
		  throws ExecWithErrorCode
  {
	  DeviceMessage localDeviceMessage = new DeviceMsgReqGetCapacity();
	  DeviceMsgReqGetCapacity localDeviceMsgResGetCapactiy = null;

	  AppLogger.getInstance().log("request get capacity");
	  // Returns straight from inside the try on the first success; the third failure throws, so
	  // the loop never runs out normally.
	  for (int i = 0; i < 3; i++) {
		  try {
			  localDeviceMsgResGetCapactiy = (DeviceMsgReqGetCapacity)sendAndReceiveSingle(localDeviceMessage);
			  return localDeviceMsgResGetCapactiy;
		  } catch (ExecWithErrorCode localExecWithErrorCode) {
			  AppLogger.getInstance().log("requestGetDataDistributed error", localExecWithErrorCode);
			  if (i + 1 == 3) {
				  throw new ExecWithErrorCode("200002", "device get capacity time out");
			  }
		  }
	  }
	  return null;
  }

  /**
   * Fetches one day's detail as a stream of multi-frames and parses it. It returns null when no
   * frames came back, which is the -1 empty-day case in handleMultiFrame.
   */
  private DeviceMsgResDataDetail requestGetDataDetail(int day)
    throws ExecWithErrorCode
  {
    DeviceMsgReqDataDetail localDeviceMessage = new DeviceMsgReqDataDetail();
    localDeviceMessage.queryDay = day;
    List localList = null;
    for (int i = 0; i < 3; i++) {
      try {
        // Cleared before every attempt so frames left over from a failed attempt are not mixed
        // into the next one.
        clearSessionFlags();
        // Uses a 30-second timeout, three times the single-reply timeout, since a full day takes
        // 96 notifications.
        sendMessageSync(localDeviceMessage, 30000L);
        DeviceSession localDeviceSession = deviceSession;
        AppLogger.getInstance().log("--getReceivedMultiMsg, set msgReceivedCompleted = false--");
        // Cleared so that a later send waits again instead of seeing this day's completion.
        localDeviceSession.multiReceived = false;
        // This is the session's live list, not a copy, so the clearSessionFlags after parsing also
        // empties localList.
        localList = localDeviceSession.multiFrames;
        break;
      } catch (ExecWithErrorCode localExecWithErrorCode) {
        localExecWithErrorCode.printStackTrace();
        if (i + 1 == 3) {
          throw new ExecWithErrorCode("200002", " device get data detail time out, day: " + day);
        }
      }
    }

    if (deviceSession == null) {
      throw new ExecWithErrorCode("200001", " device connect fail, deviceSession == null");
    }
    AppLogger.getInstance().log("requestGetDataDetail, query day:" + day + " return datalist size:" + (localList == null ? 0 : localList.size()));
    DeviceMsgResDataDetail localDeviceMsgResDataDetail = null;
    // An empty list means the device reported no data for the day, so no parse is attempted and
    // null is returned.
    if ((localList != null) && (localList.size() > 0)) {
      localDeviceMsgResDataDetail = CommandChecksum.getInstance().parseDayDetail(localList, false, 0);
      // The frames are cleared only after parseDayDetail has used them; moving this call earlier
      // would hand the parser an empty list.
      clearSessionFlags();
    }
    return localDeviceMsgResDataDetail;
  }

  private boolean requestDeleteData(int day)
    throws ExecWithErrorCode
  {
    AppLogger.getInstance().log("requestDeleteData day:" + day);
    DeviceMsgReqDeleteData localDeviceMsgDeleteData = new DeviceMsgReqDeleteData();
    localDeviceMsgDeleteData.day = day;
    DeviceMsgReqDeleteData localDeviceMsgResDeleteData = null;
    for (int i = 0; i < 3; i++) {
      try {
        localDeviceMsgResDeleteData = (DeviceMsgReqDeleteData)sendAndReceiveSingle(localDeviceMsgDeleteData);
        break;
      } catch (ExecWithErrorCode localExecWithErrorCode) {
        AppLogger.getInstance().log("requestDeleteData failed:", localExecWithErrorCode);
        if (i + 1 == 3) {
          throw new ExecWithErrorCode("200002", " device get data distribute time out");
        }
      }
    }
    // Drops any buffered reply frames whether the delete succeeded or not.
    clearDeviceReceivedReply();
    boolean bool;
    if (localDeviceMsgResDeleteData == null)
      bool = false;
    else {
      bool = localDeviceMsgResDeleteData.requestResult;
    }
    return bool;
  }

  /**
   * Sends with a 10-second timeout and decodes the frame stored in singleFrame by the receive
   * path.
   */
  private DeviceMessage sendAndReceiveSingle(DeviceMessage message)
    throws ExecWithErrorCode
  {
    sendMessageSync(message, 10000L);
    DeviceSession localDeviceSession = deviceSession;
    AppLogger.getInstance().log("--getReceivedSingleMsg, set msgReceivedCompleted = false--");
    // The flag is reset before decoding, so the next send waits for a new reply instead of
    // returning at once.
    localDeviceSession.singleReceived = false;
    return message.decode(localDeviceSession.singleFrame);
  }

  /**
   * 发送指令到设备, 并等待应答。
   * @param request  消息的请求对象, 对应的类需要继承自{@link com.garvitor.ibody.model.device.DeviceMessage}
   * @param baseTime 等待应答的超时时间
   */
  private void sendMessageSync(DeviceMessage request, long baseTime) throws ExecWithErrorCode {
    // A null request is a silent no-op; no exception is thrown and nothing is sent.
    if (request == null) {
      return;
    }
    AppLogger.getInstance().log("--sendMessageSync start-- req: " + request.getClass().getSimpleName());

    BluetoothGattCharacteristic charatr = null;
    // Failures before the write all use code 200001, the code for no usable connection.
    if ((deviceSession == null) || (deviceSession.device == null)) {
      throw new ExecWithErrorCode("200001", "device is not connected or connected failed deviceSession.device is null");
    }
    if ((deviceSession == null) || (deviceSession.gatt == null)) {
      throw new ExecWithErrorCode("200001", " device is not connected or connected failed mBluetoothGatt is null");
    }
    BluetoothDevice localBluetoothDevice = deviceSession.device;
    if (deviceSession.gatt != null) {
      BluetoothGattService writeService = deviceSession.gatt.getService(GattUuids.SERVICE_UUID);
      if (writeService == null) {
        Log.w(logTag, "648 writeDateServiceis null");
      } else {
        charatr = writeService.getCharacteristic(GattUuids.WRITE_CHARACTERISTIC_UUID);
        if (charatr == null) {
          Log.w(logTag, "654 dateCharacteristic charateristic not found!");
        }
      }
    }
    // The write characteristic must exist on the device's service as well as the connection being
    // up; either gap throws before anything is sent.
    if ((!deviceSession.isConnected()) || (charatr == null)) {
      throw new ExecWithErrorCode("200001", " device is not connected or connected failed");
    }

    //发送指令前, 打开通知以接收设备应答
    BluetoothDevice localBluetoothDeviceNot = deviceSession.device;
    // Notifications on the reply characteristic are re-enabled before every command. This writes
    // the client configuration descriptor each time, because replies arrive only as notifications.
    if (deviceSession.gatt != null) {
      BluetoothGattService notifyService = deviceSession.gatt.getService(GattUuids.SERVICE_UUID);
      if (notifyService == null) {
        AppLogger.getInstance().log("gatt service not found!", null);
      } else {
        BluetoothGattCharacteristic charatrNotify = notifyService.getCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC_UUID);
        if (charatrNotify == null) {
          AppLogger.getInstance().log("receive message charateristic not found!", null);
        } else {
          AppLogger.getInstance().log("enableNotification");
          if ((deviceSession.gatt != null) && deviceSession.gatt.setCharacteristicNotification(charatrNotify, true)) {
            BluetoothGattDescriptor descriptor = charatrNotify.getDescriptor(GattUuids.CCC_DESCRIPTOR_UUID);
            if (descriptor != null) {
              // The descriptor write is asynchronous, and its return value is not checked.
              descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
              deviceSession.gatt.writeDescriptor(descriptor);
            }
          }
        }
      }
    }

    byte[] command =  request.getCommand();
    charatr.setValue(command);
    try {
      // Android runs one GATT operation at a time, so a characteristic write issued while the
      // descriptor write is still pending can return false; this pause gives that write time to
      // finish.
      Thread.sleep(500L);
    } catch (InterruptedException e) {
       AppLogger.getInstance().log("set value InterruptedException", e);
    }
    // Checked again because close or a new connect on another thread may have replaced or nulled
    // the session during the sleep.
    if ((deviceSession == null) || (deviceSession.gatt == null)) {
      throw new ExecWithErrorCode("200001", " device is not connected or connected failed mBluetoothGatt is null");
    }
    AppLogger.getInstance().log("start writeCharacteristic");
    boolean localBoolean = deviceSession.gatt.writeCharacteristic(charatr);
    AppLogger.getInstance().log("end writeCharacteristic");
    
    // A false return means the write was not queued, so no reply will come and the method fails at
    // once instead of waiting.
    if (!localBoolean) {
     throw new ExecWithErrorCode("200001", " BluetoothGatt writeCharacteristic failed! ");
    }

    synchronized (waitLock) {
      try {
        // Waits only if no reply is already flagged. A notification handled between the write and
        // this point would otherwise have its notifyAll missed, and the caller would wait the full
        // timeout.
        if ((deviceSession != null) && (!deviceSession.singleReceived) && (!deviceSession.multiReceived)) {
          waitLock.wait(baseTime);
        }
      }
      catch (InterruptedException localInterruptedException) {
        AppLogger.getInstance().log("read value InterruptedException", localInterruptedException);
      }
    }
    // Anything that ends the wait without a completion flag, whether a timeout, a disconnect's
    // notifyAll or an interrupt, is reported as code 200003.
    if ((deviceSession == null) || ((!deviceSession.singleReceived) && (!deviceSession.multiReceived))) {
      throw new ExecWithErrorCode("200003", " sendAndReceive timeout failed!");
    }
    AppLogger.getInstance().log("--sendMessageSync end--");
  }

  public final void deletePedometerData(boolean isDeleteToday)
    throws ExecWithErrorCode
  {
    AppLogger.getInstance().log(" delete pedometer data, isDeleteToday: " + isDeleteToday);
    // Fetching the distribution also resets the progress counters as a side effect.
    DeviceMsgReqDataDistributed localDeviceMsgResDataDistributed = requestGetDataDistributed();
    if ((localDeviceMsgResDataDistributed == null) || (localDeviceMsgResDataDistributed.hasDataDays.size() <= 0)) {
      return;
    }
    for (int i = 0; i < localDeviceMsgResDataDistributed.hasDataDays.size(); i++) {
      int j = ((Integer)localDeviceMsgResDataDistributed.hasDataDays.get(i)).intValue();
      // Day number 0 is deleted only when isDeleteToday is true; every other listed day is always
      // deleted.
      if ((isDeleteToday) || (j != 0)) {
        requestDeleteData(j);
      }
    }
  }

  public final DeviceMsgResDataDetail syncDataAndUpload(DeviceMsgReqDataDistributed distributed)
    throws ExecWithErrorCode
  {
	  DeviceMsgResDataDetail localDeviceMsgResDataDetail = new DeviceMsgResDataDetail();
    // Returns null, not an empty result, when there are no days; a null day list inside a non-null
    // distribution is not checked.
    if ((distributed == null) || (distributed.hasDataDays.size() <= 0)) {
      return null;
    }
    AppLogger.getInstance().log("sychDataAndUpload data size " + distributed.hasDataDays.size());
    for (int i = 0; i < distributed.hasDataDays.size(); i++) {
      int dataDay = ((Integer)distributed.hasDataDays.get(i)).intValue();
      // Each day gets three attempts here, and each attempt makes up to three sends inside
      // requestGetDataDetail, so one day can cost nine sends before 200002 is thrown.
      for (int j = 0; j < 3; j++) {
        try {
          AppLogger.getInstance().log("start requestGetDataDetail day: " + dataDay);
          DeviceMsgResDataDetail localDeviceMsgResDataDetail1 = requestGetDataDetail(dataDay);
          AppLogger.getInstance().log("end requestGetDataDetail day: " + dataDay);
          if (localDeviceMsgResDataDetail1 != null) {
            if (localDeviceMsgResDataDetail1.pedometerSleepMaps != null) {
            	   // Results are merged with putAll, so a key that appears again on a later day
            	   // overwrites the earlier entry.
            	   localDeviceMsgResDataDetail.pedometerSleepMaps.putAll(localDeviceMsgResDataDetail1.pedometerSleepMaps);
            }
            if (localDeviceMsgResDataDetail1.pedometerSportMaps != null) {
            	   localDeviceMsgResDataDetail.pedometerSportMaps.putAll(localDeviceMsgResDataDetail1.pedometerSportMaps);
            }
          }
          break;
        }
        catch (ExecWithErrorCode localExecWithErrorCode)
        {
          AppLogger.getInstance().log("sychDataAndUpload", localExecWithErrorCode);
          if (j + 1 == 3) {
            throw new ExecWithErrorCode("200002", "requestGetDataDetail time out");
          }
        }
      }
    }
    // The merged maps cover every listed day; a day that returned no frames adds nothing.
    return localDeviceMsgResDataDetail;
  }
}
