/*
 * Notification settings screen with four switches: private messages, comments, @-mentions and
 * rewards. The private-message switch is read from HXPreferenceUtils and, when changed, written
 * there and into EMChatOptions, with no server call. The other three are loaded from the server
 * through viewSetting() and each change is sent through setNotifyStatus, where 0 means on and 1
 * means off. Both answers arrive on the default EventBus as ViewSettingEvent and SetNotifyEvent; a
 * failed set sets the matching switch from the event's value and shows the message.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.easemob.applib.utils.HXPreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.SetNotifyEvent;
import com.jaltelio.poison.eventbus.ViewSettingEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.SwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 设置界面里的推送通知
 */
public class SetNotifyFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {
	private SwitchButton sixin, pinlun, atwode, dashang;
	/**
	 * Type codes passed to setNotifyStatus and matched against SetNotifyEvent.getType in the
	 * failure branch.
	 */
	public static final int REWARD_SW = 60;
	public static final int COMMENT_SW = 70;
	public static final int AT_SW = 80;
	private static final boolean DEF_STATUS = true;
	private String sixinN, pinglunN, atwodeN, dashangN;
	public static final String SIXIN = "sixin", PINGLUN = "pinglun", ATWODE = "atwode", DASHANG = "dashang";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_set_notify, null);
		initView();
		setListener();
		initData();
		return view;
	}

	private void initData() {
		SynchroDataUtil.getInstance().viewSetting();
	}

	private void initView() {
		long meId = app.getmUserEntity().getId();
		sixinN = SIXIN + meId;
		pinglunN = PINGLUN + meId;
		atwodeN = ATWODE + meId;
		dashangN = DASHANG + meId;
		setTitle("通知设置");
		sixin = (SwitchButton) findViewById(R.id.sixin);
		pinlun = (SwitchButton) findViewById(R.id.pinglun);
		atwode = (SwitchButton) findViewById(R.id.at_wode);
		dashang = (SwitchButton) findViewById(R.id.dashang);

	}

	private void initNotifyStatus(ViewSettingEvent.ViewSetting viewSetting) {
		// The private-message switch comes from the local background-notification preference, not
		// from viewSetting.
		boolean sxb = HXPreferenceUtils.getInstance().getSettingNotificationInBacckground();
		setCheckedAndTagNoNull(sixin, sxb);
		// The server's switch values mean on when 0, so 0 gives checked and any other value gives
		// unchecked.
		setCheckedAndTagNoNull(pinlun, viewSetting.getCommentSwitch() == 0);
		setCheckedAndTagNoNull(atwode, viewSetting.getAtSwitch() == 0);
		setCheckedAndTagNoNull(dashang, viewSetting.getGiveSwitch() == 0);
	}

	private void setCheckedAndTagNoNull(SwitchButton sb, boolean checked) {
		sb.setChecked(checked);
	}

	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		sixin.setOnCheckedChangeListener(this);
		pinlun.setOnCheckedChangeListener(this);
		atwode.setOnCheckedChangeListener(this);
		dashang.setOnCheckedChangeListener(this);

	}

	/**
	 * 查看通知设置
	 */
	public void onEventMainThread(ViewSettingEvent httpEvent) {
		ViewSettingEvent.ViewSetting viewSetting;
		switch (httpEvent.getFlag()) {
		case 0:// 获取失败
			T.showShort(httpEvent.getMsg());
			break;
		case 1:// 获取设置成功
			viewSetting = httpEvent.getViewSetting();
			initNotifyStatus(viewSetting);
			break;
		}

	}

	/**
	 * 通知设置
	 */
	public void onEventMainThread(SetNotifyEvent httpEvent) {
		boolean sw;
		switch (httpEvent.getFlag()) {
		case 0:// 设置失败，恢复开关状态
			// The event's value is mapped the same way as the loaded settings: 0 gives checked,
			// anything else unchecked.
			sw = httpEvent.getValue() == 0 ? true : false;
			switch (httpEvent.getType()) {
			case REWARD_SW:
				setCheckedAndTagNoNull(dashang, sw);

				break;
			case COMMENT_SW:
				setCheckedAndTagNoNull(pinlun, sw);
				break;
			case AT_SW:
				setCheckedAndTagNoNull(atwode, sw);
				break;
			}
			// The message toast shows for any failed type, including one none of the switches
			// match.
			T.showShort(httpEvent.getMsg());
			break;
		case 1:// 设置成功
			L.i("设置开关成功 type:" + httpEvent.getType());
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// Maps the switch state to the server's encoding: checked gives 0, unchecked gives 1.
		int value = isChecked ? 0 : 1;
		switch (cb.getId()) {
		case R.id.sixin:
			// Both the background and the message notification preferences follow this one switch.
			HXPreferenceUtils.getInstance().setSettingNotificationInBackground(isChecked);
			HXPreferenceUtils.getInstance().setSettingMsgNotification(isChecked);
			setCheckedAndTagNoNull(sixin, isChecked);
			// Applies the change to the chat SDK's options right away, for both background display
			// and sound or vibration.
			EMChatOptions options = EMChatManager.getInstance().getChatOptions();
			options.setShowNotificationInBackgroud(isChecked);
			options.setNotifyBySoundAndVibrate(isChecked);
			break;
		case R.id.pinglun:
			SynchroDataUtil.getInstance().setNotifyStatus(COMMENT_SW, value);
			break;
		case R.id.at_wode:
			SynchroDataUtil.getInstance().setNotifyStatus(AT_SW, value);
			break;
		case R.id.dashang:
			SynchroDataUtil.getInstance().setNotifyStatus(REWARD_SW, value);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// Back pops this screen off the fragment manager's back stack.
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
