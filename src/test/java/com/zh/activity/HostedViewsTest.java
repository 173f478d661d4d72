package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasazo.gridview.HomeBusinessView;
import com.brasazo.slidelistview.PullListView;
import com.zh.R;
import com.zh.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/** The views no screen of the app hosts yet, each hosted as its code implies: in an activity, or as a fragment in one. */
@RunWith(RobolectricTestRunner.class)
public class HostedViewsTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own host.
	 */
	FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

	/**
	 * Down time and event time are the same, with metaState 0.
	 */
	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void homeBusinessGridShowsAllItsRows() {
		HomeBusinessView business = new HomeBusinessView(host);
		host.setContentView(business);
		GridView grid = business.findViewById(R.id.home_business_grid);
		String[] items = { "收款", "提现", "账单", "会员", "优惠券", "设备" };
		grid.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, items));
		shadowOf(Looper.getMainLooper()).idle();
		// 4 columns: two rows, both shown in full (HomeGridView measures to its content)
		assertEquals(items.length, grid.getChildCount());
		// Six items in 4 columns make 2 rows, and the last one's bottom reaches the content
		// bottom, so the grid is tall enough for both.
		assertEquals(grid.getChildAt(5).getBottom(), grid.getHeight() - grid.getPaddingBottom());
		// Draws at the measured size to check the grid renders without error.
		grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
		// HomeBusinessView is the grid's listener
		assertTrue(grid.performItemClick(grid.getChildAt(1), 1, 1));
	}

	@Test
	public void productChampionListSwipesOpenItsMenu() {
		ProductChampionFragmentOne fragment = new ProductChampionFragmentOne();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// its view made again, as when the fragment comes back: still the same ten cards
		host.getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = host.findViewById(R.id.product_champion_fragment_listview);
		assertEquals(10, list.getCount());
		assertTrue(list.getChildCount() > 0);
		// swiping the first card leftwards shows its 90 dp menu item
		TestSupport.swipeOpen(list, 0);
		// 90 dp in pixels. At density 1.0 that is 90 px, so the item's second child must sit at
		// -90 within 1 px.
		float menu = 90 * host.getResources().getDisplayMetrics().density;
		assertEquals(-menu, ((ViewGroup) list.getChildAt(0)).getChildAt(1).getTranslationX(), 1f);
	}

	@Test
	public void pullListHeaderGrowsWithThePullAndShrinksBack() throws InterruptedException {
		PullListView list = new PullListView(host);
		host.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] { "一", "二", "三" }));
		shadowOf(Looper.getMainLooper()).idle();
		View header = list.getChildAt(0);
		touch(list, MotionEvent.ACTION_DOWN, 50, 10);
		touch(list, MotionEvent.ACTION_MOVE, 50, 110);
		shadowOf(Looper.getMainLooper()).idle();
		// 100 px of finger travel, from y 10 to 110, gives a 60 px header.
		assertEquals(60, header.getHeight());
		// Taken just before release, so it bounds how many shrink steps can be due.
		long released = System.nanoTime();
		touch(list, MotionEvent.ACTION_UP, 50, 110);
		// after release the main thread gets one shrink step per 0.7 ms, not a flood
		Thread.sleep(50);
		int steps = ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
		// Allows one step per 700 000 ns elapsed plus 10. After about 50 ms that is about 71 + 10.
		assertTrue(steps <= (System.nanoTime() - released) / 700_000 + 10);
		// pulled and released again before it is back
		touch(list, MotionEvent.ACTION_DOWN, 50, 10);
		touch(list, MotionEvent.ACTION_MOVE, 50, 110);
		touch(list, MotionEvent.ACTION_UP, 50, 110);
		assertTrue(TestSupport.waitUntil(() -> header.getHeight() == 0));
		// once it is back, nothing more is posted to the main thread
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(50);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		// The header is child 0, so the first row is child 1.
		assertEquals("一", ((TextView) list.getChildAt(1)).getText().toString());
	}
}
