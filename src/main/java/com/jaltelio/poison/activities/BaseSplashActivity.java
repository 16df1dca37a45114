/*
 * Keeps its own EventBus and handles login and registration result events on the main thread. The
 * bus is created and registered in onCreate and unregistered in onDestroy. A successful login
 * whose initialized value is 0, or a registration event with flag 1, hides the current fragments
 * and adds a RegisterAddDataFragment into the totalfragment container. Registration flag 2
 * finishes the screen, first starting HMainActivity when HMainActivity.main is null. Every handler
 * path ends by calling dismissDialog2.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.LoginEvent;
import com.jaltelio.poison.eventbus.RegeditEvent;
import com.jaltelio.poison.fragments.RegisterAddDataFragment;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

public class BaseSplashActivity extends BaseActivity {

	public EventBus getEventBus() {
		return eventBus;
	}

	private EventBus eventBus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bus is registered before super.onCreate, so it is ready by the time base-class setup
		// runs; callers reach these handlers by posting to the instance from getEventBus.
		eventBus = new EventBus();
		eventBus.register(this);
		super.onCreate(savedInstanceState);
	}

	public void onEventMainThread(LoginEvent loginEvent) {
		// Any flag other than 1 leaves the switch and reaches the dismissDialog2 call at the end.
		// Flag 1 returns early because each of its inner cases already calls it.
		switch (loginEvent.getFlag()) {
		case 0:
			T.showShort(loginEvent.getMsg());
			break;
		case 1:
			switch (loginEvent.getInitialized()) {
			case 0:
				RegisterAddDataFragment fragment = new RegisterAddDataFragment();
				FragmentUtils
						.hideFragment(getSupportFragmentManager())
						.add(R.id.totalfragment, fragment)
						.show(fragment)
						.commit();
				dismissDialog2();
				break;
			case 1:// 1实名制是否是游客
				app.setIsYouke(loginEvent.getIsYouke());
				dismissDialog2();
				break;
			default:
				dismissDialog2();
				break;
			}
			return;
		}
		dismissDialog2();
	}

	public void onEventMainThread(RegeditEvent registeEvent) {
		switch (registeEvent.getFlag()) {
		case 1:
			RegisterAddDataFragment fragment = new RegisterAddDataFragment();
			FragmentUtils.hideFragment(getSupportFragmentManager()).
			add(R.id.totalfragment, fragment).show(fragment).commit();
			break;
		case 2:
			app.setIsYouke(false);
			if(HMainActivity.main == null){
				Intent intent = new Intent(this, HMainActivity.class);
				startActivity(intent);
			}
			finish();
			T.showShort("注册完成");
			break;
		case -2:
			T.showShort(registeEvent.getMsg());
			break;
		case -1:
			T.showShort(registeEvent.getMsg());
			break;
		default:
			break;
		}
		dismissDialog2();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}
}
