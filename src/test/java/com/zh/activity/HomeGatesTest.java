/*
 * Logs in as merchants in different authentication states, opens HomePageFragmentActivity and taps
 * its grid tiles and icons. Each tap is checked for which screen starts or which dialog shows.
 * homeOf resets the app each time and waits for customerInfo in the session. Later steps read that
 * entry, and some replace it by hand to model a refresh. next reduces the started intent to a bare
 * class name, and dialogText flattens a dialog's texts into one string with a bar after each.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zh.R;
import com.zh.TestSupport;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.message.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's tiles and icons once logged in: routed by the merchant's shop, card and ID states. */
@RunWith(RobolectricTestRunner.class)
public class HomeGatesTest {

	/**
	 * Replaced by every homeOf call, so the tap helpers act on the screen opened last.
	 */
	HomePageFragmentActivity home;

	/** Logs in, opens home and waits for its background customerInfo/settleAccountInfo refresh. */
	void homeOf(String loginName) throws Exception {
		TestSupport.freshStart();
		TestSupport.logIn(loginName);
		home = Robolectric.setupActivity(HomePageFragmentActivity.class);
		assertTrue(TestSupport.waitUntil(() -> AndroidSessionUtils.get("customerInfo") != null));
	}

	void tapTile(String name) {
		GridView grid = home.findViewById(R.id.home_main_page_fragment_gridview_draggrid);
		// A tile is found by its tag, which sits on a child of the grid cell. The parent is the
		// cell that performItemClick needs together with its position.
		View cell = (View) grid.findViewWithTag(name).getParent();
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
	}

	void tapIcon(int id) {
		home.findViewById(id).performClick();
	}

	String next() {
		Intent next = TestSupport.nextStarted(home);
		// The greedy pattern drops everything up to the last dot, so com.zh.activity.E_loan gives
		// E_loan. The result is null when nothing was started.
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}

	/** The texts of the dialog on show, once it is up. */
	static String dialogText() {
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		texts(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * Walks the view tree depth first and appends each TextView's text and a bar. A title, a
	 * message and one button give, for example, 审核拒绝|身份证照片不清晰|确定|.
	 */
	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	@Test
	public void shopCardAndIdGates() throws Exception {
		// Each row pairs a login with the authentication screen that both the tile and the receipt
		// icon should route it to.
		String[][] gates = { { "13800000002", "AuthenticationShopIdActivity" },
				{ "13800000003", "AuthenticationShopBindAccountActivity" }, { "13800000004", "AuthenticationDetailedActivity" } };
		for (String[] gate : gates) {
			homeOf(gate[0]);
			tapTile("创业贷款");
			// The login is the assertion message, so a failure shows which merchant was routed
			// wrongly.
			assertEquals(gate[0], gate[1], next());
			tapIcon(R.id.icon_home_main_page_receipt);
			assertEquals(gate[0], gate[1], next());
		}
	}

	@Test
	public void rejectedIdShowsTheReason() throws Exception {
		homeOf("13800000005");
		tapTile("会员管理");
		assertEquals("审核拒绝|身份证照片不清晰|确定|", dialogText());
		TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// The effect of the click is posted to the main looper, so the looper is run before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("AuthenticationDetailedActivity", next());
	}

	@Test
	public void idInAuditAsksTheServerAgain() throws Exception {
		homeOf("13800000006");
		// Kept so the test can show that the receipt tap fetched a new customerInfo rather than
		// keeping this one.
		Object known = AndroidSessionUtils.get("customerInfo");
		tapIcon(R.id.icon_home_main_page_receipt);
		assertEquals("身份证审核中请稍候|确定|", dialogText());
		assertNotSame(known, AndroidSessionUtils.get("customerInfo"));
		TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// only receipts wait for the audit
		tapIcon(R.id.icon_home_main_page_moneybag);
		assertEquals("MoneyBagActivity", next());
		// once a refresh brings the rejection, a tile shows its reason, not the old dialog
		AndroidSessionUtils.put("customerInfo", idCheck("REJECT", "身份证照片不清晰"));
		tapTile("会员管理");
		assertEquals("审核拒绝|身份证照片不清晰|确定|", dialogText());

		// the server has put the check back to "N" while the app still had it in audit: no dialog, the next tap goes to the check
		homeOf("13800000004");
		// Puts the app in the audit state while the server still reports this login's ID check as
		// not done.
		AndroidSessionUtils.put("customerInfo", idCheck("WAIT_AUDIT", ""));
		tapIcon(R.id.icon_home_main_page_receipt);
		// The receipt tap refreshes customerInfo in the background. Waiting for N makes sure the
		// second tap is routed on the server's state.
		assertTrue(TestSupport.waitUntil(() -> "N".equals(((CustomerInfo) AndroidSessionUtils.get("customerInfo")).getIsIdAuth())));
		tapIcon(R.id.icon_home_main_page_receipt);
		assertEquals("AuthenticationDetailedActivity", next());
	}

	/**
	 * Only the ID check state and the reason are set, which is enough for the routing the tests
	 * exercise.
	 */
	static CustomerInfo idCheck(String state, String reason) {
		CustomerInfo info = new CustomerInfo();
		info.setIsIdAuth(state);
		info.setRejectReason(reason);
		return info;
	}

	@Test
	public void authorisedMerchantOpensEachScreen() throws Exception {
		homeOf(TestSupport.MERCHANT);
		// For an authorised merchant each tile goes straight to its screen; each row holds the
		// tile name and the expected class name.
		String[][] tiles = { { "开店认证", "AuthenticationShopResultActivity" }, { "店铺管理", "FuStoreActivity" },
				{ "优惠券", "DiscountActivity" }, { "创业贷款", "E_loan" }, { "麦信用", "ShopCreditInfoActivity" },
				{ "会员管理", "MemberCardQueryActivity" } };
		for (String[] tile : tiles) {
			tapTile(tile[0]);
			assertEquals(tile[0], tile[1], next());
		}
		// icons and screens are parallel arrays matched by index.
		int[] icons = { R.id.icon_home_main_page_receipt, R.id.icon_home_main_page_moneybag,
				R.id.icon_home_main_page_setup_shop, R.id.icon_home_main_page_scan };
		String[] screens = { "PayFragmentPageActivity", "MoneyBagActivity", "PartnerActivity", "OrderTranscactionActivity" };
		for (int i = 0; i < icons.length; i++) {
			tapIcon(icons[i]);
			assertEquals(screens[i], next());
		}
	}
}
