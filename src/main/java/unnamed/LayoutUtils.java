package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvitor.ibody.R;

/**
 * Opens and closes the main screen's composer menu: the three action buttons (exercise, heart
 * rate, device sync) fan out from the composer toggle, whose icon turns by 45 degrees.
 */
public final class LayoutUtils {
    private static final int[] BUTTON_IDS = {R.id.btn_start_activity, R.id.btn_start_heartrate, R.id.btn_start_sych_data};
    private static long duration;

    private LayoutUtils() {
    }

    /**
     * Sets the animation length; called once per main screen before the menu is used.
     */
    public static void initLayout() {
        duration = 250L;
    }

    public static void showMenu(RelativeLayout ugcLayout, ImageView ugc) {
        View root = ugcLayout.getRootView();
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            View button = root.findViewById(BUTTON_IDS[i]);
            if (button == null) {
                continue;
            }
            button.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new TranslateAnimation(0, 0, button.getHeight() * (i + 1), 0));
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.setDuration(duration);
            set.setStartOffset(i * duration / 4);
            button.startAnimation(set);
        }
        rotate(ugc, 0f, 45f);
    }

    /**
     * Hides the buttons, turns the icon back and gives the toggle its idle background again.
     */
    public static void hideMenu(RelativeLayout ugcLayout, ImageView ugc, RelativeLayout toggle) {
        View root = ugcLayout.getRootView();
        for (int id : BUTTON_IDS) {
            View button = root.findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                AlphaAnimation fade = new AlphaAnimation(1f, 0f);
                fade.setDuration(duration);
                button.startAnimation(fade);
                button.setVisibility(View.GONE);
            }
        }
        rotate(ugc, 45f, 0f);
        toggle.setBackgroundResource(R.drawable.btn_main_bottom_menu_selector);
    }

    private static void rotate(ImageView view, float from, float to) {
        RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }
}
