/*
 * Shows a numeric keypad in a popup window in place of the system keyboard, and edits the view's
 * own text as a price with at most two decimals. Construction inflates the keypad layout and
 * builds the popup. A touch hides the system input and shows the popup at the bottom of the
 * activity. onKey then rebuilds the text from each key press. The static isShowKeyBoard flag is
 * shared by every instance: onTouchEvent sets it and hideKeyboard clears it, so a touch opens no
 * keypad while any instance has one open.
 */
package com.lx.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yslh.magolib.R;

public class DecimalInputView extends TextView implements KeyboardView.OnKeyboardActionListener
{
	/**
	 * Working copy of the text, rebuilt from getText() at each key or backspace press, edited,
	 * then written back with setText.
	 */
	private StringBuffer strBuffer = null;
	private Context context;
	private Keyboard mKeyboard;
	private KeyboardView mKeyboardView;
	private PopupWindow mKeyboardWindow;
	private Window mWindow;
	private View mDecorView;
	private View callBackClickView;
	private View mContentView;
	/**
	 * Set by onTouchEvent and cleared by hideKeyboard only when that call actually dismisses a
	 * showing popup.
	 */
	public static boolean isShowKeyBoard = false;

	/**
	 * Each constructor runs the same setup. initKeyboard casts the context to Activity, so these
	 * views must be created with an activity context.
	 */
	public DecimalInputView(Context context)
	{
		super(context);
		initAttributes(context);
		initKeyboard(context, null);
		this.context = context;
	}

	public DecimalInputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context);
		initKeyboard(context, attrs);
		this.context = context;
	}

	public DecimalInputView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initAttributes(context);
		initKeyboard(context, attrs);
		this.context = context;
	}

	/**
	 * Blocks long-press and the selection menu, keeps the input method from taking the full
	 * screen, and closes the keypad whenever the view loses focus.
	 */
	private void initAttributes(Context context)
	{
		setLongClickable(false);
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		removeCopyAbility();
		if (getText() != null)
		{
		}
		setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus)
				{
					hideKeyboard();
				}
			}
		});
	}

	private void removeCopyAbility()
	{
		// The custom selection callback exists only from API 11. Returning false from
		// onCreateActionMode stops the selection action mode from starting, so no copy or paste
		// menu appears.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			setCustomSelectionActionModeCallback(new ActionMode.Callback()
			{
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu)
				{
					return false;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu)
				{
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode)
				{
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item)
				{
					return false;
				}
			});
		}
	}

	/**
	 * Builds the keypad once per view. The key layout comes from priceinputkeyboard, the row
	 * buttons are sized through CurrentAppOption, and the popup holds keyboard_row at full width
	 * and height. The window and decor view are kept so showKeyboard can anchor the popup to the
	 * activity.
	 */
	@SuppressWarnings("deprecation")
	private void initKeyboard(Context context, AttributeSet attrs)
	{
		mKeyboard = new Keyboard(context, R.xml.priceinputkeyboard);
		View v = LayoutInflater.from(context).inflate(R.layout.mykeyboardview, null);
		mKeyboardView = (KeyboardView) v.findViewById(R.id.keyboard_view);
		// The numbers are design sizes given to CurrentAppOption in the order fixUIDesignRow
		// passes them: height, width, paddings, margins.
		CurrentAppOption.fixViewSizeDesign(v.findViewById(R.id.button_row_one), 122, 0,
				null, null);
		CurrentAppOption.setViewImage(v.findViewById(R.id.button_del_img),
				R.drawable.keyboard_delete);
		CurrentAppOption.fixViewSizeDesign(v.findViewById(R.id.button_del_img), 68, 40,
				null, null);
		CurrentAppOption.fixViewSizeDesign(v.findViewById(R.id.button_row_two), 388, 0,
				null, null);
		CurrentAppOption.fixTextSize(v.findViewById(R.id.button_enter_text_one), 46, 0,
				0xffffffff);
		CurrentAppOption.fixViewSizeDesign(v.findViewById(R.id.button_enter_text_two), 0,
				0, null, new int[]
				{ 0, 30, 0, 0 });
		CurrentAppOption.fixTextSize(v.findViewById(R.id.button_enter_text_two), 46, 0,
				0xffffffff);
		// Backspace row: removes the last character. With empty text it returns without calling
		// setText.
		v.findViewById(R.id.button_row_one).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				strBuffer = new StringBuffer(getText());
				if (strBuffer == null || strBuffer.length() <= 0)
				{
					return;
				}
				if (strBuffer.length() > 0)
				{
					strBuffer.deleteCharAt(strBuffer.length() - 1);
				}
				setText(strBuffer);
			}
		});
		// Confirm row: clicks the callback view when one is set, and closes the keypad in both
		// cases.
		v.findViewById(R.id.button_row_two).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callBackClickView != null)
				{
					callBackClickView.performClick();
					hideKeyboard();
				} else
				{
					hideKeyboard();
				}
			}
		});
		v.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideKeyboard();
			}
		});
		mKeyboardView.setKeyboard(mKeyboard);
		mKeyboardView.setEnabled(true);
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(this);

		mKeyboardWindow = new PopupWindow(v.findViewById(R.id.keyboard_row),
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		mKeyboardWindow.setAnimationStyle(R.style.AnimationFade);
		mKeyboardWindow.setOutsideTouchable(true);

		mWindow = ((Activity) context).getWindow();
		mDecorView = mWindow.getDecorView();
	}

	/**
	 * Does nothing when the popup is not showing, so the shared flag is reset only on a real
	 * dismissal.
	 */
	public void hideKeyboard()
	{
		if (mKeyboardWindow != null && mKeyboardWindow.isShowing())
		{
			mKeyboardWindow.dismiss();
			isShowKeyBoard = false;
		}
	}

	/**
	 * A screen closed with the keypad open takes the keypad with it, so fields of later screens
	 * can open theirs.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		hideKeyboard();
		super.onDetachedFromWindow();
	}

	/**
	 * Rebuilds the text from the key code, which is the character to add; 46 is '.' and 48 is '0'.
	 * Once a dot is present, further dots are ignored and digits stop after two decimals: "12.3"
	 * plus 4 gives "12.34", then 5 is dropped because 5 - 3 = 2. Without a dot, an empty text
	 * given 0 becomes "0.", and a lone "0" followed by 5 becomes "0.5".
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes)
	{
		strBuffer = new StringBuffer(getText());
		// When the text equals "00.00", editing starts from empty and the text turns red.
		if (getText().equals("00.00"))
		{
			strBuffer = new StringBuffer("");
			this.setTextColor(Color.parseColor("#ff0000"));
		}
		// The cancel key closes the keypad and leaves the text as it was.
		if (primaryCode == Keyboard.KEYCODE_CANCEL)
		{
			hideKeyboard();
			setText(strBuffer);
			return;
		}
		// Code -5 acts as confirm: it clicks the callback view if one is set, and closes the
		// keypad without changing the text.
		if (primaryCode == -5)
		{
			if (callBackClickView != null)
			{
				callBackClickView.performClick();
				hideKeyboard();
			} else
			{
				hideKeyboard();
			}
			return;
		}
		if (strBuffer.indexOf(".") != -1)
		{
			if (primaryCode != 46
					&& strBuffer.length() - (strBuffer.indexOf(".") + 1) != 2)
				strBuffer = strBuffer.append(Character.toString((char) primaryCode));
		} else
		{
			if (strBuffer.toString().equals(""))
			{
				strBuffer = strBuffer.append(Character.toString((char) primaryCode));
				if (primaryCode == 48)
				{
					strBuffer = strBuffer.append(".");
				}
			} else if (strBuffer.toString().equals("0"))
			{
				if (primaryCode != 46)
				{
					strBuffer = strBuffer.append(".");
				}
				strBuffer = strBuffer.append(Character.toString((char) primaryCode));
			} else
			{
				strBuffer = strBuffer.append(Character.toString((char) primaryCode));
			}
		}
		setText(strBuffer);
	}

	@Override
	public void onPress(int primaryCode)
	{
	}

	@Override
	public void onRelease(int primaryCode)
	{
	}

	@Override
	public void onText(CharSequence text)
	{
	}

	@Override
	public void swipeDown()
	{
	}

	@Override
	public void swipeLeft()
	{
	}

	@Override
	public void swipeRight()
	{
	}

	@Override
	public void swipeUp()
	{
	}

	/**
	 * Re-applies the keyboard before each show and anchors the popup to the bottom of the
	 * activity's decor view. A popup that is already showing is left alone.
	 */
	public void showKeyboard()
	{
		if (mKeyboardWindow != null && !mKeyboardWindow.isShowing())
		{
			mKeyboardView.setKeyboard(mKeyboard);
			mKeyboardWindow.showAtLocation(mDecorView, Gravity.BOTTOM, 0, 0);
			mKeyboardWindow.update();
		}
	}

	/**
	 * Works only while attached, since hiding the system keyboard needs this view's window token.
	 * HIDE_NOT_ALWAYS leaves alone a keyboard the user opened explicitly.
	 */
	public void hideSysInput()
	{
		if (this.getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Runs for every touch event, not just taps, and always returns true, so the event is consumed
	 * here. Focus is requested first so the focus listener can close the keypad when another view
	 * takes focus. The system input is hidden before the keypad is shown so the two do not
	 * overlap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		this.requestFocus();
		this.requestFocusFromTouch();
		if (getText().equals("00.00"))
		{
			setText("");
			this.setTextColor(Color.parseColor("#ff0000"));
		}
		// Skipped while any instance has its keypad open, since the flag is static.
		if (!isShowKeyBoard)
		{
			hideSysInput();
			showKeyboard();
			isShowKeyBoard = true;
		}
		return true;
	}

	/**
	 * The view clicked by the confirm key and the confirm row. When it is null, confirm just
	 * closes the keypad.
	 */
	public void setCallBackClickView(View view)
	{
		callBackClickView = view;
	}
}
