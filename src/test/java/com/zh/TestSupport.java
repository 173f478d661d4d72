package com.zh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lx.helper.DecimalInputView;

import com.lx.helper.MyApplication;
import com.zh.activity.HomePageFragmentActivity;
import com.zh.activity.LoginMGActivity;
import com.zh.activity.ScanningBluetoothActivity;
import com.zh.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in, a logged-out start, logging in through the login screen, and waiting for replies. */
public final class TestSupport {

	public static final String MERCHANT = "13800000001";

	/** Starts the server stand-in from its seed and logs out. */
	public static void freshStart() throws java.io.IOException {
		BackendServer.start();
		BackendServer.reset();
		MyApplication.getInstance().Clear();
	}

	/** Logs in through LoginMGActivity with the seed's password; takes the home screen it starts off the started list. */
	public static void logIn(String loginName) {
		LoginMGActivity login = submitLogin(loginName, "123456");
		if (!waitUntil(() -> MyApplication.getInstance().customerno != null))
			throw new AssertionError("login of " + loginName + " failed");
		shadowOf(login).getNextStartedActivity();
	}

	/** Types the login name and password on a new LoginMGActivity and taps its button. */
	public static LoginMGActivity submitLogin(String name, String password) {
		LoginMGActivity login = Robolectric.setupActivity(LoginMGActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_commit).performClick();
		return login;
	}

	/** Opens the home screen the login leads to; it loads the account id (MyApplication.accountid) the account screens send. */
	public static void openHome() {
		Robolectric.setupActivity(HomePageFragmentActivity.class);
		if (!waitUntil(() -> MyApplication.getInstance().accountid != null))
			throw new AssertionError("home loaded no account");
	}

	/**
	 * Requests run on real threads and their onPostExecute waits for the main looper: idle it until done, 15 s at most.
	 * The looper's clock moves on with the real time waited, so delayed posts (a list's first pull-down) run too.
	 */
	public static boolean waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean())
				return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return false;
	}

	/** The next screen the activity starts, waiting for it; null when none comes. */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A finger down and up at (x, y) of the view. */
	public static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the amount field, then its keypad's keys: digits and '.'; 'x' is the delete key, '\n' the Enter key. */
	public static void typeAmount(DecimalInputView field, String keys) {
		tap(field, 5, 5);
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		KeyboardView keyboard = pad.findViewById(com.yslh.magolib.R.id.keyboard_view);
		for (char c : keys.toCharArray()) {
			if (c == 'x')
				pad.findViewById(com.yslh.magolib.R.id.button_row_one).performClick();
			else if (c == '\n')
				pad.findViewById(com.yslh.magolib.R.id.button_row_two).performClick();
			else
				for (Keyboard.Key k : keyboard.getKeyboard().getKeys())
					if (k.codes[0] == c)
						tap(keyboard, keyboard.getPaddingLeft() + k.x + k.width / 2f, keyboard.getPaddingTop() + k.y + k.height / 2f);
		}
	}

	/** Opens the reader list as the pay screen does (12.5 yuan typed), lets it find the reader and picks it. */
	public static ScanningBluetoothActivity pickReader(String mac, String name) {
		return pickReader(mac, name, "12.5");
	}

	public static ScanningBluetoothActivity pickReader(String mac, String name, String amount) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanningBluetoothActivity.class).putExtra("num", amount);
		ScanningBluetoothActivity activity = Robolectric.buildActivity(ScanningBluetoothActivity.class, start).setup().get();
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
		shadowOf(device).setName(name);
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) activity.findViewById(R.id.listone)).performItemClick(null, 0, 0);
		return activity;
	}

	/** Swipes a row of a swipe-menu list to the left, opening its menu. */
	public static void swipeOpen(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, list.getWidth() - 60, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first TextView under root that shows exactly this text, or null. */
	public static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
