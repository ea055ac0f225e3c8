/*
 * Watches touches on the composer's root layout and, on a press (action 0, ACTION_DOWN) while the
 * menu is open, passes the coordinates to handleTouch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ComposerTouchListener implements View.OnTouchListener {
	final ComposerController owner;

	ComposerTouchListener(ComposerController paramComposerController) {
		this.owner = paramComposerController;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case 0:
			float f1 = paramMotionEvent.getX();
			float f2 = paramMotionEvent.getY();
			if (this.owner.menuOpen)
				this.owner.handleTouch(f1, f2);
			break;
		}
		// Returning false leaves the event unconsumed, so the views beneath still receive it.
		return false;
	}
}
