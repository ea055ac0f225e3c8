/*
 * Requests the map of which days hold detailed data and turns the reply into a list of day
 * numbers. decode reads bytes 2 to 5 as binary text, joins them in that order, and scans the text
 * from its end so that each '1' adds a day index.
 */
package com.garvitor.ibody.model.device.usb;

import com.garvitor.ibody.model.device.DeviceMessage;

import java.util.ArrayList;

import unnamed.CommandChecksum;
import unnamed.DataUtils;

public class UsbMsgReqDataDistributed implements DeviceMessage {
	
	@SuppressWarnings("unused")
	private static final String TAG = "DeviceMsgReqDataDistributed";
	public boolean requestResult; //是否请求成功
	public String dataDaysResult; //N天的标识结果
	/**
	 * decode appends without clearing, so repeated decodes on one instance accumulate days.
	 */
	public ArrayList<Integer> hasDataDays = new ArrayList<Integer>(); //有详细数据的天数
	
	@Override
	public byte[] getCommand() {
		byte[] cmd = new byte[17];
		cmd[0] = 90;
		cmd[1] = 70;
		CommandChecksum.getInstance();
		cmd[16] = CommandChecksum.checksum(cmd);
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqDataDistributed decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 70){//返回成功
					requestResult = true;
					dataDaysResult = "";
					dataDaysResult += (DataUtils.byteToBinary(value[2]));
					dataDaysResult += (DataUtils.byteToBinary(value[3]));
					dataDaysResult += (DataUtils.byteToBinary(value[4]));
					dataDaysResult += (DataUtils.byteToBinary(value[5]));
					int len = dataDaysResult.length();
					// The scan runs right to left and calDay is len - i, so the last character
					// maps to day 0 and the third from last to day 2.
					for(int i=len;i>0;i--){
						String day = dataDaysResult.substring(i-1,i);
						if("1".equals(day)){
							int calDay = dataDaysResult.length()-i;
							hasDataDays.add(calDay);
						}
					}
					
				}
			}
		}
		return this;
	}

}
