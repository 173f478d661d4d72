package com.lx.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Shared view helpers. Sizes are design units of a 720 px wide design, scaled to the screen
 * width; arrays of paddings or margins run {left, top, right, bottom}.
 */
public class CurrentAppOption
{
	//设计稿宽度
	private static final int DESIGN_WIDTH = 720;
	public static int[] resourceidTmp;
	public static List<Integer> resourceData;

	private static int design(View view, int size)
	{
		// Multiplies before dividing so integer division loses only the final fraction: on a 1080
		// px screen, design 30 gives 30 * 1080 / 720 = 45 px.
		return size * view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}

	/** A design value of 0 keeps the current one. */
	private static int pick(View view, int size, int old)
	{
		return size == 0 ? old : design(view, size);
	}

	public static void setViewString(View view, String text)
	{
		((TextView) view).setText(text);
	}

	public static String getViewString(View view)
	{
		return ((TextView) view).getText().toString();
	}

	public static void setViewImage(View view, int resId)
	{
		// An ImageView gets the resource as its content image; any other view gets it as its
		// background.
		if (view instanceof ImageView)
		{
			((ImageView) view).setImageResource(resId);
		} else
		{
			view.setBackgroundResource(resId);
		}
	}

	public static void setViewImage(View view, Drawable drawable)
	{
		((ImageView) view).setImageDrawable(drawable);
	}

	/**
	 * Size 0 keeps the text size; the colour is always set. The third value is 0 at every call.
	 */
	public static void fixTextSize(View view, int size, int style, int color)
	{
		TextView textView = (TextView) view;
		if (size != 0)
		{
			// COMPLEX_UNIT_PX because design() already returns device pixels; sp or dp units would
			// scale the size a second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design(view, size));
		}
		textView.setTextColor(color);
	}

	/**
	 * Height and width 0, a null array or a 0 in an array leave that value as it is.
	 */
	public static void fixViewSizeDesign(View view, int height, int width, int[] paddings,
			int[] margins)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view with no layout params gets only its padding changed.
		if (params != null)
		{
			if (height != 0)
				params.height = design(view, height);
			if (width != 0)
				params.width = design(view, width);
			// Margins are applied only when the params support them; otherwise the margins array
			// is ignored.
			if (margins != null && params instanceof ViewGroup.MarginLayoutParams)
			{
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
				// The margins array needs four entries in left, top, right, bottom order; a 0
				// keeps that side's current margin.
				mp.setMargins(pick(view, margins[0], mp.leftMargin),
						pick(view, margins[1], mp.topMargin),
						pick(view, margins[2], mp.rightMargin),
						pick(view, margins[3], mp.bottomMargin));
			}
			// Setting the params again makes the view request a layout with the changed sizes.
			view.setLayoutParams(params);
		}
		if (paddings != null)
		{
			view.setPadding(pick(view, paddings[0], view.getPaddingLeft()),
					pick(view, paddings[1], view.getPaddingTop()),
					pick(view, paddings[2], view.getPaddingRight()),
					pick(view, paddings[3], view.getPaddingBottom()));
		}
	}

	public static void displayURL(ImageView view, ImageLoader imageLoader,
			DisplayImageOptions options, String url)
	{
		imageLoader.displayImage(url, view, options);
	}

	public static String geIntentExtra(Activity activity, String key)
	{
		return activity.getIntent().getStringExtra(key);
	}

	/**
	 * The date dayOffset days from today as yyyyMMdd, the form transDate is sent in.
	 */
	public static String getCurrentDate(int dayOffset)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		// Calendar.add rolls over month and year, so an offset of -1 on the first of a month gives
		// the last day of the previous month.
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	/**
	 * Length 1 keeps only the date part (yyyy-MM-dd) of a "yyyy-MM-dd HH:mm:ss" time; any other
	 * length keeps the whole time.
	 */
	public static String getDateForLength(String time, int length)
	{
		// With length 1 the time must have at least 10 characters, or substring throws.
		return length == 1 ? time.substring(0, 10) : time;
	}

	public static void clearImageLoader(ImageLoader imageLoader)
	{
		if (imageLoader != null)
			imageLoader.clearMemoryCache();
	}

	/** 返回时的按键音 */
	public static void appDing()
	{
		// Uses the application object, so no Activity is needed to play the click.
		AudioManager audioManager = (AudioManager) MyApplication.getInstance()
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
	}
}
