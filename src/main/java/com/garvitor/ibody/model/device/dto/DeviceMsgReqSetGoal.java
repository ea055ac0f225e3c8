/*
 * Sends the daily step goal to the device, taking it from the current user's health info when the
 * goal type is "1" and a goal is set, otherwise 8000.
 */
package com.garvitor.ibody.model.device.dto;

import android.text.TextUtils;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

/**
 * 设置步数目标 
 * 功能指令：0x0B
 * 设备响应正确：0x0B
 */
public class DeviceMsgReqSetGoal implements DeviceMessage {

	public boolean requestResult; 
	
	@Override
	public byte[] getCommand() {
		String goal = String.valueOf(8000);
		if (SportApplication.getCurrentUser() != null && SportApplication.getCurrentUser().getUserHealthInfo() != null && SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType() != null && "1".equals(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType()) && !TextUtils.isEmpty(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal())) {
            goal = SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal();
		}
		
		// The goal's decimal string is split into two-digit groups from the right, b1 highest:
		// 8000 gives b2=80 and b3=0, and 12345 gives b1=1, b2=23 and b3=45. Goals longer than six
		// digits leave all three at 0.
		int b1 = 0;
		int b2 = 0;
		int b3 = 0;
		// Integer.valueOf throws NumberFormatException if the stored goal is not all digits.
		if (goal.length() <= 2) {
			b3 = Integer.valueOf(goal);
		} else if (goal.length() <=4) { 
			b2 = Integer.valueOf(goal.substring(0, goal.length() - 2));
			b3 = Integer.valueOf(goal.substring(goal.length() - 2, goal.length()));
		} else if (goal.length() <= 6) {
			b1 = Integer.valueOf(goal.substring(0, goal.length() - 4));
			b2 = Integer.valueOf(goal.substring(goal.length() - 4, goal.length() - 2));
			b3 = Integer.valueOf(goal.substring(goal.length() - 2, goal.length()));
		}
		byte[] buf = new byte[16];
		buf[0] = 0x0B;
		buf[1] = (byte) b1;
		buf[2] = (byte) b2;
		buf[3] = (byte) b3;
		CommandChecksum.getInstance();
		buf[15] = CommandChecksum.checksum(buf);
		return buf;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public DeviceMsgReqSetGoal decode(byte[] value) {
		if (value != null && value.length > 0 && value[0] == 0x0B) {
			requestResult = true;
		}
		return this;
	}
	
	
}
