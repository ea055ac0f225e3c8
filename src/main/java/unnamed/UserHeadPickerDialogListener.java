/*
 * Dialog list listener for choosing a new head image. Item 0 opens an image picker with request
 * code 0, and item 1 opens the camera with request code 1. Other items do nothing. The activity
 * receives each result in onActivityResult under the matching code.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.settings.UserInfomationActivity;

import java.io.File;

public final class UserHeadPickerDialogListener implements DialogInterface.OnClickListener {
	final UserInfomationActivity activity;
	
	public UserHeadPickerDialogListener(UserInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		selection: {
			switch(item) {
			case 0:
				UserInfomationActivity.getClassName();
			    Intent pickIntent = new Intent();
			    pickIntent.setType("image/*");
		        pickIntent.setAction("android.intent.action.GET_CONTENT");
		        this.activity.startActivityForResult(pickIntent, 0);
				break selection;
			case 1:
				UserInfomationActivity.getClassName();
			    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			    // Without external storage the capture intent gets no "output" extra, so the
			    // camera is not told to write to the face image file.
			    if (BitmapUtils.isSdCardAvailable()) {
		            Uri uri = Uri.fromFile(new File(SportApplication.getInstance().getFaceImagePath()));
		            captureIntent.putExtra("output", uri);
			    }
			    
			    // The camera is started whether or not the output file was set, always with
			    // request code 1.
			    this.activity.startActivityForResult(captureIntent, 1);
				break selection;
			default:
				break selection;
			}
		}
	}
}
