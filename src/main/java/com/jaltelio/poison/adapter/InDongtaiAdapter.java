/*
 * Shows ResourceInfo entries as cards with a cover image, title, type badge, count line and praise
 * button, keeping a TuiJianViewHoder in each row's tag. getView rebinds the holder on every call.
 * The holder's click listener changes the entry's praise count and state in memory, redraws the
 * button, and sends the change through SynchroDataUtil. setList swaps the backing list reference,
 * while add appends to whichever list is current.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InDongtaiAdapter extends BaseAdapter {
	private List<ResourceInfo> mResourceInfos;
	private Context mContext;
	private LayoutInflater mInflater;

	public InDongtaiAdapter(Context context) {
		this.mContext = context;
		// Starts with an empty list so add works before any setList call.
		mResourceInfos = new ArrayList<ResourceInfo>();
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<ResourceInfo> list) {
		// Keeps the caller's list object itself; a null list shows nothing because getCount and
		// getItem both check for null.
		this.mResourceInfos = list;
		notifyDataSetChanged();
	}

	public List<ResourceInfo> getList() {
		return mResourceInfos;
	}

	@Override
	public int getCount() {
		return mResourceInfos != null ? mResourceInfos.size() : 0;
	}

	@Override
	public ResourceInfo getItem(int position) {
		return mResourceInfos != null ? mResourceInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceInfo resourceinfo = mResourceInfos.get(position);
		TuiJianViewHoder hoder;
		if (convertView == null) {
			hoder = new TuiJianViewHoder(mContext);
			RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.dongtai_fragment_listview_item, null);
			hoder.mUserName = (TextView) rl.findViewById(R.id.dongtai_listview_item_zuozhe);
			hoder.mTitle = (TextView) rl.findViewById(R.id.dongtai_listview_item_title);
			hoder.mPraiseBtn = (TextView) rl.findViewById(R.id.dongtai_listview_item_zan);
			hoder.mShareResourceCover = (ImageView) rl.findViewById(R.id.dongtai_listview_item_image);
			hoder.mShareResourceTag = (TextView) rl.findViewById(R.id.dongtai_listview_item_type);
			convertView = rl;
			convertView.setTag(hoder);
		} else {
			hoder = (TuiJianViewHoder) convertView.getTag();
		}
		hoder.initData(resourceinfo);
		return convertView;
	}

	public void add(List<ResourceInfo> listItem) {
		// Appends to the current list object; after setList that is the caller's list, which grows
		// as well.
		mResourceInfos.addAll(listItem);
		notifyDataSetChanged();

	}

	class TuiJianViewHoder {
		private Context mContext;
		public TextView mUserName;
		public TextView mTitle;
		public ImageView mShareResourceCover;
		public TextView mPraiseBtn;
		public TextView mShareResourceTag;
		private ResourceInfo mResourceInfo;

		public TuiJianViewHoder(Context context) {
			this.mContext = context;
		}

		public void initData(ResourceInfo resourceinfo) {
			this.mResourceInfo = resourceinfo;
			// A null or empty URL hides the cover so a recycled row keeps no earlier image.
			// Otherwise the image loads with the fade-in option built around a drawable resource.
			if (TextUtils.isEmpty(resourceinfo.getImageUrl())) {
				mShareResourceCover.setVisibility(View.GONE);
			} else {
				mShareResourceCover.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(resourceinfo.getImageUrl(), mShareResourceCover, ImageOptions.getInstance().getFadeinOption(R.drawable.dianying_zanwentu_));
			}
			// Cleared first because flag 2 and unlisted types never set it, and rows are recycled.
			mUserName.setText("");
			// Flag 2 overrides the type badge with "推荐", and the count line is left empty.
			if (resourceinfo.getFlag() == 2) {
				mShareResourceTag.setText("推荐");
				mShareResourceTag.setBackgroundResource(R.drawable.indongtai_text_tuijian);
			} else {
				// Types 0, 1 and 22 get their own badge and count line. Other types get an empty
				// badge and count line.
				switch (resourceinfo.getType()) {
				case 0:
					mShareResourceTag.setText("书单");
					mShareResourceTag.setBackgroundResource(R.drawable.indongtai_text_shudan);
					mUserName.setText("收藏  " + resourceinfo.getfNum());
					break;
				case 1:
					mShareResourceTag.setText("影单");
					mShareResourceTag.setBackgroundResource(R.drawable.indongtai_text_yingdan);
					mUserName.setText("收藏：" + resourceinfo.getfNum());
					break;
				case 22:
					mShareResourceTag.setText("文章");
					mShareResourceTag.setBackgroundResource(R.drawable.indongtai_text_wenzhang);
					mUserName.setText("阅读量  " + resourceinfo.getReadingCount());
					break;
				default:
					mShareResourceTag.setText("");
					mShareResourceTag.setBackgroundResource(0);
					break;
				}
			}
			mTitle.setText(resourceinfo.getTitle());
			int praiseNum = resourceinfo.getzNum();
			// A non-zero count shows the number, with the zan_p2 icon when isPraise is 0 and
			// zan_p1 otherwise. A zero count shows 赞 and always zan_p1.
			if (praiseNum != 0) {
				mPraiseBtn.setText(praiseNum + "");
				if (mResourceInfo.getIsPraise() == 0) {
					setPraiseDrawable(0);
				} else {
					setPraiseDrawable(1);
				}

			} else {
				mPraiseBtn.setText("赞");
				setPraiseDrawable(1);
			}

			initEvent(resourceinfo);
		}

		private void initEvent(ResourceInfo resourceInfo) {
			// A fresh listener replaces the one from the row's previous binding. It reads
			// mResourceInfo, so it acts on whichever entry was bound last.
			MyClickListener iClickListener = new MyClickListener();
			mPraiseBtn.setOnClickListener(iClickListener);
		}

		private class MyClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dongtai_listview_item_zan:
					// status is the new isPraise value: 0 adds one to the count and 1 subtracts
					// one, so 0 is the praised state, which matches the zan_p2 icon in initData.
					// Example: isPraise 0 with zNum 5 gives status 1, zNum 4, the text 4 and the
					// zan_p1 icon. A count that reaches 0 shows 赞 instead.
					int status = (mResourceInfo.getIsPraise() == 0 ? 1 : 0);
					if (status == 0) {
						mResourceInfo.setzNum(mResourceInfo.getzNum() + 1);
						mResourceInfo.setIsPraise(status);
					} else {
						mResourceInfo.setzNum(mResourceInfo.getzNum() - 1);
						mResourceInfo.setIsPraise(status);
					}

					int praiseNum = mResourceInfo.getzNum();
					if (praiseNum == 0) {
						mPraiseBtn.setText("赞");
					} else {
						mPraiseBtn.setText(new StringBuilder().append(praiseNum).toString());
					}
					setPraiseDrawable(status);
					// The id sent depends on the type: the book list id for 0, the movie list id
					// for 1, rid for 22, and the string 0 for any other type.
					String mResourceInfoId = "0";
					switch (mResourceInfo.getType()) {
					case 0:
						mResourceInfoId = new StringBuilder().append(mResourceInfo.getBookListId()).toString();
						break;
					case 1:
						mResourceInfoId = new StringBuilder().append(mResourceInfo.getMovieListId()).toString();
						break;
					case 22:
						mResourceInfoId = new StringBuilder().append(mResourceInfo.getRid()).toString();
						break;
					}
					// Sent after the row is already redrawn. The arguments are the id, the type,
					// the new status and the id of the entry's user entity, all as strings; that
					// user entity must be non-null.
					SynchroDataUtil.getInstance().praiseAction(new StringBuilder().append(mResourceInfoId).toString(), new StringBuilder().append(mResourceInfo.getType()).toString(), new StringBuilder().append(status).toString(),
							new StringBuilder().append(mResourceInfo.getUserEntity().getId()).toString());

					break;

				default:
					break;
				}

			}
		}

		/**
		 * Status 0 picks zan_p2 and 1 picks zan_p1; any other value clears the left icon. The
		 * drawable is drawn at its own intrinsic size.
		 */
		private void setPraiseDrawable(int status) {
			Drawable leftDrawable = null;
			if (status == 0) {
				leftDrawable = mContext.getResources().getDrawable(R.drawable.zan_p2);
			} else if (status == 1) {
				leftDrawable = mContext.getResources().getDrawable(R.drawable.zan_p1);
			}
			mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
		}

	}
}
