package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.message.OperatorLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMGActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	private LoginMGActivity login(String name, String password) {
		LoginMGActivity activity = Robolectric.setupActivity(LoginMGActivity.class);
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_commit).performClick();
		return activity;
	}

	/** The request runs on a real thread; its onPostExecute waits for the main looper. */
	private void waitForReply(LoginMGActivity activity) throws InterruptedException {
		for (int i = 0; i < 200 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void goodPasswordLogsInAndOpensHome() throws Exception {
		LoginMGActivity activity = login("13800000001", "123456");
		waitForReply(activity);

		assertTrue(activity.isFinishing());
		assertEquals("8800001", MyApplication.getInstance().customerno);
		assertEquals("福记小店", MyApplication.getInstance().usernametext);
		assertTrue(MyApplication.getInstance().url.endsWith("showImg.action?fileName=headimg/fuji.png"));
		OperatorLogin ol = (OperatorLogin) AndroidSessionUtils.get("operatorLogin");
		assertEquals("Y", ol.getIsOpenAuth());
		assertEquals(3, ol.getList().size());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePageFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginMGActivity activity = login("13800000001", "654321");
		waitForReply(activity);

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(MyApplication.getInstance().customerno);
		assertNull(AndroidSessionUtils.get("operatorLogin"));
	}

	@Test
	public void emptyFieldIsRefused() throws Exception {
		LoginMGActivity activity = login("13800000001", "");

		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
