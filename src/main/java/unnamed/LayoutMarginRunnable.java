/*
 * Sets the add-user container's right margin to the confirm button's width plus the grid spacing,
 * so the container stops short of the button. For example, a width of 120 and spacing of 10 give
 * 130. The width is read when run(); before layout, getWidth() returns 0 and the margin would
 * equal the spacing alone.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;

public final class LayoutMarginRunnable implements Runnable {
	final GroupCreateAbstractActivity activity;

	public LayoutMarginRunnable(GroupCreateAbstractActivity groupcreateabstractactivity) {
		super();
		activity = groupcreateabstractactivity;
	}

	public final void run() {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) GroupCreateAbstractActivity
                .getAddUserContainer(activity).getLayoutParams();
        layoutparams.setMargins(
                0,
                0,
                activity.confirmButton.getWidth()
                        + GroupCreateAbstractActivity.getGridSpacing(activity),
                0);
        GroupCreateAbstractActivity.getAddUserContainer(activity).setLayoutParams(
                layoutparams);
    }
}
