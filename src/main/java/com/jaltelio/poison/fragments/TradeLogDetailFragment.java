/*
 * Shows the details of one withdrawal record. newInstance stores the TradeLog in the arguments,
 * and onCreate reads it back. onCreateView then inflates the layout, binds the text views and
 * fills them from that record. The back button pops the screen at once.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.TradeLogEvent.TradeLog;
import com.jaltelio.poison.utils.AndroidUtils;

public class TradeLogDetailFragment extends BaseFragment implements View.OnClickListener {

	private TextView jiaoyihao;
	private TextView tiqufangshi;
	private TextView tiqujine;
	private TextView shijian;
	private TextView yue;

	private View view;
	private TradeLog tradeLog;

	/**
	 * Each call creates a new fragment whose arguments hold the given trade log.
	 */
	public static TradeLogDetailFragment newInstance(TradeLog tradeLog) {
		TradeLogDetailFragment fragment = new TradeLogDetailFragment();
		Bundle b = new Bundle();
		b.putSerializable("TradeLog", tradeLog);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Without arguments, tradeLog stays null and initData leaves every field at its layout text.
	 */
	private void initArgument() {
		Bundle b = getArguments();
		if (b != null) {
			tradeLog = (TradeLog) b.getSerializable("TradeLog");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArgument();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_trade_detail, null);
		initView();
		// initData must follow initView, as it writes into the text views that initView looks up.
		initData();
		return view;
	}

	private void initView() {
		jiaoyihao = (TextView) view.findViewById(R.id.jiaoyihao);
		tiqufangshi = (TextView) view.findViewById(R.id.tiqufangshi);
		tiqujine = (TextView) view.findViewById(R.id.tiqujine);
		shijian = (TextView) view.findViewById(R.id.shijian);
		yue = (TextView) view.findViewById(R.id.yue);
		view.findViewById(R.id._back).setOnClickListener(this);
	}

	private void initData() {
		if (tradeLog != null) {
			// The fee values are turned into text by string concatenation, and the apply time goes
			// through AndroidUtils.time2Tip.
			tiqujine.setText(tradeLog.getTakeFee() + "");
			yue.setText(tradeLog.getRestFee() + "");
			shijian.setText(AndroidUtils.time2Tip(tradeLog.getApplyTime()));
			jiaoyihao.setText(tradeLog.getTakeNo());
			int type = tradeLog.getTakeType();
			// Take type 1 shows the Alipay label and 2 the bank-card label; any other value leaves
			// the method field unchanged.
			switch (type) {
			case 1:
				tiqufangshi.setText("支付宝提现");
				break;
			case 2:
				tiqufangshi.setText("银行卡提现");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// popBackStackImmediate removes this screen synchronously rather than scheduling the
			// pop.
			getFragmentManager().popBackStackImmediate();
			break;

		default:
			break;
		}
	}
}
