/*
 * Drives the search screen through Robolectric, from the main screen to the pages its results
 * open. Each test builds the main screen with main, either as a guest or as a member registered on
 * the per-test server, and opens the search activity from it with openSearch. It then types,
 * switches tabs, taps rows or feeds scan results, and checks the Intents the screen starts and
 * what the server recorded. View lookups walk the window's tree for the copy that is shown, so
 * only the visible tab's list counts. Waits come from the base class and idle the main looper
 * between checks.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HSearchActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.OKLoginPCActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.activities.SplashActivity12;
import com.jaltelio.poison.ercode.MipcaActivityCapture;
import com.jaltelio.poison.view.ScrollRadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The search page, opened from the main screen: hot lists, searches, history, scanning, PC login. */
public class SearchTest extends StandinTestCase {

	/**
	 * Only the website-login test logs in with this number; every other test runs as a guest.
	 */
	private static final String PHONE = "13800138000";
	private static final String NICK = "读者乙";

	/** The main screen after the launcher's guest login, or, given a phone, after that user logged in. */
	private HMainActivity main(String phone) throws Exception {
		// A null phone takes the guest path: SplashActivity12 starts the main screen without any
		// login form.
		if (phone == null) {
			Activity splash = Robolectric.buildActivity(SplashActivity12.class).setup().get();
			return Robolectric.buildActivity(HMainActivity.class, waitForStarted(splash)).setup().get();
		}
		// The account must exist on the server before the form is submitted, or no main screen is
		// started and the wait below times out.
		server.addUser(phone, "secret1", NICK);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.login).performClick();
		// The form's button only exists once the tap on login has been handled, so the fields are
		// filled after waiting for it.
		waitUntil("the login form", () -> splash.findViewById(R.id.login_btn) != null);
		((EditText) splash.findViewById(R.id.login_pnum)).setText(phone);
		((EditText) splash.findViewById(R.id.login_passwd)).setText("secret1");
		splash.findViewById(R.id.login_btn).performClick();
		// Building the main screen from the Intent the splash started gives it the extras the app
		// itself passed.
		return Robolectric.buildActivity(HMainActivity.class, waitForStarted(splash)).setup().get();
	}

	private static ActivityController<HSearchActivity> openSearch(HMainActivity main) {
		main.findViewById(R.id.main_search).performClick();
		// getNextStartedActivity also removes the Intent from the shadow's queue, so a later check
		// sees only newer starts.
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(HSearchActivity.class.getName(), search.getComponent().getClassName());
		// The controller is returned instead of the activity so a test can pause, stop and destroy
		// this screen, as the history test does.
		return Robolectric.buildActivity(HSearchActivity.class, search).setup();
	}

	/**
	 * Tabs are chosen by radio-button index; the tests tap index 1 before finding a review and
	 * index 4 before finding a person.
	 */
	private static void tab(HSearchActivity search, int index) {
		((ScrollRadioGroup) search.findViewById(R.id.mTags)).getRB(index).performClick();
	}

	/**
	 * The search runs on the editor action, sent as the keyboard's search key would send it, for
	 * the text just set.
	 */
	private static void search(HSearchActivity search, String text) {
		EditText edit = search.getSearchEdit();
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The shown view with the id under the root: of the shown tab, where each tab has one. */
	private static View shown(View root, int id) {
		// isShown also needs every ancestor to be visible, so the same id in a hidden tab is
		// passed over.
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		// The search is depth-first in child order, and the first shown match wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = shown(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		// Null before the list exists, or when no copy of the id is shown.
		return null;
	}

	/** The position in the shown list (or grid) of the row showing the text, or -1. */
	private static int position(HSearchActivity search, int listId, String text) {
		// The cast expects the id to name a list or grid; a null result is absorbed by the loop
		// condition and gives -1.
		AdapterView<?> list = (AdapterView<?>) shown(search.getWindow().getDecorView(), listId);
		// Only laid-out children are checked, so a row scrolled out of view also gives -1.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (showsText(list.getChildAt(i), text)) {
				// The child index is mapped to an adapter position: with the first visible
				// position at 5, child 0 is position 5.
				return list.getPositionForView(list.getChildAt(i));
			}
		}
		return -1;
	}

	/** Waits for the row showing the text in the shown list (or grid), taps it, and answers the screen it opens. */
	private static Intent tap(HSearchActivity search, int listId, String text) throws Exception {
		// Rows arrive with the server's answer, so the position is looked up again on every idle
		// until the row appears.
		waitUntil(text, () -> position(search, listId, text) >= 0);
		AdapterView<?> list = (AdapterView<?>) shown(search.getWindow().getDecorView(), listId);
		int position = position(search, listId, text);
		// The position is mapped back to a child: position 7 with the first visible position at 5
		// gives child 2. The row id passed is 0.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		return waitForStarted(search);
	}

	private static void waitForToast(String text) throws Exception {
		// Only the latest toast is compared, so if it already holds this text the wait returns at
		// once.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the scan entry and answers the scanner's request for the search page's result. */
	private static Intent scan(HSearchActivity search) {
		// The scanner is only requested here, not built; the returned Intent is the request that
		// receiveResult later answers.
		search.findViewById(R.id._scan_erwm).performClick();
		Intent scan = shadowOf(search).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		return scan;
	}

	private static void scanned(HSearchActivity search, String code) {
		// Hands the code back under the "result" extra, as the scanner's success result, without
		// running a camera.
		shadowOf(search).receiveResult(scan(search), Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	@Test
	public void theEmptyBoxShowsTheMostReadMoviesFirstAndATapOpensOne() throws Exception {
		HSearchActivity search = openSearch(main(null)).get();
		Intent detail = tap(search, R.id.h_search_gv, "长夜列车");
		// Both rows must be laid out, since a missing title gives -1 and makes the order check
		// fail.
		assertTrue(position(search, R.id.h_search_gv, "长夜列车") < position(search, R.id.h_search_gv, "第七颗卫星"));
		assertEquals(MovieDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3001", detail.getStringExtra("movieId"));
	}

	@Test
	public void doubanHitsAreSavedWhenOpenedAndTheStoresOwnAreListed() throws Exception {
		HSearchActivity search = openSearch(main(null)).get();
		search(search, "信号塔");
		Intent detail = tap(search, R.id.h_search_lv, "北方信号塔");
		assertEquals(MovieDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The opened id differs from the Douban id, so the hit was stored under one of the store's
		// own ids before opening.
		assertNotEquals("26200201", detail.getStringExtra("movieId"));
		assertTrue(Long.parseLong(detail.getStringExtra("movieId")) > 0);

		// Only the text is set here; the tab switch on the next line runs the search on it in that
		// tab.
		search.getSearchEdit().setText("雾港");
		tab(search, 2);
		waitUntil("the store's book", () -> position(search, R.id.h_search_lv, "雾港来信") >= 0);
		search(search, "无人写过的书");
		// An unknown title leaves the result list empty, and the screen shows its nothing-found
		// line instead.
		waitUntil("nothing found", () -> showsText(search.getWindow().getDecorView(), "没有搜到任何数据"));
	}

	@Test
	public void loadingMoreAfterAStoreOnlyResultKeepsItsRows() throws Exception {
		HSearchActivity search = openSearch(main(null)).get();
		search(search, "方一鸣");
		waitUntil("the store's movies", () -> position(search, R.id.h_search_lv, "长夜列车") >= 0
				&& position(search, R.id.h_search_lv, "风筝线") >= 0);
		// All answers for the first page are in before scrolling, so the footer is judged against
		// the full list.
		waitForRequests();
		AdapterView<?> list = (AdapterView<?>) shown(search.getWindow().getDecorView(), R.id.h_search_lv);
		waitUntil("the load more button", () -> {
			// Scrolling to the last row is repeated on each poll because the load-more footer only
			// exists once the end is laid out.
			list.setSelection(list.getCount() - 1);
			return shown(list, R.id.h_load_more) != null;
		});
		shown(list, R.id.h_load_more).performClick();
		// The second page's answer must be applied before the rows are checked again.
		waitForRequests();
		assertTrue(position(search, R.id.h_search_lv, "长夜列车") >= 0);
		assertTrue(position(search, R.id.h_search_lv, "风筝线") >= 0);
	}

	@Test
	public void reviewsAndPeopleFoundOpenTheirPages() throws Exception {
		HSearchActivity search = openSearch(main(null)).get();
		// The tab is chosen before searching so the search runs in the reviews tab.
		tab(search, 1);
		search(search, "车厢");
		assertEquals(ReviewDetailActivity.class.getName(),
				tap(search, R.id.h_search_lv, "一节一节车厢找下去").getComponent().getClassName());

		tab(search, 4);
		search(search, "南窗");
		Intent user = tap(search, R.id.h_search_lv, "南窗");
		assertEquals(HDynamicMeActivity.class.getName(), user.getComponent().getClassName());
		// The profile is opened with the user's id as a string extra.
		assertEquals("3", user.getStringExtra("userId"));
	}

	@Test
	public void aSearchIsKeptInTheTabsHistoryUntilCleared() throws Exception {
		HMainActivity main = main(null);
		ActivityController<HSearchActivity> first = openSearch(main);
		search(first.get(), "长夜");
		waitUntil("the hit", () -> position(first.get(), R.id.h_search_lv, "长夜列车") >= 0);
		// Destroying the first screen makes the second read the history from where it was saved,
		// not from the first screen's memory.
		first.pause().stop().destroy();

		HSearchActivity search = openSearch(main).get();
		waitUntil("the history", () -> showsText(search.getWindow().getDecorView(), "长夜"));
		((ViewGroup) shown(search.getWindow().getDecorView(), R.id.h_histarys)).getChildAt(0).performClick();
		assertEquals("长夜", search.getSearchEdit().getText().toString());
		waitUntil("the hit again", () -> position(search, R.id.h_search_lv, "长夜列车") >= 0);

		// The box is emptied before the history's delete control is looked up among the shown
		// views.
		search.getSearchEdit().setText("");
		shown(search.getWindow().getDecorView(), R.id.h_delete_histary).performClick();
		assertFalse(showsText(search.getWindow().getDecorView(), "长夜"));
	}

	@Test
	public void aScannedBookBarcodeOpensTheBookSavedFromDouban() throws Exception {
		HSearchActivity search = openSearch(main(null)).get();
		Intent scan = scan(search);
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		// Reflection reaches the scanner's private camera so a frame can be pushed into its
		// preview callback.
		Field field = MipcaActivityCapture.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix bars = new EAN13Writer().encode("9787500001010", BarcodeFormat.EAN_13, size.width, size.height);
		// The frame uses the preview's NV21 layout, a full luma plane plus half as many chroma
		// bytes; 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			// Luma is 0 under a bar and 255 elsewhere; every chroma byte lies past width*height
			// and is set to 255.
			frame[i] = (byte) (i < size.width * size.height && bars.get(i % size.width, i / size.width) ? 0 : 255);
		}
		// Decoding a readable code makes the scanner set RESULT_OK with the decoded text.
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// The scanner's own result Intent goes back to the search page, as it would after a real
		// scan.
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Intent book = waitForStarted(search);
		assertEquals(HBookDetailsActivity.class.getName(), book.getComponent().getClassName());
		// The book opened is the copy saved in the store, not the Douban id.
		assertNotEquals("26100101", book.getStringExtra("bookId"));
	}

	@Test
	public void otherScannedCodesOpenAProfileOrAreRefused() throws Exception {
		HSearchActivity search = openSearch(main(null)).get();
		scanned(search, "9787500009993");
		waitForToast("暂不支持搜索该内容!");
		scanned(search, "poison");
		// This toast is read without waiting, so the refusal must already be shown when
		// receiveResult returns.
		assertEquals("暂不支持搜索该内容！", ShadowToast.getTextOfLatestToast());
		scanned(search, "http://m.example.com/user/3");
		// A profile link opens the profile right away, with the trailing number as its userId.
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(HDynamicMeActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("userId"));
	}

	@Test
	public void aUserLogsTheWebsiteInWithItsCodeOnce() throws Exception {
		HSearchActivity search = openSearch(main(PHONE)).get();
		// The server issues a fresh website-login code, which the scan then hands to the search
		// page.
		String code = server.newWebLogin();
		scanned(search, code);
		Intent ok = waitForStarted(search);
		assertEquals(OKLoginPCActivity.class.getName(), ok.getComponent().getClassName());
		// Cancelling only finishes the confirm screen; the same Intent is used again below for a
		// second confirm screen.
		OKLoginPCActivity cancelled = Robolectric.buildActivity(OKLoginPCActivity.class, ok).setup().get();
		cancelled.findViewById(R.id.cancel_btn).performClick();
		assertTrue(cancelled.isFinishing());

		OKLoginPCActivity confirm = Robolectric.buildActivity(OKLoginPCActivity.class, ok).setup().get();
		confirm.findViewById(R.id.ok_btn).performClick();
		waitForToast("操作成功");
		// After confirming, the server records the member's nickname against the code.
		assertEquals(NICK, server.webLoginUser(code));

		scanned(search, code);
		// A code that has been used once is refused when scanned a second time.
		waitForToast("二维码已失效");
	}

	@Test
	public void aGuestScanningAWebsiteCodeIsSentToLogIn() throws Exception {
		HSearchActivity search = openSearch(main(null)).get();
		scanned(search, server.newWebLogin());
		// A guest has no account to confirm with, so the scan starts the login screen instead.
		assertEquals(SplashActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}
}
