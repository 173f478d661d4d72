package com.zh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lx.helper.MyApplication;
import com.zh.activity.LoginMGActivity;
import com.zh.server.BackendServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the job tests share: the server stand-in, a logged-out start, logging in through the login screen, and waiting for replies. */
public final class TestSupport {

	public static final String MERCHANT = "13800000001";

	/** Starts the server stand-in from its seed and logs out. */
	public static void freshStart() throws java.io.IOException {
		BackendServer.start();
		BackendServer.reset();
		MyApplication.getInstance().Clear();
	}

	/** Logs in through LoginMGActivity with the seed's password. */
	public static void logIn(String loginName) {
		LoginMGActivity login = Robolectric.setupActivity(LoginMGActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText(loginName);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_commit).performClick();
		if (!waitUntil(() -> MyApplication.getInstance().customerno != null))
			throw new AssertionError("login of " + loginName + " failed");
	}

	/** Requests run on real threads and their onPostExecute waits for the main looper: idle it until done, 15 s at most. */
	public static boolean waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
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
}
