/*
 * Builds the settings screen: it wires click handlers for each row, keeps an earpiece switch in
 * step with the chat library's speaker option, shows and clears the on-disk cache size, and runs
 * logout. Sub-pages open by adding a new fragment into the totalfragment container on the back
 * stack, so a back press returns here. Both cache tasks write to memorySize in onPostExecute, so
 * initView must have run before either task finishes. Logout clears stored credentials, pops this
 * page, resets app-wide state and then starts a fresh login through SynchroDataUtil.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.applib.utils.HXPreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Holds the instance newInstance hands out; once it is created, every later call returns the
	 * same object.
	 */
	private static SettingFragment stFragment;

	private TextView memorySize;

    private SwitchButton  tingTongBtn;
    private String ttSwitch;
	
	public static final String TINGTONG_SWITCH="tingtong_switch";

	public static SettingFragment newInstance() {
		if(stFragment == null){
			stFragment = new SettingFragment();
		}
		return stFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setting_fragment_layout, container, false);
		initView();
		initTingTongSwitch();
		initMemory();
		return view;
	}
	
	private void initView(){
		ttSwitch=TINGTONG_SWITCH+app.getmUserEntity().getId();

		setTitle("设置");
		memorySize = (TextView) findViewById(R.id.memory_size);
		
		findViewById(R.id.notify_set).setOnClickListener(this);
		// The password-change row is clickable only when getLoginType() returns 100; for any other
		// value the row and its divider are hidden, so the change_psd case in onClick is never
		// reached.
		if (app.getLoginType() ==  100) {
			findViewById(R.id.change_psd).setOnClickListener(this);
		}else{
			findViewById(R.id.change_psd).setVisibility(View.GONE);
			findViewById(R.id.psd_line).setVisibility(View.GONE);
		}
		findViewById(R.id.about_poison).setOnClickListener(this);
		findViewById(R.id.setting_middle_content_fankui).setOnClickListener(this);
		findViewById(R.id.setting_middle_content_pingfen).setOnClickListener(this);
		findViewById(R.id.setting_middle_content_xieyi).setOnClickListener(this);
		findViewById(R.id.setting_bottom_out).setOnClickListener(this);
		findViewById(R.id._back).setOnClickListener(this);
		findViewById(R.id._title).setOnClickListener(this);
		findViewById(R.id.setting_clear_memory).setOnClickListener(this);
		tingTongBtn=(SwitchButton) findViewById(R.id.tingtong_kaiguan);

		// The switch shows the inverse of the stored speaker flag: checked means earpiece. Both
		// the saved setting and the live chat option therefore get !isChecked, so checking it
		// stores false and turns the speaker off.
		tingTongBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// 保存听筒开关状态
				HXPreferenceUtils.getInstance().setSettingMsgSpeaker(!isChecked);
				EMChatOptions options = EMChatManager.getInstance().getChatOptions();
				// 听筒模式下不使用扬声器
				options.setUseSpeaker(!isChecked);
			}
		});


	}

	/**
	 * 初始化听筒开关
	 */
	private void initTingTongSwitch(){
		// This runs after initView, so the listener is already attached; any callback that
		// setChecked triggers writes back !(!isShow), the same value just read.
		boolean isShow = HXPreferenceUtils.getInstance().getSettingMsgSpeaker();
		tingTongBtn.setChecked(!isShow);
	}
	
	private void initMemory(){
		// Both cache directories are measured off the UI thread, and the label is only set in
		// onPostExecute, which runs on the UI thread.
		new AsyncTask<Void, Integer, String>(){

			@Override
			protected String doInBackground(Void... params) {
				File imgDiskCache = ImageLoader.getInstance().getDiskCache().getDirectory();
				long imgMemorySize = FileUtil.getFileSize(imgDiskCache);
				L.i("ImageLader图片路径: " + imgDiskCache);
				L.i("ImageLader图片大小： " + imgMemorySize);
				
				File fileDiskCache = FileUtil.getCacheFile();
				long fileMemorySize = FileUtil.getFileSize(fileDiskCache);
				L.i("缓存文件路径: " + fileDiskCache);
				L.i("缓存文件大小: " + fileMemorySize);
				
				long allMemoryByte = imgMemorySize + fileMemorySize;
				
				// Bytes become megabytes with at most one decimal: 1,572,864 bytes gives 1.5 and
				// shows "1.5 MB", while 3,145,728 gives 3.0, which the "0.#" pattern prints as "3
				// MB".
				final double mb = 1024 * 1024;
				DecimalFormat df = new DecimalFormat("0.#");
				String s = String.valueOf(df.format(allMemoryByte * 1d / mb));
		        return new StringBuilder(s).append(" MB").toString();
		        
			}
			@Override
			protected void onPostExecute(String result) {
				memorySize.setText(result);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		case R.id.notify_set:
			SetNotifyFragment f = new SetNotifyFragment();
			// hideFragment supplies the transaction; the new page is added to totalfragment and
			// put on the back stack, so the _back case pops it again.
			FragmentUtils.hideFragment(getFragmentManager())
			.add(R.id.totalfragment, f).show(f).addToBackStack(null).commit();
			break;
		case R.id.change_psd:
			ChangePsdFragment fc = new ChangePsdFragment();
			FragmentUtils.hideFragment(getFragmentManager())
			.add(R.id.totalfragment, fc).show(fc).addToBackStack(null).commit();
			break;
		case R.id.setting_clear_memory://清理缓存
			clearMemory();
			break;
		case R.id.setting_middle_content_fankui:
			Intent intent = new Intent(actvity, HShareActivity.class);
			Bundle extras = new Bundle();
			// Inside HShareActivity, the pageCase extra selects which page opens.
			extras.putInt("pageCase", 106);
			intent.putExtras(extras);
			this.startActivity(intent);
			break;
		case R.id.setting_middle_content_pingfen:
			// Opens this app's own store page by package name. It starts only when exitAct returns
			// true for the intent; otherwise a toast tells the user that no market app is
			// installed.
			Uri uri = Uri.parse("market://details?id="+actvity.getPackageName());
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			if(AndroidUtils.exitAct(in,actvity)){
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(in);
			}else{
				T.showShort("亲，您的手机没安装任何应用市场");
			}
			break;
		case R.id.setting_middle_content_xieyi:
			UserAgreementFragment dtFragment =  UserAgreementFragment.newInstance(102);
			FragmentUtils.hideFragment(getFragmentManager())
			.add(R.id.totalfragment, dtFragment).show(dtFragment).addToBackStack(null).commit();
			break;
		case R.id.about_poison:
			AboutPoisonFragment f1 = new AboutPoisonFragment();
			FragmentUtils.hideFragment(getFragmentManager())
			.add(R.id.totalfragment, f1).show(f1).addToBackStack(null).commit();
			break;
		case R.id.setting_bottom_out:
			// Logout runs in this order: stored login keys go first, then this page is popped by
			// reusing the _back case, and the host is closed if it is HMeActivity. App state is
			// then reset to a guest with a new notify counter, chat logout and push stop follow,
			// and finally login is called with null credentials.
			FileUtil.removePreferencesData(new String[]{"username", "psd", "open_id", "login_source"});
			//退出登录，清空用户数据
			onClick(findViewById(R.id._back));
			if(actvity instanceof HMeActivity){
				actvity.finish();
			}
			app.setIsYouke(true);
			app.setNewCountNotify(new NewCountNotifyEvent.NewCountNotify());
			app.logout(null);
			JPushInterface.stopPush(app.getApplicationContext());

			// Passes a newly built EventBus here rather than the default bus.
			SynchroDataUtil.getInstance().login(null,null,true,new EventBus());
			
			break;
		}
	}
	
	
	private void clearMemory(){
		// Clears the file cache and the image loader's disk cache in the background. It also
		// resets chat unread counts and deletes all share history, so this action does more than
		// free storage.
		new AsyncTask<Void, Integer, String>(){

			@Override
			protected String doInBackground(Void... params) {
				File fileCacheDir = FileUtil.getCacheFile();
				File imgCacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
				FileUtil.clearFile(fileCacheDir);
				FileUtil.clearFile(imgCacheDir);
				
				EMChatManager.getInstance().resetAllUnreadMsgCount();
				HShareHistoryDao.getInstance().deleteAllHistory();
				
		        // Returns a fixed label instead of measuring the directories again; initMemory's
		        // "0.#" format would print an empty cache as "0 MB".
		        return "0.0 MB";
		        
			}
			@Override
			protected void onPostExecute(String result) {
				memorySize.setText(result);
				// After the unread counts were reset, posts NewCountNotifyEvent(1, "") to
				// HMainActivity's static bus, then calls refreshAlumn with the host activity.
				HMainActivity.hMainEventBus.post(new NewCountNotifyEvent(1,""));
				AndroidUtils.refreshAlumn(actvity);
			}
		}.execute();
	}
}
