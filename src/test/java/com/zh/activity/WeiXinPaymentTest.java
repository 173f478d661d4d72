package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lx.helper.DecimalInputView;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.message.WebChartQuery;
import com.zh.server.BackendServer;
import com.zh.server.WeChatPayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat QR payment: the order and its QR image, the polling, the result screen, and the timeout. */
@RunWith(RobolectricTestRunner.class)
public class WeiXinPaymentTest {

	/**
	 * Set by openQrScreen and read by stopPolling, so every test starts on a QR screen that has
	 * already created its order.
	 */
	private WeiXinTypeActivity activity;

	/** Logged in, 19.99 typed on the pay screen, 微信收款 swiped: the QR screen creates the order and shows its image. */
	@Before
	public void openQrScreen() throws Exception {
		TestSupport.freshStart();
		TestSupport.logIn(TestSupport.MERCHANT);
		PayFragmentPageActivity pay = Robolectric.setupActivity(PayFragmentPageActivity.class);
		TestSupport.typeAmount((DecimalInputView) pay.findViewById(R.id.pay_result), "19.99\n");
		TestSupport.swipeOpen((ListView) pay.findViewById(R.id.pay_fragment_center_pay_type_listview), 0);
		Intent next = TestSupport.nextStarted(pay);
		assertEquals(WeiXinTypeActivity.class.getName(), next.getComponent().getClassName());
		activity = Robolectric.buildActivity(WeiXinTypeActivity.class, next).setup().get();
		assertEquals("￥19.99", ((TextView) activity.findViewById(R.id.qr_head_total)).getText().toString());
		ImageView qr = activity.findViewById(R.id.qr_code_img);
		assertTrue(TestSupport.waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable));
		// BackendServer.wechatCreateOrder builds ids from WX, the creation time and a counter, so
		// this shows the id came from its reply.
		assertTrue(activity.OrderId.startsWith("WX"));
	}

	/** The QR screen polls no more, so no poll of this order reaches the next test. */
	@After
	public void stopPolling() {
		activity.timer.cancel();
	}

	@Test
	public void paidOrderShowsResultAndWallet() {
		assertNotNull(WeChatPayer.pay(activity.OrderId));
		Intent next = TestSupport.nextStarted(activity); // the next poll, 3 s after the order
		assertEquals(WeiXinResultPageActivity.class.getName(), next.getComponent().getClassName());
		// The QR screen closes itself once it hands the paid order on.
		assertTrue(activity.isFinishing());
		WeiXinResultPageActivity result = Robolectric.buildActivity(WeiXinResultPageActivity.class, next).setup().get();
		assertEquals("支付成功", text(result, R.id.head_text));
		assertEquals("19.99", text(result, R.id.row_one_text)); // 1999 cents ordered
		// BackendServer.credit adds the order's 19.99 to the WECHAT balance. A double credit would
		// leave the balance 39.98 above the seed instead.
		assertEquals("229.99", BackendServer.merchant("8800001").at("/balances/WECHAT").decimalValue().toPlainString());
		assertEquals(activity.OrderId, text(result, R.id.row_five_text));
		assertEquals("SUCCESS", text(result, R.id.row_nine_text));
		result.findViewById(R.id.tableRow8).performClick();
		assertEquals(MoneyBagActivity.class.getName(), TestSupport.nextStarted(result).getComponent().getClassName());
	}

	@Test
	public void unpaidOrderTimesOut() throws InterruptedException {
		// a poll finds the order unpaid and sets the next one 3 s later; instead the 60th comes
		assertTrue(TestSupport.waitUntil(() -> activity.wechatQuery != null));
		Thread.sleep(200);
		// Running the 60th poll by hand saves the wait: 60 polls 3 s apart take about 3 minutes.
		activity.new MyTimeTask(activity.OrderId, 60).run();
		Intent next = TestSupport.nextStarted(activity);
		assertTrue(activity.isFinishing());
		// it ends there: a poll after it would fail on the cancelled timer ("数据错")
		assertNull(ShadowToast.getLatestToast());
		assertEquals(WeiXinResultPageActivity.class.getName(), next.getComponent().getClassName());
		WeiXinResultPageActivity result = Robolectric.buildActivity(WeiXinResultPageActivity.class, next).setup().get();
		assertEquals("等待支付", text(result, R.id.head_text));
		assertEquals("NOTPAY", text(result, R.id.row_nine_text));
	}

	@Test
	public void paidReplyWithoutPayerDetailsShowsResult() {
		// a SUCCESS reply without transactionId and issuer parses as a WebChartQuery, and the QR screen hands that on
		WebChartQuery paid = new WebChartQuery();
		paid.setStatus("SUCCESS");
		paid.setResult("支付成功");
		paid.setAmount("19.99");
		paid.setOrderId(activity.OrderId);
		AndroidSessionUtils.put("wechatPayResult", paid);
		// Set up with no intent, the result screen can find the order only through the session
		// entry put above.
		WeiXinResultPageActivity result = Robolectric.setupActivity(WeiXinResultPageActivity.class);
		assertEquals("支付成功", text(result, R.id.head_text));
		assertEquals("19.99", text(result, R.id.row_one_text));
		assertEquals("SUCCESS", text(result, R.id.row_nine_text));
	}

	@Test
	public void lostServerWhileWaitingIsReported() {
		// BackendServer.stop closes the port at once, so the next poll gets no answer.
		BackendServer.stop();
		// the next poll, 3 s after the order, finds no server
		assertTrue(TestSupport.waitUntil(() -> "数据错".equals(ShadowToast.getTextOfLatestToast())));
		// A failed poll reports the error but keeps the QR screen open.
		assertFalse(activity.isFinishing());
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
