/*
 * Runs card payment end to end against a DymReader started on one fixed Bluetooth address. Each
 * test starts the reader and picks it in ScanningBluetoothActivity. It then checks either the
 * Consumption handed to PasswordSignatureActivity or the error dialog shown instead. The pay
 * helper holds the shared steps: the reader start, the pick with an amount and the check of the
 * next screen. That leaves the two card tests to compare only the fields the reader supplied.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.zh.TestSupport;
import com.zh.device.DymReader;
import com.zh.model.Consumption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Card payment with a D-YM reader: ScanningBluetoothActivity finds the reader, connects, SwiperTask reads the card
 * from the DymReader stand-in on the RFCOMM socket, and PasswordSignatureActivity gets the card and the amount typed.
 */
@RunWith(RobolectricTestRunner.class)
public class DymReaderPaymentTest {

	private static final String MAC = "00:11:22:33:44:55";

	/**
	 * The reader is started on the address before the screen picks that address. The amount string
	 * given to pickReader must come back unchanged in the Consumption, which the getAmount
	 * assertion checks.
	 */
	private static Consumption pay(DymReader reader, String amount) throws Exception {
		reader.start(MAC);
		Intent next = TestSupport.nextStarted(TestSupport.pickReader(MAC, "D-YM0001", amount));
		assertEquals(PasswordSignatureActivity.class.getName(), next.getComponent().getClassName());
		Consumption consumption = (Consumption) next.getSerializableExtra("consumption");
		assertEquals(amount, consumption.getAmount());
		return consumption;
	}

	@Test
	public void magneticCard() throws Exception {
		Consumption c = pay(DymReader.magnetic("6226090213929488", "4912", "6226090213929488D49121201234567890000",
				"1122334455667788"), "12.5");
		assertEquals("6226090213929488", c.getPan());
		assertEquals("6226090213929488D49121201234567890000", c.getTrack2());
		assertEquals("4912", c.getDateExpiration());
		assertEquals("1122334455667788", c.getPin());
		// A magnetic-stripe read leaves the IC data field null, unlike the IC card below.
		assertNull(c.getIcSystemRelated());
	}

	@Test
	public void icCard() throws Exception {
		Consumption c = pay(DymReader.ic("6217000010012345678", "2512", "6217000010012345678D251222012345678", "01",
				"9F2608A1B2C3D4E5F607089F2701809F360200A1", null), "19.99");
		assertEquals("6217000010012345678", c.getPan());
		assertEquals("6217000010012345678D251222012345678", c.getTrack2());
		assertEquals("2512", c.getDateExpiration());
		assertEquals("01", c.getCardSequenceNo());
		// the reader puts the amount authorised it was told (9F02) into field 55
		assertEquals("9F2608A1B2C3D4E5F607089F2701809F360200A19F0206000000001999", c.getIcSystemRelated());
		// The last ic argument is null here, and the PIN then comes back as sixteen F characters.
		assertEquals("FFFFFFFFFFFFFFFF", c.getPin());
	}

	@Test
	public void readerError() throws Exception {
		DymReader.failing().start(MAC);
		ScanningBluetoothActivity activity = TestSupport.pickReader(MAC, "D-YM0001");
		// the "正在连接..." progress gives way to the error dialog
		assertTrue(TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog message joins the reader's error code and its message in one line.
		assertEquals("错误码:2; 错误信息:刷卡失败", shadowOf(dialog).getMessage().toString());
		// A failed read starts no next screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
