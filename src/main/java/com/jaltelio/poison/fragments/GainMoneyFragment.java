/*
 * Shows the user's withdrawal totals and account balance, and routes them to the withdraw,
 * transaction log, pay-password and rules screens. The fragment asks SynchroDataUtil for data and
 * gets the replies later as events on the shared EventBus. A SeeAmountEvent fills the two amount
 * fields and hands the amount map to the host activity. A tap on the withdraw button first sends a
 * check request, and only a CheckTradeEvent that allows it opens the withdraw screen. Every
 * sub-screen is added on top in the same container and pushed on the back stack.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.RewardMeActivity;
import com.jaltelio.poison.eventbus.CheckTradeEvent;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.jpush.PushMessageActivity;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

public class GainMoneyFragment extends BaseFragment implements View.OnClickListener {
	private  View  view;
	
	private TextView  todayShouruText,
	                  todayShouru,
	                  zhhYuEText,
	                  zhhYuE,
	                  titleBar1RightText,
	                  titleText;
	/**
	 * Captured in onCreate and used only when a SeeAmountEvent arrives, to give the amount map to
	 * the host activity.
	 */
	private FragmentActivity activity;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	// Registering on the default bus is what delivers CheckTradeEvent and SeeAmountEvent
	    	// to the onEventMainThread handlers on the main thread; onDestroy undoes it.
	    	EventBus.getDefault().  register(this);
	    	activity=getActivity();
	    }
	    
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view=inflater.inflate(R.layout.fragment_gain_money, container, false);
			// initView has to run first, because setListener and initText use the TextViews it
			// looks up.
			initView();
			setListener();
			initText();
			// Only sends the request; the amount fields stay as inflated until the matching
			// SeeAmountEvent arrives.
			initData();
			return view;
		} 
		
		 @Override
	  public void onDestroy(){
	    	super.onDestroy();
	    EventBus.getDefault() .  unregister(this); 
	    }
		
		private void initView() {
			titleText=(TextView) view.findViewById(R.id._title);
			titleBar1RightText=(TextView) view.findViewById(R.id._right1);
			titleBar1RightText.setVisibility(View.VISIBLE);
			titleBar1RightText.setOnClickListener(this);
			todayShouruText=(TextView) view.findViewById(R.id.today_shouru_text);
			todayShouru=(TextView) view.findViewById(R.id.today_shouru);
			zhhYuEText=(TextView) view.findViewById(R.id.zhh_yu_e_text);
			zhhYuE=(TextView) view.findViewById(R.id.zhh_yu_e);
		}

		private void setListener() {
			view.findViewById(R.id._back).setOnClickListener(this);
			titleBar1RightText.setOnClickListener(this);
			view.findViewById(R.id.chakan_jilu).setOnClickListener(this);
			view.findViewById(R.id.change_password).setOnClickListener(this);
			view.findViewById(R.id.gain_2_bank).setOnClickListener(this);
		}
		
		private void initText() {
			titleText.setText("提取打赏");
			titleBar1RightText.setText("查看提现规则");
			todayShouruText.setText("总计已提(元)");
			zhhYuEText.setText("账户余额(元)");
		}
		
		private void initData() {
			SynchroDataUtil.getInstance().getAmountMoney();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id._back:
				getFragmentManager().popBackStack();
				break;
			case R.id.gain_2_bank:
				// Opens nothing directly: the decision comes back through the CheckTradeEvent
				// handler.
				checkTrade();
				break;
			case R.id.chakan_jilu://点击进入-查看交易记录
				TradeLogFragment tradeLogFragment=new TradeLogFragment();
				// These two screens use commitAllowingStateLoss, so they don't throw if state was
				// already saved. The _right1 path uses commit, which throws in that
				// case.
				FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, tradeLogFragment).show(tradeLogFragment).addToBackStack(null).commitAllowingStateLoss();
				break;
		    case R.id.change_password:
		    	ChangePayPasswordFragment changePayPasswordFragment=new ChangePayPasswordFragment();
		    	FragmentUtils.hideFragment(getFragmentManager()). add(R.id.totalfragment, changePayPasswordFragment).show(changePayPasswordFragment).addToBackStack(null).commitAllowingStateLoss();
		    	break;
			case R.id._right1:
				UserAgreementFragment dtFragment=UserAgreementFragment.newInstance(100);
				FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, dtFragment).show(dtFragment).addToBackStack(null).commit();
				break;
			default:
				break;
			}
		}

		/**验证是否可以提现*/
		private void checkTrade() {
			SynchroDataUtil.getInstance().checkTrade();
		}
	
		
		
	    /**
	     * Flag 1 means the check itself succeeded, and getCan then decides the outcome; flag 0
	     * shows the server message. Any other flag does nothing.
	     */
	    public void onEventMainThread(CheckTradeEvent checkTradeEvent) {
	    	switch (checkTradeEvent.getFlag()) {
			case 1://验证操作成功。
				 // A can value other than 0, 1 or 2 falls through with no screen change and no
				 // message.
				 switch (checkTradeEvent.getCan()) {
					case 0://0：可以提现；1：不可以提现，提现次数已超。2:不可以提现，错过了良机
					Gain2BankFragment f = new Gain2BankFragment();
					FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, f).show(f).addToBackStack(null).commitAllowingStateLoss();
					break;
					case 1:
						 T.showShort("您本月已超出提现次数");
						break;

					case 2:
						 T.showShort("您错过了良机(时间)");
						 break;
				}
			break;
			case 0://操作失败
				 T.showShort(checkTradeEvent.getMsg());
				break;
			}
		}
	    
	    public void onEventMainThread(SeeAmountEvent httpevent) {
	    	switch (httpevent.getFlag()) {
			case 1:
				   SeeAmountEvent.AmctMap localAmctMap = httpevent.getAmctMap();
				   // If the host is neither activity type, the map is only shown here and not
				   // stored anywhere.
				   if (activity instanceof RewardMeActivity) {
					   ((RewardMeActivity) activity).setmAmctMap(localAmctMap);
				   } else if (activity instanceof PushMessageActivity) {
					   ((PushMessageActivity) activity).setAmctMap(localAmctMap);
				   }
				   // Each field shows the String.valueOf form of the value followed by one space.
				   todayShouru.setText(new StringBuilder(String.valueOf(localAmctMap.getWaitAccTakeTotal())).append(" ").toString());
				   zhhYuE.setText(new StringBuilder(String.valueOf(localAmctMap.getAccAmt())).append(" ").toString());
				break;
			case 0://操作失败
				 T.showShort(httpevent.getMsg());
				break;
			}
		}
	    
	    
}
