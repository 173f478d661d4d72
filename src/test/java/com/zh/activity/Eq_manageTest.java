/*
 * Opens Eq_manage for a logged-in merchant and checks the device state it loads in the background.
 * Because that load is asynchronous, the test waits on the visibility of the unbind button. One
 * test unbinds, then confirms the change both on screen and in the server's merchant record. The
 * other logs in with an account the server answers with an error, and checks that the screen keeps
 * its unbound state.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zh.R;
import com.zh.TestSupport;
import com.zh.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 设备管理: the bound POS of bindPosQuery, 解绑 through unbindPos, and an error reply. */
@RunWith(RobolectricTestRunner.class)
public class Eq_manageTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	static String text(Eq_manage screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void boundPosThenUnbind() {
		TestSupport.logIn(TestSupport.MERCHANT);
		Eq_manage screen = Robolectric.setupActivity(Eq_manage.class);
		View unbind = screen.findViewById(R.id.commit);
		// The commit button turning visible is the signal that the bound device has arrived; the
		// texts are read only after that.
		assertTrue(TestSupport.waitUntil(() -> unbind.getVisibility() == View.VISIBLE));
		assertEquals("设备管理", text(screen, R.id.bar_title_text));
		assertEquals("蓝牙刷卡器 M18", text(screen, R.id.type_name));
		assertEquals("M18-59240033", text(screen, R.id.type_number));
		assertEquals("当前已经绑定了设备", text(screen, R.id.status_text));

		unbind.performClick();
		// The unbind reply hides the button again, and this wait holds the checks below until that
		// reply has been applied.
		assertTrue(TestSupport.waitUntil(() -> unbind.getVisibility() == View.GONE));
		assertEquals("当前无设备绑定请消费绑定", text(screen, R.id.status_text));
		assertEquals("", text(screen, R.id.type_number));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		// The server's record for merchant 8800001 holds no POS entries after the unbind.
		assertEquals(0, BackendServer.merchant("8800001").get("pos").size());
	}

	@Test
	public void errorReplyIsShown() {
		TestSupport.logIn("13800000007");
		Eq_manage screen = Robolectric.setupActivity(Eq_manage.class);
		assertTrue(TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
		assertEquals("账户已冻结，请联系客服", ShadowToast.getTextOfLatestToast());
		assertEquals("当前无设备绑定请消费绑定", text(screen, R.id.status_text));
		// On the error reply the unbind button is left hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.commit).getVisibility());
	}
}
