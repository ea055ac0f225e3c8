/*
 * Performs the UI steps for ComposerController's codes. Code 0 starts a sync on a SyncThread2
 * unless a scan is running, and 1 stops the scanner. Codes 2 and 3 show and hide the OTG loading
 * dialog, 4 checks an attached USB device, 5 offers binding a new device and 6 reports that none
 * was found. Codes 7 and 8 show the bind failure and the bind tips, 9 shows progress and 10
 * restores the main buttons.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.MainActivity;

final class SyncHandler5 extends Handler
{
  final ComposerController owner;
  SyncHandler5(ComposerController paramComposerController)
  {
    owner = paramComposerController;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 2:
    	owner.showLoading(owner.activity.getString(R.string.device_new_otg_scanning));
    break;
    case 3: owner.dismissLoading();
      break;
    case 4:
      if (msg.obj != null)
      {
        UsbDevice localUsbDevice = (UsbDevice)msg.obj;
        // Vendor and product IDs are cast to short and converted to strings; only a CP2102 match
        // goes on, and other devices are ignored.
        if (DeviceUtils.isCp2102Device(UsbIdConverter.toIdString((short)localUsbDevice.getVendorId()), UsbIdConverter.toIdString((short)localUsbDevice.getProductId())))
        {
          // An OTG check is refused with a toast while a scan is running.
          if (this.owner.syncManager.isScanning())
          {
            AppLogger.getInstance().log("isSyncGoing return true, will not handler the otg device");
            ToastUtil.showToast(this.owner.activity, R.string.device_data_loading);
            return;
          }
          OtgScanThread local3 = new OtgScanThread(this.owner);
          local3.start();
        }
      }
      break;
    case 5:
      if (msg.obj != null)
      {
        String str = msg.obj.toString();
        // arg1 1 from OtgScanThread marks a 0102 code and is passed on to the bind listener as the
        // device category.
        final boolean isOtg = msg.arg1 == 1;
        ConfirmDialog dialog = new ConfirmDialog(owner.activity);
        dialog.setTitle(R.string.dialog_alert_title);
        dialog.setMessage(owner.activity.getString(R.string.device_new_otg_found, str));
        
        dialog.setPositiveButton(R.string.connect_by_usb_binding_title, new OtgBindClickListener(owner, dialog, isOtg));
        dialog.setNegativeButton(R.string.cancel, new OtgCancelClickListener(owner, dialog));
        dialog.show();
      }
      break;
    case 6:
      ToastUtil.showToast(owner.activity, R.string.device_scann_otg_not_found, 1);
      break;
    case 9:
      // Progress 0 switches into sync mode (8 is GONE, 0 is VISIBLE): the toggle and UGC layout
      // hide and the panel shows. Each value then updates the text, so arg1 42 shows "42%".
      if (msg.arg1 >= 0)
      {
        int i = msg.arg1;
        if (i == 0)
        {
          owner.composerToggle.setVisibility(8);
          owner.syncProgressLayout.setVisibility(0);
          owner.ugcLayout.setVisibility(8);
        }
        owner.syncProgressText.setText(i + "%");
        // The container is shown even when settings hid it; code 10 hides it again.
        if (owner.ugcContainer.getVisibility() != 0)
          owner.ugcContainer.setVisibility(0);
      }
      break;
    case 7:
  	  MainActivity dialog = owner.activity;
        ConfirmDialog confirmdialog = new ConfirmDialog(dialog);
        confirmdialog.setTitle(R.string.device_bind_faild_title);
        confirmdialog.setMessage(R.string.device_bind_faild_text);
        confirmdialog.setPositiveButton(R.string.i_know, new OkDialogListener(confirmdialog));
        confirmdialog.show();
      break;
    case 10:
      owner.showMainButtons();
      break;
    case 8:
      AppSettings.showBindTips(owner.activity);
      break;
    case 1:
      owner.syncManager.stop();
      break;
    case 0:
      // A start request during a scan only logs and shows a toast.
      if (owner.syncManager.isScanning()) {
      	AppLogger.getInstance().log("isSyncGoing return true, will not sync");
      	ToastUtil.showToast(owner.activity, R.string.device_data_loading);
      	return;
      }
      AppLogger.getInstance().log("isSyncGoing return false, start new sync");
      // The scan runs on its own thread, with the controller as its callback.
      new SyncThread2(this).start();
      break;
    }
  }
}
