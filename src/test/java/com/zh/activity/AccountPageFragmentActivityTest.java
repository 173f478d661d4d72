package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zh.R;
import com.zh.TestSupport;
import com.zh.server.BackendServer;
import com.zh.view.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 账户: the balance header, the 报表 and 账户明细 segments, today's history and its pull-down refresh. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageFragmentActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	@Test
	public void balanceSegmentsAndHistory() throws Exception {
		TestSupport.logIn(TestSupport.MERCHANT);
		TestSupport.openHome();
		AccountPageFragmentActivity activity = Robolectric.setupActivity(AccountPageFragmentActivity.class);
		TextView balance = activity.findViewById(R.id.TextView08);
		TestSupport.waitUntil(() -> !"0.00".equals(balance.getText().toString()));
		assertEquals("1291.7", balance.getText().toString());
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment report = fm.findFragmentById(R.id.money_bag_report_fragment);
		assertTrue(report instanceof MoneyBagPageReportFragment);
		assertNull(fm.findFragmentById(R.id.money_bag_account_fragment));

		// 账户明细
		ViewGroup segments = activity.findViewById(R.id.money_bag_page_fragment_activity_layout_choose_type_view);
		segments.getChildAt(1).performClick();
		TestSupport.waitUntil(() -> fm.findFragmentById(R.id.money_bag_account_fragment) != null);
		Fragment history = fm.findFragmentById(R.id.money_bag_account_fragment);
		assertTrue(history instanceof AccountHistoryPageFragment);
		assertTrue(report.isHidden());
		PullToRefreshListView pull = (PullToRefreshListView) ((ViewGroup) history.getView().findViewById(R.id.account_history_list)).getChildAt(0);
		ListView list = pull.getRefreshableView();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
		// today's records of every account; the 2016 and yesterday's ones are left out
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("推广佣金", row(list, 0).get("list_item_textview_one"));
		assertEquals("12.2", row(list, 0).get("list_item_textview_six"));

		// a pull-down asks again and shows the reply in place of the rows
		TextView header = (TextView) pull.getChildAt(0);
		pullDown(pull);
		assertTrue(header.getText().toString().startsWith("正在刷新"));
		TestSupport.waitUntil(() -> !header.getText().toString().startsWith("正在刷新"));
		assertEquals(5, list.getAdapter().getCount());

		// scrolled to the end: the day came in one page, so the footer says there is no more
		TextView footer = (TextView) pull.getChildAt(2);
		list.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("没有更多数据了", footer.getText().toString());

		// back to 报表
		segments.getChildAt(0).performClick();
		TestSupport.waitUntil(() -> history.isHidden());
		assertFalse(report.isHidden());
	}

	@Test
	public void errorCodeAndNoServerAreToasted() throws Exception {
		TestSupport.logIn("13800000007"); // the server answers this frozen merchant with an error code
		Robolectric.setupActivity(AccountPageFragmentActivity.class);
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账户已冻结，请联系客服", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		BackendServer.stop();
		AccountPageFragmentActivity offline = Robolectric.setupActivity(AccountPageFragmentActivity.class);
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请检查网络连接~然后重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", ((TextView) offline.findViewById(R.id.TextView08)).getText().toString());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> row(ListView list, int position) {
		return (Map<String, Object>) list.getAdapter().getItem(position);
	}

	/** A finger drags the list down by three header heights and lets go. */
	private static void pullDown(PullToRefreshListView pull) {
		float far = 180 * pull.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10 + far / 2, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 10 + far, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 10 + far, 0));
	}
}
