/*
 * Checks FuStoreActivity against the BackendServer. The first test covers the settlement card
 * loaded in the background and the two limit tabs that relabel the same three text views. It also
 * covers the three automatic settlement switches with what the server stores for them, the share
 * dialog and the card row. The second test covers the toast for an error code and the one for an
 * unreachable server, and checks the switch keeps its off image in both. Tests wait on views or
 * toasts because server replies arrive asynchronously.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.R;
import com.zh.TestSupport;
import com.zh.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 店铺管理: the settlement card, the limit tabs, the automatic settlement switches, 分享, the card row. */
@RunWith(RobolectricTestRunner.class)
public class FuStoreActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	@Test
	public void cardLimitsSwitchesShareAndCardRow() throws Exception {
		TestSupport.logIn(TestSupport.MERCHANT);
		TestSupport.openHome();
		FuStoreActivity activity = Robolectric.setupActivity(FuStoreActivity.class);
		View card = activity.findViewById(R.id.fustore_debit_card_layout);
		// The card layout turns visible once its data has arrived. The wait's result is not
		// asserted, so a timeout shows up as a failure in the text checks below.
		TestSupport.waitUntil(() -> card.getVisibility() == View.VISIBLE);
		assertEquals("中国工商银行上海市分行营业部\n王福记", text(activity, R.id.bank_card_list_item_name));
		assertEquals("2016-03-02", text(activity, R.id.bank_card_list_item_type));
		assertEquals("6222021001112223334", text(activity, R.id.bank_card_list_item_number));

		// textv2 relabels the three views with settlement periods and textv1 switches back to
		// per-transaction, day and month limits. The amounts shown are the same in both tabs.
		activity.findViewById(R.id.textv2).performClick();
		assertEquals("单日T+1:1000.00", text(activity, R.id.singleLimit));
		assertEquals("单日T+0:2000.00", text(activity, R.id.singleDay));
		assertEquals("单月T+1:20000.00", text(activity, R.id.singleMonth));
		activity.findViewById(R.id.textv1).performClick();
		assertEquals("单笔限额:1000.00", text(activity, R.id.singleLimit));
		assertEquals("单日限额:2000.00", text(activity, R.id.singleDay));
		assertEquals("单月限额:20000.00", text(activity, R.id.singleMonth));

		// each switch is sent to the server for its own account and turns on when it answers "00"
		for (int id : new int[] { R.id.fustore_t1_automatic_billing_image, R.id.fustore_t0_automatic_billing_image,
				R.id.fustore_d0_automatic_billing_image }) {
			ImageView sw = activity.findViewById(id);
			// checke_u is the image before the switch is turned on and checke_d the one after;
			// getCreatedFromResId tells which resource the drawable came from.
			assertEquals(R.drawable.checke_u, shadowOf(sw.getDrawable()).getCreatedFromResId());
			sw.performClick();
			assertTrue(TestSupport.waitUntil(() -> shadowOf(sw.getDrawable()).getCreatedFromResId() == R.drawable.checke_d));
		}
		for (String account : new String[] { "T1", "T0", "D0" })
			assertEquals(account, "AUTO_PERIOD", BackendServer.merchant("8800001").at("/withdrawRules/" + account + "/settleType").asText());

		activity.findViewById(R.id.bar_title_right_btn).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// Finding this view id in the dialog identifies it as the share dialog.
		assertNotNull(share.findViewById(R.id.weixin_haoyou_share));

		activity.findViewById(R.id.fustore_settle_Account_bind).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(DebitCardActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void errorCodeAndNoServer() throws Exception {
		TestSupport.logIn("13800000007"); // the server answers this frozen merchant with an error code
		FuStoreActivity activity = Robolectric.setupActivity(FuStoreActivity.class);
		ImageView t1 = activity.findViewById(R.id.fustore_t1_automatic_billing_image);
		t1.performClick();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("商户不存在", ShadowToast.getTextOfLatestToast());
		// For this merchant the settlement card stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.fustore_debit_card_layout).getVisibility());
		assertEquals(R.drawable.checke_u, shadowOf(t1.getDrawable()).getCreatedFromResId());

		// The toast is reset so the wait below sees the network toast, not the earlier error
		// toast.
		ShadowToast.reset();
		BackendServer.stop();
		t1.performClick();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请检查网络连接~然后重新登录", ShadowToast.getTextOfLatestToast());
		// Without a server reply the switch keeps its off image.
		assertEquals(R.drawable.checke_u, shadowOf(t1.getDrawable()).getCreatedFromResId());
	}

	private static String text(FuStoreActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
