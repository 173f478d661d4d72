/*
 * Applies fixed design sizes, text sizes and colours to titles, rows and buttons by passing them
 * to CurrentAppOption.fixViewSizeDesign and fixTextSize. Most methods also size the view's parent,
 * and some its grandparent, so each expects the view to sit inside its row or bar container. When
 * a parent is missing or is not a View, that step is skipped and only the view itself is styled.
 * Most row values are halved design numbers; for example, 200 / 2 gives a row height of 100.
 */
package com.lx.helper;

import android.view.View;
import android.view.ViewParent;

public class UIhelper
{
	/**
	 * Title constants: text size 34, white text, and a bar height of 88 applied to the title's
	 * parent or grandparent.
	 */
	public static final int title_text_size = 34;
	public static final int title_text_color = 0xffffffff;
	public static final int title_text_height = 88;
	/**
	 * The halved values work out as follows: 90 / 2 is 45, 200 / 2 is 100, 48 / 2 is 24, 60 / 2 is
	 * 30, 40 / 2 is 20 and 100 / 2 is 50.
	 */
	public static final int tital_row_normal_top_margin = 90 / 2;
	public static final int normal_row_height = 200 / 2;
	public static final int normal_row_left_margin = 48 / 2;
	public static final int normal_row_right_margin = 48 / 2;
	public static final int normal_row_top_margin = 48 / 2;
	public static final int normal_row_bottom_margin = 0;
	public static final int normal_row_text_size = 24;
	public static final int normal_row_text_color = 0xff000000;
	public static final int normal_row_text_marginTop = 60 / 2;
	/**
	 * Grey used for titles in the view rows, where the black normal text colour goes to the
	 * content view instead.
	 */
	public static final int normal_row_select_title_color = 0xff7c7c7c;
	public static final int normal_row_select_marginTop = 40 / 2;
	public static final int normal_row_select_img_marginTop = 60 / 2;
	/**
	 * Button constants: white text of size 30, margins of 50 on all four sides of the grandparent,
	 * and a height of 100 for the parent.
	 */
	public static final int normal_enter_button_text_color = 0xffffffff;
	public static final int normal_enter_button_text_size = 30;
	public static final int normal_enter_button_margins = 100 / 2;
	public static final int normal_enter_button_height = 200 / 2;

	/**
	 * Styles a title as white size-34 text, gives its parent the 88 title height, then sets the
	 * string.
	 */
	public static void fixUITitle(View titleView, String titleStr)
	{
		CurrentAppOption.fixTextSize(titleView, UIhelper.title_text_size, 0,
				UIhelper.title_text_color);
		ViewParent parent = titleView.getParent();
		// A detached view has a null parent, which fails the instanceof check, so only the text
		// styling and the string are applied.
		if (parent instanceof View && parent != titleView)
		{
			CurrentAppOption.fixViewSizeDesign((View) parent, UIhelper.title_text_height,
					0, null, null);
		}
		CurrentAppOption.setViewString(titleView, titleStr);
	}

	/**
	 * Gives the same title text as fixUITitle, but the 88 height goes to the grandparent, while
	 * the parent gets a top margin of 45. Without a View parent, neither container is changed.
	 */
	public static void fixUINormalTitle(View titleView, String titleStr)
	{
		CurrentAppOption.fixTextSize(titleView, UIhelper.title_text_size, 0,
				UIhelper.title_text_color);
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			ViewParent grandParent = parentView.getParent();
			if (grandParent instanceof View && grandParent != parentView)
			{
				CurrentAppOption.fixViewSizeDesign((View) grandParent,
						UIhelper.title_text_height, 0, null, null);
			}
			CurrentAppOption.fixViewSizeDesign(parentView, 0, 0, null, new int[]
			{ 0, UIhelper.tital_row_normal_top_margin, 0, 0 });
		}
		CurrentAppOption.setViewString(titleView, titleStr);
	}

	/**
	 * Selectable row: the parent gets height 100 with all margins 0. The title gets black size-24
	 * text margined 24 left and 30 top. The select view sits 20 from the top and 24 from the
	 * right.
	 */
	public static void fixUINormalSelectRow(View titleView, View selectView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView,
					UIhelper.normal_row_height, 0, null, new int[]
					{ 0, 0, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop, 0, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
		CurrentAppOption.fixViewSizeDesign(selectView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_select_marginTop, UIhelper.normal_row_right_margin, 0 });
	}

	/**
	 * Differs from fixUINormalSelectRow only in the parent's top margin, 24 instead of 0.
	 */
	public static void fixUINormalSelectFirstRow(View titleView, View selectView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView,
					UIhelper.normal_row_height, 0, null, new int[]
					{ 0, UIhelper.normal_row_top_margin, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop, 0, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
		CurrentAppOption.fixViewSizeDesign(selectView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_select_marginTop, UIhelper.normal_row_right_margin, 0 });
	}

	/**
	 * Passes the caller's values straight through: the parent group to the parent and the rest to
	 * the view, each as height, width, paddings, margins. The parameter list declares the parent
	 * group as paddings, margins, height, width, but the view group as height, width, paddings,
	 * margins.
	 */
	public static void fixUIDesignRow(View titleView, int[] parentPaddings, int[] parentMargins,
			int parentHeight, int parentWidth, int height, int width, int[] paddings,
			int[] margins)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView, parentHeight, parentWidth,
					parentPaddings, parentMargins);
		}
		CurrentAppOption.fixViewSizeDesign(titleView, height, width, paddings, margins);
	}

	/**
	 * Plain text row: the parent gets height 100 with zero margins. The title gets black size-24
	 * text margined 24 left, 30 top and 24 right.
	 */
	public static void fixUINormalRow(View titleView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView,
					UIhelper.normal_row_height, 0, null, new int[]
					{ 0, 0, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop,
				UIhelper.normal_row_right_margin, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
	}

	/**
	 * Same as fixUINormalRow, except the parent gets a top margin of 24.
	 */
	public static void fixUINormalFirstRow(View titleView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView,
					UIhelper.normal_row_height, 0, null, new int[]
					{ 0, UIhelper.normal_row_top_margin, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop,
				UIhelper.normal_row_right_margin, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
	}

	/**
	 * Sets only side margins of 24 on the view, leaving height, width and text as they are.
	 */
	public static void fixUINormalLinearRow(View titleView)
	{
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, 0, UIhelper.normal_row_right_margin, 0 });
	}

	/**
	 * Button: the grandparent gets margins of 50 on all sides, the parent a height of 100, and the
	 * view white size-30 text. The grandparent step runs only when a View parent exists.
	 */
	public static void fixUINormalBtn(View titleView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			ViewParent grandParent = parentView.getParent();
			if (grandParent instanceof View && grandParent != parentView)
			{
				CurrentAppOption.fixViewSizeDesign((View) grandParent, 0, 0, null, new int[]
				{ UIhelper.normal_enter_button_margins, UIhelper.normal_enter_button_margins,
						UIhelper.normal_enter_button_margins, UIhelper.normal_enter_button_margins });
			}
			CurrentAppOption.fixViewSizeDesign(parentView, UIhelper.normal_enter_button_height,
					0, null, null);
		}
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_enter_button_text_size, 0,
				UIhelper.normal_enter_button_text_color);
	}

	/**
	 * Title and value row: the parent gets height 100 with a top margin of 24. The title is grey
	 * and the content black, both size 24 and 30 from the top. The title is margined 24 on both
	 * sides; the content 24 on the right only.
	 */
	public static void fixUIViewFirstRow(View titleView, View contentView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView, UIhelper.normal_row_height, 0,
					null, new int[]
					{ 0, UIhelper.normal_row_top_margin, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop,
				UIhelper.normal_row_right_margin, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_select_title_color);
		CurrentAppOption.fixViewSizeDesign(contentView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_text_marginTop, UIhelper.normal_row_right_margin, 0 });
		CurrentAppOption.fixTextSize(contentView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
	}

	/**
	 * Same as fixUIViewFirstRow, but all of the parent's margins are 0.
	 */
	public static void fixUIViewRow(View titleView, View contentView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView, UIhelper.normal_row_height, 0,
					null, new int[]
					{ 0, 0, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop,
				UIhelper.normal_row_right_margin, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_select_title_color);
		CurrentAppOption.fixViewSizeDesign(contentView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_text_marginTop, UIhelper.normal_row_right_margin, 0 });
		CurrentAppOption.fixTextSize(contentView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
	}

	/**
	 * Like fixUIViewRow with a third, image view: the title drops its right margin, the content
	 * keeps only its 30 top margin, and the image takes the 24 right margin.
	 */
	public static void fixUIViewSelectRow(View titleView, View contentView, View imgView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView, UIhelper.normal_row_height, 0,
					null, new int[]
					{ 0, 0, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop, 0, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_select_title_color);
		CurrentAppOption.fixViewSizeDesign(contentView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_text_marginTop, 0, 0 });
		CurrentAppOption.fixTextSize(contentView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
		CurrentAppOption.fixViewSizeDesign(imgView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_text_marginTop, UIhelper.normal_row_right_margin, 0 });
	}

	/**
	 * Same as fixUIViewSelectRow, except the parent gets a top margin of 24.
	 */
	public static void fixUIViewSelectFirstRow(View titleView, View contentView,
			View imgView)
	{
		ViewParent parent = titleView.getParent();
		if (parent instanceof View && parent != titleView)
		{
			View parentView = (View) parent;
			CurrentAppOption.fixViewSizeDesign(parentView, UIhelper.normal_row_height, 0,
					null, new int[]
					{ 0, UIhelper.normal_row_top_margin, 0, 0 });
		}
		CurrentAppOption.fixViewSizeDesign(titleView, 0, 0, null, new int[]
		{ UIhelper.normal_row_left_margin, UIhelper.normal_row_text_marginTop, 0, 0 });
		CurrentAppOption.fixTextSize(titleView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_select_title_color);
		CurrentAppOption.fixViewSizeDesign(contentView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_text_marginTop, 0, 0 });
		CurrentAppOption.fixTextSize(contentView, UIhelper.normal_row_text_size, 0,
				UIhelper.normal_row_text_color);
		CurrentAppOption.fixViewSizeDesign(imgView, 0, 0, null, new int[]
		{ 0, UIhelper.normal_row_text_marginTop, UIhelper.normal_row_right_margin, 0 });
	}
}
