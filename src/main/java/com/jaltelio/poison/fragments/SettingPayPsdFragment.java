/*
 * Lets the user set a payment password while showing two balance figures taken from the host
 * activity. The password is checked locally and then sent through SynchroDataUtil.setPayPsd. The
 * outcome arrives later as a SetPayPsdEvent on the default EventBus and is handled in
 * onEventMainThread. Registering in onCreate and unregistering in onDestroy bound the period
 * during which those events reach this fragment.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.RewardMeActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.eventbus.SetPayPsdEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.jpush.PushMessageActivity;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

public class SettingPayPsdFragment extends BaseFragment implements View.OnClickListener{
	private TextView titleText;
	private TextView titleBar1RightText;
	
	private TextView todayShouru;
	private TextView zhhYuE;
	
	private EditText newPw;
	private EditText newPw2;
	
	private TextView todayShouruText;
	private TextView zhhYuEText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_set_pay_psd, null);
		initView();
		setListener();
		initText();
		return view;
	}
	
	private void initView() {
		titleText = (TextView) findViewById(R.id._title);
		titleBar1RightText = (TextView) findViewById(R.id._right1);
		titleBar1RightText.setVisibility(View.GONE);
		
		todayShouruText = (TextView) findViewById(R.id.today_shouru_text);
		todayShouru = (TextView) findViewById(R.id.today_shouru);
		zhhYuEText = (TextView) findViewById(R.id.zhh_yu_e_text);
		zhhYuE = (TextView) findViewById(R.id.zhh_yu_e);
		
		
		newPw = (EditText) findViewById(R.id.new_password);
		newPw2 = (EditText) findViewById(R.id.new_password_agin);
	}
	
	private void initText() {
		titleText.setText("设置密码");
		
		todayShouruText.setText("总计已提(元)");
		zhhYuEText.setText("账户余额(元)");
		
		String str1 = "0.0 ";
		String str2 = "0.0 ";
		// Amounts come from the host's AmctMap only when the host is RewardMeActivity or
		// PushMessageActivity and returns a non-null map; any other host, or a null map, leaves
		// both labels at "0.0 ".
		SeeAmountEvent.AmctMap am = null;
		if(actvity instanceof RewardMeActivity){
			RewardMeActivity ac = (RewardMeActivity)actvity;
			am = ac.getmAmctMap();
		}else if(actvity instanceof PushMessageActivity){
			PushMessageActivity ac = (PushMessageActivity)actvity;
			am = ac.getmAmctMap();
		}
		if(am != null){
			// Concatenating with "" turns whatever the getters return into text as it is, with no
			// rounding or formatting.
			str1 = am.getWaitAccTakeTotal()+"";
			str2 = am.getAccAmt()+"";
		}
		todayShouru.setText(str1);
		zhhYuE.setText(str2);
	}
	
	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);//返回
		findViewById(R.id.change_ok).setOnClickListener(this);//确认
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// Hides the keyboard with the clicked view's window token before popping, so it does
			// not stay open over the previous page.
			app.getInputMethodManager()
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			getFragmentManager().popBackStack();
			break;
		case R.id.change_ok:
			String str = newPw.getText().toString();
			// The checks run in order and stop at the first failure: empty, then length against
			// Constant.PASS_LENGTH, then equality with the second field. For example, "12345"
			// fails on length, and "123456" against "123465" fails on mismatch. Only the first
			// field's length is tested, because the second field must equal it.
			if(TextUtils.isEmpty(str)){
				T.showShort("请输入密码");
			}else if(str.length() !=  Constant.PASS_LENGTH){
				T.showShort("密码必须为6位");
			}else if(!str.equals(newPw2.getText().toString())){
				T.showShort("两次密码输入不一致");
			}else{
				setPsd(str);
			}
			break;
		}
	}
	
	/**
	 * Only sends the request; the result comes back through onEventMainThread.
	 */
	private void setPsd(String psd){
		SynchroDataUtil.getInstance().setPayPsd(psd);
	}
	
	/**提示语*/
	public void onEventMainThread(SetPayPsdEvent event){
		// Flags other than 1 and 0 match no case and show no message. On success the keyboard is
		// hidden with the root view's token, because no clicked view is at hand, and then the page
		// is popped.
		switch (event.getFlag()) {
		case 1://密码设置成功
			T.showShort("密码设置成功");
			app.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
			getFragmentManager().popBackStack();
			break;
		case 0://密码设置失败
			T.showShort(event.getMsg());
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
