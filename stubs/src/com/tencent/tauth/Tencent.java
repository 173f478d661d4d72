// Stand-in for the QQ SDK's Tencent: no QQ here, so login and share do nothing and no listener is called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
	}

	public static void handleResultData(Intent data, IUiListener listener) {
	}

	public void login(Activity activity, String scope, IUiListener listener) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
	}
}
