/*
 * Feeds a list of ResourceInfo entries into three row kinds chosen from the resource type:
 * articles, book/movie comments and journals. pager picks between two layout sets: 0 the "my_"
 * layouts, 1 the others. Type 17 entries wrap another resource; getItem unwraps them and copies
 * the outer time onto the inner one, and getItemViewType classifies that unwrapped item. Each
 * row's DynamicViewHolder12 is built once, kept on the tag, and its initData binds the item.
 */
package com.jaltelio.poison.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DynamicViewHolder12;

import java.util.ArrayList;

public class DynamicAdapter12 extends BaseDynamicAdapter {
	private int pager = 0;
	private LayoutInflater inflater;
	private int detailsMode;
	private ArrayList<ResourceInfo> list;

	public void setPager(int pager) {
		this.pager = pager;
	}

	/**
	 * With mode 1000, getView passes view type -1 to initData instead of the row's real kind.
	 */
	public void setDetailsMode() {
		detailsMode = 1000;
	}

	public DynamicAdapter12(BaseActivity activity, ArrayList<ResourceInfo> list) {
		super(activity);
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(list);
	}

	@Override
	public ResourceInfo getItem(int position) {
		ResourceInfo ri = list.get(position);
		if (null != ri) {
			switch (ri.getType()) {
			case 17:
				// 使用内层资源，时间取外层
				ResourceInfo inner = ri.getResourceInfo();
				inner.setBtime(ri.getBtime());
				ri = inner;
				break;
			default:
				break;
			}
		}

		return ri;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int itemViewType = -1;
		ResourceInfo ri = getItem(position);
		// A null item counts as a journal row.
		if (null == ri) {
			itemViewType = 2;
		} else {
			// getItem has already unwrapped type 17, so this unwraps again only when the inner
			// resource is itself type 17.
			switch (ri.getType()) {
			case 17:
				ri = ri.getResourceInfo();
				break;
			default:
				break;
			}
			itemViewType = getItemViewType(ri);
		}
		return itemViewType;
	}

	/**
	 * Returns -1 for unlisted types. ListView treats -1 as ITEM_VIEW_TYPE_IGNORE and does not
	 * recycle those rows; the other values stay below getViewTypeCount's 3.
	 */
	private int getItemViewType(ResourceInfo ri) {
		int itemViewType;
		switch (ri.getType()) {
		case 0:
		case 1:
		case 22:
		case 34:
			itemViewType = 0;// 文章
			break;
		case 3:
			itemViewType = 2;// 日志
			break;
		case 6:
		case 7:
		case 23:
		case 24:
			itemViewType = 1;// 书籍/电影评论
			break;
		default:
			itemViewType = -1;// 未定类型
			break;
		}
		return itemViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceInfo getItem = getItem(position);
		int itemViewType = getItemViewType(position);
		View view;
		switch (itemViewType) {
		case 0:
			// Inflation happens only for new rows, because ListView hands back only views of the
			// same view type.
			if (convertView == null) {
				int rid = 0;
				switch (pager) {
				case 0:
					rid = R.layout.item_my_dynamic_list_artical;
					break;
				case 1:
					rid = R.layout.item__dynamic_list_artical;
					break;

				default:
					break;
				}
				convertView = inflater.inflate(rid, parent, false);
			}
			break;
		case 1:
			if (convertView == null) {
				int rid = 0;
				switch (pager) {
				case 0:
					rid = R.layout.item_my_dynamic_bm_comment;
					break;
				case 1:
					rid = R.layout.item__dynamic_bm_comment;
					break;

				default:
					break;
				}
				convertView = inflater.inflate(rid, parent, false);
			}
			break;
		case 2:
			if (convertView == null) {
				int rid = 0;
				switch (pager) {
				case 0:
					rid = R.layout.item_my_dynamic_journal;
					break;
				case 1:
					rid = R.layout.item__dynamic_journal;
					break;

				default:
					break;
				}
				convertView = inflater.inflate(rid, parent, false);
			}
			break;

		default:
			// Unknown types get an empty View with no holder and no data.
			view = new View(activity);
			return view;
		}

		DynamicViewHolder12 holder = (DynamicViewHolder12) convertView.getTag();
		if (holder == null) {
			// The holder keeps the pager value in force when it was built.
			holder = new DynamicViewHolder12(activity, null, convertView, pager,
					getEntry());
			convertView.setTag(holder);
		}
		// A null item still gets a journal row, but nothing is bound to it.
		if (null != getItem) {
			if (detailsMode == 1000) {
				itemViewType = -1;
			}
			holder.initData(getItem, itemViewType, position);
		}
		return convertView;
	}

	public void setAll(ArrayList<ResourceInfo> l) {
		// Clears and refills the list given to the constructor; a null argument just empties it.
		list.clear();
		if (null != l)
			list.addAll(l);
		notifyDataSetChanged();
	}

	public void addAll(ArrayList<ResourceInfo> l) {
		if (null != l)
			list.addAll(l);
		notifyDataSetChanged();
	}

	/**
	 * Returns the raw last entry, not unwrapped as getItem would do for type 17.
	 */
	public ResourceInfo getLastItem() {
		return AndroidUtils.isEmptyCollection(list) ? null : list
				.get(list.size() - 1);
	}

	public void delMyDynamic(ResourceInfo list) {
		// Removes the first element equal to the argument by equals; nothing changes if none
		// matches.
		this.list.remove(list);
		notifyDataSetChanged();
	}

}
