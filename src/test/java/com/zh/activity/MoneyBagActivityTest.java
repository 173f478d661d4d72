package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.server.BackendServer;
import com.zh.view.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 掌柜宝: the pie of the accounts with a balance, the chosen account's balance and today's history, withdraw. */
@RunWith(RobolectricTestRunner.class)
public class MoneyBagActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test needs a fresh start because the second test logs in as another merchant and
		// stops the server.
		TestSupport.freshStart();
	}

	@Test
	public void pieBalanceHistoryAndWithdraw() throws Exception {
		TestSupport.logIn(TestSupport.MERCHANT);
		MoneyBagActivity activity = Robolectric.setupActivity(MoneyBagActivity.class);
		PieChart chart = activity.findViewById(R.id.chart1);
		// The ListView sits inside the pull-to-refresh view, which is the first child of the
		// listview container.
		ListView list = ((PullToRefreshListView) ((ViewGroup) activity.findViewById(R.id.listview)).getChildAt(0)).getRefreshableView();
		TextView balance = activity.findViewById(R.id.money_bag_page_report_text);
		// Today's history must have arrived before the chart and the balance are read.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);

		// T+0 120.5, T+1 860, 佣金 35.2, 微信 210, 会员 66 hold a balance (D+0 is 0): five slices, the total inside
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		// Drawing onto a bitmap canvas records every arc and text in the shadow canvas. The last
		// two texts are the centre label and the total.
		chart.draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
		// There is one arc per account with a balance. D+0 holds 0 and draws none.
		assertEquals(5, drawn.getArcPaintHistoryCount());
		assertEquals("账户总余额", drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 2).text);
		// The total is the sum of the five balances: 120.5 + 860 + 35.2 + 210 + 66 = 1291.7.
		assertEquals("1291.7", drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text);
		// each slice carries its own account's name
		String[] names = { "T+0", "T+1", "佣金", "微信", "会员" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], chart.getXValue(i));
		// the first account, T+0, with today's one record
		assertEquals("120.5", balance.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("120.5", row(list, 0).get("list_item_textview_six"));

		// the last slice, 会员, holds 66 but may not be withdrawn: its own history, no withdraw button
		View withdraw = activity.findViewById(R.id.bag_page_report_withdraw_btn);
		assertEquals(View.VISIBLE, withdraw.getVisibility());
		// Slice 4 of 5 is 会员, and its history row reads 会员卡收款.
		tapSlice(chart, 4, 5);
		assertTrue(TestSupport.waitUntil(() -> "会员卡收款".equals(row(list, 0).get("list_item_textview_one"))));
		assertEquals("66.0", balance.getText().toString());
		assertEquals(View.GONE, withdraw.getVisibility());

		// the fourth slice is the fifth account, 微信
		tapSlice(chart, 3, 5);
		TestSupport.waitUntil(() -> "微信收款".equals(row(list, 0).get("list_item_textview_one")));
		assertEquals("210.0", balance.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("210.0", row(list, 0).get("list_item_textview_six"));

		assertEquals(View.VISIBLE, withdraw.getVisibility());
		withdraw.performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(WithdrawDepositPageActivity.class.getName(), next.getComponent().getClassName());
		// The withdraw screen receives the name of the chosen slice's account.
		assertEquals("微信", next.getStringExtra("withdrawtype"));
	}

	@Test
	public void errorCodeLeavesNoPieAndNoServerShowsToast() throws Exception {
		TestSupport.logIn("13800000007"); // the server answers this frozen merchant with an error code
		MoneyBagActivity activity = Robolectric.setupActivity(MoneyBagActivity.class);
		// An error code closes the loading dialog without a toast and leaves the chart invisible.
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.chart1).getVisibility());
		assertNull(ShadowToast.getLatestToast());

		// With the server stopped, the next screen's request fails, and that failure does show a
		// toast.
		BackendServer.stop();
		MoneyBagActivity offline = Robolectric.setupActivity(MoneyBagActivity.class);
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请检查网络连接~然后重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, offline.findViewById(R.id.chart1).getVisibility());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> row(ListView list, int position) {
		// The adapter holds one map per row, keyed by the names of the row layout's views.
		return (Map<String, Object>) list.getAdapter().getItem(position);
	}

	/** A tap in the middle of the ring of slice i of n equal slices, where the stand-in draws it. */
	private static void tapSlice(PieChart chart, int i, int n) {
		float d = chart.getResources().getDisplayMetrics().density;
		// The centre sits 7dp below the view's middle: cy = (7d + height) / 2, so with d = 1 and a
		// height of 300, cy = 153.5.
		float cx = chart.getWidth() / 2f, cy = (7 * d + chart.getHeight()) / 2f;
		// radius = min(w - 10d, h - 7d) / 2 - 5d. For example, w = 400, h = 300 and d = 1 give
		// min(390, 293) / 2 - 5 = 141.5.
		float radius = Math.min(chart.getWidth() - 10 * d, chart.getHeight() - 7 * d) / 2 - 5 * d;
		// Slices run clockwise from the rotation angle, since screen y grows downward. Slice i is
		// centred at rotation + 360/n·(i + 0.5), so slice 4 of 5 is at rotation + 324°.
		double angle = Math.toRadians(chart.getRawRotationAngle() + 360f / n * (i + 0.5f));
		// Tapping at 0.8 of the radius keeps the touch on the ring, away from the centre where the
		// total is drawn.
		TestSupport.tap(chart, cx + 0.8f * radius * (float) Math.cos(angle), cy + 0.8f * radius * (float) Math.sin(angle));
	}
}
