/*
 * Tests PartnerActivity as the user sees it, logging in with different accounts from the local
 * test server to reach each case. The main test reads the commission figures and banner, scrolls
 * the recommended-merchant list to its end, and uses each tab's picker. It then opens the withdraw
 * screen. Other tests cover an empty merchant list, a recreated activity, leaving before the
 * merchant request returns, an account the server flags with an error code, and a stopped server.
 * The helpers text, head, pick and assertSelected read views, drive the popup pickers and check
 * the tab colours.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.server.BackendServer;
import com.zh.view.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** 合伙人: the commission figures, the banner, the three tabs and their pickers, the recommended merchants, 提现. */
@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh app state; the login comes afterwards in each test.
		TestSupport.freshStart();
	}

	@Test
	public void commissionBannerTabsCustomersAndWithdraw() throws Exception {
		TestSupport.logIn(TestSupport.MERCHANT);
		PartnerActivity activity = Robolectric.setupActivity(PartnerActivity.class);
		// text_five shows "0.00" until the commission reply arrives, so the wait ends once the
		// figures are filled in.
		TestSupport.waitUntil(() -> !"0.00".equals(text(activity, R.id.text_five)));
		// the commission account holds 35.2; commissions: 12.2 today, 23.0 yesterday
		assertEquals("￥35.2", text(activity, R.id.total));
		assertEquals("23.0", text(activity, R.id.text_one));
		// text_three is the month's total, so it depends on the run date: mid-month it is 12.2 +
		// 23.0 = 35.2, but on the 1st yesterday falls in the previous month and only today's 12.2
		// counts.
		boolean yesterdayThisMonth = LocalDate.now().minusDays(1).getMonthValue() == LocalDate.now().getMonthValue();
		assertEquals(yesterdayThisMonth ? "35.2" : "12.2", text(activity, R.id.text_three));
		assertEquals("35.2", text(activity, R.id.text_five));

		// The banner's first child is the ViewAnimator that holds one ImageView per page.
		ViewAnimator banner = (ViewAnimator) ((ViewGroup) activity.findViewById(R.id.partner_convenientBanner)).getChildAt(0);
		int[] pages = { R.drawable.zhuguanggao_four, R.drawable.zhuguanggao_five, R.drawable.zhuguanggao_six };
		assertEquals(pages.length, banner.getChildCount());
		for (int i = 0; i < pages.length; i++)
			assertEquals(pages[i], shadowOf(((ImageView) banner.getChildAt(i)).getDrawable()).getCreatedFromResId());

		// 我的商户: the merchants it recommended, with their head images from the server
		Fragment customers = activity.getSupportFragmentManager().findFragmentById(R.id.customer_frame_layout);
		// The listview container wraps a PullToRefreshListView as its first child;
		// getRefreshableView gives the inner ListView that holds the rows.
		ListView list = ((PullToRefreshListView) ((ViewGroup) customers.getView().findViewById(R.id.listview)).getChildAt(0)).getRefreshableView();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++)
			rows[i] = list.getAdapter().getView(i, null, list);
		assertEquals("未开店商户", ((TextView) rows[0].findViewById(R.id.list_text_one)).getText().toString());
		assertEquals("上海晨光便利店", ((TextView) rows[0].findViewById(R.id.list_text_two)).getText().toString());
		assertEquals("2016-04-11", ((TextView) rows[0].findViewById(R.id.list_text_three)).getText().toString());
		assertEquals("福记小店", ((TextView) rows[0].findViewById(R.id.list_text_four)).getText().toString());
		assertEquals(View.GONE, customers.getView().findViewById(R.id.nulldata_rl).getVisibility());
		// Head images load asynchronously, so the test waits until all three rows hold a rounded
		// drawable instead of the placeholder.
		assertTrue(TestSupport.waitUntil(() -> head(rows[0]) && head(rows[1]) && head(rows[2])));
		// a finger scrolls the list to its end: the one page holds them all, and the footer says so
		PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
		// A DOWN at y=100 then MOVEs to 80, 60, 40, 20 and 0, 20 ms apart: a 100-pixel upward drag
		// over 100 ms, followed by an UP.
		long t = SystemClock.uptimeMillis();
		for (int y = 100; y >= 0; y -= 20)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 - y, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 0, 0));
		// Child 2 of the pull-to-refresh view is its footer.
		TextView footer = (TextView) pull.getChildAt(2);
		assertTrue(TestSupport.waitUntil(() -> "没有更多数据了".equals(footer.getText().toString())));

		// the pickers on 我的商户 and 佣金订单 retitle their tab and show it
		pick(activity, R.id.btnTab001, 2, 1);
		assertEquals("我的商户(间接推广)", text(activity, R.id.btnTab001));
		activity.findViewById(R.id.btnTab002).performClick();
		assertSelected(activity, R.id.btnTab002);
		// Switching to the second tab hides the merchant fragment.
		assertTrue(TestSupport.waitUntil(customers::isHidden));
		pick(activity, R.id.btnTab003, 3, 1);
		assertEquals("佣金订单(提现类)", text(activity, R.id.btnTab003));
		assertSelected(activity, R.id.btnTab003);
		TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.indent_frame_layout) != null);
		// Choosing item 1 on the third tab sets the order fragment's refreshType to
		// "WITHDRAW_COMM".
		assertEquals("WITHDRAW_COMM", ((PartnerIndentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.indent_frame_layout)).refreshType);

		activity.findViewById(R.id.withdraw_money).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(WithdrawDepositPageActivity.class.getName(), next.getComponent().getClassName());
		// The withdraw screen is told which account to draw from and which screen to return to.
		assertEquals("佣金", next.getStringExtra("withdrawtype"));
		assertEquals("PartnerActivity", next.getStringExtra("backActivity"));
	}

	@Test
	public void noRecommendedMerchantsShowsTheEmptyState() throws Exception {
		// This login has no recommended merchants and no commission account.
		TestSupport.logIn("13800000002");
		PartnerActivity activity = Robolectric.setupActivity(PartnerActivity.class);
		View empty = activity.findViewById(R.id.nulldata_rl);
		assertTrue(TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE));
		// no commission account: no 提现
		assertTrue(TestSupport.waitUntil(() -> activity.findViewById(R.id.withdraw_money).getVisibility() == View.GONE));
	}

	@Test
	public void recreatedScreenKeepsOneFragmentPerTab() throws Exception {
		TestSupport.logIn(TestSupport.MERCHANT);
		ActivityController<PartnerActivity> controller = Robolectric.buildActivity(PartnerActivity.class).setup();
		// The order fragment is created by picking on the third tab before the recreate, so both
		// frames hold a fragment.
		pick(controller.get(), R.id.btnTab003, 3, 0);
		PartnerActivity activity = controller.recreate().get();
		for (int frame : new int[] { R.id.customer_frame_layout, R.id.indent_frame_layout })
			assertEquals(1, ((ViewGroup) activity.findViewById(frame)).getChildCount());
		// The recreated screen returns to the first tab, with the order fragment hidden.
		assertSelected(activity, R.id.btnTab001);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.indent_frame_layout).isHidden());
	}

	@Test
	public void leavingBeforeTheMerchantsArrive() throws Exception {
		TestSupport.logIn("13800000007"); // the merchants' request gets an error code, shown as a toast
		ActivityController<PartnerActivity> controller = Robolectric.buildActivity(PartnerActivity.class).setup();
		View empty = controller.get().findViewById(R.id.nulldata_rl);
		// Idling 100 ms lets the list's first request start before the activity is torn down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's first load starts
		controller.pause().stop().destroy();
		// The error reply arrives after destroy and still shows the empty view without throwing.
		assertTrue(TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE));
	}

	@Test
	public void errorCodeAndNoServer() throws Exception {
		TestSupport.logIn("13800000007"); // the server answers this frozen merchant with an error code
		PartnerActivity activity = Robolectric.setupActivity(PartnerActivity.class);
		// The error code produces two toasts; the frozen-account text is the later one.
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("账户已冻结，请联系客服", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nulldata_rl).getVisibility());
		// The total keeps its "0.00" placeholder when no figures arrive.
		assertEquals("￥0.00", text(activity, R.id.total));

		// The toast record is cleared so the offline screen's toast is the only one checked.
		ShadowToast.reset();
		BackendServer.stop();
		PartnerActivity offline = Robolectric.setupActivity(PartnerActivity.class);
		assertTrue(TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null && offline.findViewById(R.id.nulldata_rl).getVisibility() == View.VISIBLE));
		assertEquals("暂无数据~", ShadowToast.getTextOfLatestToast());
	}

	private static String text(PartnerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row shows a loaded head image (rounded), not the layout's placeholder. */
	private static boolean head(View row) {
		return ((ImageView) row.findViewById(R.id.list_item_img)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
	}

	/** Taps the tab's title, which drops its picker of n items, and picks one. */
	private static void pick(PartnerActivity activity, int tab, int n, int item) {
		activity.findViewById(tab).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = popup.getContentView().findViewById(com.yslh.magolib.R.id.listview);
		assertEquals(n, items.getAdapter().getCount());
		// The picked item's view, position and id are all passed as the item index.
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		assertTrue(TestSupport.waitUntil(() -> !popup.isShowing()));
	}

	private static void assertSelected(PartnerActivity activity, int tab) {
		// The selected tab's text is #FC6746 and the other two are #7C7C7C.
		for (int id : new int[] { R.id.btnTab001, R.id.btnTab002, R.id.btnTab003 })
			assertEquals(id == tab ? Color.parseColor("#FC6746") : Color.parseColor("#7C7C7C"),
					((Button) activity.findViewById(id)).getCurrentTextColor());
	}
}
