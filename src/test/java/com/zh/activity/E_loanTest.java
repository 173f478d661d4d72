/*
 * Fills the seven fields of the E_loan form, submits it and reads the result from the toast each
 * submit raises. FIELDS and GOOD are parallel arrays, so the value at index i goes into the field
 * at index i. The tests clone GOOD and spoil one entry to reach each check. They then send the
 * good values to the running BackendServer and reopen the sent data in E_loan_Feedback. The last
 * test stops the server and checks the form's response.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zh.R;
import com.zh.TestSupport;
import com.zh.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 创业贷款: the form's checks, applyCredit, and the application shown back by E_loan_Feedback. */
@RunWith(RobolectricTestRunner.class)
public class E_loanTest {

	/**
	 * The order matters: submit and the feedback check index this array together with GOOD, and
	 * tests change an entry by position (3 for the phone, 5 for the ID number, 6 for the remark).
	 */
	static final int[] FIELDS = { R.id.company_no, R.id.location, R.id.real_name, R.id.phone_no, R.id.email_no,
			R.id.identity_no, R.id.message_no };
	static final String[] GOOD = { "上海福记餐饮有限公司", "福记集团", "王福记", "13812345678", "fuji@example.com",
			"11010519491231002X", "扩大门店" };

	E_loan loan;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
		loan = Robolectric.setupActivity(E_loan.class);
	}

	/**
	 * values must hold at least seven entries. The toast is reset before the click so the wait
	 * sees only this submit's toast. The wait's result is ignored, so a missing toast shows up as
	 * a failed comparison in the caller.
	 */
	String submit(String... values) {
		for (int i = 0; i < FIELDS.length; i++)
			((EditText) loan.findViewById(FIELDS[i])).setText(values[i]);
		ShadowToast.reset();
		loan.findViewById(R.id.shenqing).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void formChecks() {
		String[] noRemark = GOOD.clone();
		noRemark[6] = "";
		assertEquals("选项不能为空", submit(noRemark));
		String[] badId = GOOD.clone();
		// Only the last character differs from GOOD (1 instead of X), so this tests the ID
		// number's final check character.
		badId[5] = "110105194912310021";
		assertEquals("身份证格式错误", submit(badId));
		String[] badPhone = GOOD.clone();
		// Ten digits, one short of the eleven in GOOD.
		badPhone[3] = "1381234567";
		assertEquals("手机格式错误", submit(badPhone));
		assertNull(shadowOf(loan).getNextStartedActivity());
	}

	@Test
	public void goodFormIsSentThenShown() {
		assertEquals("申请已提交，请等待审核", submit(GOOD));
		Intent next = TestSupport.nextStarted(loan);
		assertEquals(E_loan_Feedback.class.getName(), next.getComponent().getClassName());
		E_loan_Feedback feedback = Robolectric.buildActivity(E_loan_Feedback.class, next).setup().get();
		for (int i = 0; i < FIELDS.length; i++)
			assertEquals(GOOD[i], ((EditText) feedback.findViewById(FIELDS[i])).getText().toString());

		// the server turns down a second application on the same ID number, and the form says so
		assertEquals("该身份证已有贷款申请在审核中", submit(GOOD));
		assertNull(shadowOf(loan).getNextStartedActivity());
	}

	@Test
	public void unreachableServer() {
		BackendServer.stop();
		// With the server stopped, the form shows this toast, stays open and starts no screen.
		assertEquals("no onLine", submit(GOOD));
		assertNull(shadowOf(loan).getNextStartedActivity());
		assertFalse(loan.isFinishing());
	}
}
