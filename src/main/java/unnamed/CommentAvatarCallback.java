/*
 * Sets a loaded avatar bitmap on a comment row's image view only when the view's tag still equals
 * the loaded URL, so a recycled row keeps its newer image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.garvitor.ibody.widget.roundedimage.RoundImageView;

final class CommentAvatarCallback implements ImageLoadCallback {
	final UserCommentAdapter adapter;
	private final RoundImageView avatar;

	CommentAvatarCallback(UserCommentAdapter adapter, RoundImageView avatar) {
		this.adapter = adapter;
		this.avatar = avatar;
	}

	@Override
	public final void onImageLoaded(Bitmap bm, String url) {
		if (url.equals(avatar.getTag())) {
			avatar.setImageBitmap(bm);
		}
	}
}
