// Stand-in for com.amulyakhare.textdrawable.DrawableProvider (TextDrawable sample helper): round coloured drawables that carry a text.
package com.amulyakhare.textdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableProvider {
	private final Context context;

	public DrawableProvider(Context context) {
		this.context = context;
	}

	public Drawable getRound(String text) {
		return getRoundAndColor(text, Color.parseColor("#FC6746"));
	}

	public Drawable getRoundAndColor(String text, int color) {
		return new RoundText(text, color, context.getResources().getDisplayMetrics().density);
	}

	/** A filled circle with the text centred on it. */
	private static class RoundText extends Drawable {
		private final String text;
		private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int size;

		RoundText(String text, int color, float density) {
			this.text = text;
			circle.setColor(color);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextAlign(Paint.Align.CENTER);
			size = (int) (48 * density);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect r = getBounds();
			float radius = Math.min(r.width(), r.height()) / 2f;
			canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, circle);
			textPaint.setTextSize(radius);
			canvas.drawText(text, r.exactCenterX(),
					r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}

		@Override
		public int getIntrinsicWidth() {
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			return size;
		}

		@Override
		public void setAlpha(int alpha) {
			circle.setAlpha(alpha);
			textPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			circle.setColorFilter(colorFilter);
			textPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
