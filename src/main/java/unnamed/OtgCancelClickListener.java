/*
 * Negative button of the new-OTG-device dialog: it dismisses the dialog, then closes the USB
 * device and stops the pedometer service, in that order.
 */
package unnamed;

import android.view.View;

final class OtgCancelClickListener implements View.OnClickListener {
	final ComposerController owner;
	private final ConfirmDialog dialog;

	OtgCancelClickListener(ComposerController composerController,
			ConfirmDialog confirmDialog) {
		owner = composerController;
		dialog = confirmDialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		UsbPedometerManager.getInstance().closeDevice();
		UsbPedometerManager.getInstance().stopService();
	}
}
