/*
 * Connects to a USB serial device found through the UsbManager, keeps the open port and its reader
 * in a shared session object (transferState), and runs request and reply exchanges over it. The
 * expected order is: isReady obtains the UsbManager, getDeviceHandle picks the device and port,
 * dispatch opens the port at a baud rate and starts a SerialInputOutputManager on a single-thread
 * executor, and then the request methods send commands. sendRaw writes a command and blocks on the
 * shared lock until the session is marked responded or complete, prepareDevice wakes it, or the
 * timeout ends. The request methods retry a fixed number of times and turn the last failure into
 * error code 300002. The day-data methods read which days hold data, then fetch or delete them one
 * day at a time, using baseline and scaleFactor to report progress as frames arrive.
 */
package com.garvitor.ibody.service;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.device.DeviceMessage;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;
import com.garvitor.ibody.model.device.usb.UsbMsgReqDataDetail;
import com.garvitor.ibody.model.device.usb.UsbMsgReqDataDistributed;
import com.garvitor.ibody.model.device.usb.UsbMsgReqDeleteData;
import com.garvitor.ibody.model.device.usb.UsbMsgReqGetCapacity;
import com.garvitor.ibody.model.device.usb.UsbMsgReqGetUser;
import com.garvitor.ibody.model.device.usb.UsbMsgReqSetDate;
import com.garvitor.ibody.model.device.usb.UsbMsgReqSetGoal;
import com.garvitor.ibody.model.device.usb.UsbMsgReqSetUser;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CommandChecksum;
import unnamed.DeviceDriverEntry;
import unnamed.DeviceSession2;
import unnamed.DeviceUtils;
import unnamed.MessageCenter;
import unnamed.SerialIoListener;
import unnamed.SerialPort;
import unnamed.ServiceIoListener;
import unnamed.UsbIdConverter;

public class UsbSerialService extends AbstactConnectService {
	public UsbSerialService() {
	}

	/**
	 * Status here is the day-distribution reply, so each call also resets the progress counters
	 * through requestDataDistributed.
	 */
	@Override
	public final Object getStatus() throws ExecWithErrorCode {
	    return requestDataDistributed();
	}

	/**
	 * Filled lazily by isReady; getDeviceHandle dereferences it, so isReady must have returned
	 * true before that call.
	 */
	private UsbManager usbManager;
	
	@Override
	public final boolean isReady() {
        // Only the first successful call fetches the service; later calls return true without
        // checking again.
        if (usbManager == null) {  
            usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);  
            if (usbManager == null) {  
                Log.e(logTag, "Unable to initialize UsbManager.");  
                return false;  
            }  
        }  
        return true;
	}
	@Override
	public final UsbManager getUsbManager() {
	    return usbManager;
	}
	
    @Override
    public final DeviceDriverEntry getDeviceHandle() {
        // Returns the first matching device that yields a port, paired with that port. A matching
        // device with no port is kept only as a fallback with a null port, so callers must check
        // the port. Returns null when nothing matches. Example: matching devices A (empty list)
        // then B (two ports) give B with its first port, while A then B both empty give B with
        // null.
        DeviceDriverEntry driveEntry = null;
        Iterator<UsbDevice> iterator = usbManager.getDeviceList().values().iterator();
        while (iterator.hasNext()) {
            UsbDevice device = iterator.next();
	    if (DeviceUtils.isCp2102Device(UsbIdConverter.toIdString((short) device.getVendorId()), 
	        UsbIdConverter.toIdString((short) device.getProductId()))) {            
                List<SerialPort> drivers = UsbSerialProber.b(usbManager, device);
                if (drivers.isEmpty()) {
                    // no driver found: remember the device but keep looking
                    driveEntry = new DeviceDriverEntry(device, null);
                    continue;
                } else {
                    // Only the first port is used, because the break ends this loop after one
                    // pass.
                    Iterator<SerialPort> iterator2 = drivers.iterator();
                    while (iterator2.hasNext()) {
                        SerialPort myPort = iterator2.next();
                        driveEntry = new DeviceDriverEntry(device, myPort);
                        break;
                    }
                }
                // Any entry set on this path has a port, so the outer search stops at the first
                // usable device.
                if (driveEntry != null) {
                    break;
                }
            }
        }
        return driveEntry;
    }
    
    @Override
    public final boolean dispatch(SerialPort port, int baudRate) {
        // If the session is already in state 3, the open port is reused and the given port and
        // baud rate are ignored. A null port drops the session. If opening or setting the baud
        // rate fails, the port is closed, the session is dropped and false is returned.
        boolean result = false;
        if (port == null) {
            transferState = null;
            result = false;
        } else {
            if (transferState != null && transferState.state == 3) {
                result = true;
            } else {
                try {
                    port.open();
                    port.setBaudRate(baudRate);
                } catch (IOException e) {
                    try {
                        port.close();
                    } catch (IOException e2) {
                        // ignore close failure
                    }
                    transferState = null;
                    return false;
                }
                // This runs while transferState still holds the old session, so a reader from an
                // earlier connection is handled before the new session replaces it.
                stopIoManager();
                transferState = new DeviceSession2();
                transferState.port = port;
                // State 3 is the value later calls test to skip reopening.
                transferState.state = 3;
                // This must follow setting the port, because startIoManager does nothing without
                // transferState.port.
                startIoManager();
                
                result = true;
            }
        }
        return result; 
    }
    
    private void stopIoManager() {
        // Does nothing when there is no session or no reader. Clearing ioManager makes sendRaw
        // treat the session as not connected.
        if (transferState != null && transferState.ioManager != null) {  
            Log.i(logTag, "Stopping io manager ..");  
            transferState.ioManager.a();  
            transferState.ioManager = null;  
        }  
    }  
  
    private void startIoManager() {  
        if (transferState != null && transferState.port != null) {  
            Log.i(logTag, "Starting io manager ..");  
            // The reader runs on the executor's single thread and hands received data to
            // ioListener.
            transferState.ioManager = new SerialInputOutputManager(transferState.port, ioListener);  
            executor.submit(transferState.ioManager);  
        }  
    }  
  
    @Override
    public final void prepareDevice() {
        // Wakes any sendRaw waiting on lock; that sender then throws 300003 unless the session was
        // already marked responded or complete.
        if (transferState != null && transferState.ioManager != null) {
            stopIoManager();
            synchronized (lock) {
                lock.notifyAll();
            }     
        } else {
            Log.w(logTag, "SerialIoManager not initialized");
        }
    }  
    
    @Override
    public final void disconnect() {
        // Close errors are ignored; the port and then the whole session are dropped.
        if (transferState == null || transferState.port == null) {
            return ;
        }
        
        if (transferState.port != null) {
            try {
                transferState.port.close();
            } catch (IOException e) {
                // ignore close failure
            }
            transferState.port = null;
        }
        transferState = null;
    }
    

    @Override  
    public final  UsbMsgReqGetCapacity getCapacity() throws ExecWithErrorCode {
        UsbMsgReqGetCapacity req = new UsbMsgReqGetCapacity();
        // Up to three attempts. retry counts failures, and the third failure throws 300002 instead
        // of leaving the loop, so the loop only exits normally after a reply.
        int retry = 0;
        UsbMsgReqGetCapacity res = null;
        while (retry < 3) {
            try {
                res = (UsbMsgReqGetCapacity) sendMessage(req);
                break;
            } catch (ExecWithErrorCode e) {
                if (retry + 1 == 3) {
                    throw new ExecWithErrorCode("300002", "device get capacity time out");
                }
                retry++;
                res = null;
            }
        }
        return res;
    }  
    
    @Override
    public final UsbMsgReqGetUser getUserInfo() throws ExecWithErrorCode {
        UsbMsgReqGetUser req = new UsbMsgReqGetUser();
        int retry = 0;
        UsbMsgReqGetUser res = null;
        // Two attempts only, each through sendWithTimeout with 2000 as its timeout, before 300002.
        while (retry < 2) {
            try {
                res = (UsbMsgReqGetUser) sendWithTimeout(req, 2000);
                break;
            } catch (ExecWithErrorCode e) {
                if (retry + 1 == 2) {
                    throw new ExecWithErrorCode("300002", " device get userinfo time out");
                }
                retry++;
                res = null;
            }
        }
        return res;
    }

    @Override  
    public final  boolean initDevice() throws ExecWithErrorCode {
        unnamed.CommandChecksum.getInstance();
        // The set-user request comes from CommandChecksum.buildUsbSetUserReq. The method returns
        // the device's requestResult flag, or false if sendMessage returned null.
        UsbMsgReqSetUser req = unnamed.CommandChecksum.buildUsbSetUserReq();
        int retry = 0;
        UsbMsgReqSetUser res = null;  
        
        while (retry < 3) {
            try {
                res = (UsbMsgReqSetUser) sendMessage(req);
                break;
            } catch (ExecWithErrorCode e) {
                if (retry + 1 == 3) {
                    throw new ExecWithErrorCode("300002", " device set userinfo time out");
                }
                retry++;
                res = null;
            }
        }  
        if (res == null) {
            return false;
        }
        return res.requestResult;    
    }  

    @Override
    public final  boolean verifyDevice() throws ExecWithErrorCode {  
        // Retried like getCapacity, but a new request object is built for every attempt.
        int retry = 0;
        UsbMsgReqSetDate res = null;
        
        // 同步日期
        while (retry < 3) {
            try {
                res = (UsbMsgReqSetDate) sendMessage(new UsbMsgReqSetDate());
                break;
            } catch (ExecWithErrorCode e) {
                if (retry + 1 == 3) {
                    throw new ExecWithErrorCode("300002", " device set date time out");
                }
                retry++;
                res = null;
            }
        }  
        
        if (res == null) {
            return false;
        }
        return res.requestResult;
    }  
    
    @Override
    public final  boolean isCapacityOk() throws ExecWithErrorCode {  
        // The answer is the requestResult of a set-goal request, retried like getCapacity.
        UsbMsgReqSetGoal res = null;
        UsbMsgReqSetGoal req = new UsbMsgReqSetGoal();  
        int retry = 0;
        while (retry < 3) {
            try {
                res = (UsbMsgReqSetGoal) sendMessage(req);
                break;
            } catch (ExecWithErrorCode e) {
                if (retry + 1 == 3) {
                    throw new ExecWithErrorCode("300002", " device set goal time out");
                }
                retry++;
                res = null;
            }
        }  
  
        if (res == null) {
            return false;
        }
        return res.requestResult;
    }  
  
    /** 
     * 获得数据分布信息 
     */  
    private UsbMsgReqDataDistributed requestDataDistributed() throws ExecWithErrorCode {  
        UsbMsgReqDataDistributed res = null;
        UsbMsgReqDataDistributed req = new UsbMsgReqDataDistributed();  
        int retry = 0;
        
        while (retry < 3) {  
            try {  
                res = (UsbMsgReqDataDistributed) sendMessage(req);  
                break;  
            } catch (ExecWithErrorCode e) {  
                if (retry + 1 == 3) {
                    throw new ExecWithErrorCode("300002", "device get data distribute time out");
                }
                retry++;
                res = null;
            }
        }  
        // Each day with data is expected to arrive as 96 detail frames, so scaleFactor is the
        // frame total for the whole download; three days give 288. baseline restarts at 0 so the
        // progress in handleReceivedFrame starts over.
        if (res != null && res.hasDataDays != null) {
            scaleFactor = res.hasDataDays.size() * 96; 
        } else {
            scaleFactor = 0;
        }
        baseline = 0;
          
        return res;  
    }  
  
    /** 
     * 获取具体某天的数据 
     */  
    private DeviceMsgResDataDetail requestDataDetail(int day, int timeout) throws ExecWithErrorCode {  
        List resList = null;
        DeviceMsgResDataDetail detail = null;
        UsbMsgReqDataDetail req = new UsbMsgReqDataDetail();  
        req.queryDay = day; 
        
        int retry = 0;
        while (retry < 3) {  
            try {  
                // resetSession is called before every attempt, and again after a successful parse.
                resetSession();
                resList = sendAndCollect(req);  
                break;  
            } catch (ExecWithErrorCode e) {  
                e.printStackTrace();   
                if (retry + 1 == 3) {
                    throw new ExecWithErrorCode("300002", " device get data detail time out, day: " + day);
                }
                retry++;
                resList = null;
            }  
        }  
        // A session dropped while frames were collected ends the read with 300001 rather than a
        // parse.
        if (transferState == null) {
            throw new ExecWithErrorCode("300001", " device connect fail, deviceSession == null");            
        }
          
        // A null or empty frame list yields null, which queryDetail skips when merging.
        if (resList != null && resList.size() > 0) {
            detail = unnamed.CommandChecksum.getInstance().parseDayDetail(resList, true, timeout);
            resetSession();
        }
          
        return detail;  
    }  
  
    /** 
     * 删除某天的数据 
     */  
    private boolean deleteDataForDay(int day) throws ExecWithErrorCode {  
        // Retried like the others. clearFrames runs after any completed exchange, even when the
        // device reports requestResult false.
        UsbMsgReqDeleteData req = new UsbMsgReqDeleteData();  
        req.day = day;  
        int retry = 0;
        UsbMsgReqDeleteData res = null;
        while (retry < 3) {
            try {
                res = (UsbMsgReqDeleteData) sendMessage(req);
                break;
            } catch (ExecWithErrorCode e) {
                if (retry + 1 == 3) {
                    throw new ExecWithErrorCode("300002", " device get data distribute time out");
                }
                retry++;
                res = null;
            }
        }
        clearFrames();
        if (res == null) {
            return false;
        }
        return res.requestResult;
    }  
  
  
    /** 
     * 发送指令并等待响应 
     */  
    @Override
    public final void sendRaw(DeviceMessage req, long timeout) throws ExecWithErrorCode {
        // A null request returns at once, without sending or waiting.
        if (req != null) {
            try {
                // Every send is preceded by a 300 ms pause, which is cut short only by an
                // interrupt.
                java.lang.Thread.sleep(300);
            } catch (InterruptedException e) {
                // continue sending
            }
            
            // Checked after the pause, so a disconnect during the pause is caught before writing.
            if (transferState == null || transferState.port == null || transferState.ioManager == null) {
                throw new ExecWithErrorCode("300001", "device is not connected or connected failed deviceSession.device is null");
            }

              
            transferState.ioManager.a(req.getCommand());
            synchronized (lock) {
                try {
                    // Returns early when prepareDevice, a full day of frames, or a 0xff frame
                    // calls notifyAll; otherwise it waits the full timeout. A reply that came
                    // before this wait is not waited for again.
                    if (transferState != null && !transferState.responded && !transferState.dataComplete)
                        lock.wait(timeout);
                } catch (InterruptedException e) {
                    // fall through to the response check
                };
            }
            
            // A null session also fails here, so a disconnect during the wait ends as a timeout.
            if (transferState == null || (!transferState.responded && !transferState.dataComplete)) {
                throw new ExecWithErrorCode("300003", " sendAndReceive timeout failed!");
            }
        }
    }
  
  
    /** 
     * 逐天获取有数据日期的明细并合并 
     */  
    @Override  
    public final DeviceMsgResDataDetail queryDetail(Object onConnectionSuccess, int timeout) throws ExecWithErrorCode {  
        // Expects the UsbMsgReqDataDistributed reply as its argument. Returns null when that reply
        // is null or lists no days; otherwise returns a merged result, whose maps stay empty if no
        // day parsed.
        DeviceMsgResDataDetail sucessValue = new DeviceMsgResDataDetail();  
        UsbMsgReqDataDistributed distributedData = (UsbMsgReqDataDistributed) onConnectionSuccess;  
        if (null == distributedData || distributedData.hasDataDays.size() <= 0) {  
            return null;  
        }
            
        for (int i = 0; i < distributedData.hasDataDays.size(); i++) {  
            int queryDay = distributedData.hasDataDays.get(i);  
            int retry = 0;
            // Each attempt calls requestDataDetail, which already makes three tries, so one day
            // can take up to nine exchanges before 300002.
            while (retry < 3) {
                DeviceMsgResDataDetail machineOutput;
                try {
                    machineOutput = requestDataDetail(queryDay, timeout);
                    if (machineOutput != null) {
                        if (machineOutput.pedometerSleepMaps != null) {
                            // Because putAll is used, a later day overwrites an entry with the
                            // same key from an earlier day.
                            sucessValue.pedometerSleepMaps.putAll(machineOutput.pedometerSleepMaps);
                        }
                        if (machineOutput.pedometerSportMaps != null) {
                            sucessValue.pedometerSportMaps.putAll(machineOutput.pedometerSportMaps);
                        }
                    }
                    break;
                } catch (ExecWithErrorCode e) {
                    if (retry + 1 == 3) {
                        throw new ExecWithErrorCode("300002", "requestGetDataDetail time out");
                    }
                    retry++;
                    machineOutput = null;
                }
            }
        }  

        return sucessValue;
    }  
  
    @Override  
    public final void setStreaming(boolean isDeleteToday) throws ExecWithErrorCode {  
        // 获得所有有数据的日期
        UsbMsgReqDataDistributed hasDataDays = requestDataDistributed();  
  
        // requestDataDistributed above also resets scaleFactor and baseline. When no days are
        // listed, nothing is deleted.
        if (hasDataDays == null || hasDataDays.hasDataDays.size() <= 0) {  
            return;
        }

        int deleteDay = 0;
        for (int i = 0; i < hasDataDays.hasDataDays.size(); i++) {  
            deleteDay = hasDataDays.hasDataDays.get(i);
            // Day 0 is skipped unless isDeleteToday is true. Example: days [0, 2, 5] delete 2 and
            // 5, or all three with the flag set. The boolean results are ignored, but a thrown
            // failure stops the remaining deletions.
            if (isDeleteToday || deleteDay != 0) {
                deleteDataForDay(deleteDay);
            }
        } 
    }  
    
    /**
     * With one worker thread, a newly submitted reader queues behind an earlier one until that one
     * finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();  
    /**
     * Receives the reader's data and is constructed with a reference to this service.
     */
    private	final SerialIoListener ioListener = new ServiceIoListener(this);  

	public final boolean handleReceivedFrame(byte[] str) {
        // Expects at least three bytes. Returns false only when the second byte is not 0x43; other
        // values of the third byte return true without touching the session.
        boolean ret = true;
		if (str[1] == 0x43) {
            if (str[2] == (byte) 0xf0) {
                // detail data frame
                DeviceSession2 session = transferState;
                if (session == null) {
                    return ret;
                }
				session.frames.add(str);
				// dataComplete is set once 96 frames, one day's worth, are stored, which lets
				// sendRaw stop waiting.
				if (session.frames.size() == 96) {
        	        session.dataComplete = true;
        	    }
				
				// baseline counts frames received since requestDataDistributed and scaleFactor is
				// the expected total, so their ratio times 100 is the progress. It is sent to
				// MessageCenter whenever it is a multiple of 5.
				baseline += 1;
				int curProcess = (int)Math.abs((baseline / scaleFactor) * 100);
				if (curProcess % 5 == 0) {
	    			MessageCenter.send(2, 7, Integer.valueOf(curProcess));
				}
	    		// After the 96th frame, every further frame notifies again, because the flag stays
	    		// set.
	    		if (session.dataComplete) {
	                synchronized (lock) {
	                    lock.notifyAll();
	                }                   
	    		}
            } else if (str[2] == (byte) 0xff) {
                // counts as a whole day of frames and releases the waiting sender as complete
                baseline += 96;
                if (transferState != null) {
                    transferState.dataComplete = true;
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
    	} else {
    		ret = false;
    	}
        
        return ret;
	}
}
