/*
 * Binds a horizontal strip of `ActorInfos` to a RecyclerView, where each cell shows the actor's
 * picture and name at a fixed size given to the constructor. The holder gets the same list
 * reference, and a tap reads the actor at the holder's current position. The tap logs an analytics
 * event and opens an `ActorDetailFragment` for that actor's id on the back stack. The context must
 * be a `FragmentActivity`, because the click handler casts it to one to reach the fragment
 * manager.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ActorInfos;
import com.jaltelio.poison.fragments.ActorDetailFragment;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailActorAdapter extends
		RecyclerView.Adapter<MovieDetailActorAdapter.ViewHolder> {

	private int height;

	private int width;
	private Context context;
	private ArrayList<ActorInfos> list;

	public MovieDetailActorAdapter(Context context,
			ArrayList<ActorInfos> list, int width, int height) {
		this.context = context;
		this.list = list;
		this.width = width;
		this.height = height;
	}

	/**
	 * Leaves `width` and `height` at 0, so cells created by this adapter get 0 by 0 layout params.
	 */
	public MovieDetailActorAdapter(Context context, ArrayList<ActorInfos> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public MovieDetailActorAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Inflating with a null root drops the layout params from the XML root; the fixed `width`
		// by `height` params set next take their place.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_movie_detail_actor, null);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(width,
				height);
		convertView.setLayoutParams(param);

		// The holder keeps the adapter's list reference, so a click sees the list's current
		// contents rather than a copy.
		return new ViewHolder(convertView, list);
	}

	@Override
	public void onBindViewHolder(MovieDetailActorAdapter.ViewHolder viewHolder,
			int position) {
		ActorInfos item = list.get(position);

		ImageLoader.getInstance().displayImage(item.getPic(),
				viewHolder.actorImg,
				ImageOptions.getInstance().getPhotosOption());
		viewHolder.actorNmame.setText(item.getName());
		viewHolder.itemView.setTag(item);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView actorImg;
		TextView actorNmame;

		public ViewHolder(View itemView, final List<ActorInfos> list) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ZhugeSDK.getInstance().track(context.getApplicationContext(), "浏览影人资料");
					// `getPosition()` is read at click time, so it gives the position the cell
					// holds now, not the one it had when the holder was created.
					ActorDetailFragment mActorDetailFragment = ActorDetailFragment
							.newInstance(list.get(ViewHolder.this.getPosition())
									.getId());
					// The transaction returned by `FragmentUtils.hideFragment` adds the detail
					// fragment into `R.id.totalfragment` and goes onto the back stack, so Back
					// returns to this screen.
					FragmentUtils
							.hideFragment(
									((FragmentActivity) context)
											.getSupportFragmentManager())
							.add(R.id.totalfragment, mActorDetailFragment)
							.addToBackStack(null).show(mActorDetailFragment).commit();
				}
			});
			actorImg = (ImageView) itemView.findViewById(R.id.img_item_actorimg);
			actorNmame = (TextView) itemView.findViewById(R.id.tv_item_actorname);

		}

	}
}
