/*
 * Requests the device's map of which days hold data and turns the reply's bit string into a list
 * of day indexes.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceMessage;

import java.util.ArrayList;

import unnamed.CommandChecksum;
import unnamed.DataUtils;

/**
 * 读取数据流水分布 
 * 功能指令：0x46(F)
 * 设备响应正确：0x46
 */
public class DeviceMsgReqDataDistributed implements DeviceMessage {

	private static final String TAG = "DeviceMsgReqDataDistributed";
	
	public boolean requestResult;
	
	public String dataDaysResult;
	
	/**
	 * Filled by decode with day numbers in ascending order, starting from 0 for the last bit.
	 */
	public ArrayList<Integer> hasDataDays = new ArrayList<Integer>();
	
	
	@Override
	public byte[] getCommand() {
		byte[] buf = new byte[16];
		buf[0] = 0x46;
		CommandChecksum.getInstance();
		buf[15] = CommandChecksum.checksum(buf);
		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqDataDistributed decode(byte[] value) {
		
		// A matching reply must be at least five bytes long, or reading value[4] throws
		// ArrayIndexOutOfBoundsException.
		if (value != null && value.length > 0 && value[0] == 0x46) {
			requestResult = true;
			// bits of bytes 1..4; a set bit marks a day with data, counted from the last bit
			dataDaysResult = DataUtils.byteToBinary(value[1]) + DataUtils.byteToBinary(value[2])
					+ DataUtils.byteToBinary(value[3]) + DataUtils.byteToBinary(value[4]);

			for (int i = dataDaysResult.length(); i > 0; i--) {
				String ifData = dataDaysResult.substring(i - 1, i);
				if ("1".equals(ifData)) {
					// Converts the position back to a day: the last character gives 0, so a string
					// ending in 101 adds days 0 and 2.
					int day = dataDaysResult.length() - i;
					hasDataDays.add(day);
				}
			}
		}
		return this;
	}

	
}
