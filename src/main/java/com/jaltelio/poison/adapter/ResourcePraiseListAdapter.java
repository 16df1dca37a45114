/*
 * Lists the users who gave a like, each shown with avatar, nickname and a badge for type-50 users.
 * Tapping the avatar opens MyDataActivity for that user. Rows are recycled, so both branches of
 * getView set every view, including clearing the listener and cancelling a pending avatar load
 * when a Comment has no user. addTipEntities appends to the current list and setTipEntities
 * replaces it, and both refresh the list.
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
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点赞列表
 */
public class ResourcePraiseListAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> list;
	private int mColor;

	public ResourcePraiseListAdapter(Context context, List<Comment> list) {
		super();
		// The color is resolved once here and reused by the span in getXText.
		this.mColor = context.getResources().getColor(R.color.reward_num_red);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, but getItem needs a non-null list.
		return list==null ? 0 : list.size();
	}

	@Override
	public Comment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_praise_resource, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.sImg = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Comment tipEntity = getItem(position);
		final UserEntity userEntity = tipEntity.getUserEntity();
		if (userEntity != null) {
			ImageLoader.getInstance().displayImage(userEntity.getFace_url(),
					viewHolder.img,
					ImageOptions.getInstance().getRoundOption(R.drawable.wode_icon_toux_n));
			viewHolder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MyDataActivity.class);
					// The user id is passed as a string extra under "user_id".
					intent.putExtra("user_id", userEntity.getId()+"");
					context.startActivity(intent);
				}
			});
			viewHolder.name.setText(userEntity.getNickName());
			if(userEntity.getType() == 50)
			{
				viewHolder.sImg.setVisibility(View.VISIBLE);
			}else {
				viewHolder.sImg.setVisibility(View.GONE);
			}
		} else {
			// Cancelling stops an avatar request started for this row's previous user from
			// finishing after the placeholder is set.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.img);
			viewHolder.img.setImageResource(R.drawable.wode_icon_toux_n);
			viewHolder.img.setOnClickListener(null);
			viewHolder.name.setText("");
			viewHolder.sImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		ImageView sImg;
	}

	public void addTipEntities(List<Comment> tipEntities) {
		// Appends into the list currently held, so that list must be non-null and modifiable.
		// After setTipEntities, the list that grows is the one the caller passed in.
		list.addAll(tipEntities);
		notifyDataSetChanged();
	}

	public void setTipEntities(List<Comment> tipEntities) {
		list=tipEntities;
		notifyDataSetChanged();
	}
	private SpannableStringBuilder getXText(String desc) {

		SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mColor);
				ds.setUnderlineText(false); // 去掉下划线
			}
		};
		// The span runs from just past the last "赏了" marker (two characters) up to, but not
		// including, the final character. Example: a desc of length 12 with the marker at index 4
		// colors indices 6 to 10. Without the marker lastIndexOf returns -1, so the span starts at
		// index 1.
		ssb.setSpan(
				span,
				desc.lastIndexOf("赏了") + 2,
				desc.length() - 1,
				0);

		return ssb;
	}

}
