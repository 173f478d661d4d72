package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zh.R;
import com.zh.TestSupport;
import com.zh.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 请选择银行: the branches of a bank in a city, the search by name, the chosen branch handed back. */
@RunWith(RobolectricTestRunner.class)
public class BankListActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	@Test
	public void listSearchAndPick() throws Exception {
		TestSupport.logIn(TestSupport.MERCHANT);
		BankListActivity activity = open();
		ListView list = activity.findViewById(R.id.bank_list);
		assertTrue(TestSupport.waitUntil(() -> branches(list) == 3));
		assertEquals("中国工商银行上海市分行营业部", list.getAdapter().getItem(0));

		search(activity, "深圳"); // no branch: the server sends no payload
		assertTrue(TestSupport.waitUntil(() -> branches(list) == 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		search(activity, "徐汇");
		TestSupport.waitUntil(() -> branches(list) == 1);
		assertEquals("中国工商银行上海市徐汇支行", list.getAdapter().getItem(0));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(2, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("102290002123", result.getStringExtra("bankCode"));
		assertEquals("中国工商银行上海市徐汇支行", result.getStringExtra("bankName"));
	}

	@Test
	public void errorCodeAndNoServer() throws Exception {
		TestSupport.logIn("13800000007"); // the server answers this frozen merchant with an error code
		open();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账户已冻结，请联系客服", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		BackendServer.stop();
		BankListActivity offline = open();
		ListView list = offline.findViewById(R.id.bank_list);
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请检查网络连接~然后重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, branches(list));

		// a failed search leaves the button working: once the server is back, searching again gets its answer
		ShadowToast.reset();
		search(offline, "徐汇");
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		BackendServer.start();
		ShadowToast.reset();
		search(offline, "徐汇");
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账户已冻结，请联系客服", ShadowToast.getTextOfLatestToast());
	}

	/** As a card-binding screen starts it: the head-office bank code and the city code. */
	private static BankListActivity open() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BankListActivity.class)
				.putExtra("bankCode", "102").putExtra("cityCode", "2900");
		return Robolectric.buildActivity(BankListActivity.class, start).setup().get();
	}

	private static void search(BankListActivity activity, String name) {
		((EditText) activity.findViewById(R.id.mer_detial_sreach)).setText(name);
		activity.findViewById(R.id.imageSpeak).performClick();
	}

	private static int branches(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}
}
