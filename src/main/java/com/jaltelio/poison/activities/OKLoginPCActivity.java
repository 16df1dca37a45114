/*
 * Confirms a PC login: pressing OK sends the eq value from the intent with loginPC, and the reply
 * arrives on a private bus. A flag-1 reply shows success and closes the screen, a flag-0 reply
 * shows the server message and keeps it open; back and cancel close without sending anything.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.LoginPCEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

public class OKLoginPCActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String EQ = "eq_flag";
	private String eq;
	private EventBus eventBus;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate, so the bus is listening before any request can be
		// sent; onDestroy unregisters it.
		eventBus = new EventBus();
		eventBus.register(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ok_login_pc);
		initArguments();
		initView();
	}

	private void initArguments() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle arguments  = intent.getExtras();
			if(arguments != null){
				eq = arguments.getString(EQ);
			}
		}
	}

	private void initView() {
		setTitle("登录PC端");
		findViewById(R.id._back).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	public void onEventMainThread(LoginPCEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			T.showShort("操作成功");
			finish();
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.ok_btn:
			SynchroDataUtil.getInstance().loginPC(eq, eventBus);
			break;
		}

	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_no_anim,
				R.anim.slide_bottum_out);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}
}
