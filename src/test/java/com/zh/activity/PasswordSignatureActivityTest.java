/*
 * Tests the signature-and-password step of a card payment. openSignatureScreen logs in, enters
 * 12.5, swipes open the 上门收款 row and starts PasswordSignatureActivity with a magnetic-card
 * Consumption. The tests then sign on the pad, enter a PIN on the dialog's own keys and check
 * PayResultPageActivity. The successful run also checks the T+1 balance and history in
 * MoneyBagActivity, and the result screen once the session has been cleared.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lx.helper.DecimalInputView;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.Consumption;
import com.zh.server.BackendServer;
import com.zh.view.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Signing and paying: the signature pad, the password dialog, the purchase, its result, and the wallet afterwards. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignatureActivityTest {

	/**
	 * Set up fresh before each test; all the helpers act on this instance.
	 */
	private PasswordSignatureActivity activity;

	/** Logged in, 12.5 typed on the pay screen, 上门收款 swiped; the card reader hands the card to the signature screen. */
	@Before
	public void openSignatureScreen() throws Exception {
		TestSupport.freshStart();
		TestSupport.logIn(TestSupport.MERCHANT);
		PayFragmentPageActivity pay = Robolectric.setupActivity(PayFragmentPageActivity.class);
		TestSupport.typeAmount((DecimalInputView) pay.findViewById(R.id.pay_result), "12.5\n");
		// Row 2 of the pay list is 上门收款.
		TestSupport.swipeOpen((ListView) pay.findViewById(R.id.pay_fragment_center_pay_type_listview), 2);
		// The card is built by hand with the same fields the MF reader gives a magnetic card; the
		// sequence number and IC data are empty because no chip is involved.
		Consumption card = new Consumption();
		card.setPosSn("MF-59240033");
		card.setPan("6226090213929488");
		card.setTrack2("6226090213929488D49121200000000000");
		card.setCurrency_type("CNY");
		card.setAmount("12.5");
		card.setCardSequenceNo("");
		card.setIcSystemRelated("");
		card.setDateExpiration("4912");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PasswordSignatureActivity.class).putExtra("consumption", card);
		activity = Robolectric.buildActivity(PasswordSignatureActivity.class, start).setup().get();
	}

	@Test
	public void signAndPay() {
		// The amount "12.5" is shown with two decimals and the currency signs.
		assertEquals("￥12.50元", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
		activity.findViewById(R.id.tv_confirm).performClick();
		// Confirming before any stroke on the pad is refused.
		assertEquals("必须签名", ShadowToast.getTextOfLatestToast());

		sign();
		activity.findViewById(R.id.tv_confirm).performClick();
		Dialog pin = ShadowDialog.getLatestDialog();
		assertTrue(pin.isShowing());
		// Five digits followed by 确定 are refused, and the dialog closes.
		type(pin, "12345");
		TestSupport.withText(pin.getWindow().getDecorView(), "确定").performClick();
		assertEquals("密码位数不正确", ShadowToast.getTextOfLatestToast());
		// the merchant tries again
		activity.findViewById(R.id.tv_confirm).performClick();
		assertTrue(pin.isShowing());
		// The sixth digit submits the purchase by itself, without a tap on 确定.
		type(pin, "123456");

		PayResultPageActivity result = result();
		assertEquals("交易成功", text(result, R.id.text_one));
		assertEquals("交易金额：12.5", text(result, R.id.text_two));

		// the wallet: T+1 balance 860 + 12.5, and the new row in the T+1 history
		MoneyBagActivity bag = Robolectric.setupActivity(MoneyBagActivity.class);
		ListView history = ((PullToRefreshListView) ((ViewGroup) bag.findViewById(R.id.listview)).getChildAt(0)).getRefreshableView();
		// The account info must be in the session before a chart slice is chosen, so the test
		// waits for it.
		assertTrue(TestSupport.waitUntil(() -> AndroidSessionUtils.get("accountInfo") != null));
		bag.ClickReportItem(1); // the T+1 slice of the chart
		// 860 + 12.5 = 872.5.
		assertEquals("872.5", text(bag, R.id.money_bag_page_report_text));
		assertTrue(TestSupport.waitUntil(() -> history.getAdapter().getCount() > 0
				&& "12.5".equals(String.valueOf(((Map<?, ?>) history.getAdapter().getItem(0)).get("list_item_textview_six")))));
		assertEquals("刷卡收款", ((Map<?, ?>) history.getAdapter().getItem(0)).get("list_item_textview_one"));

		// the result screen brought back after the app's process was killed: the session holds no purchase
		AndroidSessionUtils.clear();
		PayResultPageActivity restored = Robolectric.buildActivity(PayResultPageActivity.class, result.getIntent()).setup().get();
		assertEquals("交易成功", text(restored, R.id.text_one));
		assertEquals("", text(restored, R.id.text_two));
	}

	@Test
	public void wrongPasswordFails() {
		sign();
		activity.findViewById(R.id.tv_confirm).performClick();
		type(ShadowDialog.getLatestDialog(), "654321");
		PayResultPageActivity result = result();
		assertEquals("交易失败", text(result, R.id.text_one));
		assertEquals("失败原因：密码错误", text(result, R.id.text_two));
	}

	@Test
	public void unreachableServerLetsTheMerchantRetry() {
		// The server is stopped before signing, so the purchase request cannot connect.
		BackendServer.stop();
		sign();
		activity.findViewById(R.id.tv_confirm).performClick();
		Dialog pin = ShadowDialog.getLatestDialog();
		type(pin, "123456");
		assertTrue(TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
		assertEquals("请检查网络连接~然后重新登录", ShadowToast.getTextOfLatestToast());
		// The screen stays open after the failure, and confirming again brings back the same
		// dialog.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.tv_confirm).performClick();
		assertTrue(pin.isShowing());
	}

	/** A stroke across the signature pad. */
	private void sign() {
		View pad = activity.findViewById(R.id.iv_pic);
		long t = SystemClock.uptimeMillis();
		// The pad needs a whole gesture, DOWN, MOVE and UP, from (20,20) to (80,50), to count as
		// signed.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 50, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 80, 50, 0));
	}

	/** Taps the digits on the password dialog's own keys. */
	private static void type(Dialog pin, String digits) {
		for (char c : digits.toCharArray())
			TestSupport.withText(pin.getWindow().getDecorView(), String.valueOf(c)).performClick();
		// The main looper is idled so work posted by the key taps runs before the caller
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the purchase reply and opens the result screen the signature screen starts. */
	private PayResultPageActivity result() {
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(PayResultPageActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PayResultPageActivity.class, next).setup().get();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
