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
 * A horizontal ruler dragged sideways to pick a value; the value under the centre mark is the
 * current one. Mode 0 measures weight in kg; mode 1 (tape mode for the step goal) measures in units
 * of 100 steps, including the goal screen's 3000-step offset (goal 8000 is 110.0).
 * Each change of value is sent to the handler as what 1 with obj the value as a String: in mode 0
 * in tenths of a kg, in mode 1 in tenths of a step.
 */
public class MeasureTapeView extends View {
    /** Range of each mode, in tape units. */
    private static final float[] MIN = { 10f, 30f };
    private static final float[] MAX = { 300f, 330f };
    /** Factor from a tape unit to the number sent. */
    private static final float[] SENT_FACTOR = { 10f, 1000f };

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unitWidth;
    private Handler handler;
    private int mode;
    private float value = MIN[0];
    private float lastX;

    public MeasureTapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        unitWidth = 12 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        markPaint.setColor(Color.rgb(0x3b, 0x9c, 0xe0));
        markPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Prepares the ruler for a new value: back to the start of the current mode's range. */
    public void initTape() {
        value = MIN[mode];
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode == 1 ? 1 : 0;
        value = clamp(value);
        invalidate();
    }

    public void setTapeMode(int mode) {
        setMode(mode);
    }

    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
        sendValue();
    }

    public void setCurrentValue(float value) {
        setValue(value);
    }

    public float getValue() {
        return value;
    }

    private float clamp(float v) {
        return Math.max(MIN[mode], Math.min(MAX[mode], v));
    }

    private void sendValue() {
        if (handler != null) {
            handler.obtainMessage(1, String.valueOf(Math.round(value * SENT_FACTOR[mode]))).sendToTarget();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = clamp(value + (lastX - event.getX()) / unitWidth);
                lastX = event.getX();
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
        float centre = w / 2;
        int first = (int) Math.floor(value - centre / unitWidth);
        int last = (int) Math.ceil(value + centre / unitWidth);
        for (int unit = Math.max(first, (int) MIN[mode]); unit <= Math.min(last, (int) MAX[mode]); unit++) {
            float x = centre + (unit - value) * unitWidth;
            boolean big = unit % 10 == 0;
            canvas.drawLine(x, 0, x, big ? h / 2 : h / 4, linePaint);
            if (big) {
                // The step-goal tape is labelled in goal steps (its units carry the 3000 offset).
                int label = mode == 1 ? unit * 100 - 3000 : unit;
                canvas.drawText(String.valueOf(label), x, h * 3 / 4, textPaint);
            }
        }
        canvas.drawLine(centre, 0, centre, h * 0.6f, markPaint);
    }
}
