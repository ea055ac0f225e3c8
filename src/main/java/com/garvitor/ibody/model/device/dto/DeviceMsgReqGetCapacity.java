/*
 * Asks the device for its battery level and converts the reply into a percentage.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

/**
 * 电池电量
 * 功能指令：0x13
 * 设备响应正确：0x13
 */
public class DeviceMsgReqGetCapacity implements DeviceMessage {

	
	public boolean requestResult;
	public int capacity = -1; //9个格子
	
	@Override
	public byte[] getCommand() {
		byte[] buf = new byte[16];
		buf[0] = 0x13;
		CommandChecksum.getInstance();
		buf[15] = CommandChecksum.checksum(buf);
		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqGetCapacity decode(byte[] value) {
		if (value != null && value.length > 0 && value[0] == 0x13) {
			requestResult = true;
			// value[1] is read as a count out of nine and scaled to a whole percentage,
			// truncating: 9 gives 100, 4 gives 44. A matching reply needs at least two bytes.
			capacity = (int) ((float)value[1]/9f * 100);
			String s = "capacity: " + capacity;
		}
		return this;
	}
	
	
}
