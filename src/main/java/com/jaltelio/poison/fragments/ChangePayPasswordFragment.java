/*
 * Lets the user change a payment password, and shows two amounts taken from the hosting activity.
 * onCreateView inflates the layout, binds the widgets, wires the back and confirm buttons, then
 * fills in the labels and amounts. Confirm checks the text of newPw and passes it with oldPw's
 * text to SynchroDataUtil.updatePayPsd. The outcome is handled when a SetPayPsdEvent reaches
 * onEventMainThread. The fragment is registered with the default EventBus between onCreate and
 * onDestroy, so it only gets those events while it exists.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.RewardMeActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.eventbus.SetPayPsdEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.jpush.PushMessageActivity;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

public class ChangePayPasswordFragment extends BaseFragment implements View.OnClickListener {
	private TextView titleText;
	private TextView todayShouruText;
	private TextView todayShouru;
	private TextView zhhYuEText;
	private TextView zhhYuE;
	
	private EditText newPw;
	private EditText newPw2;
	private EditText oldPw;
	/**
	 * Set in onCreate, which runs before onCreateView, so initText can use it to choose where the
	 * amounts come from.
	 */
	private FragmentActivity mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with the unregister in onDestroy; together they bound the
		// period in which onEventMainThread can be called.
		EventBus.getDefault().register(this);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_change_pay_password, null);
		// initView must run first, because setListener and initText read the view fields it
		// assigns.
		initView();
		setListener();
		initText();
		return view;
	}

	private void initText() {
		
		titleText.setText("修改密码");
		todayShouruText.setText("总计已提(元)");
		zhhYuEText.setText("账户余额(元)");
		
		// These defaults stay on screen when the host is neither of the two activities below, or
		// when it returns no amount map.
		String todayShouruValue = "0.0 ";
        String zhhYuEValue = "0.0 ";
        
        SeeAmountEvent.AmctMap amctMap = null;
        //which Activity comes from
        if(mContext instanceof RewardMeActivity)
        {
        	RewardMeActivity rmAC = (RewardMeActivity)mContext;
        	amctMap = rmAC.getmAmctMap();
        }else if(mContext instanceof PushMessageActivity)
        {
        	PushMessageActivity pmAc =(PushMessageActivity)mContext;
        	amctMap = pmAc.getmAmctMap();
        }
        
        // A null map keeps the defaults; otherwise each value is turned into text by concatenating
        // it with an empty string.
        if(amctMap != null)
        {
        	//累计已经提现
        	todayShouruValue = amctMap.getWaitAccTakeTotal()+"";
        	//账户余额
        	zhhYuEValue = amctMap.getAccAmt() + "";
        }
        
        //总计已提(元)
        todayShouru.setText(todayShouruValue);
        //账户余额(元)
        zhhYuE.setText(zhhYuEValue);
		
		
	}

	private void initView() {
		titleText = (TextView) view.findViewById(R.id._title);
		todayShouruText = (TextView) view.findViewById(R.id.today_shouru_text);
		todayShouru = (TextView) view.findViewById(R.id.today_shouru);
		zhhYuEText = (TextView) view.findViewById(R.id.zhh_yu_e_text);
		zhhYuE = (TextView) view.findViewById(R.id.zhh_yu_e);
		
		// newPw is bound to new_password_agin and newPw2 to new_password; onClick validates newPw
		// and compares newPw2 against it.
		newPw = (EditText) view.findViewById(R.id.new_password_agin);
		newPw2 = (EditText) view.findViewById(R.id.new_password);
		oldPw = (EditText) view.findViewById(R.id.old_password);
		
		
	}

	private void setListener() {
		view.findViewById(R.id._back).setOnClickListener(this);
		view.findViewById(R.id.change_ok).setOnClickListener(this);
	}
	/**
	 * 修改用户交易密码
	 * @param newPsd
	 * @param oldPsd
	 */
	private void setNewPw(String newPsd,String oldPsd){
		// Returns nothing; the result comes back only as a SetPayPsdEvent.
		SynchroDataUtil.getInstance().updatePayPsd(newPsd,oldPsd);
	}
	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case R.id._back://返回
			// Pops this fragment, then hides the keyboard using the root view's window token.
			getFragmentManager().popBackStack();
			//1.隐藏键盘
			MyApplication.getInstance().getInputMethodManager().hideSoftInputFromWindow(view
					.getWindowToken(), 0);
			break;

		case R.id.change_ok://确定

			// The checks run in order and each failure returns early, so updatePayPsd is called
			// only when all pass. For example, if PASS_LENGTH were 6, "12345" would fail the
			// length check and never be compared with newPw2.
			String str = newPw.getText().toString();
			//判断是否为空
			if(TextUtils.isEmpty(str))
			{
				T.showShort("请输入密码");
				return;
			}
			
			//判断是否为6位
			if(str.length() != Constant.PASS_LENGTH)
			{
				T.showShort("密码必须为6位");
				return;
			}
			
			//2次输入不一致
			L.i("str.length():"+str.length() + "\tnewPw2.getText().length():"+newPw2.getText().length());
			// String.equals is an exact comparison, so a trailing space in only one field counts
			// as a mismatch.
			if(!(str).equals( newPw2.getText().toString()))
			{
				T.showShort("两次密码输入不一致");
				return;
			}
			
			//执行操作
			setNewPw(str,oldPw.getText().toString());
			
			break;

		default:
			break;
		}
		
	}

	public void onEventMainThread(SetPayPsdEvent event) {
		// Flag 1 is the only success path: it pops the fragment and hides the keyboard. Any other
		// flag shows the event's message and leaves the form open so the user can try again.
		switch (event.getFlag()) {
		
		case 1:
			T.showShort("修改设置成功");
			getFragmentManager().popBackStack();
			//1.隐藏键盘
			app.getInputMethodManager().hideSoftInputFromWindow(view
					.getWindowToken(), 0);
			break;
		default:
			T.showShort(event.getMsg());
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
