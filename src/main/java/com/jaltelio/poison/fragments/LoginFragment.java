/*
 * Login form. A phone number that passes RegistFragment.isMobileNO and a non-empty password send
 * the login, with a progress dialog, on SplashActivity's bus instead of the default one. Nothing
 * here handles the answer or closes the dialog. "Forgot password" opens RegistFragment in
 * FORGET_PSD mode.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

/**
 * 登录: phone and password. The answer reaches SplashActivity through its bus.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

	private EditText pnum;
	private EditText passwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_login, container, false);
		setTitle("登录");
		pnum = (EditText) findViewById(R.id.login_pnum);
		passwd = (EditText) findViewById(R.id.login_passwd);
		findViewById(R.id._back).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.login_forget:
			// Added over R.id.totalfragment, not replacing it, and put on the back stack, so back
			// returns to this form unchanged.
			RegistFragment fragment = RegistFragment.newInstance(RegistFragment.FORGET_PSD);
			getFragmentManager().beginTransaction().add(R.id.totalfragment, fragment).show(fragment)
					.addToBackStack(null).commit();
			break;
		}
	}

	private void login() {
		String mUserName = pnum.getText().toString();
		String mUserPsd = passwd.getText().toString();
		// The phone is checked first, so a bad number with an empty password shows only the phone
		// message.
		if (!RegistFragment.isMobileNO(mUserName)) {
			T.showShort("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(mUserPsd)) {
			T.showShort("请输入密码");
		} else {
			showDialog2("登录中...");
			// The cast requires the host activity to be SplashActivity; any other host throws
			// ClassCastException here.
			SynchroDataUtil.getInstance().login(mUserName, mUserPsd, false, ((SplashActivity) actvity).getEventBus());
		}
	}
}
