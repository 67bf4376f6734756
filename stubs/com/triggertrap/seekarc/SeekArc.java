package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for an arc seek bar: a ring in the view's bounds whose progress, 0..100, runs round
 * from the top, clockwise or not. A touch on the ring sets the progress from its angle around the
 * centre and tells the listener.
 */
public class SeekArc extends View {
	/**
	 * Told when a touch starts, as it moves, and when it ends.
	 */
	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private OnSeekArcChangeListener listener;
	private int progress;
	private boolean clockwise = true;

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 8 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(0x80FFFFFF);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(0xFF00BCD4);
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		this.listener = listener;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setClockwise(boolean clockwise) {
		this.clockwise = clockwise;
		invalidate();
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		ring.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		canvas.drawArc(ring, 0, 360, false, trackPaint);
		float sweep = progress * 3.6f;
		canvas.drawArc(ring, -90, clockwise ? sweep : -sweep, false, progressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a touch on the ring is taken; others go to the views below.
				if (Math.abs(Math.hypot(dx, dy) - radius()) > 3 * trackPaint.getStrokeWidth()) {
					return false;
				}
				if (listener != null) {
					listener.onStartTrackingTouch(this);
				}
				// fall through: the touch's own position counts
			case MotionEvent.ACTION_MOVE:
				// 0 at the top, growing clockwise on the screen
				double angle = (Math.toDegrees(Math.atan2(dx, -dy)) + 360) % 360;
				if (!clockwise) {
					angle = (360 - angle) % 360;
				}
				setProgress((int) Math.round(angle / 3.6));
				if (listener != null) {
					listener.onProgressChanged(this, progress, true);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) {
					listener.onStopTrackingTouch(this);
				}
				return true;
			default:
				return true;
		}
	}
}
