/*
 * First-launch guide screen with four tappable images. One simply closes it, and the other three
 * open the exercise, heart-rate or device screen and then close it. Every click and the back
 * button remove guide entry "1" through FunctionGuideManager.
 */
package com.garvitor.ibody.ui.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;
import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

import unnamed.FunctionGuideManager;

/**
 * 首次启动引导
 */
public class FuncGuideFirstLaunchActivity extends SportsBaseActivity implements View.OnClickListener{
    
    private ImageView iKnowView;
    
    private ImageView sportView;
    
    private ImageView heartView;
    
    private ImageView deviceView;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_function_guide_first_launch);
        
        iKnowView = (ImageView) findViewById(R.id.img_func_guide_iknow);
        sportView = (ImageView) findViewById(R.id.img_func_guide_sport);
        heartView = (ImageView) findViewById(R.id.img_func_guide_heart);
        deviceView = (ImageView) findViewById(R.id.img_func_guide_device);
        
        iKnowView.setOnClickListener(this);
        sportView.setOnClickListener(this);
        heartView.setOnClickListener(this);
        deviceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the four registered views has its own case, and each case starts its target
        // activity, if it has one, before calling finish.
        switch(view.getId()){
        case R.id.img_func_guide_iknow:
            finish();
            break;
            
        case R.id.img_func_guide_sport:
            startActivity(new Intent(this, ExerciseActivity.class));
            finish();
            break;
            
        case R.id.img_func_guide_heart:
            startActivity(new Intent(this, HeartRateActivity.class));
            finish();
            break;
            
        case R.id.img_func_guide_device:
            Intent i = new Intent();
            i.setClass(this, DeviceAppShowActivity.class);
            startActivity(i);
            finish();
            break;
        }
      
        // finish() does not return early, so this line runs after every case of the switch.
        FunctionGuideManager.getInstance().deleteGuide("1");
    }
    
    @Override
    public void onBackPressed() {
        // Back removes the same guide entry as a click does, so leaving by either path has the
        // same effect on FunctionGuideManager.
        FunctionGuideManager.getInstance().deleteGuide("1");
        finish();
        super.onBackPressed();
    }
    
}
