package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import java.io.File;

/**
 * Picks the source of a new avatar: item 0 the photo album (result code 0), item 1 the camera,
 * which writes to the activity's group picture path, where the screen crops it from (result code 1).
 */
public final class AvatarSourceListener implements DialogInterface.OnClickListener {
    final SportsBaseActivity activity;

    public AvatarSourceListener(SportsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            activity.startActivityForResult(pick, 0);
        } else {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(activity.groupHeaderPath)));
            activity.startActivityForResult(camera, 1);
        }
    }
}
