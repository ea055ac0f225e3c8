/*
 * Sends the user's sex, age, height, weight and step length to the device in bytes 1 to 5, then
 * checks that the reply echoes 0x02.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

/**
 * 设置用户信息 
 * 功能指令：0x02
 * 设备响应正确：0x02
 */
public class DeviceMsgReqSetUser implements DeviceMessage {

	public int sex;
	public int age;
	public int height;
	public int weight;
	public int stepLength;
	public boolean requestResult;

	@Override
	public byte[] getCommand() {
		byte[] buf = new byte[16];

		buf[0] = 0x02;
		// Each int is cast to one byte, so only its low eight bits are sent; a height of 300, for
		// example, goes out as 44.
		buf[1] = (byte) sex;
		buf[2] = (byte) age;
		buf[3] = (byte) height;
		buf[4] = (byte) weight;
		buf[5] = (byte) stepLength;
		CommandChecksum.getInstance();
		buf[15] = CommandChecksum.checksum(buf);

		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqSetUser decode(byte[] value) {
		if (value != null && value.length > 0 && value[0] == 0x02) {
			requestResult = true;
		}
		return this;
	}

	
}
