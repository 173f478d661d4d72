/*
 * Exercises HomePageFragmentActivity mostly without a login. It checks which fragment shows for
 * each bottom tab, and that a logged-out tap on a convenience tile or on tabs three and four
 * starts LoginMGActivity. It also checks that the avatar opens the drawer and that a recreated
 * activity holds one fragment per slot. Back must confirm before closing every open screen, and
 * logging out from the drawer must clear the session. Tests reach the activity's fragmentManager
 * and dl fields directly, and run the main looper after clicks so fragment transactions take
 * effect.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.common.utils.AndroidSessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home shell logged out: the home tab, the convenience tab, the login tabs, the drawer, back; and log out. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	/**
	 * Idling the main looper lets pending fragment transactions and posted work run, so the views
	 * are in place on return.
	 */
	static HomePageFragmentActivity home() {
		HomePageFragmentActivity home = Robolectric.setupActivity(HomePageFragmentActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static void assertStarted(Class<?> screen, HomePageFragmentActivity home) {
		// If nothing was started, nextStarted's result is dereferenced directly and the test fails
		// with a NullPointerException rather than an assertion message.
		assertEquals(screen.getName(), TestSupport.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void loggedOutTabsAndDrawer() {
		HomePageFragmentActivity home = home();
		View root = home.getWindow().getDecorView();
		Fragment main = home.fragmentManager.findFragmentById(R.id.HomePageFragment);
		assertTrue(main.isVisible());
		GridView grid = root.findViewById(R.id.home_main_page_fragment_gridview_draggrid);
		assertEquals(8, grid.getAdapter().getCount());
		for (String tile : new String[] { "开店认证", "店铺管理", "优惠券", "创业贷款", "麦信用", "会员管理" })
			assertNotNull(tile, grid.findViewWithTag(tile));
		for (int icon : new int[] { R.id.icon_home_main_page_setup_shop, R.id.icon_home_main_page_receipt, R.id.icon_home_main_page_moneybag })
			assertTrue(root.findViewById(icon).isShown());

		// 便民: its grid shows; a tile asks for the login
		home.findViewById(R.id.home_main_page_tab_two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment convenience = home.fragmentManager.findFragmentById(R.id.ProductChampionFragment);
		assertTrue(convenience.isVisible());
		assertFalse(main.isVisible());
		GridView cgrid = convenience.getView().findViewById(R.id.home_main_page_fragment_gridview_draggrid);
		View recharge = cgrid.findViewWithTag("手机充值");
		View cell = (View) recharge.getParent();
		cgrid.performItemClick(cell, cgrid.indexOfChild(cell), 0);
		assertStarted(LoginMGActivity.class, home);

		// tabs 3 and 4 need a login
		home.findViewById(R.id.home_main_page_tab_three).performClick();
		assertStarted(LoginMGActivity.class, home);
		home.findViewById(R.id.home_main_page_tab_four).performClick();
		assertStarted(LoginMGActivity.class, home);
		// The tabs that need a login leave the convenience tab on show.
		assertTrue(convenience.isVisible());

		// the avatar opens the drawer
		View drawer = home.dl.getChildAt(0);
		assertFalse(drawer.isShown());
		// The home tab is brought back first because the avatar lives in the main fragment's view.
		home.findViewById(R.id.home_main_page_tab_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.getView().findViewById(R.id.home_main_page_fragment_login_head_img).performClick();
		assertTrue(drawer.isShown());
	}

	@Test
	public void recreatedScreenKeepsOneFragmentPerTab() {
		ActivityController<HomePageFragmentActivity> controller = Robolectric.buildActivity(HomePageFragmentActivity.class).setup();
		controller.get().findViewById(R.id.home_main_page_tab_two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys the activity and builds it again from its saved state. The restored
		// fragments plus any fresh add on create would show up as two children in a slot.
		HomePageFragmentActivity home = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup mainSlot = home.findViewById(R.id.HomePageFragment);
		ViewGroup convenienceSlot = home.findViewById(R.id.ProductChampionFragment);
		assertEquals(1, mainSlot.getChildCount());
		home.findViewById(R.id.home_main_page_tab_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, convenienceSlot.getChildCount());
		assertTrue(mainSlot.getChildAt(0).isShown());
		assertFalse(convenienceSlot.getChildAt(0).isShown());
	}

	@Test
	public void backAsksThenClosesEveryScreen() {
		HomePageFragmentActivity home = home();
		// A second screen is left open to check that confirming exit finishes it as well.
		E_loan loan = Robolectric.setupActivity(E_loan.class);
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getTitle());
		// The negative button dismisses the dialog and the home screen stays open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());

		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(loan.isFinishing());
	}

	@Test
	public void logOutFromTheDrawer() {
		TestSupport.logIn(TestSupport.MERCHANT);
		HomePageFragmentActivity home = home();
		TestSupport.waitUntil(() -> AndroidSessionUtils.get("customerInfo") != null);
		home.findViewById(R.id.main_page_login_menu_exit).performClick();
		// Logging out clears the customer number and both session entries before LoginMGActivity
		// is started.
		assertNull(MyApplication.getInstance().customerno);
		assertNull(AndroidSessionUtils.get("operatorLogin"));
		assertNull(AndroidSessionUtils.get("customerInfo"));
		assertStarted(LoginMGActivity.class, home);
	}
}
