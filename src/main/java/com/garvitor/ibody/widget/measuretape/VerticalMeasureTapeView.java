/*
 * Turns vertical drags into a height between 50 and 250 cm and draws a ruler around it. A drag
 * changes the value by one unit per 10 dp of finger travel, clamped to that range. Each real
 * change redraws the view and, when a handler is set, posts the rounded value. onDraw places every
 * whole unit within half the view's height of the centre, so the current value always sits on the
 * centre mark and fractional values shift the ticks smoothly.
 */
package com.garvitor.ibody.widget.measuretape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical ruler in cm, dragged up and down to pick a height; the value beside the centre mark
 * is the current one. Each change is sent to the handler as what 1 with obj the height in cm as a
 * String.
 */
public class VerticalMeasureTapeView extends View {
    private static final float MIN = 50f;
    private static final float MAX = 250f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unitHeight;
    private Handler handler;
    private float value = 170f;
    private float lastY;

    public VerticalMeasureTapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Pixels per cm on the ruler are 10 dp, so on a density-2 screen one cm spans 20 px.
        unitHeight = 10 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        markPaint.setColor(Color.rgb(0x3b, 0x9c, 0xe0));
        markPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
    }

    public void setValueHandler(Handler handler) {
        this.handler = handler;
    }

    public void setValue(float value) {
        // Out-of-range input is pulled into 50..250 before it is drawn or reported, so
        // setValue(300) stores 250.
        this.value = clamp(value);
        invalidate();
        sendValue();
    }

    public float getValue() {
        return value;
    }

    private static float clamp(float v) {
        return Math.max(MIN, Math.min(MAX, v));
    }

    private void sendValue() {
        if (handler != null) {
            // The message carries the rounded value, so 172.4 is sent as "172". With no handler
            // set, the change is only drawn.
            handler.obtainMessage(1, String.valueOf(Math.round(value))).sendToTarget();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the gesture once it has started on the
                // ruler.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up shows larger values.
                float moved = clamp(value + (lastY - event.getY()) / unitHeight);
                // lastY moves on every event, so each move adds only the distance since the
                // previous event, not since the touch went down.
                lastY = event.getY();
                // At either end of the range, clamp returns the old value, so no redraw or message
                // follows.
                if (moved != value) {
                    value = moved;
                    invalidate();
                    sendValue();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float centre = h / 2;
        // These are the units visible above and below the centre. For h = 400 px, unitHeight = 20
        // and value = 170, the span is 160 to 180.
        int first = (int) Math.floor(value - centre / unitHeight);
        int last = (int) Math.ceil(value + centre / unitHeight);
        for (int unit = Math.max(first, (int) MIN); unit <= Math.min(last, (int) MAX); unit++) {
            // A unit larger than value gets a y smaller than centre, so larger values are drawn
            // above the mark, since y grows downward.
            float y = centre - (unit - value) * unitHeight;
            // Every tenth cm gets a half-width tick and a label; the others get a quarter-width
            // tick.
            boolean big = unit % 10 == 0;
            canvas.drawLine(0, y, big ? w / 2 : w / 4, y, linePaint);
            if (big) {
                canvas.drawText(String.valueOf(unit), w * 0.6f, y, textPaint);
            }
        }
        canvas.drawLine(0, centre, w * 0.7f, centre, markPaint);
    }
}
