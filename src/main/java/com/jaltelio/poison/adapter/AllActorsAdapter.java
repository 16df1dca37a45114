/*
 * A list adapter for a film's people list, with section headers and actor rows in one flat list. A
 * row whose title is "导演" (director) or "演员" (actor) is drawn as a header with the title layout,
 * and every other row uses the content layout with a picture and two names. isEnabled makes header
 * rows unclickable. getView inflates a new view on every call, without reusing convertView.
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
import com.jaltelio.poison.entity.AllActorInfo;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AllActorsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AllActorInfo> list;

	public AllActorsAdapter(Context context, ArrayList<AllActorInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and isEnabled are not reached with a null list.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made per call and never set as the view's tag; it serves only as local
		// variables.
		ViewHolder h = new ViewHolder();
		if ("导演".equals(list.get(position).getTitle())) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_allactors_title, null);
			h.viewline = convertView.findViewById(R.id.vi_line10);
			// The divider is hidden on the "导演" header and shown on the "演员" header.
			h.viewline.setVisibility(View.GONE);
			h.title = (TextView) convertView.findViewById(R.id.tv_title);
			h.title.setText(list.get(position).getTitle());
		} else if("演员".equals(list.get(position).getTitle())){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_allactors_title, null);
			h.viewline = convertView.findViewById(R.id.vi_line10);
			h.viewline.setVisibility(View.VISIBLE);
			h.title = (TextView) convertView.findViewById(R.id.tv_title);
			h.title.setText(list.get(position).getTitle());
		}else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_allactors_content, null);
			h.actorsPic = (ImageView) convertView.findViewById(R.id.img_actorpic);
			h.actorname = (TextView) convertView.findViewById(R.id.tv_actorname);
			h.name2 = (TextView) convertView.findViewById(R.id.tv_actor_name2);
			ImageLoader.getInstance().displayImage(list.get(position).getPic(), h.actorsPic,
					ImageOptions.getInstance().getMovieOption());
			h.actorname.setText(list.get(position).getName());
			h.name2.setText(list.get(position).getActorName());
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView actorsPic;
		TextView actorname;
		TextView title;
		TextView name2;
		View viewline;
	}

	@Override
	public boolean isEnabled(int position) {
		// The same title test as getView, so exactly the header rows ignore taps.
		if ( "导演".equals(list.get(position).getTitle()) || "演员".equals(list.get(position).getTitle()) ) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

}
