/*
 * Asks the device for its battery level and converts byte 2 of the reply into a percentage;
 * capacity stays -1 until a matching reply is decoded.
 */
package com.garvitor.ibody.model.device.usb;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

public class UsbMsgReqGetCapacity implements DeviceMessage {
	
	public boolean requestResult; //是否请求成功
	public int capacity=-1; //电池电量(百分比)

	@Override
	public byte[] getCommand() {
		byte[] cmd = new byte[17];
		cmd[0] = 90;
		cmd[1] = 19;
		CommandChecksum.getInstance();
		cmd[16] = CommandChecksum.checksum(cmd);
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqGetCapacity decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 19){//返回成功
					requestResult = true;
					// The raw value is scaled against 9: a 9 gives 100, and a 4 gives 44.4, which
					// the int cast truncates to 44.
					float fCapacity = ((float)value[2])/((float)9)*100;
					capacity = (int)fCapacity;
					String res = "capacity: "+capacity;
				}
			}
		}
		return this;
	}
}
