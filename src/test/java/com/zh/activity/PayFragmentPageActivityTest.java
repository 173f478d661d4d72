/*
 * Tests PayFragmentPageActivity: the three pay types of the merchant login, the amount keypad's
 * input rules, the member row leading to the reader screen with its pay-type code, and the refusal
 * of an empty or zero amount. The controller is kept in a field, so one test can destroy the
 * screen while its keypad is open and check that the next pay screen's keypad still works.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lx.helper.DecimalInputView;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.model.message.Operator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The pay screen: the pay types of the login, the amount keypad, and the refused amounts. */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentPageActivityTest {

	private ActivityController<PayFragmentPageActivity> screen;
	private PayFragmentPageActivity activity;
	private DecimalInputView amount;
	private ListView list;

	@Before
	public void openPayScreen() throws Exception {
		TestSupport.freshStart();
		TestSupport.logIn(TestSupport.MERCHANT);
		// The controller is kept so keypadOpensOnTheNextPayScreen can destroy the screen.
		screen = Robolectric.buildActivity(PayFragmentPageActivity.class).setup();
		activity = screen.get();
		amount = activity.findViewById(R.id.pay_result);
		list = activity.findViewById(R.id.pay_fragment_center_pay_type_listview);
	}

	@Test
	public void listsPayTypesAndTypesAmount() {
		assertEquals(3, list.getChildCount());
		String[] names = { "微信收款", "会员收款", "上门收款" };
		for (int i = 0; i < 3; i++)
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_list_app_text)).getText().toString());

		// one '.', two decimals at most; then delete and Enter
		TestSupport.typeAmount(amount, "12.5.67");
		// Tracing "12.5.67": 1, 2, '.' and 5 give 12.5, the second '.' is ignored, 6 gives 12.56,
		// and 7, a third decimal, is ignored.
		assertEquals("12.56", amount.getText().toString());
		// 'x' deletes the last character (12.56 becomes 12.5), and '\n' closes the keypad.
		TestSupport.typeAmount(amount, "x\n");
		assertEquals("12.5", amount.getText().toString());
		assertFalse(DecimalInputView.isShowKeyBoard);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void memberRowGoesToReaderWithItsType() {
		TestSupport.typeAmount(amount, "12.5\n");
		TestSupport.swipeOpen(list, 1);
		// The swiped-open row shows a popup, and its Bluetooth entry leads to the reader screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_bluetooth).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScanningBluetoothActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12.5", next.getStringExtra("num"));
		// Row 1 (会员收款) carries the pay-type code "ZH002".
		assertEquals("ZH002", ((Operator) next.getSerializableExtra("operatorType")).getPayTypesCode());
	}

	@Test
	public void keypadOpensOnTheNextPayScreen() {
		// the screen is closed while its keypad is open
		TestSupport.typeAmount(amount, "5");
		// DecimalInputView.isShowKeyBoard is static, so a screen destroyed with its keypad open
		// must not leave the next screen unable to type.
		screen.pause().stop().destroy();
		DecimalInputView next = Robolectric.setupActivity(PayFragmentPageActivity.class).findViewById(R.id.pay_result);
		TestSupport.typeAmount(next, "8\n");
		assertEquals("8", next.getText().toString());
	}

	@Test
	public void emptyOrZeroAmountIsRefused() {
		TestSupport.typeAmount(amount, "");
		TestSupport.swipeOpen(list, 1);
		assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
		// An empty entry is shown as "00.00", and swiping a row is refused with a toast.
		assertEquals("00.00", amount.getText().toString());

		TestSupport.typeAmount(amount, "000\n");
		// "000" collapses to "0.00", which is still refused.
		assertEquals("0.00", amount.getText().toString());
		TestSupport.swipeOpen(list, 1);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
	}
}
