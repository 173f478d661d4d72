/*
 * Tests card payment through an "MF-" Bluetooth reader: a simulated MfReader is attached, then the
 * reader is picked from the list. The magnetic and IC tests share pay(), which expects
 * PasswordSignatureActivity to start and returns its Consumption. readerNeverAnswers checks that a
 * silent reader yields a connection-failure toast and no next screen.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zh.TestSupport;
import com.zh.device.MfReader;
import com.zh.model.Consumption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Card payment through an "MF-" Bluetooth reader: the reader list, the card read, the signature screen. */
@RunWith(RobolectricTestRunner.class)
public class MfReaderPaymentTest {

	@Test
	public void magneticCard() throws Exception {
		// The three-argument reader is a magnetic card, with no sequence number or IC data; its
		// track 2 uses '=' as the separator, which reaches the Consumption as 'D' (checked below).
		new MfReader("6226090213929488", "4912", "6226090213929488=49121200000000000").attach();
		Consumption c = pay();
		assertEquals("12.5", c.getAmount());
		assertEquals("6226090213929488", c.getPan());
		assertEquals("6226090213929488D49121200000000000", c.getTrack2());
		assertEquals("4912", c.getDateExpiration());
		assertEquals("MF-59240033", c.getPosSn());
	}

	@Test
	public void icCard() throws Exception {
		// The five-argument reader adds a card sequence number and IC data, so the card is read as
		// an IC card.
		new MfReader("6217000010012345678", "491231", "6217000010012345678=4912220", "01", "9F2608A1B2C3D4E5F607089F270180").attach();
		Consumption c = pay();
		assertEquals("12.5", c.getAmount());
		assertEquals("6217000010012345678", c.getPan());
		assertEquals("6217000010012345678D4912220", c.getTrack2());
		assertEquals("01", c.getCardSequenceNo());
		assertEquals("491231", c.getDateExpiration());
		// Unlike the other fields, the IC data does not pass through unchanged: it comes back in
		// lower case and longer than what the reader supplied.
		assertEquals("9f2608a1b2c3d4e5f607089f2701809f0206000000001250", c.getIcSystemRelated()); // 12.5 authorised
	}

	@Test
	public void readerNeverAnswers() throws Exception {
		// A silent reader is found but never answers, so the connection fails.
		MfReader.silent().attach();
		ScanningBluetoothActivity activity = TestSupport.pickReader("00:11:22:33:44:55", "MF-59240033");
		assertTrue(TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
		assertEquals("连接失败，请重新检查设备，再连接", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The reader "MF-…" is found, picked and read: the card the signature screen gets. */
	private static Consumption pay() {
		// Both card tests use the same address and name; the name is stored as the posSn, as
		// magneticCard checks.
		Intent next = TestSupport.nextStarted(TestSupport.pickReader("00:11:22:33:44:55", "MF-59240033"));
		assertEquals(PasswordSignatureActivity.class.getName(), next.getComponent().getClassName());
		return (Consumption) next.getSerializableExtra("consumption");
	}
}
