/*
 * Draws the pie in onDraw from the values set through setGeometry and setData. Neither setter
 * calls invalidate, so new values show only on the next draw the view gets.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rennevan.autumn.bo.MatchPulse;

import java.util.List;

/**
 * Name: MatchPulseView
 * Desc: Pie chart of the match pulse. The background drawable fills the whole chart; each item
 * is a slice of percent / maxCount x 360 degrees in its own colour, starting at 12 o'clock.
 */
public class MatchPulseView extends View {

	private int width = 0;
	private int height = 0;
	private int gapLeft = 0;
	private int gapTop = 0;
	private int gapRight = 0;
	private int gapBottom = 0;
	private int backgroundId = 0;
	private List<MatchPulse> data = null;
	private float maxCount = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MatchPulseView(Context context) {
		super(context);
	}

	/**
	 * Size of the chart, the gaps between its edges and the pie, and the background drawable.
	 */
	public void setGeometry(int width, int height, int gapLeft, int gapTop, int gapRight,
			int gapBottom, int backgroundId) {
		this.width = width;
		this.height = height;
		this.gapLeft = gapLeft;
		this.gapTop = gapTop;
		this.gapRight = gapRight;
		this.gapBottom = gapBottom;
		this.backgroundId = backgroundId;
	}

	public void setData(List<MatchPulse> data, float maxCount) {
		this.data = data;
		this.maxCount = maxCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A background id of 0 skips the background; otherwise the drawable is fetched and sized
		// to width x height on every draw.
		if (backgroundId != 0) {
			Drawable background = getResources().getDrawable(backgroundId);
			background.setBounds(0, 0, width, height);
			background.draw(canvas);
		}
		if (data == null)
			return;
		// The pie's box is the chart less the four gaps: 200 x 200 with gaps of 10 gives a box
		// from 10,10 to 190,190.
		RectF pie = new RectF(gapLeft, gapTop, width - gapRight, height - gapBottom);
		paint.setStyle(Paint.Style.FILL);
		// Canvas angles start at 3 o'clock and grow clockwise, so -90 puts the first slice at 12
		// o'clock.
		float startAngle = -90;
		for (MatchPulse item : data) {
			// With maxCount 100, a percent of 25 sweeps 90 degrees. Each slice begins where the
			// last ended, so the slices close the circle only when the percents sum to maxCount.
			float sweep = item.percent / maxCount * 360;
			paint.setColor(item.color);
			canvas.drawArc(pie, startAngle, sweep, true, paint);
			startAngle += sweep;
		}
	}
}
