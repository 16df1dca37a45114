/*
 * Turns a list of ResourceInfo items into rows for an Android list view, keeping a
 * DynamicViewHoder in each row's tag to bind it. The type string given at construction decides
 * which widgets are looked up. For "is_my_collect" it also decides which object a row shows:
 * getItem pairs each entry with its nested resource, and getView binds the nested one. The item
 * list is the caller's own list object, so addAll and delMyDynamic change it in place and then ask
 * the view to redraw.
 */
package com.jaltelio.poison.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AnimateFirstDisplayListener;
import com.jaltelio.poison.widget.GridListView;

import java.util.List;

public class DynamicAdapter extends BaseAdapter {
	/**
	 * The very list object the caller passed in, not a copy, so changes made here and by the
	 * caller are shared.
	 */
	private List<ResourceInfo> mResourceInfos;
	private FragmentActivity mContext;
	/**
	 * Null, "is_my_collect" and "is_del_dynamic" change behaviour below; any other value gets
	 * neither the share layout nor the delete button.
	 */
	private String type = null;
	/**
	 * While headerOnly is non-zero, the list shows one header row and no resource rows.
	 */
	private int headerOnly = 0;

	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	private LayoutInflater mInflater;
	/**
	 * View type codes; they must stay within 0 and 1 because getViewTypeCount reports two types.
	 */
	private static int ITEM_ZILIAO = 0;
	private static int ITEM_ITEM = 1;

	public DynamicAdapter(List<ResourceInfo> infos, FragmentActivity context) {
		this.mResourceInfos = infos;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public DynamicAdapter(List<ResourceInfo> infos, FragmentActivity context, String type) {
		this.mResourceInfos = infos;
		this.mContext = context;
		this.type = type;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (headerOnly != 0) {
			return 1;
		}
		// A null list gives an empty view instead of an error.
		return mResourceInfos != null ? mResourceInfos.size() : 0;
	}

	@Override
	public ResourceInfo[] getItem(int position) {
		ResourceInfo[] infos;
		if ("is_my_collect".equals(type)) {
			infos = new ResourceInfo[2];
			ResourceInfo resourceInfoW = mResourceInfos.get(position);
			ResourceInfo resourceInfoN = resourceInfoW.getResourceInfo();
			infos[0] = resourceInfoN;
			infos[1] = resourceInfoW;
		} else {
			infos = new ResourceInfo[1];
			infos[0] = mResourceInfos.get(position);
		}
		return infos;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return headerOnly != 0 ? ITEM_ZILIAO : ITEM_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == ITEM_ZILIAO) {
			if (convertView == null) {
				// The header row carries no per-position data, so a recycled header is returned as
				// it is.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_mydata_header, null);
			}
		} else {
			// Index 0 is the object shown, which in collect mode is the nested resource rather
			// than the list entry itself.
			ResourceInfo resourceinfo = getItem(position)[0];
			DynamicViewHoder hoder;
			if (convertView == null) {
				hoder = new DynamicViewHoder(mContext, mInflater, animateFirstListener);
				RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.base_list_item_view, null);
				hoder.mRootView = rl;
				hoder.mWidgetView = (RelativeLayout) rl.findViewById(R.id.list_item_middle);
				// Collect mode and the default null mode use the share block; the delete mode
				// below also reveals the delete button.
				if (type == null || "is_my_collect".equals(type)) {
					hoder.mShareResourceLayout = (RelativeLayout) rl.findViewById(R.id.share_book_infos);
				}
				if ("is_del_dynamic".equals(type)) {
					hoder.delBtn = (TextView) rl.findViewById(R.id.list_item_del);
					hoder.delBtn.setVisibility(View.VISIBLE);
					hoder.mShareResourceLayout = (RelativeLayout) rl.findViewById(R.id.share_book_infos);
				}

				hoder.mUserIcon = (ImageView) rl.findViewById(R.id.user_icon);
				hoder.mShenren = (ImageView) rl.findViewById(R.id.shenren_biaoqian);
				hoder.mUserName = (TextView) rl.findViewById(R.id.user_name);
				hoder.mTitle = (TextView) rl.findViewById(R.id.list_item_title);
				hoder.mTime = (TextView) rl.findViewById(R.id.list_item_time);
				hoder.mSocreText1 = (TextView) rl.findViewById(R.id.score_text1);
				hoder.mPraiseBtn = (TextView) rl.findViewById(R.id.list_item_praise);
				hoder.mCommentBtn = (TextView) rl.findViewById(R.id.list_item_comment);
				hoder.mShareText = (TextView) rl.findViewById(R.id.share_book_text);
				// Caps the share text at the length held in the home_page_text_length integer
				// resource, so longer text is cut when set.
				hoder.mShareText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.home_page_text_length)) });
				hoder.mShareResourceName = (TextView) rl.findViewById(R.id.share_book_name);
				hoder.mShareResourceCover = (ImageView) rl.findViewById(R.id.share_book_cover);
				hoder.mShareResourceOwnerTag = (TextView) rl.findViewById(R.id.share_book_author1);
				hoder.mShareResourceOwner = (TextView) rl.findViewById(R.id.share_book_author2);
				hoder.mShareResourceScore = (TextView) rl.findViewById(R.id.share_book_score);
				hoder.mShareResourceTag = (ImageView) rl.findViewById(R.id.dongtai_info_tag);
				hoder.mAddBookList = (TextView) rl.findViewById(R.id.add_book_list);
				hoder.mShareImgs = (GridListView) rl.findViewById(R.id.share_book_imgs);
				hoder.mShareRecord = (RelativeLayout) rl.findViewById(R.id.share_book_record);
				hoder.mRecordIcon = (TextView) rl.findViewById(R.id.record_play_btn);
				hoder.mRatingBar = (RatingBar) rl.findViewById(R.id.share_book_rating);
				convertView = rl;
				// The holder travels with the row, so a recycled row skips these lookups and is
				// only rebound below.
				convertView.setTag(hoder);
			} else {
				hoder = (DynamicViewHoder) convertView.getTag();
			}
			// Runs for new and recycled rows alike, so initData must reset every per-item field.
			// The holder also receives this adapter.
			hoder.initData(resourceinfo, this);
		}
		return convertView;
	}

	public void onDestroy() {
		// Passes teardown on to the single image-display listener that every row's holder was
		// given.
		animateFirstListener.destory();
	}

	public void addAll(List<ResourceInfo> listItem) {
		// Appends to the shared list, so it must be non-null and modifiable; the redraw request
		// comes after the change.
		mResourceInfos.addAll(listItem);
		notifyDataSetChanged();
	}

	public void delMyDynamic(ResourceInfo resourceInfo) {
		// List.remove drops only the first element equal to the argument. If none matches, the
		// list is unchanged but the view still redraws.
		mResourceInfos.remove(resourceInfo);
		notifyDataSetChanged();

	}
}
