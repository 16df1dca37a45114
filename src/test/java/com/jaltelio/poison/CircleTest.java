/*
 * Robolectric tests that drive the friend circle, home-feed topics and the novel contest from the
 * screen, as a member or a guest. Robolectric does not launch a started activity, so each step
 * builds the next screen from the intent the previous one started (waitForStarted). contest()
 * opens MatchActivity through the advert page's link. novel() opens a listed novel's
 * XSDetailsActivity from it, and reader() opens XSContentActivity from that page. topics() pulls
 * the home feed up until its topics have loaded, and topic() opens one of them. Results are
 * awaited as texts, toasts and rows, and EventBus's error log is checked where an answer is empty
 * or shared.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HAdDetailActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.MatchActivity;
import com.jaltelio.poison.activities.PoisonFriendCircleActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.activities.TopicDetailActivity;
import com.jaltelio.poison.activities.XSContentActivity;
import com.jaltelio.poison.activities.XSDetailsActivity;
import com.jaltelio.poison.entity.ResourceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import de.greenrobot.event.EventBus;

/**
 * The friend circle and its recommended users, topics from the home feed, and the novel contest
 * that the advert page's link opens: its novels, a novel's page, reading, the shelf and comments.
 */
public class CircleTest extends StandinTestCase {

	/**
	 * The id must name a PullToRefreshListView, or the cast throws; its refreshable view is the
	 * inner ListView whose rows the tests read and click.
	 */
	private static ListView list(View screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/**
	 * Searching from the decor view also reaches the views of fragments added to the activity.
	 */
	private static ListView list(Activity screen, int id) {
		return list(screen.getWindow().getDecorView(), id);
	}

	/** No event handler failed: the buses log what a handler throws, and go on. */
	private static void assertNoHandlerFailed() {
		// Each log item under EventBus's tag is checked, and its message becomes the failure text,
		// so a failing test shows what the handler logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventBus.TAG)) {
			assertNotEquals(item.msg, Log.ERROR, item.type);
		}
	}

	/** Drags a finger down over the view, from its middle, where an empty list's text shows. */
	static void pullDown(View view) {
		// Every event shares the down time, so the events form one gesture, and event times rise 1
		// ms per step.
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Each of the 100 moves goes 10 px lower, so the last move reaches y + 1000, the point
		// where UP lifts the finger.
		for (int step = 1; step <= 100; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, x, y + step * 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 101, MotionEvent.ACTION_UP, x, y + 1000, 0));
	}

	/** The shown view with the id in a popup window. */
	private static View popup(int id) {
		// Every window root is searched, popups and dialogs included; a view with the id that is
		// not shown is skipped, and the first shown one wins.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View found = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
			if (found != null && found.isShown()) {
				return found;
			}
		}
		throw new AssertionError("no popup shows " + id);
	}

	/** Starts the app and follows the advert page's link holding novelActivity. */
	private MatchActivity contest(boolean member) throws Exception {
		// The ad page is built straight from a URL extra. Its WebViewClient must claim the
		// novelActivity link (returning true), and the intent it then starts builds the contest
		// screen.
		start(member);
		HAdDetailActivity ad = Robolectric.buildActivity(HAdDetailActivity.class,
				new Intent().putExtra(HAdDetailActivity.URL, "http://ad.example/page")).setup().get();
		WebView page = (WebView) ad.findViewById(R.id.webView);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://ad.example/novelActivity"));
		return Robolectric.buildActivity(MatchActivity.class, waitForStarted(ad)).setup().get();
	}

	private static XSDetailsActivity novel(MatchActivity contest, String title) throws Exception {
		// rowShowing waits until a row shows the title before it is clicked. The page is then
		// awaited until both the read button and the chapter-list button exist, since later steps
		// tap them.
		ListView novels = list(contest, R.id.m_pulltorefreshview);
		BookDetailTest.rowShowing(novels, title);
		BookDetailTest.clickRowShowing(novels, title);
		XSDetailsActivity novel = Robolectric.buildActivity(XSDetailsActivity.class, waitForStarted(contest)).setup().get();
		waitUntil("the novel's page", () -> novel.findViewById(R.id.xs_read) != null && novel.findViewById(R.id.xs_zhjie) != null);
		return novel;
	}

	private static XSContentActivity reader(XSDetailsActivity novel, String text) throws Exception {
		XSContentActivity reader = Robolectric.buildActivity(XSContentActivity.class, waitForStarted(novel)).setup().get();
		// reads() answers "" while the text view is absent, so the wait keeps polling instead of
		// throwing.
		waitUntil("the chapter " + text, () -> reads(reader).contains(text));
		return reader;
	}

	private static String reads(XSContentActivity reader) {
		TextView text = (TextView) reader.findViewById(R.id.tv);
		return text == null ? "" : text.getText().toString();
	}

	/** Taps the chapter's text, then the button of the reader's popup. */
	private static void readerButton(XSContentActivity reader, int button) {
		// Tapping the chapter text brings up the reader's popup; popup() then finds the button
		// among the window roots.
		reader.findViewById(R.id.tv).performClick();
		popup(button).performClick();
	}

	@Test
	public void aNewMembersEmptyCircleFillsWithTheReviewsOfARecommendedUserFollowed() throws Exception {
		// The member opens the circle from the me page. It starts empty; tv_try shows the
		// recommended users, and following one changes its button to 已关注 before back returns to
		// the circle.
		HMeActivity me = MePageTest.openMePage(start(true), "读者丙");
		me.findViewById(R.id.me_friend_dynamic).performClick();
		PoisonFriendCircleActivity circle = Robolectric.buildActivity(PoisonFriendCircleActivity.class,
				waitForStarted(me)).setup().get();
		waitUntil("the empty circle", () -> circle.findViewById(R.id.empty_data).isShown());

		circle.findViewById(R.id.tv_try).performClick();
		BookDetailTest.waitForText(circle, "推荐");
		View recommended = BookDetailTest.topFragment(circle).getView();
		shown(BookDetailTest.rowShowing(list(recommended, R.id.lv), "胶片旅人"), "+ 关注").performClick();
		BookDetailTest.waitForText(circle, "已关注");
		recommended.findViewById(R.id._back).performClick();

		// The pull starts at the list's middle, where the empty circle's text shows, and the
		// reload lists the followed user's reviews.
		pullDown(circle.findViewById(R.id.lv));
		BookDetailTest.rowShowing(list(circle, R.id.lv), "天亮之前");
		BookDetailTest.rowShowing(list(circle, R.id.lv), "一节一节车厢找下去");
	}

	/** The main screen's feed, pulled up to its topics, which follow the reviews and lists. */
	private static ListView topics(HMainActivity main) throws Exception {
		ListView feed = list(main, R.id.lv);
		waitUntil("the topics", () -> {
			// getItemAtPosition also counts header rows, which are not ResourceInfo and are
			// skipped. While the topic is missing, each poll pulls the feed up to load another
			// page, so the wait ends once the page holding the topics has come.
			for (int p = 0; p < feed.getCount(); p++) {
				if (feed.getItemAtPosition(p) instanceof ResourceInfo
						&& "雾港读书会".equals(((ResourceInfo) feed.getItemAtPosition(p)).getTitle())) {
					return true;
				}
			}
			pullUp(main.findViewById(R.id.lv));
			return false;
		});
		return feed;
	}

	private static TopicDetailActivity topic(HMainActivity main, ListView feed, String title) throws Exception {
		BookDetailTest.rowShowing(feed, title);
		BookDetailTest.clickRowShowing(feed, title);
		return Robolectric.buildActivity(TopicDetailActivity.class, waitForStarted(main)).setup().get();
	}

	@Test
	public void aTopicOfTheFeedShowsItsPostsAndOneWithoutPostsOpens() throws Exception {
		// A guest is enough to read topics. The first topic has two posts; the second has none,
		// and its list stops offering loads (Mode.DISABLED) without any bus handler failing on the
		// empty answer.
		HMainActivity main = start(false);
		ListView feed = topics(main);
		TopicDetailActivity topic = topic(main, feed, "夜车上的电影");
		BookDetailTest.waitForText(topic, "整部戏都在一列火车上的电影，你看过哪些？");
		BookDetailTest.waitForText(topic, "讨论 2");
		BookDetailTest.rowShowing(list(topic, R.id.lv), "绿皮车厢里的时间");
		BookDetailTest.rowShowing(list(topic, R.id.lv), "天亮之前的十二节车厢");

		TopicDetailActivity empty = topic(main, feed, "雾港读书会");
		BookDetailTest.waitForText(empty, "讨论 0");
		PullToRefreshListView posts = (PullToRefreshListView) empty.findViewById(R.id.lv);
		waitUntil("the end of the posts", () -> posts.getMode() == PullToRefreshBase.Mode.DISABLED);
		assertNoHandlerFailed();
	}

	@Test
	public void aMovieReviewOfATopicAddsItsMovieToAList() throws Exception {
		HMainActivity main = start(true);
		TopicDetailActivity topic = topic(main, topics(main), "夜车上的电影");
		// The add button on a movie review row brings up the picker, which lists the member's
		// 默认影单.
		BookDetailTest.rowShowing(list(topic, R.id.lv), "绿皮车厢里的时间").findViewById(R.id.d_add_to_list).performClick();
		BookDetailTest.waitForText(topic, "默认影单");
	}

	@Test
	public void aPostFromATopicsButtonJoinsTheTopic() throws Exception {
		HMainActivity main = start(true);
		ListView feed = topics(main);
		TopicDetailActivity topic = topic(main, feed, "雾港读书会");
		BookDetailTest.waitForText(topic, "讨论 0");
		// _right1 on the topic starts the post screen. After posting, the topic opened again
		// counts one post, and the row shows the topic title followed by the text.
		topic.findViewById(R.id._right1).performClick();
		HShareActivity share = Robolectric.buildActivity(HShareActivity.class, waitForStarted(topic)).setup().get();
		((EditText) BookDetailTest.topFragment(share).getView().findViewById(R.id.h_long_content)).append("读到第三封信");
		share.findViewById(R.id._right1).performClick();
		BookDetailTest.waitForToast("发表成功！");

		TopicDetailActivity again = topic(main, feed, "雾港读书会");
		BookDetailTest.waitForText(again, "讨论 1");
		BookDetailTest.rowShowing(list(again, R.id.lv), "雾港读书会读到第三封信");
	}

	@Test
	public void theAdvertsLinkOpensTheNovelContestWithItsNovelsToTheEnd() throws Exception {
		MatchActivity contest = contest(false);
		BookDetailTest.waitForText(contest, "首届毒药小说大赛");
		ListView novels = list(contest, R.id.m_pulltorefreshview);
		BookDetailTest.rowShowing(novels, "星图测绘员");
		BookDetailTest.rowShowing(novels, "雾港夜航");
		waitUntil("the end of the list", () -> {
			// getCount includes the footer. Selecting the last data row (count − footers − 1)
			// scrolls until the footer is the last visible position; only then can pulling up ask
			// for more and get 已加载全部.
			novels.setSelection(novels.getCount() - novels.getFooterViewsCount() - 1);
			return novels.getLastVisiblePosition() == novels.getCount() - 1;
		});
		pullUp(contest.findViewById(R.id.m_pulltorefreshview));
		BookDetailTest.waitForToast("已加载全部");
	}

	@Test
	public void aNovelShowsItsChaptersAndAGuestShelvingItIsSentToLogIn() throws Exception {
		XSDetailsActivity novel = novel(contest(false), "雾港夜航");
		// A guest who shelves the novel is sent to SplashActivity, the login screen, instead.
		BookDetailTest.waitForText(novel, "状态: 更新到2章");
		BookDetailTest.waitForText(novel, "分类: 悬疑 ");
		novel.findViewById(R.id.xs_add2sj).performClick();
		assertEquals(SplashActivity.class.getName(), waitForStarted(novel).getComponent().getClassName());
	}

	@Test
	public void aNovelThatCannotBeFetchedSaysSo() throws Exception {
		MatchActivity contest = contest(false);
		BookDetailTest.rowShowing(list(contest, R.id.m_pulltorefreshview), "雾港夜航");
		// The contest list has already loaded, so only the novel page's request meets the stopped
		// server and ends in the net_exception toast.
		server.stop();
		BookDetailTest.clickRowShowing(list(contest, R.id.m_pulltorefreshview), "雾港夜航");
		Robolectric.buildActivity(XSDetailsActivity.class, waitForStarted(contest)).setup();
		BookDetailTest.waitForToast(contest.getString(R.string.net_exception));
	}

	@Test
	public void theReaderGoesChapterByChapterAndTheChapterListOpensOne() throws Exception {
		XSDetailsActivity novel = novel(contest(false), "雾港夜航");
		novel.findViewById(R.id.xs_read).performClick();
		XSContentActivity reader = reader(novel, "雾是从傍晚开始起的");
		// The novel has two chapters: previous on the first gives the first-chapter toast, next
		// shows the second, and next again gives the last-chapter toast.
		readerButton(reader, R.id.xsb_pro);
		BookDetailTest.waitForToast("已经是第一章了");
		readerButton(reader, R.id.xsb_next);
		waitUntil("the second chapter", () -> reads(reader).contains("灯塔的光扫过甲板"));
		readerButton(reader, R.id.xsb_next);
		BookDetailTest.waitForToast("已经是最后一章了");

		novel.findViewById(R.id.xs_zhjie).performClick();
		// The chapter list is a fragment on the novel page; clicking the second chapter starts a
		// new reader at that chapter.
		waitUntil("the chapter list", () -> !novel.getSupportFragmentManager().getFragments().isEmpty());
		ListView chapters = list(BookDetailTest.topFragment(novel).getView(), R.id.m_pulltorefreshview);
		BookDetailTest.rowShowing(chapters, "第二章 灯塔");
		BookDetailTest.clickRowShowing(chapters, "第二章 灯塔");
		reader(novel, "灯塔的光扫过甲板");
	}

	@Test
	public void aShelvedNovelIsOnMyShelfUntilDeleted() throws Exception {
		MatchActivity contest = contest(true);
		XSDetailsActivity novel = novel(contest, "雾港夜航");
		novel.findViewById(R.id.xs_add2sj).performClick();
		BookDetailTest.waitForToast("加入书架成功");

		// After shelving, ibtn_film_entry on the contest screen opens 我的书架, whose grid must hold
		// exactly the one shelved novel.
		contest.findViewById(R.id.ibtn_film_entry).performClick();
		BookDetailTest.waitForText(contest, "我的书架");
		View shelf = BookDetailTest.topFragment(contest).getView();
		GridView shelved = (GridView) shelf.findViewById(R.id.ngv_novelshelf_reader);
		waitUntil("the shelved novel", () -> shelved.getChildCount() == 1 && showsText(shelved, "雾港夜航"));
		// The list of another contest screen answers on the bus the shelf listens to.
		MatchActivity other = Robolectric.buildActivity(MatchActivity.class,
				new Intent().putExtra(MatchActivity.MATCH_TYPE, MatchActivity.MATCH_NOVEL)).setup().get();
		BookDetailTest.rowShowing(list(other, R.id.m_pulltorefreshview), "星图测绘员");

		// _right1 on the shelf, then tapping the item, brings up the popup whose delete empties
		// the shelf. The final check shows that the other screen's answer on the bus made no
		// handler throw.
		shelf.findViewById(R.id._right1).performClick();
		shelved.performItemClick(shelved.getChildAt(0), 0, 0);
		popup(R.id.tv_noviel_delete).performClick();
		BookDetailTest.waitForText(contest, "你没有任何参赛小说");
		assertNoHandlerFailed();
	}

	@Test
	public void aMembersCommentOnANovelIsListed() throws Exception {
		XSDetailsActivity novel = novel(contest(true), "星图测绘员");
		// ReviewDetailTest.editor opens the comment editor from the novel's comment button with
		// the text typed in; once sent, the comment appears in the novel's comment list.
		EditTextActivity editor = ReviewDetailTest.editor(novel, novel.findViewById(R.id.xs_comment), "第七颗星写得真好");
		editor.findViewById(R.id.send_comment).performClick();
		BookDetailTest.waitForToast("评论成功");
		BookDetailTest.rowShowing(list(novel, R.id.comment_lv), "第七颗星写得真好");
	}
}
