/*
 * Lists ResourceInfo records for HDynamicMeActivity by mapping each record's numeric type onto one
 * of three row layouts, then handing the binding to a shared DynamicViewHolder12. When the list is
 * empty, getCount still reports one row, and getView fills it with a loading, failure or no-data
 * placeholder chosen by setNullType. Tapping the failure text calls the activity's reloadData.
 * Records of type 17 wrap another record, and getItem unwraps them so that view typing and binding
 * both see the inner one. setAll, addAll and delMyDynamic change the list and then refresh the
 * view.
 */
package com.jaltelio.poison.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DynamicViewHolder12;

import java.util.ArrayList;

public class HMyDynamicAdapter extends BaseDynamicAdapter {

	private LayoutInflater inflater;
	private ArrayList<ResourceInfo> list;
	/**
	 * Placeholder state read by getView: 0 shows the loading animation, 1 a tappable failure
	 * message and 2 a no-data message. It starts at 0.
	 */
	private int nullType;
	private HDynamicMeActivity mActivity;
	/**
	 * Passed only to holders when they are first created, so setIsMe must be called before rows
	 * are built; holders that already exist keep the old setting.
	 */
	private boolean isMe;
	
	/**
	 * Kept apart from the row types 0 to 2 and below the 5 returned by getViewTypeCount, because
	 * Android requires view types in 0..count-1.
	 */
	public static final int TYPE_EMPTY_DATA = 4;
	
	public HMyDynamicAdapter(HDynamicMeActivity activity, ArrayList<ResourceInfo> list) {
		super(activity);
		this.mActivity=activity;
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}
	
	public void setIsMe() {
		isMe = true;
	}

	@Override
	public int getCount() {
		int size=AndroidUtils.getCollectionSize(list);
		// The extra row on an empty list lets the placeholder be drawn; getItem returns null for
		// that position.
		if (size==0) size=1;
		return size;
	}

	@Override
	public ResourceInfo getItem(int position) {
		ResourceInfo info = null;
		if (!AndroidUtils.isEmptyCollection(list)) {
			info = list.get(position);
			if (info != null) {
				switch (info.getType()) {
				case 17:
					// unwrap the inner resource, keeping the outer time
					ResourceInfo resourceInfo = info.getResourceInfo();
					// This writes into the wrapped record itself, so the inner object keeps the
					// outer time even after the call returns.
					resourceInfo.setBtime(info.getBtime());
					info = resourceInfo;
					break;
			}
			}
		}
		return info;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (AndroidUtils.isEmptyCollection(list)) {
			return TYPE_EMPTY_DATA;
		} else {
			ResourceInfo info = getItem(position);
			// A null element in the list gets type 2 and the journal layout, but getView binds no
			// data to it.
			if (info == null) return 2;
			switch (info.getType()) {
				case 17:
					info = info.getResourceInfo();
					break;
			}
			return getItemViewType(info);
		}
	}
	
	private int getItemViewType(ResourceInfo info) {
		// Record types not listed here stay -1, and getView's default branch returns a bare View
		// for them. Android's AdapterView treats -1 as ITEM_VIEW_TYPE_IGNORE, so such views are
		// not recycled.
		int type =-1;
		switch (info.getType()) {
			case 0:
			case 1:
			case 22:
			case 23:	
			case 24:
			case 34:
				type = 0;
				break;
			case 6:	
			case 7:
				type = 1;
				break;
			case 3:
				type = 2;
				break;
		}
		return type;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ResourceInfo info = getItem(position);
		View contentView = view;
		int type = getItemViewType(position);
		switch (type) {
			case TYPE_EMPTY_DATA:
				// 加载中
				if (contentView == null) {
					contentView = inflater.inflate(R.layout.layout_lv_empty_view, parent, false);
					// Size and animation are set only when the placeholder is inflated, and a
					// recycled placeholder keeps both. For example, the height is screen height
					// minus title bar minus dp_180, so 1920 - 144 - 540 = 1236 px.
					int w = (int) MyApplication.mWidth;
					int h = (int) MyApplication.mHeight - activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height)
							- activity.getResources().getDimensionPixelSize(R.dimen.dp_180);
					contentView.setLayoutParams(new AbsListView.LayoutParams(w, h));
					contentView.setBackgroundResource(R.color.white);
					ImageView ima = (ImageView) contentView.findViewById(R.id.load_img); 
					AnimationDrawable ad = (AnimationDrawable) ima.getDrawable();
					ad.start();
				}
				
				View imageProgressbar = contentView.findViewById(R.id.load_img);  
				TextView textView = (TextView) contentView.findViewById(R.id.load_text);
				// Visibility is set on every call because the same placeholder view is reused as
				// nullType changes.
				switch (nullType) {
					case 0:
						imageProgressbar.setVisibility(View.VISIBLE);  
						textView.setVisibility(View.GONE);
						break;
					case 1:
						imageProgressbar.setVisibility(View.GONE);  
						textView.setVisibility(View.VISIBLE);
						textView.setText("加载失败！\n点击刷新");
						textView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								mActivity.reloadData();
							}
						});
						break;
					case 2:
						imageProgressbar.setVisibility(View.GONE);  
						textView.setVisibility(View.VISIBLE);
						textView.setText("暂无数据！");
						textView.setOnClickListener(null);
						break;
				}

				// Returns early because the placeholder has no DynamicViewHolder12 to bind.
				return contentView;
			case 1:
				if (contentView == null) {
					contentView = inflater.inflate(R.layout.item_my_dynamic_bm_comment, parent, false);
				}
				break;
			case 2:
				if (contentView == null) {
					contentView = inflater.inflate(R.layout.item_my_dynamic_journal, parent, false);
				}
				break;
			case 0:
				if (contentView == null) {
					contentView = inflater.inflate(R.layout.item_my_dynamic_list_artical, parent, false);
				}
				break;
			default:
				contentView = new View(activity);
				return contentView;
		}
		
		// The holder is built once per inflated row and stored in the tag. Recycled rows reuse it,
		// and initData rebinds it with the row's type and position.
		DynamicViewHolder12 h = (DynamicViewHolder12) contentView.getTag();
		if (h == null) {
			h = new DynamicViewHolder12(activity, this, contentView, 0, getEntry());
			if (isMe) {
				h.setIsMe();
			}
			contentView.setTag(h);
		}
		
		if (info != null) {
			h.initData(info, type, position);
		}
		return contentView;
	}
	
	public void setNullType(int type) {
		this.nullType = type;
	}

	public void setAll(ArrayList<ResourceInfo> resourceInfos) {
		list = resourceInfos;
		notifyDataSetChanged();
	}

	public void addAll(ArrayList<ResourceInfo> resourceInfos) {
		// Appends to the list the adapter holds, which is the list passed to the constructor or to
		// setAll, so the caller's list grows too.
		list.addAll(resourceInfos);
		notifyDataSetChanged();
	}

	public ResourceInfo getLastItem() {
		// Returns the raw element rather than getItem's unwrapped one, so a type-17 wrapper comes
		// back still wrapped.
		return AndroidUtils.isEmptyCollection(list) ? null : list.get(list.size() - 1);
	}
	
	public void delMyDynamic(ResourceInfo info) {
		list.remove(info);
		notifyDataSetChanged();
	}

}
