/*
 * Draws a BitmapDrawable clipped to a circle sized by the view width, and leaves other drawables
 * to ImageView. Each draw copies the bitmap, scales it to width x width, masks it with SRC_IN to a
 * circle inset by 2dp (converted by ImageUtils.dpToPx), and draws the result at the top-left
 * corner.
 */
package com.garvitor.ibody.widget.roundedimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import unnamed.ImageUtils;

public class RoundedImageView extends ImageView {
	private final String logTag = "RoundedImageView";
	Bitmap originalBitmap = null;
	Bitmap roundedBitmap = null;
	Context context;

	public RoundedImageView(Context context) {
		super(context);
        this.context = context;
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable;
		Bitmap bitmap;

		drawable = getDrawable();

		if ((drawable == null) || (getWidth() == 0) || (getHeight() == 0)) {
			return;
		}

		// Only BitmapDrawable is rounded; other drawables are drawn as-is.
		if (!(drawable instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		bitmap = ((BitmapDrawable) drawable).getBitmap();

		if (bitmap == null) {
			return;
		}
		try {
			this.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        	
			// Only the width is used, so a non-square bitmap is stretched to a square the width of
			// the view.
			int diameter = getWidth();
			
			Bitmap output = this.originalBitmap;
            if (output.getWidth() != diameter
                    || output.getHeight() != diameter) {
                // Scaled without filtering.
                output = Bitmap.createScaledBitmap(output,
                        diameter, diameter, false);
            }

            Bitmap maskRed = Bitmap.createBitmap(output.getWidth(),
                    output.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(maskRed);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas1.drawARGB(0, 0, 0, 0);
            // The mask radius is half the width minus 2dp, leaving a transparent margin around the
            // circle.
            canvas1.drawCircle(output.getWidth() / 2, output.getHeight() / 2,
                    output.getWidth() / 2 -
                    ImageUtils.dpToPx(context, 2.0F), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas1.drawBitmap(output, rect, rect, paint);

            this.roundedBitmap = maskRed;
			
			canvas.drawBitmap(this.roundedBitmap, 0, 0, null);
		} catch (Exception e) {
			// Any exception is logged, and nothing is drawn for this frame.
			Log.e(logTag, Log.getStackTraceString(e));
		} catch (OutOfMemoryError error) {
			Log.getStackTraceString(error);
			// On OutOfMemoryError, both kept bitmaps are recycled and cleared so their memory can
			// be freed.
			if (this.originalBitmap != null) {
				this.originalBitmap.recycle();
				this.originalBitmap = null;
			}

			if (this.roundedBitmap != null) {
				this.roundedBitmap.recycle();
				this.roundedBitmap = null;
			}
		}

	}
}
