/*
 * Submits the login form through TestSupport.submitLogin and checks the outcome. A good password
 * fills MyApplication and the session and starts home. A wrong one leaves both empty and shows a
 * toast. An empty field is refused at once, without any wait. Each test starts from freshStart, so
 * no earlier login is left in the application or the session.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lx.helper.MyApplication;
import com.zh.TestSupport;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.message.OperatorLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMGActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	@Test
	public void goodPasswordLogsInAndOpensHome() throws Exception {
		LoginMGActivity activity = TestSupport.submitLogin("13800000001", "123456");
		// A single wait covers either outcome, the screen finishing or a toast appearing; the
		// assertions below then tell which one happened.
		TestSupport.waitUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);

		assertTrue(activity.isFinishing());
		assertEquals("8800001", MyApplication.getInstance().customerno);
		assertEquals("福记小店", MyApplication.getInstance().usernametext);
		// The avatar URL is the server's image action with the merchant's head image file name as
		// its parameter.
		assertTrue(MyApplication.getInstance().url.endsWith("showImg.action?fileName=headimg/fuji.png"));
		OperatorLogin ol = (OperatorLogin) AndroidSessionUtils.get("operatorLogin");
		assertEquals("Y", ol.getIsOpenAuth());
		// The login reply carries a list of three entries for this merchant.
		assertEquals(3, ol.getList().size());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePageFragmentActivity.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes an existing home the top of the task and closes the
		// screens above it.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginMGActivity activity = TestSupport.submitLogin("13800000001", "654321");
		TestSupport.waitUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A refused login leaves the customer number null.
		assertNull(MyApplication.getInstance().customerno);
		assertNull(AndroidSessionUtils.get("operatorLogin"));
	}

	@Test
	public void emptyFieldIsRefused() throws Exception {
		LoginMGActivity activity = TestSupport.submitLogin("13800000001", "");

		// The toast is read right after submit with no wait, so the empty check raises it during
		// the click itself.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A refused empty field starts no screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
