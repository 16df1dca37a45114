/*
 * Lists `ResourceInfo` items as rows with an image, a title and a summary, inflated from
 * `item_movie_allmessage`. The caller supplies data through `setList`, which keeps the given
 * reference and refreshes the view. Row views are recycled, with a tagged holder that caches the
 * three child views.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MovieMsgAdapter extends BaseAdapter {
	private List<ResourceInfo> list;
	private Context context;

	public MovieMsgAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ResourceInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(list);
	}

	@Override
	public ResourceInfo getItem(int position) {
		// Reads the list directly, so it is valid only for positions below `getCount()`.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is built and tagged only when a row is inflated; a recycled row already
		// carries it, which is why the tag is read back unconditionally below.
		if (convertView == null) {
			ViewHolder h = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_movie_allmessage, parent, false);

			h.mMessagePic = (ImageView) convertView
					.findViewById(R.id.img_movie_message);
			h.mMessageTitle = (TextView) convertView
					.findViewById(R.id.tv_movie_message_title);
			h.mMessageDetails = (TextView) convertView
					.findViewById(R.id.tv_movie_message_detial);
			convertView.setTag(h);
		}
		ViewHolder h = (ViewHolder) convertView.getTag();
		ResourceInfo item = getItem(position);

		// The image is requested on every bind, including recycled rows, so a row never keeps a
		// previous item's picture once the new request is made.
		ImageLoader.getInstance().displayImage(item.getImageUrl(),
				h.mMessagePic, ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
		h.mMessageTitle.setText(item.getTitle());
		h.mMessageDetails.setText(item.getSummary());

		return convertView;
	}

	class ViewHolder {
		private TextView mMessageDetails, mMessageTitle;
		private ImageView mMessagePic;
	}

}
