/*
 * Exercises the me page's settings panel and its sub-pages, then tapped push notifications and a
 * date stored in the preferences. Most tests start with openSettings, which registers a member on
 * the per-test server, logs in through MePageTest's helpers and taps me_setting. Sub-pages are
 * opened with open, which taps a row and takes the newest fragment from the support fragment
 * manager; back pops it again. Server answers are posted to the main looper, so each step idles it
 * or waits before checking views, toasts or the server. Push tests broadcast JPush's
 * notification-opened action and build the PushMessageActivity it starts.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.SplashActivity12;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.jpush.PushMessageActivity;
import com.jaltelio.poison.service.UpdateCountService;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** The settings page of the me page (me_setting) and its sub-pages, and a tapped push. */
public class SettingsTest extends StandinTestCase {

	/** A phone member on the me page with the settings page open. */
	private HMeActivity openSettings() throws Exception {
		// The account uses MePageTest.PHONE so that MePageTest.logIn with the same password
		// matches it.
		server.addUser(MePageTest.PHONE, "secret1", "读者丙");
		HMeActivity me = MePageTest.openMePage(MePageTest.logIn("secret1"), "读者丙");
		me.findViewById(R.id.me_setting).performClick();
		// Idling runs the pending fragment transaction, so the settings views exist before
		// anything looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		return me;
	}

	/** Taps the row and returns the sub-page it shows over the settings page. */
	private static Fragment open(Activity page, int row) {
		page.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> shown = ((HMeActivity) page).getSupportFragmentManager().getFragments();
		// The top sub-page is taken as the list's last entry; an empty list would throw here.
		return shown.get(shown.size() - 1);
	}

	private static void back(HMeActivity me) {
		// popBackStack only queues the pop; the idle that follows carries it out.
		me.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static CompoundButton switchOf(Fragment page, int id) {
		// getView is null until the fragment's view is created, which open's idle ensures.
		return (CompoundButton) page.getView().findViewById(id);
	}

	/** Opens the push switches and waits until they show the server's (all on at first). */
	private static Fragment openSwitches(HMeActivity me, final boolean comments) throws Exception {
		// at_wode and dashang must both be on; pinglun must match the comments argument, which a
		// test sets from the change it expects the server to have kept.
		final Fragment page = open(me, R.id.notify_set);
		waitUntil("the server's switches", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return switchOf(page, R.id.at_wode).isChecked() && switchOf(page, R.id.dashang).isChecked()
						&& switchOf(page, R.id.pinglun).isChecked() == comments;
			}
		});
		// Showing the server's switches saves them again: those saves come back before a tap.
		waitForRequests();
		return page;
	}

	@Test
	public void pushSwitchesShowTheServersAndKeepAChange() throws Exception {
		HMeActivity me = openSettings();
		Fragment page = openSwitches(me, true);
		// Turning comments off is sent to the server, and settle lets that save finish before the
		// page is closed.
		switchOf(page, R.id.pinglun).performClick();
		MePageTest.settle();
		back(me);
		// Reopening expects comments off, which shows the change came back from the server and was
		// not just held in the view.
		openSwitches(me, false);
		back(me);

		ConnectivityManager cm = (ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see itself as offline when it opens the switches.
		shadowOf(cm).setActiveNetworkInfo(null);
		open(me, R.id.notify_set);
		waitForToast("网络未连接");
	}

	private static void changePassword(HMeActivity me, String old, String password, String again) {
		((EditText) me.findViewById(R.id.old_psd)).setText(old);
		((EditText) me.findViewById(R.id.new_psd)).setText(password);
		((EditText) me.findViewById(R.id.new_psd2)).setText(again);
		me.findViewById(R.id.change_ok).performClick();
	}

	@Test
	public void aMemberChangesThePasswordAndLogsInWithTheNewOne() throws Exception {
		HMeActivity me = openSettings();
		open(me, R.id.change_psd);
		changePassword(me, "secret1", "secret2", "secret3");
		// A mismatch is refused before any request is made, so the toast is read without waiting.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword(me, "wrong", "secret2", "secret2");
		// A wrong old password is refused by the server, so this toast arrives asynchronously.
		waitForToast("原密码错误");
		changePassword(me, "secret1", "secret2", "secret2");
		waitForToast("密码修改成功");

		HMainActivity.main = null; // closed: the login starts a new one
		// The login only reaches the me page if the server now accepts the new password.
		MePageTest.openMePage(MePageTest.logIn("secret2"), "读者丙");
	}

	@Test
	public void theEarpieceSwitchOnStaysOnWhenReopened() throws Exception {
		HMeActivity me = openSettings();
		((CompoundButton) me.findViewById(R.id.tingtong_kaiguan)).setChecked(true);
		back(me);
		// Reopening rebuilds the panel, so the switch state has to come from storage and not from
		// the old view.
		me.findViewById(R.id.me_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CompoundButton) me.findViewById(R.id.tingtong_kaiguan)).isChecked());
	}

	@Test
	public void cacheIsClearedAndThePagesOpen() throws Exception {
		// 300 * 1024 = 307200 bytes are written into the app's cache directory before the settings
		// page measures it.
		File cached = new File(FileUtil.getCacheFile(), "cached.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[300 * 1024]);
		}
		final HMeActivity me = openSettings();
		final TextView size = (TextView) me.findViewById(R.id.memory_size);
		waitUntil("the cache size", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the 300 KB file and what the image cache holds
				String shown = size.getText().toString();
				// The size is shown as a number followed by " MB" and is parsed after that suffix
				// is removed.
				return shown.endsWith(" MB") && Double.parseDouble(shown.replace(" MB", "")) >= 0.3;
			}
		});
		me.findViewById(R.id.setting_clear_memory).performClick();
		waitUntil("the cleared size", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Clearing must bring the shown size to exactly 0.0 MB, not just make it smaller.
				return "0.0 MB".equals(size.getText().toString());
			}
		});
		assertFalse(cached.exists());

		open(me, R.id.about_poison);
		assertEquals("毒药 V1.0 For Android", ((TextView) me.findViewById(R.id.t3)).getText().toString());
		back(me);
		open(me, R.id.setting_middle_content_xieyi);
		// The agreement page loads Urls.YONGHUXIEYI into its WebView.
		assertEquals(Urls.YONGHUXIEYI, shadowOf((WebView) me.findViewById(R.id.agreement_web)).getLastLoadedUrl());
		back(me);
		me.findViewById(R.id.setting_middle_content_pingfen).performClick();
		// No app in Robolectric handles the market link, so rating shows the no-market toast.
		assertEquals("亲，您的手机没安装任何应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggingOutLeavesAGuest() throws Exception {
		HMeActivity me = openSettings();
		waitForRequests(); // the login's own answers come first
		me.findViewById(R.id.setting_bottom_out).performClick();
		assertTrue(me.isFinishing());
		// Logging out clears the saved login to empty strings in the preferences rather than
		// removing the keys.
		assertEquals("", FileUtil.getPreferencesData("username"));
		assertEquals("", FileUtil.getPreferencesData("psd"));
		waitUntil("a guest user", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				MyApplication app = MyApplication.getInstance();
				// After logout the app logs in as a new guest, whose nickname starts with 游客.
				return app.getmUserEntity() != null && app.getmUserEntity().getNickName().startsWith("游客");
			}
		});
	}

	@Test
	public void theTipsBadgeFollowsTheServerAndTheTipsPageZeroesIt() throws Exception {
		server.addLogin(1, MePageTest.PHONE, "secret1"); // the author of the seeded tipped review
		HMeActivity me = MePageTest.openMePage(MePageTest.logIn("secret1"), "夜读人");
		final TextView badge = (TextView) me.findViewById(R.id.me_notify_dashang);
		// The badge stays hidden until the count service reports tips.
		assertFalse(badge.isShown());
		// Creating the service is enough to start the count request; its answer sets the badge to
		// the server's count of 2.
		Robolectric.buildService(UpdateCountService.class).create();
		waitUntil("the tips badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return showsText(badge, "2");
			}
		});
		me.findViewById(R.id.me_dashang).performClick();
		// Opening the tips page hides the badge at once, without waiting for the server.
		assertFalse(badge.isShown());
	}

	/** JPush's broadcast of a tapped notification with this extra: the screen it opens. */
	private static PushMessageActivity tapPush(String extra) {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast is only delivered when the main looper idles, so the next line must run
		// before any start is checked.
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		// The push screen is started from the application, so the Intent is read from the
		// application's shadow.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PushMessageActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(PushMessageActivity.class, started).setup().get();
	}

	@Test
	public void aTappedPushOpensItsScreen() throws Exception {
		Activity start = Robolectric.buildActivity(SplashActivity12.class).setup().get();
		// A guest main screen is running before the push arrives.
		Robolectric.buildActivity(HMainActivity.class, waitForStarted(start)).setup();

		// This push's screen forwards to book details with res_id as the bookId, then finishes
		// itself.
		PushMessageActivity push = tapPush("{\"type\":90,\"res_type\":27,\"res_id\":2001}");
		Intent book = shadowOf(push).getNextStartedActivity();
		assertEquals(HBookDetailsActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("2001", book.getStringExtra("bookId"));
		assertTrue(push.isFinishing());

		// Type 100 has no target screen; the push screen stays open and shows its default
		// greeting.
		push = tapPush("{\"type\":100}");
		assertTrue(showsText(push.findViewById(R.id.def_text), "你好久没来了，欢迎时刻光临！"));
		push = tapPush("{\"type\":60}");
		assertTrue(showsText(push.getWindow().getDecorView(), "打赏管理"));
	}

	/** A push without an extra is tapped: its screen stays open with the back button and no text. */
	@Test
	public void aTappedPushWithoutExtraShowsAnEmptyScreen() throws Exception {
		PushMessageActivity push = tapPush(null);
		assertFalse(push.isFinishing());
		assertTrue(showsText(push.findViewById(R.id._back), "返回"));
		assertEquals("", ((TextView) push.findViewById(R.id.def_text)).getText().toString());
	}

	/** A date stored in the preferences keeps its afternoon hour when the "last updated" lines read it. */
	@Test
	public void aStoredAfternoonDateReadsBackInTheAfternoon() throws Exception {
		Calendar afternoon = Calendar.getInstance();
		// Seconds are set to 0 because the expected text shows only minutes; 14 makes a 12-hour
		// hour field show 02 instead.
		afternoon.set(2016, Calendar.MARCH, 8, 14, 5, 0);
		FileUtil.setPreferencesData("stored_date", afternoon.getTime(), null);
		assertEquals("2016-03-08 14:05", AndroidUtils.timeTip(FileUtil.getPreferencesData("stored_date")));
	}
}
