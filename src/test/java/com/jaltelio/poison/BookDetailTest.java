/*
 * Exercises the book page under Robolectric. It covers the header info, digest and review rows,
 * sorting short reviews, all long reviews, rating as a member or a guest, adding to a book list
 * twice, a selected digest, the digest grid with its photo viewer and load-more, posting a photo
 * digest, and deleting one of the user's digests from the me page. Most tests open the page
 * straight away with the extras of the review page's book card. The static helpers scroll lists
 * until a row shows a text, click rows by text, tap stars at a fraction of their width and wait
 * for texts or toasts.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.fragments.ShuzhaiDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Server;

/** The book page (HBookDetailsActivity) and the screens it opens, against the seeded book 2001. */
public class BookDetailTest extends StandinTestCase {

	/**
	 * A phone number distinct from AccountTest's, used by logIn(Server) to seed a member and sign
	 * in as them.
	 */
	private static final String PHONE = "13800138001";
	/** Two short reviews of book 2001 as the rows show them (full-width commas made plain). */
	private static final String OLDER_SHORT = "读到邮递员敲开第一扇门的时候,我就知道这不是一个关于信的故事,而是关于那些没有说出口的话。雾一直没有散,可每个人心里的结都慢慢松开了。";
	private static final String NEWEST_SHORT = "雾散之前的那封信最好看,邮递员站在门口不敢敲门的样子像极了我自己。";

	/**
	 * Opens the book's page with the extras that the review page's book card (d_bm of
	 * ReviewDetailAdapter) puts: bookId and type as Strings. The first test takes the whole route,
	 * 图书 tab → a review → ReviewDetailActivity → d_bm.
	 */
	private HBookDetailsActivity openBook(String bookId) {
		Intent intent = new Intent().putExtra("zhuge_entry", "书评详情").putExtra("bookId", bookId).putExtra("type", "27");
		return Robolectric.buildActivity(HBookDetailsActivity.class, intent).setup().get();
	}

	/**
	 * The rows are inside the pull-to-refresh wrapper's inner ListView, which the tests scroll and
	 * click.
	 */
	static ListView list(Activity book) {
		return ((PullToRefreshListView) book.findViewById(R.id.lv_movie_details_ptlistview)).getRefreshableView();
	}

	/**
	 * Scrolls the list until one of its rows shows the text, and returns that row. Once the list
	 * stops moving (its end is shown), it starts again from the top: rows may come in above.
	 */
	static View rowShowing(final ListView list, final String text) throws Exception {
		// Arrays let the lambda keep state from one check to the next. row[0] gets the found row,
		// last[0] holds the first visible position at the previous check, and last[1] counts how
		// many checks in a row it stayed there.
		final View[] row = new View[1];
		final int[] last = { -1, 0 };
		waitUntil("a row showing " + text, () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (showsText(list.getChildAt(i), text)) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			int first = list.getFirstVisiblePosition();
			// Example: if the first visible position stays at 5 while the list is at its end,
			// last[1] goes 1, 2, 3 over three checks, and at 3 the list jumps to row 0. On the
			// next check the position has moved, so the count resets to 0.
			last[1] = first == last[0] ? last[1] + 1 : 0;
			last[0] = first;
			// The list moves one row down while rows remain and it has not been stuck for three
			// checks; otherwise it goes back to the top.
			list.setSelection(first + 1 < list.getCount() && last[1] < 3 ? first + 1 : 0);
			return false;
		});
		return row[0];
	}

	static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void waitForText(final Activity activity, final String text) throws Exception {
		waitUntil("text " + text, () -> showsText(activity.getWindow().getDecorView(), text));
	}

	/**
	 * Throws IndexOutOfBoundsException when no fragment has been added.
	 */
	static Fragment topFragment(FragmentActivity book) {
		List<Fragment> shown = book.getSupportFragmentManager().getFragments();
		return shown.get(shown.size() - 1);
	}

	/**
	 * Only the rows now on screen are searched. The reported position is the first visible
	 * position plus the child index: for example, child 2 with first visible 10 gives position 12.
	 * Fails with AssertionError when no child shows the text.
	 */
	static void clickRowShowing(AdapterView<?> list, String text) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (showsText(list.getChildAt(i), text)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Logs in as a member on the login screen. */
	static void logIn(Server server) throws Exception {
		// Seeds the member with a fixed password and nickname, then signs in through the
		// two-argument logIn.
		server.addUser(PHONE, "secret1", "读者丙");
		logIn(PHONE, "secret1");
	}

	/** Taps the stars at the given part of their width, as a finger does. */
	static void tap(RatingBar bar, float part) {
		// x is measured inside the padding. With width 200, padding 10 on each side and part 0.75,
		// x = 10 + 180 × 0.75 = 145; y is half the height.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * part;
		float y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a single tap; the bar takes its rating
		// from x.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theBookPageShowsItsInfoDigestsAndReviews() throws Exception {
		HBookDetailsActivity book = openCard(ReviewDetailTest.open(start(false), true, "没寄出的信，也是一种抵达"),
				HBookDetailsActivity.class);
		waitForText(book, "雾港来信");
		waitForText(book, "林晚舟 | 青川出版社");
		rowShowing(list(book), "有些话，雾替我们说了");
		rowShowing(list(book), "一座港口的记忆");
		rowShowing(list(book), OLDER_SHORT);
	}

	/** Waits until the row under the one showing the title shows the text, the title row on top. */
	static void waitForRowUnder(final ListView list, final String title, final String text) throws Exception {
		// Selecting the title row puts it at the top, so the row under it is on screen.
		list.setSelection(list.getPositionForView(rowShowing(list, title)));
		waitUntil("a row under " + title + " showing " + text, () -> {
			// Only the first row showing the title is checked. When the title is on the last
			// child, it never matches, because there is no row under it.
			for (int i = 0; i + 1 < list.getChildCount(); i++) {
				if (showsText(list.getChildAt(i), title)) {
					return showsText(list.getChildAt(i + 1), text);
				}
			}
			return false;
		});
	}

	@Test
	public void theNewestTabOfShortReviewsShowsTheNewestFirst() throws Exception {
		HBookDetailsActivity book = openBook("2001");
		ListView list = list(book);
		waitForRowUnder(list, "短书评", OLDER_SHORT);
		// The _new button sits in the short-review header row; after it is clicked, the newest
		// review has to be the first row under that header.
		rowShowing(list, "短书评").findViewById(R.id._new).performClick();
		waitForRowUnder(list, "短书评", NEWEST_SHORT);
	}

	@Test
	public void moreLongReviewsOpensAllLongReviews() throws Exception {
		HBookDetailsActivity book = openBook("2001");
		rowShowing(list(book), "更多长书评").performClick();
		waitForText(book, "全部长书评");
		waitForText(book, "雾里的每一扇门");
	}

	@Test
	public void aMemberRatesTheBookAndGivesItTheLowestScore() throws Exception {
		logIn(server);
		HBookDetailsActivity book = openBook("2001");
		waitForText(book, "我？");
		tap((RatingBar) book.findViewById(R.id.m1_rating_bar), 0.75f);
		waitForText(book, "喜欢");
		waitForText(book, "8.0");

		book.findViewById(R.id.m1_fufen).performClick();
		waitForText(book, "负分");
		assertEquals("极其厌恶", ((TextView) book.findViewById(R.id.m1_score_text)).getText().toString());
	}

	@Test
	public void aGuestWhoRatesIsSentToTheLoginScreen() throws Exception {
		HBookDetailsActivity book = openBook("2001");
		waitForText(book, "我？");
		tap((RatingBar) book.findViewById(R.id.m1_rating_bar), 0.75f);
		// Without a login, the tap has to start the splash activity instead of rating.
		assertEquals(SplashActivity.class.getName(), waitForStarted(book).getComponent().getClassName());
	}

	@Test
	public void aBookIsAddedToMyBookListOnce() throws Exception {
		logIn(server);
		HBookDetailsActivity book = openBook("2001");
		waitForText(book, "雾港来信");
		addToListTwice(book, "默认书单");
	}

	/** Adds what the page shows to the list twice: the first time it is added, then refused. */
	static void addToListTwice(FragmentActivity page, String list) throws Exception {
		// Each round opens the list picker, waits for the list's name, clicks its row and expects
		// the next toast: success the first time, then the refusal the second time.
		for (String answer : new String[] { "添加成功", "已经加入过了，亲" }) {
			page.findViewById(R.id.img_addto_movielist).performClick();
			waitForText(page, list);
			// The picker's lists are the first child of lv_parent in the top fragment's view.
			ViewGroup lists = (ViewGroup) topFragment(page).getView().findViewById(R.id.lv_parent);
			clickRowShowing((ListView) lists.getChildAt(0), list);
			waitForToast(answer);
		}
	}

	@Test
	public void aSelectedDigestOpensItsPage() throws Exception {
		start(false); // the review page reads the logged-in user
		final HBookDetailsActivity book = openBook("2001");
		// The button may exist before it is shown, so the wait needs both.
		waitUntil("the selected digests", () -> book.findViewById(R.id.all_jingcai) != null && book.findViewById(R.id.all_jingcai).isShown());
		book.findViewById(R.id.all_jingcai).performClick();
		waitForText(book, "精选书摘");
		waitForText(book, "迟到三十年的回信");
		clickRowShowing((ListView) topFragment(book).getView().findViewById(R.id.lv_allmessage), "迟到三十年的回信");
		// The started intent is opened as the review page, and the page's static sResourceInfo has
		// to hold the clicked digest's title.
		ReviewDetailActivity page = ReviewDetailTest.detail(waitForStarted(book));
		assertEquals("迟到三十年的回信", ReviewDetailActivity.sResourceInfo.getTitle());
		waitForText(page, "“你寄出的每一封信，都会在某个人那里停下来，哪怕是三十年以后。”");
	}

	@Test
	public void theDigestGridOpensAPhotoAndSaysWhenAllAreLoaded() throws Exception {
		HBookDetailsActivity book = openBook("2001");
		rowShowing(list(book), "全部书摘").findViewById(R.id.all_digest_btn).performClick();
		waitForText(book, "P.45");
		PullToRefreshGridView grid = (PullToRefreshGridView) topFragment(book).getView().findViewById(R.id.paishudi_GridView);
		clickRowShowing(grid.getRefreshableView(), "P.45");
		Intent photos = waitForStarted(book);
		assertEquals(PublicViewPagerActivity.class.getName(), photos.getComponent().getClassName());
		// The viewer gets all three of the book's photos through the application object.
		assertEquals(3, MyApplication.getInstance().getMovieInfoDetails().getPhotos().size());

		// After the pull-up, the all-loaded toast has to appear and the grid still holds 3 items.
		pullUp(grid);
		waitForToast("已经加载完全部数据");
		assertEquals(3, grid.getRefreshableView().getCount());
	}

	@Test
	public void aPhotoDigestNeedsAPageAndAPhotoAndThenShowsInTheStrip() throws Exception {
		Uri picked = AccountTest.installGallery();
		logIn(server);
		HBookDetailsActivity book = openBook("2002");
		// Book 2002 has no digests yet, so its strip row shows the empty tip and the camera
		// button.
		View strip = rowShowing(list(book), "还没有书摘，拍下第一页吧");
		strip.findViewById(R.id.paishuzai_).performClick();
		waitForText(book, "写书摘");
		View form = topFragment(book).getView();
		// A missing page number and then a missing photo are each refused synchronously, so each
		// toast is asserted at once.
		form.findViewById(R.id._right1).performClick();
		assertEquals("页码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.bookdigest_add_edit)).setText("7");
		form.findViewById(R.id._right1).performClick();
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.bookdigest_add_image).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		AccountTest.withText(sheet.getWindow().getDecorView(), "图库相册").performClick();
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		form.findViewById(R.id._right1).performClick();
		waitForToast("发表书摘成功");

		// Back on the book page, the strip's empty tip has to go away once the new photo shows.
		form.findViewById(R.id._back).performClick();
		final View tip = rowShowing(list(book), "全部书摘").findViewById(R.id.no_shuzhai_tip);
		waitUntil("the photo in the strip", () -> tip.getVisibility() == View.GONE);
	}

	@Test
	public void myDigestsAreListedAndOneIsDeleted() throws Exception {
		server.addLogin(1, MePageTest.PHONE, "secret1"); // 夜读人, who took the photo digest 301
		HMeActivity me = MePageTest.openMePage(MePageTest.logIn("secret1"), "夜读人");
		me.findViewById(R.id.me_shuzhai).performClick();
		waitForText(me, "我的书摘");
		ListView books = ((PullToRefreshListView) topFragment(me).getView().findViewById(R.id.m_pulltorefreshview))
				.getRefreshableView();
		rowShowing(books, "雾港来信");
		clickRowShowing(books, "雾港来信");
		// Editing starts only once the digest fragment is on top with exactly its one photo digest
		// in the grid.
		waitUntil("the digest grid", () -> topFragment(me) instanceof ShuzhaiDetailFragment
				&& ((PullToRefreshGridView) topFragment(me).getView().findViewById(R.id.paishudi_GridView))
						.getRefreshableView().getChildCount() == 1);
		View page = topFragment(me).getView();
		page.findViewById(R.id._right1).performClick();
		AdapterView<?> grid = ((PullToRefreshGridView) page.findViewById(R.id.paishudi_GridView)).getRefreshableView();
		// Position 0 with the first child, since the grid shows a single item.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(me.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.book_select).performClick();
		AccountTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除1张书摘").performClick();
		waitForToast("删除成功");
	}
}

