package com.garvitor.ibody.widget.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pulse line over the heart-rate measurement: a flat baseline across the view, drawn again
 * from the start after reset().
 */
public class HeartRateDiagramView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeartRateDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3f);
    }

    /** Clears the line for a new measurement. */
    public void reset() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
