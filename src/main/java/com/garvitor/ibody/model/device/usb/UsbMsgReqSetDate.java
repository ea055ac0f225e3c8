/*
 * Pushes the phone's current local time to the device as command 1 and records success when the
 * reply echoes that code at index 1.
 */
package com.garvitor.ibody.model.device.usb;

import com.garvitor.ibody.model.device.DeviceMessage;

import java.util.Calendar;

import unnamed.CommandChecksum;
import unnamed.DataUtils;

public class UsbMsgReqSetDate implements DeviceMessage {
	
	public boolean requestResult = false;

	@Override
	public byte[] getCommand() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to get the calendar month.
		int month = (calendar.get(Calendar.MONTH)+1);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		
		byte[] cmd = new byte[17];
		cmd[0] = 90;
		cmd[1] = 1;
		// Each field's decimal digits are passed as text to hexToBytes and only its first byte is
		// kept; if hexToBytes reads hex pairs, minute 45 becomes 0x45. substring(2) drops the
		// first two characters of the year.
		cmd[2] = DataUtils.hexToBytes((year+"").substring(2))[0]; //将公历年份转为16进制字节
		cmd[3] = DataUtils.hexToBytes((month+""))[0]; //将月份转为16进制字节
		cmd[4] = DataUtils.hexToBytes((day+""))[0]; //将日期转为16进制字节
		cmd[5] = DataUtils.hexToBytes((hour+""))[0]; //将小时转换为16进制字节
		cmd[6] = DataUtils.hexToBytes((minute+""))[0]; //将分钟转换为16进制字节
		cmd[7] = DataUtils.hexToBytes((second+""))[0]; //将秒钟转换为16进制字节
		CommandChecksum.getInstance();
		cmd[16] = CommandChecksum.checksum(cmd);
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqSetDate decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 1){
					requestResult=true;
				}
			}
		}
		return this;
	}

}
