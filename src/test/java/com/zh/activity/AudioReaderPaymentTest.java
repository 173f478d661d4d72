package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.itron.cswiper4.CSwiper;
import com.lx.helper.DecimalInputView;
import com.zh.R;
import com.zh.TestSupport;
import com.zh.model.Consumption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Card payment through the audio-jack (itron) reader, from the pay screen and from PosTypePageActivity. */
@RunWith(RobolectricTestRunner.class)
public class AudioReaderPaymentTest {

	@Before
	public void card() {
		CSwiper.card = new CSwiper.Card("6226090213929488", "6226090213929488D49121200000000000", "", "4912", "", "");
	}

	@Test
	public void fromPayScreen() throws Exception {
		TestSupport.freshStart();
		TestSupport.logIn(TestSupport.MERCHANT);
		PayFragmentPageActivity activity = Robolectric.setupActivity(PayFragmentPageActivity.class);
		TestSupport.typeAmount((DecimalInputView) activity.findViewById(R.id.pay_result), "12.5\n");
		// the reader is plugged into the headset jack after the first 音频 tap; the second card needs no plug
		for (int card = 0; card < 2; card++) {
			// swipe the "会员收款" row open: the reader choice pops up; pick 音频
			TestSupport.swipeOpen((ListView) activity.findViewById(R.id.pay_fragment_center_pay_type_listview), 1);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.tv_audio).performClick();
			if (card == 0)
				activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
			assertPaid(activity);
		}
	}

	@Test
	public void fromPosTypeScreen() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PosTypePageActivity.class).putExtra("num", "12.5");
		ActivityController<PosTypePageActivity> screen = Robolectric.buildActivity(PosTypePageActivity.class, start).setup();
		// first launch: the headset receiver is already there, so the first 音频 tap reads at once
		screen.get().findViewById(R.id.tv_audio).performClick();
		assertPaid(screen.get());
		// once the screen is gone, a reader disconnect no longer reaches it
		screen.pause().stop().destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("yifeng.mpos.connect.close"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}

	/** Idles the main looper until the screen opens the next one: the signature screen with the card and 12.5. */
	private void assertPaid(Activity activity) {
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(PasswordSignatureActivity.class.getName(), next.getComponent().getClassName());
		Consumption c = (Consumption) next.getSerializableExtra("consumption");
		assertEquals("12.5", c.getAmount());
		assertEquals("6226090213929488", c.getPan());
		assertEquals("6226090213929488D49121200000000000", c.getTrack2());
		assertEquals("4912", c.getDateExpiration());
		assertEquals(activity.getSharedPreferences("shebei", 0).getString("value", null), c.getPosSn());
	}
}
