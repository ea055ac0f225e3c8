/*
 * Draws the drawable's bitmap as a centred circle, optionally ringed by an inner and an outer
 * border whose width and colours come from styled attributes. onDraw copies the bitmap, crops it
 * to a centred square, scales it to the circle's diameter, masks it to a circle with SRC_IN and
 * draws it in the middle of the view. Before that, drawBorderCircle paints the rings around the
 * same centre. How far the radius shrinks depends on which colours were set: by two border widths
 * for both, by one for either, and not at all for neither.
 */
package com.garvitor.ibody.widget.roundedimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.Styleable;

public class RoundImageView extends ImageView {
	private int borderWidth=0;
	/**
	 * -1 is the default colour read for a missing attribute; whether a colour is set is kept
	 * separately, so a white colour attribute still counts as set.
	 */
	private int unsetColor = -1; 
	private int innerColor = 0;
	private int outerColor = 0;
	/**
	 * Both flags default to true, so a view built without attributes takes the two-ring branch
	 * with colour 0 and border width 0.
	 */
	private boolean innerSet = true;
	private boolean outerSet = true;
	
	/**
	 * Captured from the view size on the first draw with a non-zero size and kept afterwards.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;

	public RoundImageView(Context context) {
		super(context);
		this.context=context;
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.readAttributes(attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		this.readAttributes(attrs);
	}

	private Context context;

	private void readAttributes(AttributeSet attrs) {
		TypedArray mArray = context.obtainStyledAttributes(attrs, Styleable.roundedimageview);

		// Styled index 0 is the border width in pixels (default 0), index 1 the outer colour and
		// index 2 the inner colour; hasValue records whether each colour was given.
		this.borderWidth = mArray.getDimensionPixelSize(0,
				0);
		
		this.innerColor = mArray.getColor(2, unsetColor);
		this.outerColor = mArray.getColor(1, unsetColor);
		this.innerSet = mArray.hasValue(2);
		this.outerSet = mArray.hasValue(1);
		mArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if ((drawable == null) || (getWidth() == 0) || (getHeight() == 0)) {
			return;
		}
		
		measure(0, 0);
		if (drawable.getClass() != NinePatchDrawable.class) {
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			if (bitmap != null) {
				Bitmap viewBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				if (viewBitmap != null) {
					if (this.viewWidth == 0) {
						this.viewWidth = getWidth();
					}
					if (this.viewHeight == 0) {
						this.viewHeight = getHeight();
					}
					
					int radius = 0;
					if (outerSet && innerSet ) {
						// Example with both colours, 100x100 and border 4: radius is 42, the inner
						// ring is centred at 44 (42..46) and the outer ring at 48 (46..50).
						radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth * 2;
						drawBorderCircle(canvas, radius+borderWidth/2, innerColor);
						drawBorderCircle(canvas, radius+borderWidth+borderWidth/2, outerColor);
					} else if (outerSet && !innerSet ) {
						// With one colour, a 100x100 view with border 4 gives radius 46 and a
						// single ring centred at 48, spanning 46 to 50.
						radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
						drawBorderCircle(canvas, radius+borderWidth/2, outerColor);
					} else if (!outerSet && innerSet ) {
						radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
						drawBorderCircle(canvas, radius+borderWidth/2, innerColor);
					} else {
						// With no colour, the image fills the smaller side and no ring is drawn.
						radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2;						
					}
					
					int diameter = radius*2;
					int scaleWidth = viewBitmap.getWidth();
					int scaleHeigth = viewBitmap.getHeight(); 
					
					// Crops the longer side to a centred square; a 200x300 bitmap keeps rows 50 to
					// 250.
					if ( scaleHeigth > scaleWidth) { 
						viewBitmap = Bitmap.createBitmap(viewBitmap, 0, (scaleHeigth - scaleWidth) / 2, scaleWidth, scaleWidth);
					} else if ( scaleHeigth < scaleWidth) { 
						viewBitmap = Bitmap.createBitmap(viewBitmap, (scaleWidth - scaleHeigth) / 2, 0, scaleHeigth, scaleHeigth);
					}
					
					// Scales the square to the diameter so the mask circle matches the computed
					// radius.
					if (viewBitmap.getWidth() !=  diameter
							|| viewBitmap.getHeight() != diameter) { 
						viewBitmap = Bitmap.createScaledBitmap(viewBitmap, diameter, diameter, true);
					}

					Bitmap output = Bitmap.createBitmap(viewBitmap.getWidth(),
							viewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			        Canvas canvas1 = new Canvas(output);

			        final Paint paint = new Paint();

			        final Rect rect = new Rect(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());

			        paint.setAntiAlias(true);
			        paint.setFilterBitmap(true);
			        paint.setDither(true);
			        canvas1.drawARGB(0, 0, 0, 0);
			        canvas1.drawCircle(viewBitmap.getWidth() / 2, viewBitmap.getHeight() / 2,
			        		viewBitmap.getWidth() / 2, paint);
			        // SRC_IN keeps bitmap pixels only where the circle was drawn, leaving the
			        // corners transparent.
			        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			        canvas1.drawBitmap(viewBitmap, rect, rect, paint);
					viewBitmap = output;
					
					// Placed so its centre is the view centre, the same centre the rings use.
					canvas.drawBitmap(viewBitmap, this.viewWidth/2-radius, this.viewHeight/2-radius, null);
				}
			}
		}
	}
	
	private void drawBorderCircle(Canvas canvas, int radius,  int borderColor) {
		final Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setFilterBitmap(true);
		paint1.setDither(true);
		paint1.setColor(borderColor);

		paint1.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the given radius, so half the border width lies on each side;
		// this is why callers add borderWidth/2.
		paint1.setStrokeWidth(borderWidth);
		canvas.drawCircle(viewWidth / 2, viewHeight/ 2, radius, paint1);
	}
}
