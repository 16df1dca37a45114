/*
 * Handles both registration and password reset by phone number; the flag argument, FORGET_PSD or
 * REGIST_PSD, picks the mode. getCheckNum tags the timer button with the number, starts a
 * 60-second countdown and posts a code request. Its handler stores the returned code in CheckCode.
 * regist validates the input against that state before calling SynchroDataUtil. The result comes
 * back as a ChangePsdEvent on the host activity's event bus, which this fragment joins in onCreate
 * and leaves in onDestroy.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.eventbus.ChangePsdEvent;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.TimerButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistFragment extends BaseFragment implements View.OnClickListener {

	public final static String FLAG = "flag";
	public final static int FORGET_PSD = 10;
	public final static int REGIST_PSD = 11;

	/**
	 * Cast in onCreate, so the host must be a SplashActivity; its event bus carries both the
	 * requests and the results.
	 */
	private SplashActivity mActivity;

	private int flag;
	private Button registBtn;
	private EditText pnum;
	private EditText passwd;
	private EditText checkNum;
	private TimerButton timerButton;
	/**
	 * Code sent back by the server. It stays null until a code request succeeds and is reset after
	 * a wrong entry, so the user must then request a new code.
	 */
	private String CheckCode;

	public static RegistFragment newInstance(int fl) {
		RegistFragment f = new RegistFragment();

		Bundle args = new Bundle();
		args.putInt(FLAG, fl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = ((SplashActivity) actvity);
		mActivity.getEventBus().register(this);
		initArguments();
	}

	private void initArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			flag = arguments.getInt(FLAG);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_regist, container, false);
		
		initView();
		setListener();
		return view;
	}

	private void initView() {
		pnum = (EditText) findViewById(R.id.pnum);
		passwd = (EditText) findViewById(R.id.passwd);
		checkNum = (EditText) findViewById(R.id.check_num);
		timerButton = (TimerButton) findViewById(R.id.get_check_num);
		timerButton.setLen(60);
		timerButton.setAfterText("获取");
		
		registBtn = (Button) findViewById(R.id.regist);
		
		switch (flag) {
		case FORGET_PSD:
			registBtn.setText("找回密码");
			break;
		case REGIST_PSD:
			registBtn.setText("注册用户");
			break;
		}
	}
	
	private void setListener() {
		timerButton.setOnClickListener(this);
		registBtn.setOnClickListener(this);
	}

	public void regist(View v) {
		String mUserName = pnum.getText().toString();
		String mUserPsd = passwd.getText().toString();
		String checkNum = this.checkNum.getText().toString();
		// 输入检查
		if (!isMobileNO(mUserName)) {
			T.showShort("请输入正确的手机号码");
		} else if (!mUserName.equals(timerButton
				.getTag(R.id.regist_timer_button_tag))) {
			T.showShort("请输入正确的验证码");
		} else if (TextUtils.isEmpty(mUserPsd)) {
			T.showShort("请输入密码");
		} else if (mUserPsd.length() < 6) {
			T.showShort("密码不能少于6位");
		}  else if (!checkNum.equals(CheckCode)) {
			T.showShort("请输入正确的验证码");
			CheckCode = null;
		} else {
			switch (flag) {
			case FORGET_PSD:
				showDialog2("修改中...");
				SynchroDataUtil.getInstance().resetPsd(mUserName, mUserPsd,
						mActivity.getEventBus());
				break;
			case REGIST_PSD:
				showDialog2("注册中...");
				SynchroDataUtil.getInstance().regedit(mUserName, mUserPsd,
						mActivity.getEventBus());
				break;
			}
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	public void getCheckNum(View v) {
		String pnum = this.pnum.getText().toString();
		if (!isMobileNO(pnum)) {
			T.showShort("请输入正确的手机号码");
		} else {
			// The tag is set before the request, so it records the number this code belongs to.
			timerButton.setTag(R.id.regist_timer_button_tag, pnum);
			timerButton.startTimer();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("pnum", pnum);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/code",
					new RequestParams("req", ToJsonUtils.getParams("",
							jsonObject)), getCodeHandler);
		}
	}

	private JsonHttpResponseHandler getCodeHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode,
				Header[] headers, JSONObject response) {
			try {
				JSONObject jsonObject = response.getJSONObject("res")
						.getJSONObject("data");
				String flag = jsonObject.getString("flag");
				// Only flag "0" stores a code; any other flag leaves CheckCode as it was.
				if ("0".equals(flag)) {
					CheckCode = jsonObject.getString("code");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Requires exactly 11 digits starting with 13x, 15x except 154, 176–178 or 18x. For example,
	 * 13812345678 passes, while 15412345678 and 17012345678 fail.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(17[6-8])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	public void onEventMainThread(ChangePsdEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			T.showShort("密码修改成功");
			getFragmentManager().popBackStackImmediate();
			break;
		}
		// The progress dialog opened by regist is closed for every flag, including flags that
		// neither case handles.
		dismissDialog2();
	}

	@Override
	public void onResume() {
		super.onResume();
		pnum.requestFocus();
		app.getInputMethodManager().showSoftInput(pnum, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist:
			regist(v);
			break;
		case R.id.get_check_num:
			getCheckNum(v);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.getEventBus().unregister(this);
	}
}
