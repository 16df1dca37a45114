/*
 * Hosts the reward management screen: a header with today's income and total balance, two tabs,
 * and two RewardListFragment children, one per tab. It registers on the default EventBus in
 * onCreate, asks for summary data in onCreateView, and fills the header from RewardManagerEvent
 * only when the event's userId matches. The children call setRewardNum and setRewardedNum to put
 * their counts into the tab labels. On the logged-in user's own page, the right title button asks
 * for the pay-password status, and the CheckPayStutasEvent answer opens either
 * SettingPayPsdFragment or GainMoneyFragment.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.CheckPayStutasEvent;
import com.jaltelio.poison.eventbus.RewardManagerEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.jpush.MyReceiver;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.ScrollRadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 打赏管理
 */
public class RewardManagerFragment extends BaseFragment implements View.OnClickListener,
		ScrollRadioGroup.OnCheckedListener {
	private ScrollRadioGroup mAppTab;
	/* 收入 */
	private TextView todayShouru;
	/* 账户总收益余额 */
	private TextView zhhYuE;
	/**
	 * Stays true when the app has no logged-in user entity.
	 */
	private boolean isMe = true;
	private String userId;
	/**
	 * rewardListFragment holds the type 50 list shown under tab 0 ("被赏"); rewardedListFragment
	 * holds the type 0 list under tab 1 ("赏出").
	 */
	private RewardListFragment rewardListFragment, rewardedListFragment;
	private TextView titleBar1RightText;
	/**
	 * rewardedNum is tab 0's button and rewardNum is tab 1's; setRewardedNum and setRewardNum
	 * rewrite their text.
	 */
	private RadioButton rewardedNum, rewardNum;

	public static RewardManagerFragment newInstance(UserEntity ue) {
		RewardManagerFragment f = new RewardManagerFragment();
		Bundle args = new Bundle();
		args.putSerializable("UserEntity", ue);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		initArguments();
	}

	/**
	 * 解析参数
	 */
	private void initArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			UserEntity ue = (UserEntity) arguments.getSerializable("UserEntity");
			if (null != app.getmUserEntity()) {
				isMe = app.getmUserEntity().getId() == ue.getId();
			}
			// The decimal id string is passed to both child lists and compared with
			// RewardManagerEvent.getUserId.
			userId = ue.getId() + "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_reward_manager, container, false);
		if (isMe) {
			// Pending reward notifications are cleared only when the page shows the logged-in
			// user.
			MyReceiver.clearNotify(MyReceiver.rewardNotifyIds);
		}
		/* init渲染 */
		initView();
		/* init数据 */
		initData();
		return view;
	}

	private void initView() {
		setTitle("打赏管理"); // 顶部导航条文字
		if (isMe) {
			// On other users' pages this stays null, and the CheckPayStutasEvent handler uses that
			// null to return early.
			titleBar1RightText = (TextView) findViewById(R.id._right1);
			setRight1("现金提现", this); // 顶部导航条文字
		}
		todayShouru = (TextView) findViewById(R.id.today_shouru);
		zhhYuE = (TextView) findViewById(R.id.zhh_yu_e);

		mAppTab = (ScrollRadioGroup) findViewById(R.id.tabss);
		ArrayList<String> titles = new ArrayList<String>();
		mAppTab.setOneSize(2);
		titles.add("被赏");
		titles.add("赏出");
		mAppTab.setTitles(titles);
		rewardedNum = mAppTab.getRB(0);
		rewardNum = mAppTab.getRB(1);
		// back键
		findViewById(R.id._back).setOnClickListener(this);
		// 选项卡切换监听方法
		mAppTab.setOnCheckedListener(this);
		// The listener is attached before this first check, and onChecked is the only place the
		// child lists are created.
		rewardedNum.setChecked(true);
	}

	private void initData() {
		// The result comes back on the default bus as a RewardManagerEvent.
		SynchroDataUtil.getInstance().getRewardManagerData(userId);
	}

	/**
	 * 获取打赏相关信息
	 */
	public void onEventMainThread(RewardManagerEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:// 获取数据失败
			T.showShort(httpEvent.getMsg());
			break;
		case 1:// 获取数据成功
			// The default bus is shared, so summaries for any other user id are dropped.
			if (userId.equals(httpEvent.getUserId())) {// 只处理当前用户的数据
				RewardManagerEvent.RewardManager rewardManager = httpEvent.getRewardManager();
				setViewData(rewardManager);
			}
			break;
		}
	}

	/**
	 * 获取支付密码状态
	 */
	public void onEventMainThread(CheckPayStutasEvent httpEvent) {
		// Another user's page has no withdraw button, so it never asked for the pay status.
		if (titleBar1RightText == null) {
			return;
		}
		switch (httpEvent.getFlag()) {
		case 0:// 获取数据失败
			T.showShort(httpEvent.getMsg());
			break;
		case 1:// 获取数据成功
			BaseFragment fragment;
			// If isSetPsd() is true SettingPayPsdFragment opens, otherwise GainMoneyFragment;
			// either one goes into R.id.totalfragment and onto the back stack, so Back returns to
			// this screen.
			if (httpEvent.isSetPsd()) {
				fragment = new SettingPayPsdFragment();
			} else {
				fragment = new GainMoneyFragment();
			}
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, fragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).show(fragment).addToBackStack(null)
					.commitAllowingStateLoss();
			break;
		}
		// Re-enables the button that onClick disabled, on success, on failure and on any other
		// flag, so each tap leads to one status request.
		titleBar1RightText.setEnabled(true);
	}

	private void setViewData(RewardManagerEvent.RewardManager rewardManager) {
		if (rewardManager != null) {
			// The trailing space makes string concatenation turn the amount into text, whatever
			// type getDayAmount returns.
			todayShouru.setText(rewardManager.getDayAmount() + " ");
			zhhYuE.setText(rewardManager.getTotalAmount() + " ");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			actvity.onBackPressed();
			break;
		case R.id._right1:
			// The button stays disabled until a CheckPayStutasEvent arrives.
			v.setEnabled(false);
			SynchroDataUtil.getInstance().getPayPsdStutas();
			break;
		}
	}

	/**
	 * Called by the type 0 child with the count string from its RewardListEvent.
	 */
	public void setRewardNum(String size) {
		rewardNum.setText("赏出(" + size + ")");
	}

	public void setRewardedNum(String size) {
		rewardedNum.setText("收入(" + size + ")");
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** radioButton click! */
	@Override
	public void onChecked(int checkedId, RadioButton rb) {
		// The transaction comes from FragmentUtils.hideFragment on the child manager and is
		// committed once after the chosen list is shown.
		FragmentTransaction transaction = FragmentUtils.hideFragment(getChildFragmentManager());
		switch (checkedId) {
		case 0:// 被赏
			// The first visit to tab 0 adds both lists and hides the type 0 one; both build views
			// and send requests, so both tab counts fill in before tab 1 is opened.
			if (rewardListFragment == null) {
				rewardListFragment = RewardListFragment.newInstance(userId, 50);
				transaction.add(R.id.main_reward_manager, rewardListFragment);
				rewardedListFragment = RewardListFragment.newInstance(userId, 0);
				transaction.add(R.id.main_reward_manager, rewardedListFragment);
				transaction.hide(rewardedListFragment);
			}
			transaction.show(rewardListFragment);
			break;
		case 1:// 赏出
			// A new type 0 list is created here only if tab 1 is chosen before tab 0 has ever been
			// shown.
			if (rewardedListFragment == null) {
				rewardedListFragment = RewardListFragment.newInstance(userId, 0);
				transaction.add(R.id.main_reward_manager, rewardedListFragment);
			}
			transaction.show(rewardedListFragment);
			break;
		}
		transaction.commitAllowingStateLoss();
	}
}
