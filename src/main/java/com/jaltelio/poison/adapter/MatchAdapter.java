/*
 * Feeds a list with one of two data sets, picked once by `type` in the constructor: 1 shows
 * `ResourceInfo` rows with a rank, vote count and vote button, and 2 shows `XSInfo` rows with
 * title, description, author and cover. Data comes in through `addResourceInfos` or `addXsInfos`,
 * which create their list on first use and refresh the view. `clearData` empties only the list
 * that `type` selects. While that list is empty, `getCount` reports one row and `getItemViewType`
 * returns `VIEW_TYPE_3`, so `getView` draws a single full-height "no data" placeholder.
 */
package com.jaltelio.poison.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchAdapter extends BaseAdapter {

	/**
	 * View type ids returned by `getItemViewType`; the list view needs each one to lie in 0 to
	 * `getViewTypeCount() - 1`, so adding a type means raising that count as well.
	 */
	private static final int VIEW_TYPE_1 = 0;
	private static final int VIEW_TYPE_2 = 1;
	private static final int VIEW_TYPE_3 = 2;
	private LayoutInflater inflater;
	private ArrayList<ResourceInfo> list;
	private ArrayList<XSInfo> xsList;
	private FragmentActivity actvty;
	/**
	 * 1 selects `list`, 2 selects `xsList`; with any other value `getCount` returns 0 and nothing
	 * is drawn.
	 */
	private int type;

	public MatchAdapter(FragmentActivity actvty, int type) {
		this.type = type;
		this.actvty = actvty;
		inflater = LayoutInflater.from(actvty);
	}

	/**
	 * Afterwards the active list is empty, so the next layout pass shows the placeholder row.
	 */
	public void clearData() {
		switch (type) {
		case 1:
			if (list != null)
				list.clear();
			notifyDataSetChanged();
			break;
		case 2:
			if (xsList != null)
				xsList.clear();
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		switch (type) {
		case 1:
			count = AndroidUtils.getCollectionSize(list);
			break;
		case 2:
			count = AndroidUtils.getCollectionSize(xsList);
			break;
		default:
			// An unknown `type` returns before the placeholder adjustment below, so it shows no
			// rows at all rather than one.
			return 0;
		}
		// an empty list still shows one "no data" row
		count = count == 0 ? 1 : count;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns null while the active list is empty, which is the placeholder case; the
		// placeholder branch of `getView` never reads an item.
		Object obj = null;
		switch (type) {
		case 1:
			if (!AndroidUtils.isEmptyCollection(list))
				obj = list.get(position);
			break;
		case 2:
			if (!AndroidUtils.isEmptyCollection(xsList))
				obj = xsList.get(position);
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The result depends only on whether the active list is empty, never on `position`, so all
		// rows share one type at a time: type 1 maps to `VIEW_TYPE_2` and type 2 to `VIEW_TYPE_1`.
		int ret = VIEW_TYPE_3;
		switch (type) {
		case 1:
			if (AndroidUtils.isEmptyCollection(list))
				ret = VIEW_TYPE_3;
			else
				ret = VIEW_TYPE_2;

			break;
		case 2:
			if (AndroidUtils.isEmptyCollection(xsList))
				ret = VIEW_TYPE_3;
			else
				ret = VIEW_TYPE_1;

			break;
		}
		return ret;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		L.e("getItemViewType(position):" + getItemViewType(position));

		// The list only passes back a recycled `v` of the same view type, so the layout and the
		// holder tag found on it match the branch taken.
		switch (getItemViewType(position)) {
		case VIEW_TYPE_1:// 小说
			if (v == null)
				v = inflater
						.inflate(R.layout.item_novel_ranking, parent, false);

			ViewHolder holder = (ViewHolder) v.getTag();

			// A freshly inflated row has no tag yet; its holder is built once here and reused on
			// later binds.
			if (holder == null) {
				holder = new ViewHolder(v);
				v.setTag(holder);
			}
			final XSInfo x = (XSInfo) getItem(position);
			holder.tv_film_title.setText(x.getTitle());
			holder.tv_film_count.setText(x.getDescribe());
			holder.tv_film_username.setText("作者: " + x.getAuthor());
			ImageLoader.getInstance().displayImage(x.getUrl(),
					holder.img_film, ImageOptions.getInstance().getMovieOption());

			break;
		case VIEW_TYPE_2:// 影评
			if (v == null)
				v = inflater.inflate(R.layout.item_film_ranking, parent, false);
			ViewHolder vHolder = (ViewHolder) v.getTag();
			if (vHolder == null) {
				vHolder = new ViewHolder(v);
				v.setTag(vHolder);
			}
			final ResourceInfo t = (ResourceInfo) getItem(position);
			// The rank is the 1-based position, so the top row shows "1".
			vHolder.tv_film_num.setText(new StringBuilder().append(
					position + 1).toString());
			vHolder.tv_film_poll_num.setText(new StringBuilder().append(
					t.getVoteNum()).toString());
			vHolder.tv_film_title.setText(t.getMovieInfo().getName());
			// The comment text is the "content" value from the first map in the item's
			// `getContList()`.
			vHolder.tv_film_count.setText((String) ((HashMap<Object, Object>) t
					.getContList().get(0)).get("content"));
			vHolder.tv_film_username.setText(t.getUserEntity().getNickName());
			ImageLoader.getInstance().displayImage(
					t.getMovieInfo().getMoviePic(), vHolder.img_film, ImageOptions.getInstance().getMovieOption());
			ImageLoader.getInstance()
					.displayImage(
							t.getUserEntity().getFace_url(),
							vHolder.img_film_userimg,
							ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
			// Captured so the click handler can hand the vote-count view of this row to the vote
			// request.
			final TextView piaoshu = vHolder.tv_film_poll_num;

			// The listener is set again on every bind, so a recycled row always votes for the item
			// it currently shows.
			vHolder.ibtn_film_toupiao.setOnClickListener(new View.OnClickListener() {
				// 给影评投票
				@Override
				public void onClick(View v) {
					// The vote request runs only when `dealYouke()` returns false.
					if (!DealYoukeUtils.dealYouke()) {
						initVote(t, piaoshu);
					}
				}
			});
			break;
		case VIEW_TYPE_3:
			// Layout params are set only when the placeholder is first inflated; a recycled
			// placeholder keeps them.
			if (v == null) {
				v = inflater.inflate(R.layout.item_xs_no_data, parent, false);
				// The height is the screen height minus the title bar; for example,
				// `MyApplication.mHeight` 1920 and a 144 px bar give a 1776 px row.
				v.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						(int) (MyApplication.mHeight - actvty.getResources()
								.getDimensionPixelSize(R.dimen.title_bar_height))));

			}

			break;
		}
		return v;

	}

	/**
	 * Holds the view lookups for both row layouts, so each recycled row calls `findViewById` only
	 * once.
	 */
	private static class ViewHolder {
		TextView tv_film_num, tv_film_poll_num, tv_film_title, tv_film_count,
				tv_film_username;
		ImageView img_film, img_film_userimg, ibtn_film_toupiao;

		ViewHolder(View v) {
			tv_film_num = (TextView) v.findViewById(R.id.tv_film_num);
			tv_film_poll_num = (TextView) v.findViewById(R.id.tv_film_poll_num);
			tv_film_title = (TextView) v.findViewById(R.id.tv_film_title);
			tv_film_count = (TextView) v.findViewById(R.id.tv_film_count);
			tv_film_username = (TextView) v.findViewById(R.id.tv_film_username);
			img_film = (ImageView) v.findViewById(R.id.img_film);
			img_film_userimg = (ImageView) v.findViewById(R.id.img_film_userimg);
			ibtn_film_toupiao = (ImageView) v.findViewById(R.id.ibtn_film_toupiao);

		}
	}

	/**
	 * 影评-投票
	 */
	private void initVote(final ResourceInfo res, final TextView tv) {
		// Passes the item and the row's vote-count view to the shared `SynchroDataUtil` instance,
		// which makes the request.
		SynchroDataUtil.getInstance().getFilmVote(res, tv);
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * With `isSet` true the new items replace the current ones; with false they are appended after
	 * them. The `list` argument must be non-null, because it goes straight to `addAll`.
	 */
	public void addResourceInfos(ArrayList<ResourceInfo> list, boolean isSet) {
		if (this.list == null)
			this.list = new ArrayList<ResourceInfo>();
		if (isSet)
			this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * A null or empty `list` skips the append, but `isSet` still clears, so replacing with nothing
	 * leaves the placeholder row showing.
	 */
	public void addXsInfos(ArrayList<XSInfo> list, boolean isSet) {
		if (this.xsList == null)
			this.xsList = new ArrayList<XSInfo>();
		if (isSet)
			this.xsList.clear();
		if (!AndroidUtils.isEmptyCollection(list))
			this.xsList.addAll(list);
		notifyDataSetChanged();
	}

}
