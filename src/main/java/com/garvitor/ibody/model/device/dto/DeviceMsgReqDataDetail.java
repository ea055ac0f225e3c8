/*
 * Builds the 16-byte request that asks the device for one day's data and checks that the reply
 * echoes the command byte.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

/**
 * 获取某天的运动数据 
 * 功能指令：0x43(C)
 * 设备响应正确：0x43
 */
public class DeviceMsgReqDataDetail implements DeviceMessage  {

	public boolean requestResult = false; 
	public int queryDay = 0;
	
	@Override
	public byte[] getCommand() {
		byte[] buf = new byte[16];
		buf[0] = 0x43;
		// queryDay is cast to a byte, so only its low eight bits are sent.
		buf[1] = (byte) queryDay;
		CommandChecksum.getInstance();
		// The checksum is taken after the payload is written and stored in the last byte.
		buf[15] = CommandChecksum.checksum(buf);
		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqDataDetail decode(byte[] value) {
		if (value != null && value.length > 0 && value[0] == 0x43) {
			requestResult = true;
		}
		return this;
	}

	
}
