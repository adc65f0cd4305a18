// Stand-in for Xiaomi's game-centre SDK: sign-in always succeeds, payment always answers unpaid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

public class MiCommplatform {
	private static final int NOT_PAID = -1;
	private static MiCommplatform instance;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(0, new MiAccountInfo());
	}

	/**
	 * Answers at once and ignores the purchase details, without showing the SDK's payment screen.
	 */
	public void miUniPayOffline(Activity activity, MiBuyInfoOffline info, OnPayProcessListener listener) {
		listener.finishPayProcess(NOT_PAID);
	}
}
