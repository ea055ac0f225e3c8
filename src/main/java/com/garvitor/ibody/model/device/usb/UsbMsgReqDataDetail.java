/*
 * Builds the 17-byte request for one day's detailed data and marks requestResult true when a reply
 * echoes command byte 67 at index 1. Callers set queryDay before getCommand and read requestResult
 * after decode.
 */
package com.garvitor.ibody.model.device.usb;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

public class UsbMsgReqDataDetail implements DeviceMessage{
	
	public boolean requestResult = false;//是否请求成功
	
	public int queryDay = 0; //查询第queryDay天的详细数据
	
	@Override
	public byte[] getCommand() {
		byte[] cmd = new byte[17];
		cmd[0] = 90;
		cmd[1] = 67;
		// The cast keeps only the low 8 bits, so a queryDay of 256 is sent as 0.
		cmd[2] = (byte)queryDay;
		CommandChecksum.getInstance();
		cmd[16] = CommandChecksum.checksum(cmd);
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqDataDetail decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 67){
					requestResult=true;
				}
			}
		}
		return this;
	}

}
