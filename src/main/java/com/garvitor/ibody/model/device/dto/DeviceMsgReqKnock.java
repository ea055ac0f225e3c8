/*
 * Sends a connection test command and accepts the device as present only if the reply starts with
 * 0x21.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

/**
 * 连接测试 
 * 功能指令：0x20(空格)
 * 设备响应正确: 0x21(!)
 */
public class DeviceMsgReqKnock implements DeviceMessage {

	public boolean requestResult;
	
	@Override
	public byte[] getCommand() {
		byte[] buf = new byte[16];
		buf[0] = 0x20;
		CommandChecksum.getInstance();
		buf[15] = CommandChecksum.checksum(buf);
		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqKnock decode(byte[] value) {
		// Unlike the other commands, the expected reply byte differs from the command byte 0x20.
		if (value != null && value.length > 0 && value[0] == 0x21) {
			requestResult = true;
		}
		return this;
	}


}
