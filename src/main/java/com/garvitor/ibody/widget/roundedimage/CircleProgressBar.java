/*
 * Draws a circular progress ring: a full grey circle as the track, then a blue arc that starts at
 * twelve o'clock and sweeps clockwise by progress/max of a full turn. The ring fits the smaller
 * side of the view, anchored at the top-left, and setProgress triggers a redraw.
 */
package com.garvitor.ibody.widget.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garvitor.ibody.R;

public class CircleProgressBar extends View {
	private int max = 20; // 最大进度
	private int progress = 0; // 当前进度
	private int strokeWidth = 15; // 画笔大小
    private Context context;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

	// 矩形
	RectF arcBounds = new RectF();
	Paint p = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int my = getWidth();
		int mx = getHeight();
		// Uses the smaller side for both axes so the circle stays round; a 200x120 view draws in a
		// 120x120 square.
		if (my != mx) {
			my = Math.min(my, mx);
			mx = my;
		}


		p.setAntiAlias(true); // 消除锯齿
		p.setColor(context.getResources().getColor(R.color.global_color_black_light)); // 设置画笔颜色
		canvas.drawColor(Color.TRANSPARENT); // 透明背景
		p.setStrokeWidth(strokeWidth); // 线宽
		p.setStyle(Style.STROKE);

		// Insets by half the stroke (15/2 = 7 with integer division) so the stroke stays inside
		// the view.
		arcBounds.left = strokeWidth / 2; // 左上角x
		arcBounds.top = strokeWidth / 2; // 左上角y
		arcBounds.right = my - strokeWidth / 2; // 右下角x
		arcBounds.bottom = mx - strokeWidth / 2; // 右下角y

		canvas.drawArc(arcBounds, -90, 360, false, p);

		
		// The sweep that follows is 360 * progress / max, so 5 of 20 gives 90 degrees; progress
		// above max sweeps past a full circle.
		p.setColor(context.getResources().getColor(R.color.global_color_blue_light));
		// 绘制进度
		canvas.drawArc(arcBounds, -90, 360 * ((float) progress / max), false,
				p); // 绘制圆弧

		p.setStrokeWidth(1); // 恢复默认画笔大小
	}

	// 将最大进度设为极大值
	public final void setIndeterminate() {
		// With max at 2000000, a progress of 20 sweeps only 0.0036 degrees, so the blue arc is
		// effectively invisible.
		max = 2000000;
	}

	/**
	 * 设置进度
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate schedules the redraw and can be called from a non-UI thread.
		postInvalidate();
	}
}
