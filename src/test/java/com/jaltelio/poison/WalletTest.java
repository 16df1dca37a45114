package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.RewardMeActivity;
import com.jaltelio.poison.eventbus.TradeLogEvent;
import com.jaltelio.poison.fragments.GainMoneyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The wallet of the seeded author 胶片旅人, opened from the me page (me_dashang): tips received on
 * his reviews (23.5 元 by the seed) and given, the withdrawal password, withdrawals and their log.
 */
public class WalletTest extends StandinTestCase {

	private static final String PHONE = "13900000002";
	private static final String CARD = "4111111111111111";

	private RewardMeActivity wallet;

	/** Logs in as the author and opens his wallet from the me page. */
	private void openWallet() throws Exception {
		HMeActivity me = MePageTest.openMePage(
				Robolectric.buildActivity(HMainActivity.class, logIn(PHONE, "film2016")).setup().get(), "胶片旅人");
		me.findViewById(R.id.me_dashang).performClick();
		wallet = Robolectric.buildActivity(RewardMeActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
	}

	/** The view of the fragment shown on top. */
	private View top() {
		List<Fragment> shown = wallet.getSupportFragmentManager().getFragments();
		return shown.get(shown.size() - 1).getView();
	}

	private void waitFor(final String text) throws Exception {
		waitUntil("\"" + text + "\"", () -> showsText(top(), text));
	}

	private void tap(String text) throws Exception {
		waitFor(text);
		shown(top(), text).performClick();
	}

	private static void waitForToast(final String text) throws Exception {
		waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	/** Taps the top screen's view of the id and waits for the toast. */
	private void tapForToast(int id, String toast) throws Exception {
		top().findViewById(id).performClick();
		waitForToast(toast);
	}

	/** On 设置密码: sets the password 123456, then 现金提现 again opens the balance page. */
	private void setPasswordAndCashOut() throws Exception {
		type(R.id.new_password, "123456");
		type(R.id.new_password_agin, "123456");
		tapForToast(R.id.change_ok, "密码设置成功");
		tap("现金提现");
		waitFor("提取打赏");
	}

	/** From the overview: 现金提现, sets the password: the balance page. */
	private void openGainMoney() throws Exception {
		tap("现金提现");
		waitFor("设置密码");
		setPasswordAndCashOut();
	}

	/** Taps the list row showing the text. */
	private void tapRow(String text) throws Exception {
		waitFor(text);
		View row = shown(top(), text);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Fills the bank form: name, card, the first bank of the dialog, amount; then 确认提现. */
	private void fillBankForm(String card, String yuan) {
		type(R.id.p_name, "胶片旅人");
		type(R.id.p_no, card);
		top().findViewById(R.id.p_back).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		type(R.id.p_jine, yuan);
		top().findViewById(R.id.tixian_ok).performClick();
	}

	/** Types the six digits into the password popup and confirms. */
	private static void confirmWith(String digits) {
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View popup = WindowManagerGlobal.getInstance().getRootView(name);
			if (popup.findViewById(R.id.pass) != null) {
				for (char c : digits.toCharArray()) {
					popup.findViewById(R.id.pass).dispatchKeyEvent(
							new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
				}
				popup.findViewById(R.id.ok_btn).performClick();
			}
		}
	}

	@Test
	public void theOverviewShowsTheBalanceAndTheTipsReceivedAndGiven() throws Exception {
		openWallet();
		waitFor("23.5 ");
		waitFor("收入(3)");
		waitFor("留言：请你喝咖啡");
		tap("赏出(1)");
		tapRow("留言：谢谢分享");
		Intent started = shadowOf(wallet).getNextStartedActivity();
		assertEquals(ReviewDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(101, ReviewDetailActivity.sResourceInfo.getRid());
	}

	@Test
	public void cashOutAsksForASixDigitPasswordThenShowsTheBalance() throws Exception {
		openWallet();
		tap("现金提现");
		waitFor("设置密码");
		type(R.id.new_password, "12345");
		type(R.id.new_password_agin, "12345");
		tapForToast(R.id.change_ok, "密码必须为6位");
		setPasswordAndCashOut();
		List<Fragment> shown = wallet.getSupportFragmentManager().getFragments();
		assertEquals(GainMoneyFragment.class, shown.get(shown.size() - 1).getClass());
		waitFor("23.5 ");
	}

	@Test
	public void changingThePasswordNeedsTheOldOne() throws Exception {
		openWallet();
		openGainMoney();
		top().findViewById(R.id.change_password).performClick();
		waitFor("修改密码");
		type(R.id.old_password, "654321");
		type(R.id.new_password_agin, "111111");
		type(R.id.new_password, "111111");
		tapForToast(R.id.change_ok, "原密码错误");
		type(R.id.old_password, "123456");
		tapForToast(R.id.change_ok, "修改设置成功");
	}

	/** Opens the wallet's 现金提现 and its bank withdrawal form. */
	private void openBankForm() throws Exception {
		openWallet();
		openGainMoney();
		top().findViewById(R.id.gain_2_bank).performClick();
		waitUntil("the bank form", () -> top().findViewById(R.id.p_name) != null);
	}

	@Test
	public void aWithdrawalLowersTheBalanceAndShowsInTheLogUpToTheMonthlyLimit() throws Exception {
		openBankForm();
		fillBankForm("4111111111111112", "10");
		waitForToast("请输入正确的银行卡号");
		fillBankForm(CARD, "100");
		confirmWith("123456");
		waitForToast("余额不足");
		fillBankForm(CARD, "10");
		confirmWith("123456");
		waitForToast("申请成功");

		wallet.getSupportFragmentManager().popBackStackImmediate();
		wallet.getSupportFragmentManager().popBackStackImmediate();
		tap("现金提现");
		waitFor("13.5 ");
		top().findViewById(R.id.chakan_jilu).performClick();
		tapRow("正在处理");
		waitFor("银行卡提现");

		wallet.getSupportFragmentManager().popBackStackImmediate();
		wallet.getSupportFragmentManager().popBackStackImmediate();
		server.addWithdrawal(PHONE, 1, System.currentTimeMillis());
		server.addWithdrawal(PHONE, 1, System.currentTimeMillis());
		tapForToast(R.id.gain_2_bank, "您本月已超出提现次数");
	}

	/** Typing only "." as the amount and tapping 确认提现 keeps the bank form up and asks for the amount. */
	@Test
	public void aBankWithdrawalOfOnlyADotAsksForTheAmount() throws Exception {
		openBankForm();
		fillBankForm(CARD, ".");
		waitForToast("请输入取款金额");
		assertFalse(wallet.isFinishing());
		assertEquals(".", ((EditText) top().findViewById(R.id.p_jine)).getText().toString());
	}

	@Test
	public void pullingUpTheLogShowsTheNextPage() throws Exception {
		for (int i = 1; i <= 11; i++) {
			server.addWithdrawal(PHONE, 1, System.currentTimeMillis() - i * 86400000L * 40);
		}
		openWallet();
		openGainMoney();
		top().findViewById(R.id.chakan_jilu).performClick();
		waitFor("提现成功");
		PullToRefreshListView log = (PullToRefreshListView) top().findViewById(R.id.pull_lv);
		ListView list = log.getRefreshableView();
		assertEquals(10, logs(list));
		// The first drag scrolls to the end of the list, the second pulls past it.
		pullUp(log);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(log);
		waitUntil("the 11th withdrawal", () -> logs(list) == 11);
	}

	private static int logs(ListView list) {
		int n = 0;
		for (int p = 0; p < list.getCount(); p++) {
			n += list.getItemAtPosition(p) instanceof TradeLogEvent.TradeLog ? 1 : 0;
		}
		return n;
	}
}
