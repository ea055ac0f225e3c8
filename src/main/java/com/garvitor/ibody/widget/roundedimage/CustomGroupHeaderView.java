/*
 * Shows a group header as either one large avatar or a grid of member avatars, choosing among
 * three layouts inflated from layout_group_header_view. The single-avatar methods show layout type
 * 3 with image 7. setAvatarUrls shows type 1 (images 1 to 4) for three or more URLs and type 2
 * (images 5 and 6) for one or two, and falls back to the single default image for null or empty
 * input. Each image view's tag is set to the URL it loads before ImageUtils.loadImage is called,
 * or to null when a fixed resource or bitmap is shown.
 */
package com.garvitor.ibody.widget.roundedimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garvitor.ibody.R;

import unnamed.AsyncImageLoader;
import unnamed.ImageUtils;

public class CustomGroupHeaderView extends LinearLayout
{
	private View avatarLayoutType1;
	private View avatarLayoutType2;
	private View avatarLayoutType3;
	
	private RoundImageView avatarImage1;
	private RoundImageView avatarImage2;
	private RoundImageView avatarImage3;
	private RoundImageView avatarImage4;
	private RoundImageView avatarImage5;
	private RoundImageView avatarImage6;
	private RoundImageView avatarImage7;
	
	public CustomGroupHeaderView(Context context)
	{
		super(context);
	}
	
	public CustomGroupHeaderView(Context context, AttributeSet attr) {
		super(context, attr);
		// Inflates the layout into this view and caches its views; of the two constructors, only
		// this one, which is the one used for XML inflation, does so.
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_group_header_view, this);
		
		avatarLayoutType1 = findViewById(R.id.layout_avatar_type1);
		avatarLayoutType2 = findViewById(R.id.layout_avatar_type2);
		avatarLayoutType3 = findViewById(R.id.layout_avatar_type3);
		
		avatarImage1 = (RoundImageView)findViewById(R.id.img_avatar1);
		avatarImage2 = (RoundImageView)findViewById(R.id.img_avatar2);
		avatarImage3 = (RoundImageView)findViewById(R.id.img_avatar3);
		avatarImage4 = (RoundImageView)findViewById(R.id.img_avatar4);
		avatarImage5 = (RoundImageView)findViewById(R.id.img_avatar5);
		avatarImage6 = (RoundImageView)findViewById(R.id.img_avatar6);
		avatarImage7 = (RoundImageView)findViewById(R.id.img_avatar7);
	}

	public final void setSingleAvatarUrl(String imgUri, AsyncImageLoader imgLoader) {
		// A null or empty URL shows the default group image and clears the tag, so no URL stays
		// associated with the view.
		if (TextUtils.isEmpty(imgUri)) {
			avatarImage7.setVisibility(View.VISIBLE);
			avatarImage7.setTag(null);
			avatarImage7.setImageResource(R.drawable.ic_group_head_default);
		} else {
			avatarImage7.setVisibility(View.VISIBLE);
			avatarImage7.setTag(imgUri);
			ImageUtils.loadImage(imgLoader, imgUri, avatarImage7);
		}

		// Hides both grid layouts so only the single avatar shows; both single-avatar methods end
		// with these same three calls.
		avatarLayoutType1.setVisibility(View.GONE);
		avatarLayoutType2.setVisibility(View.GONE);
		avatarLayoutType3.setVisibility(View.VISIBLE);
	}
	
	public final void setSingleAvatarBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			avatarImage7.setVisibility(View.VISIBLE);
			avatarImage7.setTag(null);
			avatarImage7.setImageResource(R.drawable.ic_group_head_default);
		} else {
			avatarImage7.setVisibility(View.VISIBLE);
			// The tag is cleared for a supplied bitmap too, since no URL stands behind it.
			avatarImage7.setTag(null);
			avatarImage7.setImageBitmap(bitmap);
		}

		avatarLayoutType1.setVisibility(View.GONE);
		avatarLayoutType2.setVisibility(View.GONE);
		avatarLayoutType3.setVisibility(View.VISIBLE);
	}

	public final void setAvatarUrls(String[] imgUris, AsyncImageLoader imgLoader) {
		if (imgUris != null && imgUris.length != 0) {
			int count = imgUris.length;

			avatarLayoutType3.setVisibility(View.GONE);

			// Three or more URLs use the four-slot layout; fewer use the two-slot layout.
			if (count >= 3) {
				avatarLayoutType1.setVisibility(View.VISIBLE);
				avatarLayoutType2.setVisibility(View.GONE);
			} else {
				avatarLayoutType1.setVisibility(View.GONE);
				avatarLayoutType2.setVisibility(View.VISIBLE);
			}

			if (count >= 4) {
				// Only the first four URLs are used; any further entries are ignored.
				avatarImage1.setVisibility(View.VISIBLE);
				avatarImage1.setTag(imgUris[0]);
				ImageUtils.loadImage(imgLoader, imgUris[0], avatarImage1);

				avatarImage2.setVisibility(View.VISIBLE);
				avatarImage2.setTag(imgUris[1]);
				ImageUtils.loadImage(imgLoader, imgUris[1], avatarImage2);

				avatarImage3.setVisibility(View.VISIBLE);
				avatarImage3.setTag(imgUris[2]);
				ImageUtils.loadImage(imgLoader, imgUris[2], avatarImage3);
				
				avatarImage4.setVisibility(View.VISIBLE);
				avatarImage4.setTag(imgUris[3]);
				ImageUtils.loadImage(imgLoader, imgUris[3], avatarImage4);
			} else if (count == 3) {
				avatarImage1.setVisibility(View.VISIBLE);
				avatarImage1.setTag(imgUris[0]);
				ImageUtils.loadImage(imgLoader, imgUris[0], avatarImage1);

				// With three URLs, slot 2 is hidden and emptied, and the URLs fill slots 1, 3 and
				// 4 in order.
				avatarImage2.setVisibility(View.GONE);
				avatarImage2.setImageBitmap(null);

				avatarImage3.setVisibility(View.VISIBLE);
				avatarImage3.setTag(imgUris[1]);
				ImageUtils.loadImage(imgLoader, imgUris[1], avatarImage3);
				
				avatarImage4.setVisibility(View.VISIBLE);
				avatarImage4.setTag(imgUris[2]);
				ImageUtils.loadImage(imgLoader, imgUris[2], avatarImage4);

			} else if (count == 2) {
				avatarImage5.setVisibility(View.VISIBLE);
				avatarImage5.setTag(imgUris[0]);
				ImageUtils.loadImage(imgLoader, imgUris[0], avatarImage5);
				
				avatarImage6.setVisibility(View.VISIBLE);
				avatarImage6.setTag(imgUris[1]);
				ImageUtils.loadImage(imgLoader, imgUris[1], avatarImage6);
			} else if (count == 1) {
				// A single URL still fills two slots: slot 6 gets the default avatar with a null
				// tag, and slot 5 loads the URL.
				avatarImage6.setVisibility(View.VISIBLE);
				avatarImage6.setTag(null);
				avatarImage6.setImageResource(R.drawable.avatar_default);
				avatarImage5.setVisibility(View.VISIBLE);
				avatarImage5.setTag(imgUris[0]);
				ImageUtils.loadImage(imgLoader, imgUris[0], avatarImage5);
			} else {
				avatarImage5.setVisibility(View.VISIBLE);
				avatarImage5.setTag(null);
				avatarImage5.setImageResource(R.drawable.avatar1_big);
				avatarImage6.setVisibility(View.VISIBLE);
				avatarImage6.setTag(null);
				avatarImage6.setImageResource(R.drawable.avatar1_big);
			}

		} else {
			// Null or empty input shows the single default group image.
			setSingleAvatarUrl(null, imgLoader);
		}
	}
}
