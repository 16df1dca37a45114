/*
 * Drives the me page's message lists, chats and collection through Robolectric against the test
 * server, checking what each screen shows and which toasts it raises. Each test builds HMeActivity
 * from the intent the main screen starts, then moves through its fragments. Every move is a click
 * followed by idling the main looper. Results that arrive later are polled for with `waitFor`,
 * `waitForToast` or `waitUntil`. `tapRow` turns any view inside a list row into a row click and
 * returns the intent of the screen that click starts, which the test then builds itself.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.MyChatListActivity;
import com.jaltelio.poison.activities.chat.ChatActivity;
import com.jaltelio.poison.eventbus.CommentMeEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.service.UpdateCountService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The me page's message centre (badges, comments to me, praise, @me, chats) and my collection. */
public class MessagesTest extends StandinTestCase {

	/** Logs in as the seed's 夜读人, or as a new user, and opens the me page. */
	private ActivityController<HMeActivity> mePage(boolean yedu) throws Exception {
		// Both branches register the same phone and password, so the login below is the same
		// either way; only the account behind it differs.
		if (yedu) {
			server.addLogin(1, MePageTest.PHONE, "secret1");
		} else {
			server.addUser(MePageTest.PHONE, "secret1", "读者丙");
		}
		HMainActivity main = MePageTest.logIn("secret1");
		main.findViewById(R.id.main_me).performClick();
		// Robolectric records a started activity instead of launching it, so the me page is built
		// here from the intent the me tab started.
		return Robolectric.buildActivity(HMeActivity.class, waitForStarted(main)).setup();
	}

	/** The view with the id in the fragment shown on top of the me page. */
	private static View onTop(HMeActivity me, int id) {
		// The last fragment in the manager's list is taken as the one on top; with no fragments,
		// `get(-1)` throws.
		List<Fragment> shown = me.getSupportFragmentManager().getFragments();
		return shown.get(shown.size() - 1).getView().findViewById(id);
	}

	private static void tap(HMeActivity me, int id) {
		me.findViewById(id).performClick();
		// Idling runs the click's fragment transaction and posted callbacks before the caller
		// looks for views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(HMeActivity me) {
		// `popBackStack` only queues the pop; the idle makes it take effect before the next tap.
		me.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View waitFor(final Activity activity, final String text) throws Exception {
		// The search is run again after the wait so the matching view itself is returned.
		waitUntil("\"" + text + "\"", () -> shown(activity.getWindow().getDecorView(), text) != null);
		return shown(activity.getWindow().getDecorView(), text);
	}

	private static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast keeps an old toast with the same text from satisfying a later wait.
		ShadowToast.reset();
	}

	/** Taps the list row holding the view and returns the started screen's intent. */
	private static Intent tapRow(Activity activity, View inRow) throws Exception {
		View row = inRow;
		// Climbs until the direct child of a ListView, which is the row itself, so the view passed
		// in must sit inside a list row.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		// The position comes from the list, so header rows are counted, and the id comes from its
		// adapter.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return waitForStarted(activity);
	}

	@Test
	public void commentsToMeAreRepliedToAndPraiseAndMentionsAreListed() throws Exception {
		HMeActivity me = mePage(true).get();
		tap(me, R.id.me_xiaoxi);
		tap(me, R.id.comment_me);
		View comment = waitFor(me, "胶片旅人回复我:那我一定要找来读。");
		waitFor(me, "我回复胶片旅人:下一章是外婆的红烧肉。");
		((View) comment.getParent()).findViewById(R.id.comment_reply).performClick();
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, waitForStarted(me)).setup().get();
		((EditText) editor.findViewById(R.id.pinglun_edit)).setText("周末就去买。");
		editor.findViewById(R.id.send_comment).performClick();
		waitForToast("回复成功");
		// The same comment row, tapped as a whole, opens the review it belongs to; the review's id
		// is then read from the static `sResourceInfo`.
		Intent detail = tapRow(me, comment);
		assertEquals(ReviewDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(103, ReviewDetailActivity.sResourceInfo.getRid());
		back(me);

		tap(me, R.id.praise_me);
		waitFor(me, "赞了您的书评");
		back(me);
		tap(me, R.id.at_me);
		waitFor(me, "南窗");
		waitFor(me, "不问名字的人");
	}

	/** 夜读人, mentioned in a comment on a review, opens @me and sees that comment's own text in the row. */
	@Test
	public void aMentionShowsItsOwnTextInTheAtMeList() throws Exception {
		HMeActivity me = mePage(true).get();
		tap(me, R.id.me_xiaoxi);
		tap(me, R.id.at_me);
		waitFor(me, "不问名字的人");
		// The mention's own text is expected in the view with id `praise_me`, the id the row's
		// text view carries.
		assertEquals(R.id.praise_me, waitFor(me, "@夜读人 最后一个镜头我看了三遍。").getId());
	}

	/** A comments-to-me page that fails with a plain text error arrives as a failure, not as the end of the list. */
	@Test
	public void aCommentsToMePageFailingWithATextErrorIsAFailure() throws Exception {
		// The listener is created before the request so the event cannot arrive unseen.
		LastEvent events = new LastEvent(CommentMeEvent.class);
		SynchroDataUtil.getInstance().view_comment("999999", "0");
		// Flag 0 is the failure case, as opposed to an empty last page.
		assertEquals(0, events.await().getFlag());
	}

	@Test
	public void aNewUserSeesEmptyListsOfMessagesAndCollection() throws Exception {
		HMeActivity me = mePage(false).get();
		tap(me, R.id.me_xiaoxi);
		tap(me, R.id.comment_me);
		// An empty comments-to-me list ends with a different toast from the praise and @me lists.
		waitForToast("加载完成");
		back(me);
		tap(me, R.id.praise_me);
		waitForToast("列表是空的");
		back(me);
		tap(me, R.id.at_me);
		waitForToast("列表是空的");
		back(me);
		// The `_right1` view of the message fragment opens the chat list.
		onTop(me, R.id._right1).performClick();
		Robolectric.buildActivity(MyChatListActivity.class, waitForStarted(me)).setup();
		waitForToast("您要操作的数据不存在");
		back(me);
		tap(me, R.id.me_shoucang);
		waitForToast("收藏列表为空！");
	}

	@Test
	public void theMessageBadgeCountsUnseenNoticesAndOpeningAListOrTheFansClearsIt() throws Exception {
		HMeActivity me = mePage(true).get();
		final TextView messages = (TextView) me.findViewById(R.id.me_notify_xiaoxi);
		final TextView fans = (TextView) me.findViewById(R.id.me_notify_fens);
		// Creating the service is what fetches the counts here; the badges are polled afterwards.
		Robolectric.buildService(UpdateCountService.class).create();
		// 5 comments to 夜读人, 2 有用 votes, 1 mention; 1 fan.
		waitUntil("the badges", () -> showsText(messages, "8") && showsText(fans, "1"));
		tap(me, R.id.me_xiaoxi);
		TextView comments = (TextView) me.findViewById(R.id.comment_me_num);
		assertTrue(showsText(comments, "5"));
		tap(me, R.id.comment_me);
		waitFor(me, "胶片旅人回复我:那我一定要找来读。");
		back(me);
		// Opening the comments list hides its count.
		assertFalse(comments.isShown());
		back(me);
		tap(me, R.id.fensi);
		waitFor(me, "胶片旅人");
		back(me);
		// After the five comments are seen, the badge drops from 8 to 3 (8 − 5); opening the fans
		// list hides the fans badge.
		assertTrue(showsText(messages, "3"));
		assertFalse(fans.isShown());

		// A second service run must not bring back the counts already seen: the badge stays at 3
		// and the fans badge stays hidden.
		Robolectric.buildService(UpdateCountService.class).create();
		MePageTest.settle();
		assertTrue(showsText(messages, "3"));
		assertFalse(fans.isShown());
	}

	@Test
	public void aChatWithAFollowedUserIsListedAndDeleted() throws Exception {
		ActivityController<HMeActivity> page = mePage(true);
		HMeActivity me = page.get();
		tap(me, R.id.me_xiaoxi);
		onTop(me, R.id._right1).performClick();
		MyChatListActivity contacts = Robolectric.buildActivity(MyChatListActivity.class, waitForStarted(me)).setup().get();
		// The me page is paused while the chat list and chat are in front; resuming it later is
		// what shows the new chat in its list.
		page.pause();
		Intent intent = tapRow(contacts, waitFor(contacts, "胶片旅人"));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		// Sending with nothing, then with blanks only, must add no message: the list ends with
		// exactly one row, for "你好".
		chat.findViewById(R.id.btn_send).performClick();
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("  ");
		chat.findViewById(R.id.btn_send).performClick();
		input.setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		waitFor(chat, "你好");
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getCount());

		page.resume();
		// The chat row is the parent of the view showing the last message.
		View row = (View) waitFor(me, "你好").getParent();
		waitFor(me, "胶片旅人");
		row.performLongClick();
		// Item 0 of the long-press dialog deletes the chat.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitUntil("the chat deleted", () -> shown(me.getWindow().getDecorView(), "你好") == null);
	}

	@Test
	public void aCollectedReviewIsListedAndUncollectingTakesItOut() throws Exception {
		HMeActivity me = mePage(true).get();
		tap(me, R.id.me_shoucang);
		Intent intent = tapRow(me, waitFor(me, "会移动的星星"));
		ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, intent).setup().get();
		// `mCollNum` is private, so the badge is reached by reflection.
		java.lang.reflect.Field field = ReviewDetailActivity.class.getDeclaredField("mCollNum");
		field.setAccessible(true);
		final TextView badge = (TextView) field.get(detail);
		waitUntil("badge 1", () -> "1".equals(badge.getText().toString()));
		// Tapping `click_good` on a collected review uncollects it, bringing the badge to 0.
		detail.findViewById(R.id.click_good).performClick();
		waitUntil("badge 0", () -> "0".equals(badge.getText().toString()));

		back(me);
		tap(me, R.id.me_shoucang);
		// Reopened, the collection is empty, so the uncollect reached the server.
		waitForToast("收藏列表为空！");
	}
}
