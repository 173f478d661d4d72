package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zh.R;
import com.zh.device.DymReader;
import com.zh.model.Consumption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Card payment with a D-YM reader: ScanningBluetoothActivity finds the reader, connects, SwiperTask reads the card
 * from the DymReader stand-in on the RFCOMM socket, and PasswordSignatureActivity gets the card and the amount typed.
 */
@RunWith(RobolectricTestRunner.class)
public class DymReaderPaymentTest {

	private static final String MAC = "00:11:22:33:44:55";

	private ScanningBluetoothActivity activity;

	/** Opens the screen as PayFragmentPageActivity does (amount in yuan), finds "D-YM…" and picks it. */
	private void pickReader(DymReader reader) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanningBluetoothActivity.class);
		intent.putExtra("num", 12.5 + "");
		activity = Robolectric.buildActivity(ScanningBluetoothActivity.class, intent).setup().get();
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(device).setName("D-YM0001");
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
		reader.start(MAC);
		ListView list = (ListView) activity.findViewById(R.id.listone);
		list.performItemClick(null, 0, 0);
	}

	/** Idles the main looper until the screen starts the next one or shows a dialog other than "正在连接...". */
	private Intent waitForResult() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog))
				return next;
			Thread.sleep(20);
		}
		throw new AssertionError("no result from the reader");
	}

	private Consumption pay(DymReader reader) throws Exception {
		pickReader(reader);
		Intent next = waitForResult();
		assertEquals(PasswordSignatureActivity.class.getName(), next.getComponent().getClassName());
		Consumption consumption = (Consumption) next.getSerializableExtra("consumption");
		assertEquals("12.5", consumption.getAmount());
		return consumption;
	}

	@Test
	public void magneticCard() throws Exception {
		Consumption c = pay(DymReader.magnetic("6226090213929488", "4912", "6226090213929488D49121201234567890000",
				"", "1122334455667788"));
		assertEquals("6226090213929488", c.getPan());
		assertEquals("6226090213929488D49121201234567890000", c.getTrack2());
		assertEquals("4912", c.getDateExpiration());
		assertEquals("1122334455667788", c.getPin());
		assertNull(c.getIcSystemRelated());
	}

	@Test
	public void icCard() throws Exception {
		Consumption c = pay(DymReader.ic("6217000010012345678", "2512", "6217000010012345678D251222012345678", "01",
				"9F2608A1B2C3D4E5F607089F2701809F360200A1", null));
		assertEquals("6217000010012345678", c.getPan());
		assertEquals("6217000010012345678D251222012345678", c.getTrack2());
		assertEquals("2512", c.getDateExpiration());
		assertEquals("01", c.getCardSequenceNo());
		assertEquals("9F2608A1B2C3D4E5F607089F2701809F360200A1", c.getIcSystemRelated());
		assertEquals("FFFFFFFFFFFFFFFF", c.getPin());
	}

	@Test
	public void readerError() throws Exception {
		pickReader(DymReader.failing());
		assertNull(waitForResult());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("错误码:2; 错误信息:刷卡失败", shadowOf(dialog).getMessage().toString());
	}
}
