/*
 * Grid of hobby tiles used during registration, where a tap toggles selection. Each Hobby's mflag
 * holds its state. A click flips the flag, recolors the tile with a color-matrix filter and adds
 * or removes the hobby and its title in checkList and tags, which callers read afterwards through
 * the getters. getView reapplies the filter from mflag, so recycled tiles show the right state.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.Hobby;

import java.util.ArrayList;
import java.util.List;

public class RegeistAdapter extends BaseAdapter {
	private Context context;
	private List<Hobby> list;
	private List<String> tags;
	private List<Hobby> checkList;
	/**
	 * 4x5 ColorMatrix applied to tiles whose flag is false. It keeps each channel as is and adds
	 * -130 to red, green and blue, which darkens the image.
	 */
	private final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -130, 0, 1, 0, 0, -130, 0, 0, 1, 0, -130, 0, 0, 0, 1, 0 };
	/**
	 * Applied to flagged tiles. It scales red and blue by 1.1, green by 1.0 and alpha by 1.1, with
	 * no offsets.
	 */
	private final float[] BT_NOT_SELECTED = new float[] { 1.1f, 0, 0, 0, 0, 0, 1.0f, 0, 0, 0, 0, 0, 1.1f, 0, 0, 0, 0, 0, 1.1f, 0 };

	public RegeistAdapter(Context context, List<Hobby> list) {
		this.context = context;
		this.list = list;
		checkList = new ArrayList<Hobby>();
		tags=new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is thrown away when a recycled view already carries its own tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.regeist_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.regeist_item_image);
			viewHolder.text = (TextView) convertView.findViewById(R.id.regeist_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.image.setBackgroundResource(list.get(position).getImage());
		viewHolder.text.setText(list.get(position).getTitle());
		// 以下是滤镜设置
		viewHolder.image.getBackground().setColorFilter(new ColorMatrixColorFilter(list.get(position).isMflag() ? BT_NOT_SELECTED : BT_SELECTED));
		// Setting the same background drawable again makes the view redraw with the new filter.
		viewHolder.image.setBackgroundDrawable(viewHolder.image.getBackground());
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// mFlag mFlag的作用是每次点击一次按钮时，mFlag的值就会改变，从而改变UI
				if (!list.get(position).isMflag()) {
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());
					list.get(position).setMflag(true);
					// checkList and tags are changed together, so their orders stay in step as
					// long as only this listener edits them.
					checkList.add(list.get(position));
					tags.add(list.get(position).getTitle());
				} else {
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());
					list.get(position).setMflag(false);
					checkList.remove(list.get(position));
					tags.remove(list.get(position).getTitle());
				}

			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView text;
	}

	/**
	 * Returns the live list that the click listener keeps editing, so later taps show up in a list
	 * the caller already holds.
	 */
	public List<Hobby> getCheckList() {
		return checkList;
	}

	public List<String> getTags() {
		return tags;
	}



}
