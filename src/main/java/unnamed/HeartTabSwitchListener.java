/*
 * Switches between two tabs by restyling their titles and underline images, then reports the
 * chosen tab to a Handler. The constructor finds the four views and registers itself on both tab
 * layouts, so the activity's content view must already be set when it is built.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;

/**
 * 两个选项卡之间的切换，切换后通知 Handler
 */
public final class HeartTabSwitchListener implements View.OnClickListener {

    private Activity activity;
    private Handler handler;

    private TextView titleTab1;
    private TextView titleTab2;
    private ImageView lineTab1;
    private ImageView lineTab2;

    /**
     * Selected tab index, 0 or 1. It starts at 0, and a click on the tab already selected is
     * ignored, so no duplicate message is sent.
     */
    private int currentTab;


    public HeartTabSwitchListener(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.currentTab = 0;
        titleTab1 = (TextView) this.activity.findViewById(R.id.layout_title_tab1);
        titleTab2 = (TextView) this.activity.findViewById(R.id.layout_title_tab2);
        lineTab1 = (ImageView) this.activity.findViewById(R.id.img_line_tab1);
        lineTab2 = (ImageView) this.activity.findViewById(R.id.img_line_tab2);
        this.activity.findViewById(R.id.layout_tab1).setOnClickListener(this);
        this.activity.findViewById(R.id.layout_tab2).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Ids other than the two tab layouts are ignored.
        switch ( v.getId() ) {
            case R.id.layout_tab1:
                if ( currentTab != 0 ) {
                    currentTab = 0;
                    titleTab1.setTextColor(activity.getResources().getColor(R.color.text_blue));
                    titleTab2.setTextColor(activity.getResources().getColor(R.color.text_gray));
                    lineTab1.setImageResource(R.color.line_blue);
                    lineTab2.setImageResource(R.color.global_color_gray_light);

                    // Message what 3 carries the new index boxed as an Integer in obj; for
                    // example, a click on tab 2 sends obj 1.
                    handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(currentTab)));
                }
                break;
            case R.id.layout_tab2:
                if ( currentTab != 1 ) {
                    currentTab = 1;
                    titleTab2.setTextColor(activity.getResources().getColor(R.color.text_blue));
                    titleTab1.setTextColor(activity.getResources().getColor(R.color.text_gray));
                    lineTab2.setImageResource(R.color.line_blue);
                    lineTab1.setImageResource(R.color.global_color_gray_light);

                    handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(currentTab)));
                }
                break;
        }
    }
}
