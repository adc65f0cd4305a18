// Stand-in for the game's native C++ part: a Robolectric shadow whose methods take the place of
// HelloCpp's static native callbacks and record each call, so that what the Java layer reports is seen.
package com.renlevio.Blade.mi;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(HelloCpp.class)
public class ShadowHelloCpp extends ShadowActivity {
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void nativePayCallback(int isSuccess, int smsIndex) {
		calls.add("pay " + isSuccess + " " + smsIndex);
	}

	@Implementation
	protected static void nativeAlertDialogCallback(boolean isOk) {
		calls.add("alert " + isOk);
	}

	@Implementation
	protected static void nativeInitMusic(boolean isDegrade) {
		calls.add("music " + isDegrade);
	}
}
