/*
 * Calls finish() on GroupActivity when the title-bar back button is clicked; nothing is saved or
 * passed back before the screen closes.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupActivity;

/**
 * The group screen's back button: closes the screen.
 */
public final class TitleBackClickListener implements View.OnClickListener {
    private final GroupActivity activity;

    public TitleBackClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
