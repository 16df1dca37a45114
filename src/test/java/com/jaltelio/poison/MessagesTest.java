package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity12;
import com.jaltelio.poison.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The me page's message centre (comments to me, praise, @me) and my collection, as 夜读人 of the seed. */
public class MessagesTest extends StandinTestCase {

	/** Starts the app logged in with the saved phone and password and opens the me page. */
	private static HMeActivity mePage(String phone, String password) throws Exception {
		FileUtil.addPreferencesData("username", phone);
		FileUtil.addPreferencesData("psd", password);
		Activity splash = Robolectric.buildActivity(SplashActivity12.class).setup().get();
		HMainActivity main = Robolectric.buildActivity(HMainActivity.class, waitForStarted(splash)).setup().get();
		main.findViewById(R.id.main_me).performClick();
		return Robolectric.buildActivity(HMeActivity.class, waitForStarted(main)).setup().get();
	}

	private static void tap(HMeActivity me, int id) {
		me.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(HMeActivity me) {
		me.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View waitFor(final Activity activity, final String text) throws Exception {
		waitUntil("\"" + text + "\"", () -> shown(activity.getWindow().getDecorView(), text) != null);
		return shown(activity.getWindow().getDecorView(), text);
	}

	private static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Taps the list row holding the view and returns the started screen's intent. */
	private static Intent tapRow(Activity activity, View inRow) throws Exception {
		View row = inRow;
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return waitForStarted(activity);
	}

	@Test
	public void commentsToMeAreRepliedToAndPraiseAndMentionsAreListed() throws Exception {
		HMeActivity me = mePage("13900000001", "yedu01");
		tap(me, R.id.me_xiaoxi);
		tap(me, R.id.comment_me);
		View comment = waitFor(me, "胶片旅人回复我:那我一定要找来读。");
		waitFor(me, "我回复胶片旅人:下一章是外婆的红烧肉。");
		((View) comment.getParent()).findViewById(R.id.comment_reply).performClick();
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, waitForStarted(me)).setup().get();
		((EditText) editor.findViewById(R.id.pinglun_edit)).setText("周末就去买。");
		editor.findViewById(R.id.send_comment).performClick();
		waitForToast("回复成功");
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

	@Test
	public void aNewUserSeesEmptyListsOfMessagesAndCollection() throws Exception {
		server.addUser("13800138001", "secret1", "读者丙");
		HMeActivity me = mePage("13800138001", "secret1");
		tap(me, R.id.me_xiaoxi);
		tap(me, R.id.comment_me);
		waitForToast("加载完成");
		back(me);
		tap(me, R.id.praise_me);
		waitForToast("列表是空的");
		back(me);
		tap(me, R.id.at_me);
		waitForToast("列表是空的");
		back(me);
		back(me);
		tap(me, R.id.me_shoucang);
		waitForToast("收藏列表为空！");
	}

	@Test
	public void aCollectedReviewIsListedAndUncollectingTakesItOut() throws Exception {
		HMeActivity me = mePage("13900000001", "yedu01");
		tap(me, R.id.me_shoucang);
		Intent intent = tapRow(me, waitFor(me, "会移动的星星"));
		ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, intent).setup().get();
		java.lang.reflect.Field field = ReviewDetailActivity.class.getDeclaredField("mCollNum");
		field.setAccessible(true);
		final TextView badge = (TextView) field.get(detail);
		waitUntil("badge 1", () -> "1".equals(badge.getText().toString()));
		detail.findViewById(R.id.click_good).performClick();
		waitUntil("badge 0", () -> "0".equals(badge.getText().toString()));

		back(me);
		tap(me, R.id.me_shoucang);
		waitForToast("收藏列表为空！");
	}
}
