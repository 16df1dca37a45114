package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.jaltelio.poison.R;
import com.jaltelio.poison.fragments.HomePageCreateFragment;
import com.jaltelio.poison.fragments.HomePageMovieBookFragment0;
import com.jaltelio.poison.service.UpdateCountService;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;

import de.greenrobot.event.EventBus;

/**
 * 主界面: the movie and book home pages and the original-works ranking, one tab each, in totalfragment.
 */
public class HMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** The running main screen, or null; logins reach it to start push and chat. */
	public static HMainActivity main;
	/** The bus of the main screen's counters; it exists before any screen registers on it. */
	public static EventBus hMainEventBus = new EventBus();
	/** Set when chat reports that the account signed in elsewhere, or was removed. */
	public static boolean isConflict;
	public static boolean isCurrentAccountRemoved;

	private Fragment[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main = this;
		setContentView(R.layout.activity_hmain);
		tabs = new Fragment[] { HomePageMovieBookFragment0.newInstance(1), HomePageMovieBookFragment0.newInstance(2),
				new HomePageCreateFragment() };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			Fragment old = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (old != null) {
				tabs[i] = old;
			} else {
				ft.add(R.id.totalfragment, tabs[i], "tab" + i);
			}
			ft.hide(tabs[i]);
		}
		ft.show(tabs[0]).commit();
		RadioGroup group = (RadioGroup) findViewById(R.id.main_tabs);
		group.setOnCheckedChangeListener(this);
		findViewById(R.id.main_me).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HMainActivity.this, HMeActivity.class));
			}
		});
		findViewById(R.id.main_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HMainActivity.this, HSearchActivity.class));
			}
		});
		initJPush();
		if (!app.getIsYouke() && app.getmUserEntity() != null) {
			loginHX(app.getmUserEntity().getId());
		}
		startService(new Intent(this, UpdateCountService.class));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = checkedId == R.id.main_tab_book ? 1 : checkedId == R.id.main_tab_create ? 2 : 0;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (i == index) {
				ft.show(tabs[i]);
			} else {
				ft.hide(tabs[i]);
			}
		}
		ft.commit();
	}

	/** Starts receiving push notifications. */
	public void initJPush() {
		JPushInterface.init(getApplicationContext());
	}

	/** Signs in to chat as the user: the chat name is the md5 of the user's id. */
	public void loginHX(long userId) {
		String name = AndroidUtils.md5(String.valueOf(userId));
		EMChatManager.getInstance().login(name, name, new EMCallBack() {
			@Override
			public void onSuccess() {
				L.i("chat login: " + name);
			}

			@Override
			public void onError(int code, String message) {
				L.i("chat login failed: " + message);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(new Intent(this, UpdateCountService.class));
		main = null;
	}
}
