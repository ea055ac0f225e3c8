/*
 * Delivers an asynchronously loaded avatar bitmap to one image view in a join-request row.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ApplyAvatarCallback implements ImageLoadCallback {
    final GroupApplyAdapter adapter;

    private final ImageView imageView;

    ApplyAvatarCallback(GroupApplyAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String str) {
        // Recycled rows change the tag, so a finished load for an older URL is dropped.
        if (str.equals(this.imageView.getTag())) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
