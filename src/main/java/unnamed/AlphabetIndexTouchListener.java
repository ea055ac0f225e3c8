/*
 * Drives the A–Z index bar on the add-contact screen: a touch is mapped to one of 27 bar sections,
 * that section's letter is shown in a popup, and the contact list jumps to the section's first
 * position. The bar, popup, text and list are all reached through static accessors on the
 * activity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupCreateAddContactActivity;

public final class AlphabetIndexTouchListener implements
		android.view.View.OnTouchListener {
	final GroupCreateAddContactActivity activity;

	public AlphabetIndexTouchListener(
			GroupCreateAddContactActivity groupcreateaddcontactactivity) {
		super();
		activity = groupcreateaddcontactactivity;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		// the index bar is split into 27 equal sections
		int i = (int) (motionevent.getY() / (float) GroupCreateAddContactActivity
				.getAlphabetButton(activity).getHeight() / 0.037037037F);
		// Drags can leave the bar, giving out-of-range values. For example, with height 540, y 100
		// gives 100/540*27 = 5, while y 600 gives 30, which is clamped to 26.
		if (i < 0)
			i = 0;
		else if (i > 26)
			i = 26;
		String s = String.valueOf(GroupCreateAddContactActivity
				.getIndexLetters(activity).charAt(i));
		int j = GroupCreateAddContactActivity.getIndexer(activity)
				.getPositionForSection(i);
		// Action 0 is ACTION_DOWN and action 2 is ACTION_MOVE. Every other action, such as up or
		// cancel, restores the bar image and hides the popup (8 is GONE).
		switch (motionevent.getAction()) {
		default:
			GroupCreateAddContactActivity.getAlphabetButton(activity)
					.setBackgroundResource(R.drawable.a_z);
			GroupCreateAddContactActivity.getSectionToastLayout(activity)
					.setVisibility(8);
			break;

		case 0: // '\0'
			GroupCreateAddContactActivity.getAlphabetButton(activity)
					.setBackgroundResource(R.drawable.a_z_click);
			GroupCreateAddContactActivity.getSectionToastLayout(activity)
					.setVisibility(0);
			GroupCreateAddContactActivity.getSectionToastText(activity)
					.setText(s);
			GroupCreateAddContactActivity.getContactListView(activity)
					.setSelection(j);
			break;

		case 2: // '\002'
			GroupCreateAddContactActivity.getSectionToastText(activity)
					.setText(s);
			GroupCreateAddContactActivity.getContactListView(activity)
					.setSelection(j);
			break;
		}
		// Returning true claims the gesture, so later move and up events reach this listener.
		return true;
	}
}
