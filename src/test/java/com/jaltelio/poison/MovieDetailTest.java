/*
 * Exercises the movie page and the screens it opens: the info header, cast, lines, news, short and
 * long reviews, rating, movie lists, trailer, stills, actor pages and featured reviews.
 * `openMovie` builds the page straight from the extras its callers put and waits for the title.
 * The list, tap, row-search and toast helpers come from BookDetailTest. Each screen the page
 * starts is checked by the intent it sends and then built from that intent. Lists in
 * pull-to-refresh wrappers are unwrapped so that clicks and row searches reach the real ListView.
 */
package com.jaltelio.poison;

import static com.jaltelio.poison.BookDetailTest.clickRowShowing;
import static com.jaltelio.poison.BookDetailTest.list;
import static com.jaltelio.poison.BookDetailTest.rowShowing;
import static com.jaltelio.poison.BookDetailTest.tap;
import static com.jaltelio.poison.BookDetailTest.topFragment;
import static com.jaltelio.poison.BookDetailTest.waitForRowUnder;
import static com.jaltelio.poison.BookDetailTest.waitForText;
import static com.jaltelio.poison.BookDetailTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.activities.HAdDetailActivity;
import com.jaltelio.poison.activities.HSeeAllActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.eventbus.BaseHttpEvent;
import com.jaltelio.poison.eventbus.MovieCommentEvent;
import com.jaltelio.poison.fragments.MovieDetailFragment12;
import com.jaltelio.poison.http.SynchroDataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The movie page (MovieDetailsActivity) and the screens it opens, against the seeded movie 3001. */
public class MovieDetailTest extends StandinTestCase {

	/**
	 * Opens the movie's page with the extras that the review page's movie card (d_bm of
	 * ReviewDetailAdapter) puts. The first test takes the whole route, 影视 tab → a review →
	 * ReviewDetailActivity → d_bm.
	 */
	private static MovieDetailsActivity openMovie() throws Exception {
		// The movie id is passed as a string extra, as the review page's card puts it.
		Intent intent = new Intent().putExtra("zhuge_entry", "影评详情").putExtra("movieId", "3001");
		MovieDetailsActivity movie = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
		// Waiting for the title means callers start from a page whose data has loaded.
		waitForText(movie, "长夜列车(2015)");
		return movie;
	}

	private static void assertStarted(Class<?> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	/** The list of the fragment on top. */
	private static ListView topList(MovieDetailsActivity movie, int id) {
		View list = topFragment(movie).getView().findViewById(id);
		// A PullToRefreshListView wraps the real list; returning the inner ListView lets callers
		// click rows and read items.
		return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
	}

	@Test
	public void theMoviePageShowsItsInfoCastLinesAndNews() throws Exception {
		// Takes the full route: a guest main screen, the movie review from the feed, then the
		// review's movie card.
		MovieDetailsActivity movie = openCard(ReviewDetailTest.open(start(false), false, "一节一节车厢找下去"),
				MovieDetailsActivity.class);
		waitForText(movie, "长夜列车(2015)");
		waitForText(movie, "118分钟 | 悬疑/剧情 | 票房(1.2亿)");
		rowShowing(list(movie), "陈子墨");
		rowShowing(list(movie), "人不会凭空消失，只会被人忘记。");
		rowShowing(list(movie), "方一鸣：把整部戏关进一列火车");
		rowShowing(list(movie), "《长夜列车》定档十一月");
	}

	@Test
	public void theNewestShortReviewsComeFirstAndAllLongReviewsOpen() throws Exception {
		MovieDetailsActivity movie = openMovie();
		ListView list = list(movie);
		waitForRowUnder(list, "短影评", "几乎全部在火车上拍完,空间很窄,节奏却一点不闷。退休警察那场独白是全片最好的戏。");
		// The `_new` control in the short-review header reorders them newest first, so a different
		// review becomes the first under the header.
		rowShowing(list, "短影评").findViewById(R.id._new).performClick();
		waitForRowUnder(list, "短影评", "最后一节车厢的灯一直没灭,看完才明白为什么。");

		// Scrolling back to the top lays out the "更多长影评" row again so it can be found and tapped.
		list.setSelection(0);
		rowShowing(list, "更多长影评").performClick();
		waitForText(movie, "全部长影评");
		rowShowing(topList(movie, R.id.lv), "天亮之前");
	}

	@Test
	public void aMemberRatesTheMovieAndAGuestIsSentToLogIn() throws Exception {
		MovieDetailsActivity guests = openMovie();
		// A tap at 0.75 of the rating bar's width; a guest is sent to SplashActivity instead of
		// rating.
		tap((RatingBar) guests.findViewById(R.id.m1_rating_bar), 0.75f);
		assertStarted(SplashActivity.class, waitForStarted(guests));

		BookDetailTest.logIn(server);
		MovieDetailsActivity movie = openMovie();
		// Once logged in, the page shows the "我？" prompt; the same tap then sets the rating and
		// updates the score.
		waitForText(movie, "我？");
		tap((RatingBar) movie.findViewById(R.id.m1_rating_bar), 0.75f);
		waitForText(movie, "喜欢");
		waitForText(movie, "8.0");
	}

	@Test
	public void theOlderMoviePageEndsAPullBeforeAnyShortReviewIsHeld() throws Exception {
		// Despite its name, MovieDetailFragment12 is built here as an activity, with the movie id
		// under its `MOVIE_ID` key.
		MovieDetailFragment12 movie = Robolectric.buildActivity(MovieDetailFragment12.class,
				new Intent().putExtra(MovieDetailFragment12.MOVIE_ID, "3001")).setup().get();
		PullToRefreshListView comments = (PullToRefreshListView) movie.findViewById(R.id.comment_lv);
		CircleTest.pullDown(comments);
		// The test passes once refreshing stops, even though no short review has been loaded into
		// the list.
		waitUntil("the pull ended", () -> !comments.isRefreshing());
	}

	@Test
	public void aMovieIsAddedToMyMovieListOnce() throws Exception {
		BookDetailTest.logIn(server);
		// The shared helper adds the movie to "默认影单" twice and checks it is listed once.
		BookDetailTest.addToListTwice(openMovie(), "默认影单");
	}

	@Test
	public void thePosterOpensTheTrailer() throws Exception {
		MovieDetailsActivity movie = openMovie();
		movie.findViewById(R.id.img_moviepic).performClick();
		Intent trailer = waitForStarted(movie);
		HAdDetailActivity page = Robolectric.buildActivity(HAdDetailActivity.class, trailer).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// The trailer page must load the test server's trailer file on the loopback address and
		// the server's own port.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/files/trailer.html", url);
	}

	@Test
	public void thePosterOfAMovieWithoutTrailersLeavesThePageUp() throws Exception {
		// Movie 3002 is seeded without trailers or running time, which the header shows as
		// "未知播放长度".
		Intent intent = new Intent().putExtra("zhuge_entry", "影评详情").putExtra("movieId", "3002");
		MovieDetailsActivity movie = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
		waitForText(movie, "未知播放长度 | 科幻/冒险 | 票房()");
		assertEquals(View.GONE, movie.findViewById(R.id.img_movieplay).getVisibility());
		movie.findViewById(R.id.img_moviepic).performClick();
		// The play icon is hidden and tapping the poster starts no screen at all.
		assertNull(shadowOf(movie).getNextStartedActivity());
	}

	/** Opens the page of the actor whose tile in the cast strip shows the name. */
	private static ListView openActor(final MovieDetailsActivity movie, String name) throws Exception {
		((View) shown(rowShowing(list(movie), name), name).getParent()).performClick();
		waitForText(movie, "中文名：" + name);
		return topList(movie, R.id.lv_actor_list);
	}

	@Test
	public void anActorShowsAndAWorkOpensItsMovie() throws Exception {
		MovieDetailsActivity movie = openMovie();
		assertOpensMovie(movie, openActor(movie, "许安然"), "第七颗卫星", "3002");
	}

	/** Taps the row of the list showing the work, which opens its movie. */
	private static void assertOpensMovie(MovieDetailsActivity movie, ListView list, String work, String id)
			throws Exception {
		View row = rowShowing(list, work);
		// Item id 0 is passed; the check is on the `movieId` extra of the started intent.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent started = waitForStarted(movie);
		assertStarted(MovieDetailsActivity.class, started);
		assertEquals(id, started.getStringExtra("movieId"));
	}

	@Test
	public void aCommentOnAnActorShowsAndABlankOneIsRefused() throws Exception {
		BookDetailTest.logIn(server);
		MovieDetailsActivity movie = openMovie();
		ListView actor = openActor(movie, "陈子墨");
		View write = rowShowing(actor, "评论").findViewById(R.id.tv_actor_comment);
		// A blank comment is refused at once, so the toast is read without waiting.
		ReviewDetailTest.editor(movie, write, "  ").findViewById(R.id.send_comment).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		ReviewDetailTest.editor(movie, write, "老周这个角色演活了").findViewById(R.id.send_comment).performClick();
		// The accepted comment must show up in the actor's own list.
		rowShowing(actor, "老周这个角色演活了");
	}

	@Test
	public void allWorksOfAnActorOpenTheirMovies() throws Exception {
		MovieDetailsActivity movie = openMovie();
		ListView actor = openActor(movie, "许安然");
		rowShowing(actor, "更多作品").findViewById(R.id.tv_actor_moreworks).performClick();
		waitForText(movie, "全部电影");
		// Work "风筝线" in the full works list must open movie 3004.
		assertOpensMovie(movie, topList(movie, R.id.lv_allworks_ptlistview), "风筝线", "3004");
	}

	@Test
	public void aStillOpensAndIsSavedToTheAlbum() throws Exception {
		MovieDetailsActivity movie = openMovie();
		rowShowing(list(movie), "剧照").findViewById(R.id.rel_alljuzhao).performClick();
		waitForText(movie, "剧照");
		android.widget.GridView grid = (android.widget.GridView) topFragment(movie).getView().findViewById(R.id.jvzhao_gridview);
		// The three stills load asynchronously; tapping the second (index 1) must open the pager
		// at "2/3", since the counter is 1-based.
		waitUntil("the stills", () -> grid.getChildCount() == 3);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent started = waitForStarted(movie);
		assertStarted(PublicViewPagerActivity.class, started);

		PublicViewPagerActivity photos = Robolectric.buildActivity(PublicViewPagerActivity.class, started).setup().get();
		assertEquals("2/3", ((TextView) photos.findViewById(R.id.photos_viewpager_num)).getText().toString());
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) photos.findViewById(R.id.view_pager);
		// A one-element array lets the lambda hand the found view back out.
		final View[] page = new View[1];
		waitUntil("the still loaded", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View p = pager.getChildAt(i);
				// The pager keeps neighbouring pages as children, so a page counts only if its
				// loading view is gone and its left edge equals the pager's scroll, which makes it
				// the page on screen.
				if (p.findViewById(R.id.loading).getVisibility() == View.GONE && p.getLeft() == pager.getScrollX()) {
					page[0] = p.findViewById(R.id.img);
				}
			}
			return page[0] != null;
		});
		// A long press is made by sending ACTION_DOWN alone and advancing the clock 100 ms past
		// the long-press timeout.
		long now = SystemClock.uptimeMillis();
		page[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存至手机相册").performClick();
		// Only the prefix is checked, since the saved path follows it; the full toast is the
		// failure message.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片以保存至-"));
	}

	@Test
	public void newsOpensItsPageAndAllLinesShow() throws Exception {
		MovieDetailsActivity movie = openMovie();
		rowShowing(list(movie), "全部资讯").findViewById(R.id.all_message_btn).performClick();
		waitForText(movie, "资讯");
		ListView news = topList(movie, R.id.lv_allmessage);
		rowShowing(news, "《长夜列车》定档十一月");
		clickRowShowing(news, "《长夜列车》定档十一月");
		ReviewDetailActivity article = ReviewDetailTest.detail(waitForStarted(movie));
		assertEquals("《长夜列车》定档十一月", ReviewDetailActivity.sResourceInfo.getTitle());
		WebView page = (WebView) article.findViewById(R.id.webView);
		String url = "http://127.0.0.1:" + server.getPort() + "/files/news.html";
		// The article page loads asynchronously, so the WebView's last URL is polled until it is
		// the news file.
		waitUntil("the news page", () -> url.equals(shadowOf(page).getLastLoadedUrl()));

		// `_back` of the news fragment returns to the movie page, where the lines section is
		// opened next.
		topFragment(movie).getView().findViewById(R.id._back).performClick();
		rowShowing(list(movie), "全部台词").findViewById(R.id._all).performClick();
		waitForText(movie, "经典台词");
		rowShowing(topList(movie, R.id.lv_allmessage), "这趟车上，没有人是真正睡着的。");
	}

	@Test
	public void allFeaturedReviewsOpenTheirPages() throws Exception {
		MovieDetailsActivity movie = openMovie();
		// The featured-reviews link is waited for until it is shown, since it only becomes visible
		// after the data loads.
		waitUntil("the featured reviews", () -> movie.findViewById(R.id.all_jingcai).isShown());
		movie.findViewById(R.id.all_jingcai).performClick();
		Intent started = waitForStarted(movie);
		HSeeAllActivity all = Robolectric.buildActivity(HSeeAllActivity.class, started).setup().get();
		waitForText(all, "全部精彩");
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.lv)).getRefreshableView();
		rowShowing(list, "天亮之前");
		clickRowShowing(list, "天亮之前");
		assertStarted(ReviewDetailActivity.class, waitForStarted(all));
		assertEquals("天亮之前", ReviewDetailActivity.sResourceInfo.getTitle());
	}

	/** A member writes six short reviews; pulling up all featured reviews shows the eleventh, and the loading ends. */
	@Test
	public void pullingUpAllFeaturedReviewsLoadsTheNextPageAndStopsLoading() throws Exception {
		BookDetailTest.logIn(server);
		MovieDetailsActivity movie = openMovie();
		// Each of the six reviews is rated and written in the share form; publishing finishes
		// HShareActivity, which marks it as sent.
		for (int i = 1; i <= 6; i++) {
			movie.findViewById(R.id.rel_movie_comment).performClick();
			HShareActivity share = Robolectric.buildActivity(HShareActivity.class, waitForStarted(movie)).setup().get();
			View form = topFragment(share).getView();
			tap((RatingBar) form.findViewById(R.id.h_long_score_ratingbar), 0.75f);
			((TextView) form.findViewById(R.id.h_long_content)).setText("第" + i + "次坐这趟车");
			share.findViewById(R.id._right1).performClick();
			waitUntil("the review published", share::isFinishing);
		}
		movie.findViewById(R.id.all_jingcai).performClick();
		HSeeAllActivity all = Robolectric.buildActivity(HSeeAllActivity.class, waitForStarted(movie)).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) all.findViewById(R.id.lv);
		ListView list = lv.getRefreshableView();
		// The adapter is wrapped for the headers and footers, so the review count is read from the
		// wrapped adapter.
		ListAdapter reviews = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds 10 reviews; the next page must add exactly one more.
		waitUntil("the first page", () -> reviews.getCount() == 10);
		pullUp(lv);
		// The looper runs the first pull's work before the second pull is made.
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(lv);
		waitUntil("the eleventh review", () -> reviews.getCount() == 11);
		// Selecting the second-to-last row and waiting for the last position brings the footer
		// into view, where the loading text would appear.
		list.setSelection(list.getCount() - 2);
		waitUntil("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		assertFalse("the list still shows Loading…", showsText(lv, "Loading…"));
	}

	/** A movie comment page the server refuses arrives as a failure with the server's message. */
	@Test
	public void aRefusedMovieCommentPageIsAFailure() throws Exception {
		LastEvent events = new LastEvent(MovieCommentEvent.class);
		// Movie id "999999" is one the server refuses; the event must carry flag 0 and the
		// server's own message.
		SynchroDataUtil.getInstance().getMovieComments("0", "999999", MovieDetailFragment12.HOT_COMMENT);
		BaseHttpEvent event = events.await();
		assertEquals(0, event.getFlag());
		assertEquals("电影不存在", event.getMsg());
	}
}
