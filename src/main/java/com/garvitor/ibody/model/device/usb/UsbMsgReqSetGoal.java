/*
 * Sends the daily step goal as command 11. The goal comes from the current user's health info when
 * the goal type is "1" and the goal text is non-empty; otherwise 8000 is used. The goal's decimal
 * text is cut from the right into two-digit groups that fill bytes 2, 3 and 4.
 */
package com.garvitor.ibody.model.device.usb;

import android.text.TextUtils;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.device.DeviceMessage;

import unnamed.CommandChecksum;

public class UsbMsgReqSetGoal implements DeviceMessage {
	
	public boolean requestResult; //是否请求成功

	@Override
	public byte[] getCommand() {
		int wan_bit,qian_bit,bai_bit;
        wan_bit =0;
        qian_bit =0;
        bai_bit  =0;
		
	    // This default is used when there is no user, no health info, another goal type or an
	    // empty goal.
	    String goal = "8000";
	    if(null!=SportApplication.getCurrentUser()){
	    	if(null!=SportApplication.getCurrentUser().getUserHealthInfo()){
	    		if(null!=SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType()&&
	    				"1".equals(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType())){
	    			if(!TextUtils.isEmpty(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal())){
	    				goal = SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal();
	    			}
	    		}
	    	}
	    }
        // Groups are split from the right: "8000" gives 0, 80, 0, and "12345" gives 1, 23, 45.
        // Text longer than six characters leaves all three zero, and non-digit text makes
        // Integer.valueOf throw NumberFormatException.
        if(goal.length()<=2){
        	bai_bit = Integer.valueOf(goal);
        }else if(goal.length()<=4){
        	qian_bit = Integer.valueOf(goal.substring(0, goal.length()-2));
        	bai_bit = Integer.valueOf(goal.substring(goal.length()-2, goal.length()));
        }else if(goal.length()<=6){
        	wan_bit = Integer.valueOf(goal.substring(0, goal.length()-4));
        	qian_bit = Integer.valueOf(goal.substring(goal.length()-4, goal.length()-2));
        	bai_bit = Integer.valueOf(goal.substring(goal.length()-2, goal.length()));
        }
		
		//组装数据
		byte[] cmd = new byte[17];
        cmd[0] = 90;
        cmd[1] = 11;
        cmd[2] = (byte)wan_bit;
        cmd[3] = (byte)qian_bit;
        cmd[4] = (byte)bai_bit;
        CommandChecksum.getInstance();
        cmd[16] = CommandChecksum.checksum(cmd);
        
		return cmd;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public UsbMsgReqSetGoal decode(byte[] value) {
		if(value!=null){
			if(value.length>0){
				if(value[1] == 11){
					requestResult=true;
				}
			}
		}
		return this;
	}

}
