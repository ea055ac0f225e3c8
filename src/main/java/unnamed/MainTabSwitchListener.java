/*
 * Handles the main page's three tabs, exercise, sleep and heart rate, numbered 0, 1 and 2. The
 * constructor finds each tab's icon and underline and registers itself on the three tab layouts,
 * so the activity's layout must already be in place. A click on an unselected tab asks the
 * MainCenterPager to show that page type for its current date, then highlights that tab and resets
 * the other two.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.garvitor.ibody.R;

/**
 * 主页运动、睡眠、心率三个选项卡的切换监听
 */
public final class MainTabSwitchListener implements View.OnClickListener {

    private Activity activity;
    /**
     * The pager's pageType decides whether a click changes anything, and this listener changes the
     * type only through setPageType.
     */
    private MainCenterPager tabHost;

    private ImageView iconExercise;
    private ImageView iconSleep;
    private ImageView iconHeartrate;

    private ImageView lineExercise;
    private ImageView lineSleep;
    private ImageView lineHeartrate;

    public MainTabSwitchListener(Activity activity, MainCenterPager tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
        iconExercise = (ImageView) this.activity.findViewById(R.id.img_icon_exercise);
        iconSleep = (ImageView) this.activity.findViewById(R.id.img_icon_sleep);
        iconHeartrate = (ImageView) this.activity.findViewById(R.id.img_icon_heartrate);
        lineExercise = (ImageView) this.activity.findViewById(R.id.img_line_exercise);
        lineSleep = (ImageView) this.activity.findViewById(R.id.img_line_sleep);
        lineHeartrate = (ImageView) this.activity.findViewById(R.id.img_line_heartrate);

        this.activity.findViewById(R.id.layout_tab_exercise).setOnClickListener(this);
        this.activity.findViewById(R.id.layout_tab_sleep).setOnClickListener(this);
        this.activity.findViewById(R.id.layout_tab_heartrate).setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tab_exercise: // 当前选项卡为运动
                // Clicking the tab already shown does nothing, so the page is not reloaded. Each
                // branch sets all six views, so the tabs end up consistent whatever was selected
                // before.
                if (tabHost.pageType != 0) {
                    // The pager's current date is passed back unchanged, so switching type keeps
                    // the same day.
                    tabHost.setPageType(tabHost.getCurrentDate(), 0);
                    iconExercise.setImageResource(R.drawable.ic_main_exercise_selected);
                    iconSleep.setImageResource(R.drawable.ic_main_sleep_unselected);
                    iconHeartrate.setImageResource(R.drawable.ic_main_heartrate_unselected);
                    // The selected underline is red for exercise, blue for sleep and green for
                    // heart rate, and the unselected tabs share line_main_diliver_color.
                    lineExercise.setImageResource(R.color.line_main_red_diliver_color);
                    lineSleep.setImageResource(R.color.line_main_diliver_color);
                    lineHeartrate.setImageResource(R.color.line_main_diliver_color);
                }
                break;
            case R.id.layout_tab_sleep: // 当前选项卡为睡眠
                if (tabHost.pageType != 1) {
                    tabHost.setPageType(tabHost.getCurrentDate(), 1);
                    iconExercise.setImageResource(R.drawable.ic_main_exercise_unselected);
                    iconSleep.setImageResource(R.drawable.ic_main_sleep_selected);
                    iconHeartrate.setImageResource(R.drawable.ic_main_heartrate_unselected);
                    lineExercise.setImageResource(R.color.line_main_diliver_color);
                    lineSleep.setImageResource(R.color.line_main_blue_diliver_color);
                    lineHeartrate.setImageResource(R.color.line_main_diliver_color);
                }
                break;
            case R.id.layout_tab_heartrate:
                if (tabHost.pageType != 2) {
                    tabHost.setPageType(tabHost.getCurrentDate(), 2);
                    iconExercise.setImageResource(R.drawable.ic_main_exercise_unselected);
                    iconSleep.setImageResource(R.drawable.ic_main_sleep_unselected);
                    iconHeartrate.setImageResource(R.drawable.ic_main_heartrate_selected);
                    lineExercise.setImageResource(R.color.line_main_diliver_color);
                    lineSleep.setImageResource(R.color.line_main_diliver_color);
                    lineHeartrate.setImageResource(R.color.line_main_green_diliver_color);
                }
                break;
        }
    }
}
