/*
 * Tests card payment through an ME3x-family reader (a name not starting "MF-" or "D-YM"), with the
 * card set on the static ME3xDriver.card field. cardRead checks that each card field reaches the
 * Consumption handed to PasswordSignatureActivity. swipeTimesOut leaves the field null and expects
 * only a timeout message in the log.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.newland.me.ME3xDriver;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.model.Consumption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Card payment through a Newland ME3x reader: any name but "MF-"/"D-YM" goes through the ME3x driver. */
@RunWith(RobolectricTestRunner.class)
public class Me3xReaderPaymentTest {

	@Test
	public void cardRead() throws Exception {
		// ME3xDriver.card is static, so it carries over between tests; each test sets it itself
		// before picking the reader.
		ME3xDriver.card = new ME3xDriver.Card("6217000010012345678", "6217000010012345678D2512220", "", "2512", "01",
				"9F2608A1B2C3D4E5F607");
		Intent next = TestSupport.nextStarted(TestSupport.pickReader("00:11:22:33:44:66", "ME30-0001"));
		assertEquals(PasswordSignatureActivity.class.getName(), next.getComponent().getClassName());
		Consumption c = (Consumption) next.getSerializableExtra("consumption");
		assertEquals("12.5", c.getAmount());
		assertEquals("ME30-0001", c.getPosSn());
		assertEquals("6217000010012345678", c.getPan());
		assertEquals("6217000010012345678D2512220", c.getTrack2());
		assertEquals("2512", c.getDateExpiration());
		assertEquals("01", c.getCardSequenceNo());
		assertEquals("9F2608A1B2C3D4E5F607", c.getIcSystemRelated());
		// The card sets no currency; "CNY" is filled in on the way to the signature screen.
		assertEquals("CNY", c.getCurrency_type());
	}

	@Test
	public void swipeTimesOut() throws Exception {
		// With no card, the read can only end by timing out.
		ME3xDriver.card = null;
		ScanningBluetoothActivity activity = TestSupport.pickReader("00:11:22:33:44:66", "ME30-0001");
		TextView log = activity.findViewById(R.id.get_message);
		String timeout = activity.getString(R.string.swip_transfer_info_8) + "no card within 60 SECONDS";
		assertTrue(TestSupport.waitUntil(() -> log.getText().toString().contains(timeout)));
		// After the timeout the processing lock is released, so the merchant can try another read.
		assertFalse(activity.processingisLocked());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
