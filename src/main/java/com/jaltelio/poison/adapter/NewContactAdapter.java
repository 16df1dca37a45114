/*
 * Shows phone contacts as rows with a name, a source line and an action label, chosen by each
 * PhoneNum's type string. Type "0" rows take no action, and tapping a type "2" row follows the
 * user through SynchroDataUtil. Any other type opens a messaging app addressed to the contact's
 * number to send an invite. Click listeners are rebound on every getView, so recycled rows act on
 * their current position.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.PhoneNum;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.SynchroDataUtil;

import java.util.List;
import java.util.Map;

public class NewContactAdapter extends BaseAdapter{
	private Context context;
	private List<PhoneNum> data;
	private List<PhoneNum> listPn;
	private Map<String, String> list;
	public NewContactAdapter(Context context,List<PhoneNum> data){
		 this.context=context;
		this.data=data;
	}
	@Override
	public int getCount() {
		// The data list must be non-null. It is held by reference, so outside changes show after a
		// refresh.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return no data here; callers must read from the list they passed
		// in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_contact_layout_item,null);
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.info = (TextView) convertView.findViewById(R.id.contact_info);
			holder.state = (TextView) convertView.findViewById(R.id.contact_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(data.get(position).getName());
		// getType must be non-null because equals is called on it. Any value other than "0" or
		// "2", such as "1", falls through to the invite branch.
		if(data.get(position).getType().equals("0")){
			holder.info.setText("来自毒药，TA已经是您的好友了");
			holder.state.setText("已关注");
			// a recycled row may still carry a listener from another contact type
			holder.state.setOnClickListener(null);
		}else if(data.get(position).getType().equals("2")){
			holder.info.setText("来自毒药，TA不是您的好友");
			holder.state.setText("关注");
			holder.state.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A minimal UserEntity carrying only id and nickname is built from the contact
					// for the follow request. The callback is null, so the row's label does not
					// change here when the request finishes.
					UserEntity ue = new UserEntity();
					ue.setId(data.get(position).getUid());
					ue.setNickName(data.get(position).getName());
					SynchroDataUtil.getInstance().plusinter(ue, "0", null);
				}
			});
		}else{
			holder.info.setText("来自手机通讯录");
			holder.state.setText("邀请");
			holder.state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                    // ACTION_SENDTO with an smsto: URI targets messaging apps, and the sms_body
                    // extra pre-fills the message text.
                    Uri smsToUri = Uri.parse("smsto:"+data.get(position).getPnum());
                    Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                    mIntent.putExtra("sms_body", "毒药APP");
                    context.startActivity(mIntent);

                }
			});
		}
		return convertView;
	}
	static class ViewHolder{
		TextView name;
		TextView info;
		TextView state;
	}

}
