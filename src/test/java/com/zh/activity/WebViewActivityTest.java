/*
 * Opens WebViewActivity with a page URL, a title and an optional customerNo, and checks the title
 * bar and the URL the WebView loaded. It then calls the page's "android" bridge by reflection on a
 * thread of its own, as page JavaScript would. The toast must appear only after the main looper is
 * idled. With a customerNo set, the bridge must show nothing.
 */
package com.zh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.zh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The web screen: the page under its title, and the page's JavaScript bridge "android". */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	static final String PAGE = "file:///android_asset/help.html";

	WebView open(String customerNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("webUrl", PAGE).putExtra("webTitle", "帮助中心").putExtra("customerNo", customerNo);
		// setup() runs create, start and resume, so the title is set and loadUrl has been called
		// before the asserts read them.
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("帮助中心", ((TextView) screen.findViewById(R.id.bar_title_text)).getText().toString());
		WebView webView = screen.findViewById(R.id.webView);
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		return webView;
	}

	/** Calls the bridge as a page does: only a @JavascriptInterface method, on a thread of the WebView's own. */
	static void sendFeedback(WebView webView, String message) throws Exception {
		// This returns the object the activity registered with addJavascriptInterface under the
		// name the page uses.
		Object bridge = shadowOf(webView).getJavascriptInterface("android");
		Method send = bridge.getClass().getMethod("sendFeedback", String.class);
		// A page can reach only methods carrying @JavascriptInterface. Checking the annotation
		// keeps the test from calling something JavaScript could not.
		assertTrue(send.isAnnotationPresent(JavascriptInterface.class));
		// The one-element array lets the lambda hand a failure back to the test thread.
		Throwable[] failed = new Throwable[1];
		Thread js = new Thread(() -> {
			try {
				send.invoke(bridge, message);
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		js.start();
		// join waits for the call to finish, so the read of failed[0] below sees anything the
		// thread stored.
		js.join();
		assertNull(failed[0]);
	}

	@Test
	public void pageUnderItsTitleAndTheBridgeToasts() throws Exception {
		WebView webView = open(null);
		sendFeedback(webView, "感谢您的反馈");
		// Nothing is shown yet. The bridge hands the toast to the main thread instead of showing
		// it on the calling thread, and idling the main looper runs it.
		assertNull(ShadowToast.getLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

		// with a customerNo the page gets a bridge that shows nothing
		ShadowToast.reset();
		sendFeedback(open("8800001"), "感谢您的反馈");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}
}
