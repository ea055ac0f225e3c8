/*
 * Rebinds the exercise service when a state-check alarm or a device unlock arrives, but only when
 * tracking is not already running and exercise data has been saved.
 */
package com.garvitor.ibody.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ExerciseServiceManager;
import unnamed.SharedPrefs;

public class ExerciseAlarmreceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
        
        if (intent.getAction().equals("action.exercise.state.check")
                || intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            if (!(ExerciseServiceManager.getInstance().isTracking())) {
                SharedPrefs.getInstance();
                // A null value means nothing is stored under this key, so no bind happens.
                if (SharedPrefs.getString("pref_exercise_data") != null) {
                    ExerciseServiceManager.getInstance().bind();
                }
            }
        }
      
    }
}
