/*
 * Builds the command that deletes one day's stored data on the device, and marks success when the
 * reply starts with the same command byte.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

/**
 * 删除某天的数据
 * 功能指令：0x04
 * 设备响应正确：0x04
 */
public class DeviceMsgReqDeleteData implements DeviceMessage {

	public int day;
	public boolean requestResult;  
	
	@Override
	public byte[] getCommand() {
		byte[] buf = new byte[16];
		buf[0] = 0x04;
		// Only the low eight bits of day are sent.
		buf[1] = (byte) day;
		CommandChecksum.getInstance();
		buf[15] = CommandChecksum.checksum(buf);
		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqDeleteData decode(byte[] value) {
		if (value != null && value.length > 0 && value[0] == 0x04) {
			requestResult = true;
		}
		return this;
	}
	
	
}
