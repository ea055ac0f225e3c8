/*
 * Delivers an asynchronously loaded avatar to the image view of one member cell.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class MemberAvatarCallback implements ImageLoadCallback {
    final GroupMemberAdapter adapter;
    private final ImageView avatarView;

    MemberAvatarCallback(GroupMemberAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.avatarView = imageView;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String str) {
        // The tag holds the URL requested at bind time, so a load meant for a recycled cell's
        // earlier member is ignored.
        if (str.equals(this.avatarView.getTag())) {
            this.avatarView.setImageBitmap(bitmap);
        }
    }
}
