/*
 * Scrolls the member strip horizontally by the grid width plus the confirm button width. Both
 * widths are read at the moment run() is called.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;

public final class ScrollToEndRunnable implements Runnable {
    final GroupCreateAbstractActivity activity;

    public ScrollToEndRunnable(GroupCreateAbstractActivity groupcreateabstractactivity) {
        super();
        activity = groupcreateabstractactivity;
    }

    public final void run() {
        activity.memberScrollView.scrollTo(
                activity.memberGrid.getWidth() + activity.confirmButton.getWidth(),
                0);
    }
}
