package com.jaltelio.poison;

import static com.jaltelio.poison.BookDetailTest.clickRowShowing;
import static com.jaltelio.poison.BookDetailTest.rowShowing;
import static com.jaltelio.poison.BookDetailTest.topFragment;
import static com.jaltelio.poison.BookDetailTest.waitForText;
import static com.jaltelio.poison.BookDetailTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.listDetailsRfrshEvent;
import com.jaltelio.poison.fragments.AddToListFragment;
import com.jaltelio.poison.fragments.ListDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/** Book and movie lists: adding to them, my lists and their swipe menu, a list's page, tags. */
public class ListsTest extends StandinTestCase {

	private static final String BOOK_REVIEW = "没寄出的信，也是一种抵达";
	/** The seeded published 书单, tagged 悬疑. */
	private static final String SEEDED = "雾里读信";

	/** Opens the book review from the 图书 feed. */
	private static ReviewDetailActivity openReview(HMainActivity main) throws Exception {
		main.findViewById(R.id.main_tab_book).performClick();
		ReviewDetailTest.tapItem(main, BOOK_REVIEW);
		ReviewDetailActivity detail = ReviewDetailTest.detail(waitForStarted(main));
		waitUntil("the review's book", () -> detail.findViewById(R.id.d_add_to_list) != null);
		return detail;
	}

	/** Taps "+" on the review's book and waits for my lists to show. */
	private static ListView moveTo(ReviewDetailActivity detail) throws Exception {
		detail.findViewById(R.id.d_add_to_list).performClick();
		waitForText(detail, "默认书单");
		return (ListView) ((ViewGroup) view(detail).findViewById(R.id.lv_parent)).getChildAt(0);
	}

	private static View view(FragmentActivity activity) {
		return topFragment(activity).getView();
	}

	/** Opens 我的书单 (or the entry's lists) on the me page, waiting for the created lists' header. */
	private static ListView myLists(HMeActivity me, int entry, String header) throws Exception {
		me.findViewById(entry).performClick();
		waitForText(me, header);
		ViewGroup parent = (ViewGroup) view(me).findViewById(R.id.lv_parent);
		return ((PullToRefreshSwipeMenuListView) parent.getChildAt(0)).getRefreshableView();
	}

	/** Opens 我的书单 and creates a list with the name from its "+". */
	private static ListView myListsWith(HMeActivity me, String name) throws Exception {
		ListView lists = myLists(me, R.id.me_booklist, "我创建的书单(1)");
		openCreate(me);
		save(me, name);
		waitForText(me, "我创建的书单(2)");
		return lists;
	}

	/** Swipes the row showing the text to the left and taps the button of its menu. */
	private static void swipe(ListView list, String row, String button) throws Exception {
		View r = rowShowing(list, row);
		float x = r.getWidth() * 0.8f;
		float y = r.getTop() + r.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x - 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x - 300, y, 0));
		shown(r, button).performClick();
	}

	/** Answers 确定 to "确定要删除吗？". */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Opens the create screen from the "+"/创建 button (_right1 of the screen's top fragment). */
	private static void openCreate(FragmentActivity activity) throws Exception {
		view(activity).findViewById(R.id._right1).performClick();
		waitUntil("the create screen", () -> view(activity).findViewById(R.id.moviecreate_name_edit) != null);
	}

	/** Saves the list with the name on the create screen; the screen before shows it. */
	private static void save(FragmentActivity activity, String name) throws Exception {
		((EditText) view(activity).findViewById(R.id.moviecreate_name_edit)).setText(name);
		view(activity).findViewById(R.id._right1).performClick();
		waitForToast("保存成功");
		waitForText(activity, name);
	}

	/** Shows the list page (ListDetailsFragment) in the activity; answers its list once loaded. */
	private static ListView showDetails(FragmentActivity activity, ListDetailsFragment page) throws Exception {
		activity.getSupportFragmentManager().beginTransaction().add(R.id.totalfragment, page).commit();
		waitUntil("the list page", () -> page.getView() != null && middle(page).getChildCount() > 0);
		return (ListView) ((PullToRefreshBase<?>) middle(page).getChildAt(0)).getRefreshableView();
	}

	/** The list page's container of its list. */
	private static ViewGroup middle(ListDetailsFragment page) {
		return (ViewGroup) page.getView().findViewById(R.id.list_det_middle_layout);
	}

	@Test
	public void aMemberAddsAReviewedBookToAListOnce() throws Exception {
		ReviewDetailActivity detail = openReview(start(true));
		for (String answer : new String[] { "添加成功", "已经加入过了，亲" }) {
			clickRowShowing(moveTo(detail), "默认书单");
			waitForToast(answer);
		}
	}

	@Test
	public void aGuestWhoAddsToAListIsSentToLogIn() throws Exception {
		ReviewDetailActivity detail = openReview(start(false));
		detail.findViewById(R.id.d_add_to_list).performClick();
		assertEquals(SplashActivity.class.getName(), waitForStarted(detail).getComponent().getClassName());
	}

	@Test
	public void aListCreatedWhileAddingIsOfferedAndABlankNameIsRefused() throws Exception {
		ReviewDetailActivity detail = openReview(start(true));
		moveTo(detail);
		openCreate(detail);
		view(detail).findViewById(R.id._right1).performClick();
		waitForToast("请输入影单名称");
		save(detail, "雨天读的书");
	}

	@Test
	public void aCollectedFeedListCountsInMyListsUntilUncollected() throws Exception {
		HMainActivity main = start(true);
		main.findViewById(R.id.main_tab_book).performClick();
		ReviewDetailTest.tapItem(main, SEEDED);
		ReviewDetailActivity list = ReviewDetailTest.detail(waitForStarted(main));
		waitForText(list, "悬疑");
		list.findViewById(R.id.click_good).performClick();
		// The collectors' badge is drawn out of the view tree (see ReviewDetailTest).
		Field badge = ReviewDetailActivity.class.getDeclaredField("mCollNum");
		badge.setAccessible(true);
		waitUntil("badge 1", () -> "1".equals(((TextView) badge.get(list)).getText().toString()));

		HMeActivity me = MePageTest.openMePage(main, "读者丙");
		ListView lists = myLists(me, R.id.me_booklist, "我创建的书单(1)");
		rowShowing(lists, "我收藏的书单(1)");
		swipe(lists, SEEDED, "删除");
		confirm();
		waitForToast("删除成功 ++");
		waitUntil("the collection gone", () -> !showsText(lists, SEEDED));
	}

	@Test
	public void aCreatedListIsDeletedButTheDefaultOneIsKept() throws Exception {
		HMeActivity me = MePageTest.openMePage(start(true), "读者丙");
		ListView lists = myListsWith(me, "旅途书单");
		swipe(lists, "旅途书单", "删除");
		confirm();
		waitForToast("删除成功");
		waitForText(me, "我创建的书单(1)");
		swipe(lists, "默认书单", "删除");
		confirm();
		waitForToast("默认书单不可删除");
		swipe(lists, "默认书单", "修改");
		waitForToast("默认书单不可编辑");
	}

	@Test
	public void aPublishedListShowsInTheBookFeedAndAnEmptyOneIsRefused() throws Exception {
		HMainActivity main = start(true);
		clickRowShowing(moveTo(openReview(main)), "默认书单");
		waitForToast("添加成功");
		HMeActivity me = MePageTest.openMePage(main, "读者丙");
		swipe(myLists(me, R.id.me_booklist, "我创建的书单(1)"), "默认书单", "发布");
		waitForToast("发布成功");
		me.getSupportFragmentManager().popBackStack();
		swipe(myLists(me, R.id.me_movielist, "我创建的影单(1)"), "默认影单", "发布");
		waitForToast("空影单不可发布");

		// The main screen opened again loads its feeds anew.
		HMainActivity again = Robolectric.buildActivity(HMainActivity.class).setup().get();
		again.findViewById(R.id.main_tab_book).performClick();
		ReviewDetailTest.tapItem(again, "默认书单");
	}

	/** The add-to-list screen of a book review, made again by the system (as on a rotation), lists my lists. */
	@Test
	public void theAddToListScreenIsMadeAgainAfterARotation() throws Exception {
		start(true);
		ActivityController<HMainActivity> main = Robolectric.buildActivity(HMainActivity.class).setup();
		ResourceInfo review = new ResourceInfo();
		review.setType(6);
		review.setBookInfo(new BookInfo());
		main.get().getSupportFragmentManager().beginTransaction()
				.add(R.id.totalfragment, new AddToListFragment(main.get(), review, null)).commit();
		waitForText(main.get(), "默认书单");
		main.recreate();
		waitForText(main.get(), "默认书单");
	}

	/** The tag screen made again by the system (as on a rotation) offers the tags and closes with 完成. */
	@Test
	public void theTagScreenIsMadeAgainAfterARotation() throws Exception {
		HMainActivity main = start(true);
		main.findViewById(R.id.main_me).performClick();
		ActivityController<HMeActivity> me = Robolectric.buildActivity(HMeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		swipe(myListsWith(me.get(), "夜读"), "夜读", "修改");
		waitForText(me.get(), "编辑书单信息");
		view(me.get()).findViewById(R.id.movieedit_tag_layout).performClick();
		waitForText(me.get(), "悬疑");
		me.recreate();
		waitForText(me.get(), "悬疑");
		view(me.get()).findViewById(R.id._right1).performClick();
		waitForText(me.get(), "编辑书单信息");
	}

	/** The row shows the new name after tags were picked (the tag screen hid only the editor). */
	@Test
	public void aListRenamedWithTagsShowsItsNameAndTheTagsLeadToThePublishedListsWithThem() throws Exception {
		HMeActivity me = MePageTest.openMePage(start(true), "读者丙");
		ListView lists = myListsWith(me, "夜读");
		swipe(lists, "夜读", "修改");
		waitForText(me, "编辑书单信息");
		((EditText) view(me).findViewById(R.id.movieedit_editname_edit)).setText("夜读集");
		view(me).findViewById(R.id.movieedit_tag_layout).performClick();
		waitForText(me, "悬疑");
		shown(view(me).findViewById(R.id.tags_suoyou), "悬疑").performClick();
		view(me).findViewById(R.id._right1).performClick();
		waitForText(me, "编辑书单信息");
		view(me).findViewById(R.id._right1).performClick();
		waitForToast("保存成功");

		rowShowing(lists, "夜读集");
		clickRowShowing(lists, "夜读集");
		ReviewDetailActivity page = ReviewDetailTest.detail(waitForStarted(me));
		waitForText(page, "悬疑");
		shown(page.getWindow().getDecorView(), "悬疑").performClick();
		waitForText(page, SEEDED);
		clickRowShowing(((PullToRefreshListView) view(page).findViewById(R.id.lv)).getRefreshableView(), SEEDED);
		assertEquals(901, ReviewDetailActivity.sResourceInfo.getBookListId());
	}

	/** On a 影单's page 有用 and a comment count, and the page opened again shows them. */
	@Test
	public void usefulAndACommentOnAListsPageCount() throws Exception {
		HMainActivity main = start(true);
		ReviewDetailTest.tapItem(main, "一列火车一座城");
		Intent opened = waitForStarted(main);
		ReviewDetailActivity page = ReviewDetailTest.detail(opened);
		ReviewDetailTest.scrollTo(page, "0 有用").performClick();
		ReviewDetailTest.scrollTo(page, "1 有用");
		ReviewDetailTest.editor(page, page.findViewById(R.id.write_comment), "这个影单选得好")
				.findViewById(R.id.send_comment).performClick();
		waitForToast("评论成功!");
		ReviewDetailActivity again = ReviewDetailTest.detail(opened);
		ReviewDetailTest.scrollTo(again, "1 有用");
		ReviewDetailTest.scrollTo(again, "评论 1");
		ReviewDetailTest.scrollTo(again, "这个影单选得好");
	}

	/** On my list's page "+" picks a book for it, published unrated; the item is swiped away. */
	@Test
	public void anItemIsAddedOnTheListPageAndSwipedAway() throws Exception {
		HMeActivity me = MePageTest.openMePage(start(true), "读者丙");
		clickRowShowing(myLists(me, R.id.me_booklist, "我创建的书单(1)"), "默认书单");
		ReviewDetailActivity page = ReviewDetailTest.detail(waitForStarted(me));
		waitForText(page, "默认书单");
		page.findViewById(R.id._right1).performClick();
		Intent pick = waitForStarted(page);
		HShareActivity share = Robolectric.buildActivity(HShareActivity.class, pick).setup().get();
		GridView hot = (GridView) view(share).findViewById(R.id.h_long_search_gv);
		waitUntil("the hot books", () -> showsText(hot, "雾港来信"));
		clickRowShowing(hot, "雾港来信");
		waitForText(share, "发布");
		share.findViewById(R.id._right1).performClick();
		waitForToast("添加成功！");
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(share).getResultIntent());

		ListView items = ((PullToRefreshSwipeMenuListView) ((ViewGroup) page.findViewById(R.id.lv_parent)).getChildAt(0))
				.getRefreshableView();
		swipe(items, "雾港来信", "删除");
		waitForToast("删除成功");
		waitUntil("the item gone", () -> !showsText(items, "雾港来信"));
	}

	/** Past the last page, tapping the list's header or the 赞/赏 row opens nothing and keeps the page. */
	@Test
	public void aFullyLoadedListPagesHeaderAndPraiseRowOpenNothing() throws Exception {
		HMeActivity me = MePageTest.openMePage(start(true), "读者丙");
		String[][] kinds = { { "我创建的书单(1)", "默认书单" }, { "我创建的影单(1)", "默认影单" } };
		for (String[] kind : kinds) {
			clickRowShowing(myLists(me, kind == kinds[0] ? R.id.me_booklist : R.id.me_movielist, kind[0]), kind[1]);
			waitForStarted(me);
			ListDetailsFragment page = ListDetailsFragment.newInstance(ReviewDetailActivity.sResourceInfo, null, null);
			ListView list = showDetails(me, page);
			shown(list, "加载更多").performClick();
			waitForToast("数据已全部加载完成");
			for (int row = 2; row > 0; row--) {
				list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
			}
			assertNull(shadowOf(me).peekNextStartedActivity());
			me.getSupportFragmentManager().beginTransaction().remove(page).commit();
			me.getSupportFragmentManager().popBackStack();
		}
	}

	/** A reload from page one, after an item was added, keeps one list on the page. */
	@Test
	public void aListPageReloadedKeepsOneList() throws Exception {
		HMainActivity main = start(true);
		ListDetailsFragment page = ListDetailsFragment.newInstance("901", 0);
		showDetails(main, page);
		EventBus.getDefault().post(new listDetailsRfrshEvent(1, ""));
		waitForRequests();
		assertEquals(1, middle(page).getChildCount());
	}

	/** A page made from a 影单 entry loads it even when a page by id was made before it was shown. */
	@Test
	public void aListPageLoadsItsOwnListWhenAnotherWasMadeAfterIt() throws Exception {
		HMainActivity main = start(true);
		ResourceInfo entry = new ResourceInfo();
		entry.setType(1);
		entry.setMovieListId(902);
		ListDetailsFragment page = ListDetailsFragment.newInstance(entry, null, null);
		ListDetailsFragment.newInstance("901", 0);
		ListView list = showDetails(main, page);
		waitUntil("the 影单", () -> showsText(list, "一列火车一座城"));
	}
}
