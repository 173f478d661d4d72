package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zh.R;
import com.zh.device.MfReader;
import com.zh.model.Consumption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Card payment through an "MF-" Bluetooth reader: the reader list, the card read, the signature screen. */
@RunWith(RobolectricTestRunner.class)
public class MfReaderPaymentTest {

	@Test
	public void magneticCard() throws Exception {
		new MfReader("6226090213929488", "4912", "6226090213929488=49121200000000000", "").attach();
		Consumption c = (Consumption) pay().getSerializableExtra("consumption");
		assertEquals("12.5", c.getAmount());
		assertEquals("6226090213929488", c.getPan());
		assertEquals("6226090213929488D49121200000000000", c.getTrack2());
		assertEquals("4912", c.getDateExpiration());
		assertEquals("MF-59240033", c.getPosSn());
	}

	@Test
	public void icCard() throws Exception {
		new MfReader("6217000010012345678", "491231", "6217000010012345678=4912220", "01", "9F2608A1B2C3D4E5F607089F270180").attach();
		Consumption c = (Consumption) pay().getSerializableExtra("consumption");
		assertEquals("12.5", c.getAmount());
		assertEquals("6217000010012345678", c.getPan());
		assertEquals("6217000010012345678D4912220", c.getTrack2());
		assertEquals("01", c.getCardSequenceNo());
		assertEquals("491231", c.getDateExpiration());
		assertEquals("9f2608a1b2c3d4e5f607089f270180", c.getIcSystemRelated());
	}

	@Test
	public void readerNeverAnswers() throws Exception {
		MfReader.silent().attach();
		assertEquals(null, pay());
		assertEquals("连接失败，请重新检查设备，再连接", ShadowToast.getTextOfLatestToast());
	}

	/** The pay screen hands "num" in yuan; the reader "MF-…" is found, picked, and read. Returns the next screen's intent. */
	private Intent pay() throws InterruptedException {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanningBluetoothActivity.class).putExtra("num", 12.5 + "");
		ScanningBluetoothActivity activity = Robolectric.buildActivity(ScanningBluetoothActivity.class, start).setup().get();
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("MF-59240033");
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.listone);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
			if (ShadowToast.getTextOfLatestToast() != null)
				break;
		}
		if (next != null)
			assertEquals(PasswordSignatureActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}
}
