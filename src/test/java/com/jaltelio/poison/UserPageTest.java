/*
 * Tests the user page, its follows and fans, and the me page's data edit through the views,
 * starting from start(true) or, for a guest, start(false). The list helpers search the decor view
 * tree for a shown ListView whose items hold a ResourceInfo with the given title or a UserEntity
 * with the given nickname, and tapItem clicks that row. authorPage chains a feed tap, the review
 * page and a tap on the author's name into a built HDynamicMeActivity. Started intents are read
 * with waitForStarted and built with Robolectric, so each screen is driven in turn. The last test
 * calls SynchroDataUtil directly with its own EventBus.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.activities.chat.ChatActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.GetMyInfoEvent;
import com.jaltelio.poison.eventbus.RegeditEvent;
import com.jaltelio.poison.http.SynchroDataUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * The user page (HDynamicMeActivity), opened from a review's author, with its follows and fans,
 * and the me page's edit of my data.
 */
public class UserPageTest extends StandinTestCase {

	/** Waits for the shown list holding the item (a ResourceInfo by title, or a user by nickname). */
	private static ListView list(Activity activity, final String item) throws Exception {
		// A one-element array lets the lambda store the found list, since a lambda can capture
		// only effectively final locals; the tree is searched again on each poll because the list
		// may appear only after data loads.
		final ListView[] found = new ListView[1];
		waitUntil("a list item " + item, () -> (found[0] = list(activity.getWindow().getDecorView(), item)) != null);
		return found[0];
	}

	/**
	 * Depth-first search: a view matches only if it is a ListView, currently shown and holding the
	 * item; otherwise its children are searched in order and the first match wins.
	 */
	private static ListView list(View view, String item) {
		if (view instanceof ListView && view.isShown() && position((ListView) view, item) >= 0) {
			return (ListView) view;
		}
		// The instanceof test in the loop condition ends the loop at once for a plain view, which
		// has no children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i), item);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int position(ListView list, String item) {
		for (int p = 0; p < list.getCount(); p++) {
			Object o = list.getItemAtPosition(p);
			// && binds tighter than ||, so this reads as a ResourceInfo with that title or a
			// UserEntity with that nickname; null items and items of other types match neither.
			if (o instanceof ResourceInfo && item.equals(((ResourceInfo) o).getTitle())
					|| o instanceof UserEntity
							&& item.equals(((UserEntity) o).getNickName())) {
				return p;
			}
		}
		return -1;
	}

	private static void tapItem(Activity activity, String item) throws Exception {
		ListView list = list(activity, item);
		int p = position(list, item);
		// getChildAt takes the index among the child views now laid out, that is the adapter
		// position minus the first visible position: position 5 with first visible 3 is child 2. A
		// row scrolled off gives a null view.
		list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getItemIdAtPosition(p));
	}

	private static View waitFor(final Activity activity, final String text) throws Exception {
		// The view is looked up again after the wait, since the condition only yields a boolean.
		waitUntil("\"" + text + "\"", () -> shown(activity.getWindow().getDecorView(), text) != null);
		return shown(activity.getWindow().getDecorView(), text);
	}

	private static void waitForToast(final String text) throws Exception {
		// Only the latest toast is compared, so a later toast with other text hides an earlier
		// match.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the review with the title from the main screen's feed, then its author's page. */
	private HDynamicMeActivity authorPage(HMainActivity main, String title, String author) throws Exception {
		tapItem(main, title);
		// The feed tap only starts the review page; its intent has to be built into an activity
		// here, as Robolectric does not launch started activities itself.
		ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, waitForStarted(main))
				.setup().get();
		// Tapping the view showing the author's name is what starts the user page.
		waitFor(detail, author).performClick();
		return page(detail);
	}

	/** The user page the activity started. */
	private static HDynamicMeActivity page(Activity from) throws Exception {
		Intent intent = waitForStarted(from);
		assertEquals(HDynamicMeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HDynamicMeActivity.class, intent).setup().get();
	}

	private static HMeActivity mePage(HMainActivity main) {
		main.findViewById(R.id.main_me).performClick();
		// The me page's intent is read once without waiting, so the tap has to start HMeActivity
		// straight away, unlike page(), which waits.
		return Robolectric.buildActivity(HMeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Presses the positive button of the latest dialog, which is assumed to be an AlertDialog, so
	 * the confirmation has to be the most recent dialog shown.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aReviewsAuthorOpensTheirPageWithTheirMovieReviews() throws Exception {
		HDynamicMeActivity page = authorPage(start(true), "一节一节车厢找下去", "胶片旅人");
		// The tab label carries the author's count of movie reviews; both seeded titles are then
		// found in the shown list, and tapping 书评 2 switches it to the book reviews.
		waitFor(page, "影评 3");
		list(page, "一节一节车厢找下去");
		list(page, "信号的另一端");
		waitFor(page, "书评 2").performClick();
		list(page, "一座港口的记忆");
	}

	@Test
	public void followingCountsAFanAndUnfollowingAsksAndTakesItBack() throws Exception {
		HDynamicMeActivity page = authorPage(start(true), "一节一节车厢找下去", "胶片旅人");
		// The fan count is read before and after each step: following raises it from 2 to 3, and
		// unfollowing after the confirmation lowers it back to 2 while the button text returns to
		// 关注Ta.
		waitFor(page, "粉丝: 2");
		page.findViewById(R.id.guanzhu_ta).performClick();
		waitForToast("关注成功");
		waitFor(page, "粉丝: 3");
		waitFor(page, "取消关注").performClick();
		confirm();
		waitForToast("取消关注成功");
		waitFor(page, "粉丝: 2");
		waitFor(page, "关注Ta");

		// This session is logged in, so chat starts ChatActivity; the guest test expects
		// SplashActivity for the same tap.
		page.findViewById(R.id.liaotian).performClick();
		assertEquals(ChatActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
	}

	@Test
	public void followsAndFansListsShowTheirRowsAndEmptyLists() throws Exception {
		HMainActivity main = start(true);
		HMeActivity me = mePage(main);
		// With no follows, tapping the count is expected to give both the toast and the empty-list
		// text.
		waitFor(me, "关注: 0").performClick();
		waitForToast("关注列表为空！");
		waitFor(me, "目前您还没有关注任何人");

		// 南窗 follows 胶片旅人 and has no fans.
		HDynamicMeActivity nanchuang = authorPage(main, "最后一碗面", "南窗");
		waitFor(nanchuang, "粉丝: 0").performClick();
		waitForToast("粉丝列表为空！");
		waitFor(nanchuang, "目前Ta还没有粉丝");
		// popBackStack leaves the fans list before the follows count is tapped; it runs
		// asynchronously, which the following waitFor allows for.
		nanchuang.getSupportFragmentManager().popBackStack();
		waitFor(nanchuang, "关注: 1").performClick();
		waitFor(nanchuang, "加关注");
		// Tapping 胶片旅人 in 南窗's follows list starts another user page, which page() checks and
		// builds.
		tapItem(nanchuang, "胶片旅人");
		waitFor(page(nanchuang), "胶片旅人");
		nanchuang.getSupportFragmentManager().popBackStack();
		// Following 南窗 gives the logged-in user one follow, which the me page below counts as 关注:
		// 1 and then unfollows.
		nanchuang.findViewById(R.id.guanzhu_ta).performClick();
		waitForToast("关注成功");

		// A new me page is built so that its counts are loaded after the follow.
		me = mePage(main);
		waitFor(me, "关注: 1").performClick();
		waitFor(me, "已关注").performClick();
		confirm();
		final View shown = me.getWindow().getDecorView();
		// The test waits for the 南窗 row to leave the shown views before looking for the empty-list
		// text.
		waitUntil("the row gone", () -> shown(shown, "南窗") == null);
		waitFor(me, "目前您还没有关注任何人");
	}

	@Test
	public void aGuestIsSentToLogInToFollowOrChat() throws Exception {
		HDynamicMeActivity page = authorPage(start(false), "一节一节车厢找下去", "胶片旅人");
		waitFor(page, "粉丝: 2");
		page.findViewById(R.id.guanzhu_ta).performClick();
		// For a guest, each tap has to start SplashActivity; each waitForStarted reads one started
		// intent.
		assertEquals(SplashActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
		page.findViewById(R.id.liaotian).performClick();
		assertEquals(SplashActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
	}

	@Test
	public void editingMyDataSavesANewNickRefusesATakenOneAndUploadsAnAvatar() throws Exception {
		// The Uri from installGallery is fed back below through receiveResult as the picked image.
		Uri picked = AccountTest.installGallery();
		HMeActivity me = mePage(start(true));
		waitFor(me, "读者丙");

		me.findViewById(R.id.user_edit).performClick();
		waitFor(me, "编辑资料");
		me.findViewById(R.id.touxiang).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		AccountTest.withText(sheet.getWindow().getDecorView(), "相册选择").performClick();
		Intent pick = shadowOf(me).getNextStartedActivity();
		// receiveResult hands the pick's answer to the activity, and the avatar upload must then
		// end with its toast.
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitForToast("头像上传成功");

		((EditText) me.findViewById(R.id.nicheng)).setText("胶片旅人");
		// The save button _right1 is taken from the last fragment in the manager's list, the edit
		// screen opened above.
		List<Fragment> shown = me.getSupportFragmentManager().getFragments();
		View save = shown.get(shown.size() - 1).getView().findViewById(R.id._right1);
		save.performClick();
		waitForToast("昵称已被占用");
		// After the refused nickname the button has to be clickable again, since the same view is
		// tapped for the second try.
		assertTrue(save.isClickable());

		((EditText) me.findViewById(R.id.nicheng)).setText("读者丁");
		save.performClick();
		waitForToast("修改成功");
		waitFor(me, "读者丁");
	}

	/** Tags handed to the profile edit as a String array are kept as those tags. */
	@Test
	public void profileTagsGivenAsAnArrayAreKept() throws Exception {
		start(true);
		// start()'s requests are waited out before the direct calls below.
		waitForRequests();
		// A separate EventBus, given to LastEvent with the event class, keeps these answers apart
		// from the app's own events.
		EventBus bus = new EventBus();
		LastEvent edited = new LastEvent(bus, RegeditEvent.class);
		// Only the tags argument is filled, with the first argument 0 and the rest null; getMyInfo
		// runs only after the RegeditEvent has arrived, so it reads the saved tags back.
		SynchroDataUtil.getInstance().updataUserInfo(0, null, null, null, null, null, null, null, null, null,
				new String[] { "科幻", "悬疑" }, bus);
		edited.await();
		LastEvent info = new LastEvent(bus, GetMyInfoEvent.class);
		SynchroDataUtil.getInstance().getMyInfo(MyApplication.getInstance().getmUserEntity().getId() + "", bus);
		info.await();
		// Comparing Lists checks the order of the tags as well as their content.
		assertEquals(Arrays.asList("科幻", "悬疑"), MyApplication.getInstance().getMyInfoEntity().getUserTagInfos());
	}
}
