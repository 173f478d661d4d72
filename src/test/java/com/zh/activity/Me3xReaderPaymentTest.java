package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.newland.me.ME3xDriver;
import com.zh.R;
import com.zh.model.Consumption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Card payment through a Newland ME3x reader: any name but "MF-"/"D-YM" goes through the ME3x driver. */
@RunWith(RobolectricTestRunner.class)
public class Me3xReaderPaymentTest {

	private ScanningBluetoothActivity activity;

	@Test
	public void cardRead() throws Exception {
		ME3xDriver.card = new ME3xDriver.Card("6217000010012345678", "6217000010012345678D2512220", "", "2512", "01",
				"9F2608A1B2C3D4E5F607");
		pickReader();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(PasswordSignatureActivity.class.getName(), next.getComponent().getClassName());
		Consumption c = (Consumption) next.getSerializableExtra("consumption");
		assertEquals("12.5", c.getAmount());
		assertEquals("ME30-0001", c.getPosSn());
		assertEquals("6217000010012345678", c.getPan());
		assertEquals("6217000010012345678D2512220", c.getTrack2());
		assertEquals("2512", c.getDateExpiration());
		assertEquals("01", c.getCardSequenceNo());
		assertEquals("9F2608A1B2C3D4E5F607", c.getIcSystemRelated());
		assertEquals("CNY", c.getCurrency_type());
	}

	@Test
	public void swipeTimesOut() throws Exception {
		ME3xDriver.card = null;
		pickReader();
		TextView log = activity.findViewById(R.id.get_message);
		String timeout = activity.getString(R.string.swip_transfer_info_8) + "no card within 60 SECONDS";
		for (int i = 0; i < 200 && !log.getText().toString().contains(timeout); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(true, log.getText().toString().contains(timeout));
		assertFalse(activity.processingisLocked());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	/** The pay screen hands "num" in yuan; the reader "ME30-0001" is found and picked. */
	private void pickReader() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanningBluetoothActivity.class).putExtra("num", 12.5 + "");
		activity = Robolectric.buildActivity(ScanningBluetoothActivity.class, start).setup().get();
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		shadowOf(device).setName("ME30-0001");
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.listone);
		list.performItemClick(null, 0, 0);
	}
}
