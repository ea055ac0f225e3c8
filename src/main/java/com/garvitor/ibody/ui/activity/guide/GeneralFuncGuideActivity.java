/*
 * Shows a guide screen whose layout is picked by the "GUIDE_TYPE" extra. Its close button is
 * handled by GeneralFuncGuideCloseListener, which can read the type through getGuideType. Back
 * removes the guide entry keyed by that type.
 */
package com.garvitor.ibody.ui.activity.guide;

import android.os.Bundle;
import android.widget.ImageView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.FunctionGuideManager;
import unnamed.GeneralFuncGuideCloseListener;

public class GeneralFuncGuideActivity extends SportsBaseActivity{
    
    private int guideType;
    
    private ImageView closeButton;
    
    public static int getGuideType(GeneralFuncGuideActivity activity){
        return activity.guideType;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        guideType = getIntent().getIntExtra("GUIDE_TYPE", 0);
        
        // Only types 2 and 3 set a layout, and the findViewById below relies on one of them having
        // been set.
        if(2 == guideType){
            setContentView(R.layout.layout_function_guide_calendar);
        } else if(3 == guideType){
            setContentView(R.layout.layout_function_guide_show_list);
        }
        
        closeButton = (ImageView) findViewById(R.id.img_func_guide_iknow);
        closeButton.setOnClickListener(new GeneralFuncGuideCloseListener(this));
    }
    
    
    @Override
    public void onBackPressed() {
        finish();
        // The type is turned into its decimal string as the key for deleteGuide; for example, 3
        // becomes "3".
        FunctionGuideManager.getInstance().deleteGuide(guideType + "");
        super.onBackPressed();
    }
    

}
