/*
 * Sends the delete command for day number day and sets requestResult when the reply carries
 * command byte 4 at index 1.
 */
package com.garvitor.ibody.model.device.usb;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

public class UsbMsgReqDeleteData implements DeviceMessage {
	
	public boolean requestResult; //是否请求成功

	public int day;//删除第N天的数据
	
	@Override
	public byte[] getCommand() {
		byte[] cmd = new byte[17];
		cmd[0] = 90;
		cmd[1] = 4;
		// Only the low 8 bits of day are sent, so 257 goes out as 1.
		cmd[2] = (byte)day;
		CommandChecksum.getInstance();
		cmd[16] = CommandChecksum.checksum(cmd);
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqDeleteData decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 4){
					requestResult=true;
				}
			}
		}
		return this;
	}

}
