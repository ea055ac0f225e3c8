/*
 * Writes the profile fields into bytes 2 to 6 of command 2 and flags success when the reply echoes
 * 2 at index 1; callers set the fields before getCommand.
 */
package com.garvitor.ibody.model.device.usb;

import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

public class UsbMsgReqSetUser implements DeviceMessage {
	
	public boolean requestResult; //是否请求成功
	
	public int sex;
	public int age;
	public int height;
	public int weight;
	public int stepLength;

	@Override
	public byte[] getCommand() {
		byte[] cmd = new byte[17];
		cmd[0] = 90;
		cmd[1] = 2;
		// Each cast keeps only the low 8 bits, so a height of 300 is sent as 44.
		cmd[2] = (byte)sex;
		cmd[3] = (byte)age;
		cmd[4] = (byte)height;
		cmd[5] = (byte)weight;
		cmd[6] = (byte)stepLength;  
		CommandChecksum.getInstance();
		cmd[16] = CommandChecksum.checksum(cmd);
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqSetUser decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 2){
					requestResult=true;
				}
			}
		}
		return this;
	}

}
