/*
 * Positive button of the new-OTG-device dialog. It closes the dialog, then sends a logged-out user
 * to the device app screen and a logged-in user to USB binding.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;
import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

final class OtgBindClickListener implements View.OnClickListener {
	final ComposerController owner;
	private final ConfirmDialog dialog;
	private final boolean isOtg;

	OtgBindClickListener(ComposerController paramComposerController,
			ConfirmDialog dialog, boolean flag) {
		owner = paramComposerController;
		this.dialog = dialog;
		isOtg = flag;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		if (!SportApplication.isLoggedIn()) {
			Intent localIntent2 = new Intent(owner.activity,
					DeviceAppShowActivity.class);
			owner.activity.startActivity(localIntent2);
		} else {
			// isOtg is true when OtgScanThread found a 0102 code (arg1 1), giving category 1; a
			// 0101 code gives 0.
			int category = !isOtg ? 0 : 1;
			Intent localIntent1 = new Intent(owner.activity,
					UsbBindingActivity.class);
			localIntent1.putExtra("device_category", category);
			owner.activity.startActivity(localIntent1);
		}
	}
}
