/*
 * Drives the game's launcher activity under Robolectric and checks what its Java layer reports
 * back to the native side, which ShadowHelloCpp records as strings in one shared static list. Each
 * test gets a freshly launched activity and calls one of HelloCpp's static entry points. Where
 * that raises a dialog, the test checks it, clicks a button and drains the main looper. It then
 * compares the last recorded call or the latest toast. Payments go through the MiCommplatform
 * stub, which answers unpaid unless PaidPlatform shadows it.
 */
package com.renlevio.Blade.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {
	private Activity game;

	@Before
	public void launch() throws Exception {
		// The shadow's list is static and outlives each test, so it is emptied before launch;
		// otherwise the single music call checked in the first test would sit behind calls left by
		// earlier tests.
		ShadowHelloCpp.calls.clear();
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher from the manifest instead of naming HelloCpp, so the first test
		// can prove that the manifest points at it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume before any test step runs.
		game = Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Fails the test unless the most recent dialog has exactly this title and message, then hands
	 * it back for clicking.
	 */
	private static AlertDialog dialog(String title, String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Click handlers may post work to the main looper; idling it runs that work before the
		// caller reads the recorded calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastCall() {
		List<String> calls = ShadowHelloCpp.calls;
		// Throws if nothing was recorded, so a test that expects a callback fails instead of
		// reading an empty list.
		return calls.get(calls.size() - 1);
	}

	private static void buy(int item, int button) {
		HelloCpp.sendSms(item);
		// Item 7 is expected to raise the revive dialog and any other item the coin-purchase
		// dialog.
		click(dialog(item == 7 ? "死亡复活" : "购买铜钱",
				item == 7 ? "满血重生，继续完爆小小妖魔。" : "万法归宗，千金袭来，购买后即可获得5000铜钱，帮助您幻化神装，斩妖除魔。"),
				button);
	}

	@Test
	public void launchesFromManifestAndInitialisesMusic() {
		assertEquals(HelloCpp.class, game.getClass());
		// Launch must make exactly one native call, the music init with true, shown in the list's
		// bracketed toString form.
		assertEquals("[music true]", ShadowHelloCpp.calls.toString());
		PackageManager pm = game.getPackageManager();
		assertEquals("Blade", pm.getApplicationLabel(game.getApplicationInfo()).toString());
	}

	@Test
	public void exitCancelledKeepsGameRunning() {
		HelloCpp.exitGame();
		click(dialog("信息", "是否退出游戏"), AlertDialog.BUTTON_NEGATIVE);
		// The negative button must leave the activity unfinished.
		assertFalse(game.isFinishing());
	}

	@Test
	public void alertDialogReportsChoice() {
		HelloCpp.showAlertDialog("标题", "内容");
		click(dialog("标题", "内容"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("alert true", lastCall());
		HelloCpp.showAlertDialog("标题", "内容");
		click(dialog("标题", "内容"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("alert false", lastCall());
	}

	@Test
	public void noMoreGames() {
		assertFalse(HelloCpp.hasMoreGameBtn());
		HelloCpp.moreGame();
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void activationReportsPaidWithoutDialog() {
		// Item 0 is expected to report paid at once, as "pay 1 0", without showing any dialog.
		HelloCpp.sendSms(0);
		assertEquals("pay 1 0", lastCall());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buyCancelledOrUnpaidReportsFailure() {
		buy(1, AlertDialog.BUTTON_NEGATIVE);
		// Calls read as pay, success flag, item; declining the dialog gives 0 for item 1.
		assertEquals("pay 0 1", lastCall());
		buy(7, AlertDialog.BUTTON_POSITIVE);
		// Confirming goes through the stub sign-in, whose code 0 is expected to toast sign-in
		// success; the stub's unpaid answer then gives 0 for item 7.
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals("pay 0 7", lastCall());
	}

	/** A platform that answers paid, for this test alone. */
	@Implements(MiCommplatform.class)
	public static class PaidPlatform {
		/**
		 * Static and never cleared, but only one test uses this shadow, so its exact list check
		 * holds.
		 */
		static final List<String> codes = new ArrayList<String>();

		@Implementation
		protected void miUniPayOffline(Activity activity, MiBuyInfoOffline info, OnPayProcessListener listener) {
			// MiBuyInfoOffline has no getter, so the product code is read by reflection from its
			// private field.
			codes.add(ReflectionHelpers.<String>getField(info, "productCode"));
			// Answers 0 at once, which the test expects to count as paid.
			listener.finishPayProcess(0);
		}
	}

	@Test
	@Config(shadows = PaidPlatform.class)
	public void paidBuySendsItsProductCode() {
		buy(1, AlertDialog.BUTTON_POSITIVE);
		assertEquals("pay 1 1", lastCall());
		buy(7, AlertDialog.BUTTON_POSITIVE);
		assertEquals("pay 1 7", lastCall());
		// Item 1 must send product code 000000 and item 7 code 000006, in purchase order.
		assertEquals("[000000, 000006]", PaidPlatform.codes.toString());
	}

	@Test
	public void refusedSignInReportsFailure() {
		// Sets the pending item directly, so each failed sign-in is expected to report unpaid for
		// item 3 without any dialog.
		HelloCpp.smsIndex = 3;
		// The unlisted code 5 is expected to show the same generic failure toast as -102.
		int[] codes = {-12, -102, -18006, 5};
		String[] toasts = {"取消登录", "登陆失败", "登录操作正在进行中", "登陆失败"};
		for (int i = 0; i < codes.length; i++) {
			((HelloCpp) game).finishLoginProcess(codes[i], null);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals("pay 0 3", lastCall());
		}
	}
}
