/*
 * Shows UserEntity contacts with nickname and face. A SectionIndexer decides that a sort-key
 * header appears only on the first row of each section. setIndexer must run before the first
 * getView, because getView calls the indexer unconditionally.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<UserEntity> {
	private int resource;
	private SectionIndexer mIndexer;

	public ContactAdapter(Context context, int resource, List<UserEntity> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		UserEntity contact = getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.header);
			viewHolder.sortKeyLayout = (LinearLayout) convertView.findViewById(R.id.sort_key_layout);
			viewHolder.sortKey = (TextView) convertView.findViewById(R.id.sort_key);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(contact.getNickName());

		// Example: if rows 0 to 2 map to section "A" and row 3 starts section "B", the first
		// positions are 0 and 3, so only rows 0 and 3 show a header.
		int section = mIndexer.getSectionForPosition(position);

		if (position == mIndexer.getPositionForSection(section)) {
			viewHolder.sortKey.setText(contact.getSortKey());
			viewHolder.sortKeyLayout.setVisibility(View.VISIBLE);
		} else {
			// Hiding the header here also clears one that a recycled row carried.
			viewHolder.sortKeyLayout.setVisibility(View.GONE);
		}
		ImageOptions imageOptions = ImageOptions.getInstance();
		ImageLoader.getInstance().displayImage(contact.getFace_url(), viewHolder.iv,
				imageOptions.getDetailsFaceOptions(R.drawable.ss_zr_x));

		return convertView;
	}

	public void setIndexer(SectionIndexer indexer) {
		mIndexer = indexer;
	}

	public static class ViewHolder {
		ImageView iv;
		TextView name;
		TextView sortKey;
		LinearLayout sortKeyLayout;
	}
}
