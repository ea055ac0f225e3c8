/*
 * Drives a dialog's progress layout. The constructor finds the image and text views and loads the
 * animation with a linear interpolator. startAnimation then animates the image and shows the
 * label.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;

public final class ProgressLayout extends LoadingView
{
	private Context context;
	private String label;
	private ImageView progressImage;
	private TextView progressText;
	private RelativeLayout root;
	private Animation spinAnimation;

	public ProgressLayout(View paramRelativeLayout, Context context, String paramString)
	{
		this.root = ((RelativeLayout)paramRelativeLayout);
		this.context = context;
		this.label = paramString;
		progressImage = ((ImageView)this.root.findViewById(R.id.dialog_progress_img));
		progressText = ((TextView)this.root.findViewById(R.id.dialog_progress_text));
		spinAnimation = AnimationUtils.loadAnimation(this.context, R.drawable.ic_sync_progress_small);
		// Linear interpolation keeps the speed constant through each cycle, with no easing at the
		// ends.
		spinAnimation.setInterpolator(new LinearInterpolator());
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	/**
	 * Empty body: the flag is accepted but has no effect on this layout.
	 */
	@Override
	public void setIndeterminate(boolean paramBoolean)
	{
	}

	/**
	 * Returns this so that a caller can chain the call right after construction.
	 */
	public ProgressLayout startAnimation()
	{
		progressImage.startAnimation(spinAnimation);
		// An empty or null label leaves the text view's existing text in place.
		if (!TextUtils.isEmpty(label))
			progressText.setText(label);
		return this;
	}
}
