/*
 * Binds tip records into list rows that show the tipper's avatar, nickname, a badge image, the
 * message and a highlighted amount. getView reuses rows through a ViewHolder kept in each row's
 * tag. Because rows are reused, each branch resets every view it touches, so a recycled row never
 * shows the previous user. addTipEntities extends the held list in place, while setTipEntities
 * replaces the reference; both call notifyDataSetChanged so the list redraws.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ResourceRewardListAdapter extends BaseAdapter {

	private List<TipEntity> list;
	private Context context;
	private int mColor;

	public ResourceRewardListAdapter(Context context, List<TipEntity> tipEntities) {
		super();
		// Read once here so the span built in getXText can apply the color each time it draws.
		mColor = context.getResources().getColor(R.color.reward_num_red);
		this.context = context;
		this.list = tipEntities;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can exist before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public TipEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_reward_resource, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.sImg = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.rewardNum = (TextView) convertView.findViewById(R.id.reward_num);
			holder.mesage = (TextView) convertView.findViewById(R.id.mesage);

			// The holder is stored in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TipEntity item = getItem(position);
		final UserEntity userEntity = item.getUserEntity();

		holder.mesage.setText("留言：" + item.getContent());
		if (userEntity != null) {
			ImageLoader.getInstance().displayImage(userEntity.getFace_url(), holder.img, ImageOptions.getInstance().getRoundOption(R.drawable.wode_icon_toux_n));
			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MyDataActivity.class);
					intent.putExtra("user_id", userEntity.getId()+"");
					context.startActivity(intent);
				}
			});

			holder.name.setText(userEntity.getNickName());

			// Type 50 shows the badge and every other type hides it. Both cases are set because
			// the row may be recycled.
			if (userEntity.getType() == 50) {
				holder.sImg.setVisibility(View.VISIBLE);
			} else {
				holder.sImg.setVisibility(View.GONE);
			}
		} else {
			// Cancelling the pending load keeps a late avatar for an earlier user from replacing
			// the placeholder on this recycled row.
			ImageLoader.getInstance().cancelDisplayTask(holder.img);
			holder.img.setImageResource(R.drawable.wode_icon_toux_n);
			holder.img.setOnClickListener(null);
			holder.name.setText("");
			holder.sImg.setVisibility(View.GONE);
		}

		// For an amount of 5 the text is "赏了￥5元", and getXText colors only "￥5".
		SpannableStringBuilder ssb = getXText("赏了￥"
				+ item.getAmount() + "元");
		holder.rewardNum.setText(ssb, TextView.BufferType.SPANNABLE);

		return convertView;
	}

	public void addTipEntities(List<TipEntity> tipEntities) {

		// The held list must be non-null and mutable, because it is the caller's list and it is
		// extended in place.
		list.addAll(tipEntities);
		notifyDataSetChanged();
	}
	
	public void setTipEntities(List<TipEntity> tipEntities){
		list=tipEntities;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView img;
		ImageView sImg;
		TextView name;
		TextView rewardNum;
		TextView mesage;

	}

	/**
	 * Colors the part of desc between the last "赏了" and the final character. It uses a
	 * ClickableSpan with an empty onClick only for its draw hook. For "赏了￥5元", lastIndex is 0, so
	 * the span runs from 2 to 4 and covers "￥5". desc must contain "赏了".
	 */
	private SpannableStringBuilder getXText(String desc) {
		final int lastIndex = desc.lastIndexOf("赏了");
		SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mColor);
				// Turns off the underline that a ClickableSpan draws by default.
				ds.setUnderlineText(false);
			}
		}, lastIndex + 2, desc.length() - 1,
				0);

		return ssb;
	}

}
