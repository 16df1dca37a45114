/*
 * Lists withdrawal records, with each row showing the withdrawal method, remaining balance, status
 * text and a time. The time shown depends on status: the completion time for a successful
 * withdrawal, and the application time while pending or after failure. add appends to the current
 * list and set replaces it, and both refresh the view. Rows are recycled through the ViewHolder
 * tag.
 */
package com.jaltelio.poison.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.TradeLogEvent;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.List;

public class TradeLogAdapter extends BaseAdapter{

	private FragmentActivity context;
	private List<TradeLogEvent.TradeLog> list;
	
	public TradeLogAdapter(FragmentActivity context,List<TradeLogEvent.TradeLog> list){
		this.context=context;
		this.list=list;
	}
	
	public void add(List<TradeLogEvent.TradeLog> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list==null?0:list.size();
	}

	@Override
	public TradeLogEvent.TradeLog getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The item is fetched before the holder because binding below reads several of its fields.
		TradeLogEvent.TradeLog tradeLog=getItem(position);
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_trade_log, null);
			holder.time=(TextView)convertView.findViewById(R.id.t_time);
			holder.type=(TextView)convertView.findViewById(R.id.t_type);
			holder.nole=(TextView)convertView.findViewById(R.id.t_meile);
			holder.yue=(TextView)convertView.findViewById(R.id.t_yue);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		/*
    	提现方式

    	1:支付宝提现,2:银行卡提现
		 */
		switch (tradeLog.getTakeType()) {
		// Any take type other than 1 or 2 leaves the type text as the recycled row last showed it.
		case 1:
			holder.type.setText("支付宝提现");
			break;
		case 2:
			holder.type.setText("银行卡提现");

		default:
			break;
		}
		// Concatenating with an empty string turns the balance into text.
		holder.yue.setText(tradeLog.getRestFee()+"");// 余额
		/*
		 * 交易状态	0:进行中 1:提现成功 2:提现失败
		 */
		switch (tradeLog.getTradeStatus()) {
		// A status outside 0 to 2 sets neither the status nor the time, so a recycled row keeps
		// its old values.
		case 0:
			holder.nole.setText("正在处理"); // 提现进行中
			holder.time.setText(AndroidUtils.time2Tip(tradeLog.getApplyTime()));// 申请提现时间
			break;
		case 1:
			holder.nole.setText("提现成功");
			holder.time.setText(AndroidUtils.time2Tip(tradeLog.getTakeTime()));// 提现时间
			break;
		case 2:
			holder.nole.setText("提现失败");
			holder.time.setText(AndroidUtils.time2Tip(tradeLog.getApplyTime()));// 申请提现时间

		default:
			break;
		}
		return convertView;
	}
	/**
	 * Replaces the reference, so a later add appends to the caller's list object.
	 */
	public void set(List<TradeLogEvent.TradeLog> list){
		this.list=list;
		notifyDataSetChanged();
	}
	private static class ViewHolder{
		TextView time;
		TextView type;
		TextView nole;
		TextView yue;
	}

}
