/*
 * Covers the review detail screen reached from the main screen's feeds and carousel: text, movie
 * and author, comments and replies, votes, collecting, sharing, rewards, long reviews in a
 * WebView, following, and the comment editor's edge cases. Feed items are found by their adapter
 * data rather than by drawn text, so items scrolled off screen can still be tapped. `scrollTo`
 * polls for a text and, between polls, moves every shown list down a row. Screens started by a tap
 * are captured as intents and built by `detail` or `editor`, the two entry points that
 * MovieDetailTest also uses.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.PayActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.http.HttpUtils;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.gif.GifImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

/** The review detail screen, opened from the main screen's feeds and carousel. */
public class ReviewDetailTest extends StandinTestCase {

	private static final String MOVIE_REVIEW = "一节一节车厢找下去";
	private static final String BOOK_REVIEW = "没寄出的信，也是一种抵达";

	/** What a list item reads as: a review's title, a comment's content. */
	private static String text(Object item) {
		// Any other item type reads as null, so it never matches a text.
		return item instanceof ResourceInfo ? ((ResourceInfo) item).getTitle()
				: item instanceof Comment ? ((Comment) item).getContent() : null;
	}

	/** The shown list under the view with an item reading as the text, or null. */
	private static ListView list(View view, String text) {
		// Only shown lists are searched, depth first; the first list holding a matching item is
		// returned.
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			for (int p = 0; p < list.getCount(); p++) {
				if (text.equals(text(list.getItemAtPosition(p)))) {
					return list;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for the shown list item reading as the text (a title, a comment) and taps it. */
	static void tapItem(final Activity activity, final String text) throws Exception {
		waitUntil("an item \"" + text + "\"", () -> list(activity.getWindow().getDecorView(), text) != null);
		ListView list = list(activity.getWindow().getDecorView(), text);
		for (int p = 0; p < list.getCount(); p++) {
			if (text.equals(text(list.getItemAtPosition(p)))) {
				// The row view is passed as null; the click reaches the list's listener with only
				// the position and id.
				list.performItemClick(null, p, list.getItemIdAtPosition(p));
				return;
			}
		}
	}

	/** Where each list stood at the last scroll, and how many scrolls it has not moved. */
	private static final Map<ListView, int[]> STANDING = new WeakHashMap<ListView, int[]>();

	/**
	 * Moves each shown list under the view one row further down, back to its top after the end or
	 * once it stops moving (its end is shown).
	 */
	private static void scroll(View view) {
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			int first = list.getFirstVisiblePosition();
			// Starting from -1 means the first scroll of a list always counts as a move.
			int[] last = STANDING.computeIfAbsent(list, l -> new int[] { -1, 0 });
			// Example: a list stuck at first-visible 4 reaches a count of 3 on its fourth call and
			// is sent back to 0. With 12 rows and 1 footer, first-visible 10 gives next 11, which
			// is not below 11, so it also wraps to 0.
			last[1] = first == last[0] ? last[1] + 1 : 0;
			last[0] = first;
			int next = first + 1;
			list.setSelection(next < list.getCount() - list.getFooterViewsCount() && last[1] < 3 ? next : 0);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				scroll(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static View waitFor(final Activity activity, final String text) throws Exception {
		waitUntil("\"" + text + "\"", () -> shown(activity.getWindow().getDecorView(), text) != null);
		return shown(activity.getWindow().getDecorView(), text);
	}

	/** Waits until the text shows, scrolling the lists down to it as a user would; returns its view. */
	static View scrollTo(final Activity activity, final String text) throws Exception {
		final View decor = activity.getWindow().getDecorView();
		waitUntil("\"" + text + "\"", () -> {
			// The text is checked before each scroll, so scrolling stops as soon as it shows.
			if (shown(decor, text) != null) {
				return true;
			}
			scroll(decor);
			return false;
		});
		return shown(decor, text);
	}

	private static void waitForToast(final String text) throws Exception {
		// Only the latest toast is matched, and it is not cleared.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the feed row with the title (in the book tab when book) and opens the started screen. */
	static ReviewDetailActivity open(HMainActivity main, boolean book, String title) throws Exception {
		if (book) {
			// The feed shown without tapping the book tab is the movie feed.
			main.findViewById(R.id.main_tab_book).performClick();
		}
		tapItem(main, title);
		return detail(waitForStarted(main));
	}

	static ReviewDetailActivity detail(Intent intent) {
		// The started screen is checked before building it, so a wrong target fails here instead
		// of inside the build.
		assertEquals(ReviewDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ReviewDetailActivity.class, intent).setup().get();
	}

	/** Taps the view and opens the editor it starts; the text, unless null, is typed into it. */
	static EditTextActivity editor(Activity from, View tapped, String text) throws Exception {
		tapped.performClick();
		Intent intent = waitForStarted(from);
		assertEquals(EditTextActivity.class.getName(), intent.getComponent().getClassName());
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
		// Passing null leaves the editor's text as it opened, which is how a kept draft is read.
		if (text != null) {
			((EditText) editor.findViewById(R.id.pinglun_edit)).setText(text);
		}
		return editor;
	}

	/** Taps the comment row holding the text, and answers the sheet of choices it shows. */
	private static Dialog commentSheet(ReviewDetailActivity detail, String text) throws Exception {
		tapItem(detail, text);
		// The sheet is taken as the newest dialog, which the row tap has just opened.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aMovieReviewFromTheFeedShowsItsTextMovieAndAuthor() throws Exception {
		ReviewDetailActivity detail = open(start(false), false, MOVIE_REVIEW);
		waitFor(detail, "几乎全部在火车上拍完，空间很窄，节奏却一点不闷。退休警察那场独白是全片最好的戏。");
		waitFor(detail, "长夜列车");
		waitFor(detail, "胶片旅人");
	}

	@Test
	public void aCommentIsSentCountedAndListed() throws Exception {
		ReviewDetailActivity detail = open(start(true), false, "天亮之前的十二节车厢");
		// The count is read before and after sending: "评论 0" must become "评论 1".
		scrollTo(detail, "评论 0");
		EditTextActivity editor = editor(detail, detail.findViewById(R.id.write_comment), "一夜看完，很过瘾");
		editor.findViewById(R.id.send_comment).performClick();
		waitForToast("评论成功!");
		scrollTo(detail, "评论 1");
		scrollTo(detail, "一夜看完，很过瘾");
	}

	@Test
	public void aReplyNamesTheRepliedUserAndOnlyOwnCommentsCanBeDeleted() throws Exception {
		ReviewDetailActivity detail = open(start(true), true, BOOK_REVIEW);
		scrollTo(detail, "回复南窗: 同感，雾散的那一段写得最好。");
		View sheet = commentSheet(detail, "结尾那封信我也哭了。").getWindow().getDecorView();
		// Another user's comment offers no delete choice.
		assertNull(shown(sheet, "删除"));
		EditTextActivity editor = editor(detail, shown(sheet, "回复"), "我也是");
		editor.findViewById(R.id.send_comment).performClick();
		scrollTo(detail, "回复南窗: 我也是");

		shown(commentSheet(detail, "我也是").getWindow().getDecorView(), "删除").performClick();
		waitForToast("删除成功");
		waitUntil("the reply gone", () -> shown(detail.getWindow().getDecorView(), "回复南窗: 我也是") == null);
		// After the reply is deleted, the count falls back to 2.
		scrollTo(detail, "评论 2");
	}

	@Test
	public void usefulTwiceVotesAndTakesTheVoteBack() throws Exception {
		ReviewDetailActivity detail = open(start(true), false, MOVIE_REVIEW);
		// Useful is a toggle: 0 → 1 on the first tap, back to 0 on the second.
		waitFor(detail, "0 有用").performClick();
		waitFor(detail, "1 有用").performClick();
		waitFor(detail, "0 有用");
	}

	@Test
	public void collectingCountsInTheBadgeAndUncollectingTakesItBack() throws Exception {
		ReviewDetailActivity detail = open(start(true), false, MOVIE_REVIEW);
		waitFor(detail, "长夜列车");
		// The badge is drawn in the overlay of the button's parent, out of the view tree.
		Field field = ReviewDetailActivity.class.getDeclaredField("mCollNum");
		field.setAccessible(true);
		final TextView badge = (TextView) field.get(detail);
		assertEquals("0", badge.getText().toString());
		detail.findViewById(R.id.click_good).performClick();
		waitUntil("badge 1", () -> "1".equals(badge.getText().toString()));
		detail.findViewById(R.id.click_good).performClick();
		waitUntil("badge 0", () -> "0".equals(badge.getText().toString()));
	}

	@Test
	public void sharingSaysItIsNotAvailable() throws Exception {
		ReviewDetailActivity detail = open(start(false), false, MOVIE_REVIEW);
		waitFor(detail, "长夜列车");
		detail.findViewById(R.id.share_).performClick();
		// Item 0 of the share dialog is the choice that answers with the toast below.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("暂不支持分享到微信好友", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rewardsAreListedAndPayingPlacesAnOrderThatStaysUnpaid() throws Exception {
		ReviewDetailActivity detail = open(start(true), true, BOOK_REVIEW);
		// "打赏 2" opens the list of rewards; the plain "打赏" control then starts the payment screen.
		scrollTo(detail, "打赏 2").performClick();
		scrollTo(detail, "赏了￥5元");
		scrollTo(detail, "打赏").performClick();
		Intent intent = waitForStarted(detail);
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// With no amount entered, paying is refused with a toast.
		pay.findViewById(R.id.pay_btn).performClick();
		waitForToast("打赏金额有误");
		((EditText) pay.findViewById(R.id.pay_amount)).setText("5");
		((EditText) pay.findViewById(R.id.pay_note)).setText("加油");
		pay.findViewById(R.id.pay_btn).performClick();
		waitForToast("支付服务暂不可用，未支付");
	}

	@Test
	public void aLongReviewLoadsItsPageAndListsRelatedReading() throws Exception {
		final ReviewDetailActivity detail = open(start(false), true, "雾里的三十封信");
		scrollTo(detail, BOOK_REVIEW);
		WebView page = (WebView) detail.findViewById(R.id.webView);
		// The long review's WebView must load the article URL from `Constant.getArticleUrl` with
		// platform and num parameters appended.
		assertEquals(Constant.getArticleUrl("112", 23, "3") + "?platform=android&num=210",
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void anImageOfASecondGalleryOpensAmongItsOwnPhotos() throws Exception {
		ReviewDetailActivity detail = open(start(false), true, "雾里的三十封信");
		scrollTo(detail, BOOK_REVIEW);
		WebView page = (WebView) detail.findViewById(R.id.webView);
		// The `image` parameter carries a comma-separated gallery, then after "=" the chosen
		// image. The second gallery's chosen image is its entry at index 1, so the viewer must
		// open at pos 1 with that gallery's own photos.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://x?image=http://a/1.jpg,http://a/2.jpg=http://a/1.jpg");
		waitForStarted(detail);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://x?image=http://b/1.jpg,http://b/2.jpg=http://b/2.jpg");
		assertEquals(1, waitForStarted(detail).getIntExtra("pos", -1));
		assertEquals("http://b/2.jpg", MyApplication.getInstance().getMovieInfoDetails().getPhotos().get(1));
	}

	@Test
	public void followingTheAuthorIsKeptWhenTheReviewIsOpenedAgainFromTheCarousel() throws Exception {
		HMainActivity main = start(true);
		ReviewDetailActivity detail = open(main, false, MOVIE_REVIEW);
		waitFor(detail, "+ 关注").performClick();
		waitFor(detail, "已关注");
		// The screen shows the follow at once and waits for no answer: give the request its time.
		Thread.sleep(300);

		View carousel = main.findViewById(R.id.c_lunbo_vp);
		((View) shown(carousel, MOVIE_REVIEW).getParent()).findViewById(R.id.img).performClick();
		// The review opened from the carousel must still show the follow.
		waitFor(detail(waitForStarted(main)), "已关注");
	}

	@Test
	public void aGuestIsSentToLogInToComment() throws Exception {
		ReviewDetailActivity detail = open(start(false), false, MOVIE_REVIEW);
		waitFor(detail, "长夜列车");
		detail.findViewById(R.id.write_comment).performClick();
		assertEquals(SplashActivity.class.getName(), waitForStarted(detail).getComponent().getClassName());
	}

	@Test
	public void emptyAndRefusedCommentsAreNotSentAndARefusedOneIsKeptAsDraft() throws Exception {
		ReviewDetailActivity detail = open(start(true), false, MOVIE_REVIEW);
		waitFor(detail, "长夜列车");
		View write = detail.findViewById(R.id.write_comment);
		editor(detail, write, "  ").findViewById(R.id.send_comment).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// The session ends on the server's side.
		HttpUtils.setHeader("X-SSID", "ended");
		editor(detail, write, "草稿").findViewById(R.id.send_comment).performClick();
		waitForToast("请先登录");
		// Opening the editor again without text must show the refused comment as a draft.
		assertEquals("草稿", ((EditText) editor(detail, write, null).findViewById(R.id.pinglun_edit)).getText().toString());
	}

	/** Started with no comment array, or an empty one, the editor closes without reading it. */
	@Test
	public void theEditorStartedWithNothingToCommentOnCloses() throws Exception {
		Intent bare = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class);
		// Two cases: an intent with no comment array, and one carrying an empty array.
		for (Intent intent : new Intent[] { bare, new Intent(bare).putExtra("commentContent", new String[0]) }) {
			ActivityController<EditTextActivity> editor = Robolectric.buildActivity(EditTextActivity.class, intent).create();
			assertTrue(editor.get().isFinishing());
			// Each controller is destroyed before the next case.
			editor.destroy();
		}
	}

	/** A carousel gif whose view went on to another picture before it arrived is still kept on disk. */
	@Test
	public void aGifForAReusedViewIsStillCached() throws Exception {
		String first = "http://127.0.0.1:" + server.getPort() + "/files/cover.png";
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		GifImageLoader.getInstance().displayImage(first, view);
		// The second image is requested on the same view before the first arrives, so the view has
		// moved on.
		GifImageLoader.getInstance().displayImage(first.replace("cover", "poster"), view);
		// The cached file is named by the md5 of the first image's URL inside the gif cache
		// directory.
		File cached = new File(FileUtil.getGifCache(), AndroidUtils.md5(first));
		waitUntil("the first gif cached", cached::exists);
	}
}
