/*
 * Walks a logged-in merchant from the partner screen's scan icon to the Qr_code poster screen,
 * then through its share sheet to the two WeChat share requests. The poster is built from the same
 * intent the click started. Its images are awaited because they are not yet in place when setup
 * returns. After each share button, the request is read back from IWXAPI.lastReq.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zh.R;
import com.zh.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The merchant's QR poster, opened from the partner screen, and sharing it to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	@Test
	public void posterIsShownAndShared() throws Exception {
		TestSupport.freshStart();
		TestSupport.logIn(TestSupport.MERCHANT);
		PartnerActivity partner = Robolectric.setupActivity(PartnerActivity.class);
		partner.findViewById(R.id.icon_home_main_page_scan).performClick();
		// nextStarted gives the intent the click launched. Building Qr_code from it passes the
		// poster the same extras the app would.
		Intent next = TestSupport.nextStarted(partner);
		assertEquals(Qr_code.class.getName(), next.getComponent().getClassName());
		Qr_code poster = Robolectric.buildActivity(Qr_code.class, next).setup().get();

		// the QR image (300 x 300 from the server stand-in) and the rounded head image
		ImageView qr = poster.findViewById(R.id.qr_code_img);
		ImageView head = poster.findViewById(R.id.qr_code_head_icon);
		// The images arrive later, so waitUntil polls. A RoundedBitmapDisplayer.RoundedDrawable on
		// the head view shows the image went through the rounded displayer, not just any bitmap.
		assertTrue(TestSupport.waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable
				&& head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
		// BackendServer.qrCode encodes at 300 by 300, so a width of 300 means the bitmap was kept
		// at the served size.
		assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
		assertEquals("福记小店", ((TextView) poster.findViewById(R.id.qr_code_head_name)).getText().toString());

		poster.findViewById(R.id.qr_code_fenxiang).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		View panel = sheet.getWindow().getDecorView();
		assertNotNull(TestSupport.withText(panel, "分享"));

		panel.findViewById(R.id.weixin_haoyou_share).performClick();
		SendMessageToWX.Req req = IWXAPI.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		// The shared link uses the same getAuthCode.action path and state=customerNo (8800001)
		// that BackendServer.qrCode encodes for a merchant's poster.
		assertEquals(poster.getString(R.string.server_url) + "mpos/getAuthCode.action?state=8800001", req.message.mediaObject.webpageUrl);
		assertEquals("它的强大超乎你的想象", req.message.title);
		assertTrue(req.message.thumbData.length > 0);

		// The panel stays open after the first share, so the second button is clicked on the same
		// sheet.
		panel.findViewById(R.id.weixin_pengyou_share).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, IWXAPI.lastReq.scene);
		assertEquals(IWXAPI.lastReq.message.description, IWXAPI.lastReq.message.title);
	}
}
