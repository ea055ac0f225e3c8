/*
 * Sends the phone's current local date and time to the device and marks success when the reply
 * starts with 0x01.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceMessage;

import java.util.Calendar;

import unnamed.CommandChecksum;
import unnamed.DataUtils;

/**
 * 设置日期
 * 功能指令：0x01
 * 设备响应正确：0x01
 */
public class DeviceMsgReqSetDate implements DeviceMessage {

	public static final int RESPONSE_SET_DATE_SUCCESS = 0x01;
	/**
	 * First byte of a rejected reply; decode sets requestResult only on RESPONSE_SET_DATE_SUCCESS,
	 * so this value leaves it false.
	 */
	public static final int RESPONSE_SET_DATE_FAIL = 0x81;
	
	public boolean requestResult;
	
	@Override
	public byte[] getCommand() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to send months 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		byte[] buf = new byte[16];
		buf[0] = 0x01;
		// Each field is written as its decimal digits passed to DataUtils.hexToBytes, keeping the
		// first resulting byte; a four-digit year keeps only its last two digits.
		buf[1] = DataUtils.hexToBytes((year + "").substring(2))[0];
		buf[2] = DataUtils.hexToBytes(month + "")[0];
		buf[3] = DataUtils.hexToBytes(day + "")[0];
		buf[4] = DataUtils.hexToBytes(hour + "")[0];
		buf[5] = DataUtils.hexToBytes(minute + "")[0];
		buf[6] = DataUtils.hexToBytes(second + "")[0];
		CommandChecksum.getInstance();
		buf[15] = CommandChecksum.checksum(buf);
		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqSetDate decode(byte[] value) {
		if (value != null && value.length > 0 && value[0] == RESPONSE_SET_DATE_SUCCESS) {
			requestResult = true;
		}
		return this;
	}

}
