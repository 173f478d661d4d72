// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 2.1): draws the slices and the centre text, and reports a tapped slice.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Besides the offsets and the hole radius, MoneyBagActivity's settings are what this pie always does
 * (percent values, a transparent hole with no ring round it, centre text, rotation and taps on, no
 * description, no fling), so those setters keep nothing.
 */
public class PieChart extends ViewGroup {
	private PieData data;
	private final Legend legend = new Legend();
	private OnChartValueSelectedListener listener;

	private final float[] extraOffsets = new float[4];
	/**
	 * Zero until setHoleRadius is called, so the pie has no hole; the library starts at 50
	 * percent.
	 */
	private float holeRadius;
	private String centerText;
	/**
	 * Starts at 0, so the first slice begins at three o'clock. The library starts at 270, so its
	 * first slice begins at twelve o'clock.
	 */
	private float rotationAngle;

	/** index of the highlighted slice, -1 for none */
	private int highlighted = -1;
	/** share of each slice drawn, animated by animateY */
	private float phaseY = 1f;
	private ValueAnimator phaseAnimator;
	private ValueAnimator spinAnimator;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private float centerX;
	private float centerY;
	private float radius;
	private float downX;
	private float downY;
	private float downAngle;
	private float downRotation;
	private boolean moved;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setUsePercentValues(boolean enabled) {
	}

	public void setDescription(String desc) {
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraOffsets[0] = left;
		extraOffsets[1] = top;
		extraOffsets[2] = right;
		extraOffsets[3] = bottom;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
	}

	public void setHoleColorTransparent(boolean enable) {
	}

	public void setTransparentCircleColor(int color) {
	}

	public void setTransparentCircleAlpha(int alpha) {
	}

	/** in percent of the pie's radius */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
		invalidate();
	}

	public float getRawRotationAngle() {
		return rotationAngle;
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
	}

	public Legend getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		listener = l;
	}

	public void setData(PieData data) {
		this.data = data;
		highlighted = -1;
		invalidate();
	}

	public String getXValue(int index) {
		return data.getXVals().get(index);
	}

	public void highlightValues(Highlight[] highs) {
		highlighted = highs == null || highs.length == 0 ? -1 : highs[0].getXIndex();
		invalidate();
	}

	/** Slices grow from nothing to their full share. */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		phaseAnimator = ValueAnimator.ofFloat(0f, 1f);
		phaseAnimator.setDuration(durationMillis);
		phaseAnimator.setInterpolator(interpolator(easing));
		phaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		phaseAnimator.start();
	}

	/** Turns the pie from one rotation angle to another. */
	public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
		if (spinAnimator != null) {
			spinAnimator.cancel();
		}
		setRotationAngle(fromAngle);
		spinAnimator = ValueAnimator.ofFloat(fromAngle, toAngle);
		spinAnimator.setDuration(durationMillis);
		spinAnimator.setInterpolator(interpolator(easing));
		spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setRotationAngle((Float) animation.getAnimatedValue());
			}
		});
		spinAnimator.start();
	}

	private static android.animation.TimeInterpolator interpolator(Easing.EasingOption easing) {
		return easing == Easing.EasingOption.Linear ? new LinearInterpolator() : new AccelerateDecelerateInterpolator();
	}

	public void clearAllJobs() {
		if (phaseAnimator != null) {
			phaseAnimator.cancel();
		}
		if (spinAnimator != null) {
			spinAnimator.cancel();
		}
	}

	public void clearValues() {
		data = null;
		invalidate();
	}

	public void clear() {
		clearValues();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	private float sum(List<Entry> entries) {
		float total = 0;
		for (Entry e : entries) {
			total += e.getVal();
		}
		return total;
	}

	/** Centre and radius, leaving the extra offsets and room for the selection shift. */
	private void measurePie() {
		float left = extraOffsets[0] * density;
		float top = extraOffsets[1] * density;
		float right = getWidth() - extraOffsets[2] * density;
		float bottom = getHeight() - extraOffsets[3] * density;
		centerX = (left + right) / 2;
		centerY = (top + bottom) / 2;
		float shift = data == null ? 0 : data.getDataSet().getSelectionShift() * density;
		radius = Math.max(0, Math.min(right - left, bottom - top) / 2 - shift);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no data, which includes after clear or clearValues, this stub draws nothing. The
		// library writes its no-data text across the chart instead.
		if (data == null) {
			return;
		}
		measurePie();
		PieDataSet set = data.getDataSet();
		List<Entry> entries = set.getYVals();
		List<Integer> colors = set.getColors();
		float total = sum(entries);
		float inner = radius * holeRadius / 100f;
		float angle = rotationAngle;
		// each slice is a thick arc between the hole and the outer edge
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / total * 360f * phaseY;
			float outer = radius + (i == highlighted ? set.getSelectionShift() * density : 0);
			float mid = (outer + inner) / 2;
			paint.setColor(colors.get(i % colors.size()));
			paint.setStrokeWidth(outer - inner);
			canvas.drawArc(new RectF(centerX - mid, centerY - mid, centerX + mid, centerY + mid), angle, sweep, false, paint);
			angle += sweep;
		}
		paint.setStyle(Paint.Style.FILL);
		// the percentage of each slice, in the middle of its arc
		paint.setColor(data.getValueTextColor());
		paint.setTextSize(data.getValueTextSize() * density);
		paint.setTextAlign(Paint.Align.CENTER);
		angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float val = entries.get(i).getVal();
			float sweep = val / total * 360f * phaseY;
			double middle = Math.toRadians(angle + sweep / 2);
			float r = (radius + inner) / 2;
			if (sweep > 0) {
				canvas.drawText(data.getValueFormatter().getFormattedValue(val / total * 100f),
						centerX + r * (float) Math.cos(middle), centerY + r * (float) Math.sin(middle), paint);
			}
			angle += sweep;
		}
		if (centerText != null) {
			paint.setColor(Color.BLACK);
			paint.setTextSize(14 * density);
			String[] lines = centerText.split("\n");
			float lineHeight = paint.getFontSpacing();
			float y = centerY - lineHeight * (lines.length - 1) / 2 - (paint.descent() + paint.ascent()) / 2;
			for (String line : lines) {
				canvas.drawText(line, centerX, y, paint);
				y += lineHeight;
			}
		}
	}

	/** Angle of a point around the centre, 0 to 360, clockwise from three o'clock. */
	private float angleAt(float x, float y) {
		float a = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
		return (a + 360f) % 360f;
	}

	/** A drag turns the pie; a tap selects the slice under it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		measurePie();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downAngle = angleAt(downX, downY);
			downRotation = rotationAngle;
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				moved = true;
			}
			if (moved) {
				setRotationAngle(downRotation + angleAt(event.getX(), event.getY()) - downAngle);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				tap(event.getX(), event.getY());
			}
			return true;
		}
		return true;
	}

	private void tap(float x, float y) {
		if (data == null) {
			return;
		}
		int index = -1;
		float distance = (float) Math.hypot(x - centerX, y - centerY);
		float inner = radius * holeRadius / 100f;
		List<Entry> entries = data.getDataSet().getYVals();
		if (distance >= inner && distance <= radius) {
			float angle = ((angleAt(x, y) - rotationAngle) % 360f + 360f) % 360f;
			float total = sum(entries);
			float end = 0;
			for (int i = 0; i < entries.size() && index < 0; i++) {
				end += entries.get(i).getVal() / total * 360f;
				if (angle < end || i == entries.size() - 1) {
					index = i;
				}
			}
		}
		if (index < 0) {
			highlighted = -1;
			invalidate();
			if (listener != null) {
				listener.onNothingSelected();
			}
			return;
		}
		Entry e = entries.get(index);
		highlighted = index;
		invalidate();
		if (listener != null) {
			listener.onValueSelected(e, 0, new Highlight(e.getXIndex()));
		}
	}
}
