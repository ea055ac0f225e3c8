/*
 * Click listener for a date title that calls MessageCenter.send(0, 5) on every click.
 */
package unnamed;

import android.view.View;

public final class DateTitleClickListener implements android.view.View.OnClickListener {
	final DateTitleBarController controller;
	
	public DateTitleClickListener(DateTitleBarController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		MessageCenter.send(0, 5);
	}
}
