/*
 * Tests the POS products returned by posProductQuery on two screens: the home screen's third tab
 * and PosEquipmentGetActivity. The package-level helpers productsOf and assertBuys serve both: one
 * waits for the rows and checks the first product, the other taps 购买 and expects
 * PosOrderConfirmActivity with that product. Other tests check the empty list when the server is
 * stopped and the two exits from the address step.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zh.R;
import com.zh.TestSupport;
import com.zh.model.message.CommonModel;
import com.zh.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 领取设备: the POS products of posProductQuery on tab 3 and on PosEquipmentGetActivity, 购买, and the address step. */
@RunWith(RobolectricTestRunner.class)
public class PosEquipmentTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
		TestSupport.logIn(TestSupport.MERCHANT);
	}

	/**
	 * Waits for the rows to be laid out, checks there are two products and the first one's name,
	 * price and description, and returns the list.
	 */
	static ListView productsOf(View screen) {
		ListView list = screen.findViewById(R.id.mListView);
		TestSupport.waitUntil(() -> list.getChildCount() > 0);
		assertEquals(2, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("蓝牙刷卡器 M18", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("￥199.00", ((TextView) row.findViewById(R.id.price_tv)).getText().toString());
		assertEquals("蓝牙连接，支持磁条卡和IC卡", ((TextView) row.findViewById(R.id.description_tv)).getText().toString());
		return list;
	}

	/**
	 * Taps 购买 on the first row and checks that the order screen receives that product as
	 * "posProductDetail".
	 */
	static void assertBuys(ListView list, Activity screen) {
		list.getChildAt(0).findViewById(R.id.buy_tv).performClick();
		Intent next = TestSupport.nextStarted(screen);
		assertEquals(PosOrderConfirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("蓝牙刷卡器 M18", ((CommonModel) next.getSerializableExtra("posProductDetail")).getName());
	}

	@Test
	public void shopTabListsAndBuys() {
		HomePageFragmentActivity home = Robolectric.setupActivity(HomePageFragmentActivity.class);
		home.findViewById(R.id.home_main_page_tab_three).performClick();
		// The looper is idled so the tab switch's fragment work has run before the fragment's view
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		View tab = home.fragmentManager.findFragmentById(R.id.EShopFragment).getView();
		assertEquals("领取设备", ((TextView) tab.findViewById(R.id.bar_title_text)).getText().toString());
		assertBuys(productsOf(tab), home);
	}

	@Test
	public void equipmentScreenListsBuysAndCloses() {
		PosEquipmentGetActivity screen = Robolectric.setupActivity(PosEquipmentGetActivity.class);
		assertBuys(productsOf(screen.getWindow().getDecorView()), screen);
		// PosEquipmentGetActivity closes itself after starting the order screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unreachableServerLeavesTheListEmpty() {
		BackendServer.stop();
		PosEquipmentGetActivity screen = Robolectric.setupActivity(PosEquipmentGetActivity.class);
		// The progress dialog closes when the request fails, leaving the list with no rows.
		assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(0, ((ListView) screen.findViewById(R.id.mListView)).getCount());
	}

	@Test
	public void addressStepGoesOnOrBack() {
		Address_One_Activity address = Robolectric.setupActivity(Address_One_Activity.class);
		// find_more moves on to Address_Two_Activity, and the back button returns to
		// PosOrderConfirmActivity; each closes the address screen.
		address.findViewById(R.id.find_more).performClick();
		assertEquals(Address_Two_Activity.class.getName(), TestSupport.nextStarted(address).getComponent().getClassName());
		assertTrue(address.isFinishing());

		address = Robolectric.setupActivity(Address_One_Activity.class);
		address.findViewById(R.id.mer_detial_back).performClick();
		assertEquals(PosOrderConfirmActivity.class.getName(), TestSupport.nextStarted(address).getComponent().getClassName());
		assertTrue(address.isFinishing());
	}
}
