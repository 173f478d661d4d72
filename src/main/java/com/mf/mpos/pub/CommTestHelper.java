/*
 * Connects, runs Controler.CommTest with a fixed string and a 5000 ms timeout, logs whether the
 * echo matches, then disconnects.
 */
package com.mf.mpos.pub;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.result.CommTestResult;

import java.util.Arrays;

/**
 * 通讯测试：连接设备，发一段数据，比较设备回送的数据
 */
public class CommTestHelper {

	public static void test(Context ct, String addr) {
		// If the connection fails it returns without logging anything.
		if (!Controler.connectPos(addr).bConnected)
			return;
		byte[] data = "MPOS COMM TEST".getBytes();
		CommTestResult r = Controler.CommTest(data, data.length, 5000);
		Log.i("CommTestHelper", r.commResult.toDisplayName() + " " + (r.commResult == COMMRET.NOERROR && Arrays.equals(data, r.testdata)));
		Controler.disconnectPos();
	}
}
