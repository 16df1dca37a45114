/*
 * Shows tip records, where each row has a user's avatar and nickname, the tip message and time, a
 * sentence with the amount drawn in a highlight colour, and a preview of the tipped resource. Rows
 * are recycled through the ViewHolder tag. The list starts empty and is filled by addList
 * (optionally clearing first), by addTipEntities (appending) or by setTipEntities (replacing the
 * list reference), and each of these calls notifyDataSetChanged. The type given at construction
 * decides whose user fills the avatar area.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends BaseAdapter {
	private Context context;
	private List<TipEntity> list;
	/**
	 * Resolved once in the constructor and applied by the amount span in getXText.
	 */
	private int mColor;
	/**
	 * Only the value 50 is tested, in getView.
	 */
	private int type;

	public RewardListAdapter(Context context, int type, boolean isMe) {
		mColor = context.getResources().getColor(R.color.c_d86060);
		this.context = context;
		list = new ArrayList<TipEntity>();
		this.type = type;
	}

	public void addList(List<TipEntity> list, boolean clear) {
		if (clear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(list);
	}

	@Override
	public TipEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_reward_manager, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.resImg = (ImageView) convertView.findViewById(R.id.res_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.mesage = (TextView) convertView.findViewById(R.id.mesage);
			holder.resName = (TextView) convertView.findViewById(R.id.res_name);
			holder.resDesc = (TextView) convertView.findViewById(R.id.res_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TipEntity tipEntity = getItem(position);
		ResourceInfo resourceInfo = tipEntity.getResourceInfo();
		// The resource's owner, which is null when the tip has no resource info.
		UserEntity userEntity = resourceInfo == null ? null : resourceInfo.getUserEntity();
		UserEntity user = userEntity;
		// With type 50 the avatar and name come from the tip entity's own user. userEntity still
		// holds the resource owner, for the restype 3 preview.
		if ( type ==50) {
			user = tipEntity.getUserEntity();
		}
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getFace_url(),
					holder.img,
					ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
			// A final copy is made so the click listener can capture the user bound to this row.
			final UserEntity entity = user;
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,
							HDynamicMeActivity.class);
					intent.putExtra("userId", entity.getId() + "");
					context.startActivity(intent);
				}
			});
			AndroidUtils.setUserNick(holder.name, user);
		} else {
			// Loading a null address resets this recycled view rather than leaving the previous
			// user's face in place.
			ImageLoader.getInstance().displayImage(null,
					holder.img,
					ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
			// Clearing the listener stops a recycled row from opening the previous user's page.
			holder.img.setOnClickListener(null);
			holder.name.setText("");
		}
		holder.mesage.setText("留言：" + tipEntity.getContent());
		holder.time.setText(tipEntity.getShowTime());
		String string = "给他打赏了" + tipEntity.getAmount() + "元";
		// The SPANNABLE buffer type keeps the colour span from getXText when the text is set.
		holder.desc.setText(getXText(string), TextView.BufferType.SPANNABLE);
		// For a missing resource or an unhandled type, name and desc stay null and imgUrl stays
		// empty, which clears both texts and gives the loader an empty address.
		String desc = null, name = null;
		String imgUrl = "";
		if (resourceInfo != null) {
			// Type 6 reads its name and picture from nested book info and type 7 from nested movie
			// info. Types 0, 1, 22 and 34 use the resource's own title and image, and type 3 uses
			// the owner's nickname and face.
			switch (resourceInfo.getType()) {
			case 6:
				name = resourceInfo.getBookInfo().getName();
				desc = resourceInfo.getSummary();
				imgUrl = resourceInfo.getBookInfo().getPagePic();
				break;
			case 34:
			case 22:
				name = resourceInfo.getTitle();
				desc = resourceInfo.getSummary();
				imgUrl = resourceInfo.getImageUrl();
				break;
			case 0:
			case 1:
				name = resourceInfo.getTitle();
				desc = resourceInfo.getSummary();
				imgUrl = resourceInfo.getImageUrl();
				break;
			case 7:
				name = resourceInfo.getMovieInfo().getName();
				desc = resourceInfo.getSummary();
				imgUrl = resourceInfo.getMovieInfo().getMoviePic();
				break;
			case 3:
				name = userEntity.getNickName();
				desc = resourceInfo.getSummary();
				imgUrl = userEntity.getFace_url();
				break;
			default:
				break;
			}
		}
		holder.resDesc.setText(desc);
		holder.resName.setText(name);
		ImageLoader.getInstance().displayImage(imgUrl, holder.resImg,ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
		return convertView;
	}

	public void addTipEntities(List<TipEntity> tipEntities) {
		list.addAll(tipEntities);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reference, so later calls to addList or addTipEntities append to the caller's
	 * list object.
	 */
	public void setTipEntities(List<TipEntity> tipEntities) {
		this.list = tipEntities;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView name, desc, time, mesage, resName, resDesc;
		ImageView img, resImg;
	}

	/**
	 * 获取打赏文本
	 */
	private SpannableStringBuilder getXText(String text) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// The click handler does nothing. The span is used only to draw the amount in mColor
		// without the underline that ClickableSpan applies by default.
		class MyClickableSpan extends ClickableSpan{
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mColor);
				ds.setUnderlineText(false);
			}
		}
		// For amount 5 the text is "给他打赏了5元" (length 7). lastIndexOf gives 2, so the span runs
		// from 5 to 6, covering "5" and leaving "元" uncoloured.
		ssb.setSpan(new MyClickableSpan(), text.lastIndexOf("打赏了") + 3, text.length()-1, 0);
		return ssb;
	}
}
