/*
 * Reads the user profile stored on the device: getCommand sends command 66, and decode, on a reply
 * echoing 66 at index 1, fills sex, age, height, weight, step length and a device code from fixed
 * byte positions.
 */
package com.garvitor.ibody.model.device.usb;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;
import unnamed.DataUtils;

public class UsbMsgReqGetUser implements DeviceMessage {
	
	public boolean requestResult; //是否请求成功
	public int sex;
	public int age;
	public int height;
	public int weight;
	public int stepLength; //步长
	public String deviceCode; //设备码
	
	@Override
	public byte[] getCommand() {
		byte[] cmd = new byte[17];
		cmd[0] = 90;
		cmd[1] = 66;
		CommandChecksum.getInstance();
		cmd[16] = CommandChecksum.checksum(cmd);
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqGetUser decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 66){//返回成功
					requestResult = true;
					// sex, age and stepLength keep Java's signed byte, so a raw 200 reads as -56.
					sex = value[2];
					age = value[3];
					// Height and weight go through bytesToUnsignedInt; the other fields take the raw
					// signed byte.
					height = DataUtils.bytesToUnsignedInt(new byte[]{value[4]});
					weight = DataUtils.bytesToUnsignedInt(new byte[]{value[5]});
					stepLength = value[6];
					// The device code is the hex text of the six bytes at indexes 7 to 12, joined
					// in order.
					deviceCode = (DataUtils.byteToHex(value[7])+DataUtils.byteToHex(value[8])+DataUtils.byteToHex(value[9])+DataUtils.byteToHex(value[10])+DataUtils.byteToHex(value[11])+DataUtils.byteToHex(value[12]));
				}
			}
		}
		return this;
	}
	
	@Override
	public String toString() {
		String infoStr = "";
		infoStr+=("deviceCode: "+deviceCode);
		return infoStr;
	}
}
