/*
 * Binds praise notifications to list rows, showing who praised, when, a label for the praised kind
 * of resource, and a preview of that resource. getView reuses inflated rows through the VH holder
 * kept as the view tag, and it sets or clears each bound field on every call, so recycled rows
 * carry nothing over. The current user is read once at construction and supplies the preview for
 * restype 3 and 22. addList appends to the list passed into the constructor and refreshes the
 * view.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.PraiseMeEvent;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PraiseMeAdapter extends BaseAdapter {
	private Context context;
	private List<PraiseMeEvent.PraiseMe> list;
	/**
	 * Fetched once in the constructor and read only when a restype 3 or 22 row is bound.
	 */
	private UserEntity meUserEntity;

	public PraiseMeAdapter(Context context, List<PraiseMeEvent.PraiseMe> list) {
		this.context = context;
		this.list = list;
		this.meUserEntity = MyApplication.getInstance()
				.getmUserEntity();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public PraiseMeEvent.PraiseMe getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are added ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VH holder;
		if (null == convertView) {
			holder = new VH();
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_praise_me, parent,
					false);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView) convertView.findViewById(R.id.praise_time);
			holder.resName = (TextView) convertView.findViewById(R.id.res_name);// 赞的名字
			holder.resDesc = (TextView) convertView.findViewById(R.id.res_desc);
			holder.comment = (TextView) convertView
					.findViewById(R.id.praise_me);
			holder.sImg = (ImageView) convertView
					.findViewById(R.id.shenren_biaoqian);
			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.resImg = (ImageView) convertView.findViewById(R.id.res_img);
			convertView.setTag(holder);
		} else
			holder = (VH) convertView.getTag();
		PraiseMeEvent.PraiseList praiseList = list.get(position).getPraiselist();
		PraiseMeEvent.Res res = praiseList.getRes();
		if (res != null) {
			// getResName returns an empty label for an unknown restype, so the text is then just
			// "赞了您的".
			holder.comment.setText("赞了您的" + getResName(res));
			// Restype 3 and 22 preview the current user's face and nickname, with the resource
			// name as the description; every other type shows the resource's own picture, name and
			// comment.
			switch (res.getRestype()) {
			case 3:// 毒药
			case 22:// 文章
				ImageLoader.getInstance().displayImage(
						meUserEntity.getFace_url(),holder.resImg,
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
				holder.resName.setText(meUserEntity.getNickName());
				holder.resDesc.setText(res.getRrname());
				break;
			default:
				ImageLoader.getInstance().displayImage(res.getRpic(),holder.resImg,
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
				holder.resName.setText(res.getRrname());
				holder.resDesc.setText(res.getRcomment());
				break;

			}
		} else {
			holder.comment.setText("");
			// Cancelling the pending load keeps an earlier request for this recycled view from
			// filling the image after it was cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.resImg);
			holder.resImg.setImageDrawable(null);
			holder.resName.setText("");
			holder.resDesc.setText("");
		}
		final com.jaltelio.poison.eventbus.PraiseMeEvent.User user = praiseList
				.getUser();
		if (user != null) {
			// A fresh UserEntity is built holding only the nickname and type, and it is handed to
			// setUserNick.
			UserEntity entity = new UserEntity();
			entity.setNickName(user.getName());
			entity.setType(user.getType());
			AndroidUtils.setUserNick(holder.name, entity);
			ImageLoader.getInstance().displayImage(user.getFaceAddress(),
					holder.userIcon,
					ImageOptions.getInstance().getDetailsFaceOptions(
							R.drawable.ss_zr_x));
			// The listener is set on every bind and cleared when there is no user, so a recycled
			// row never opens the previous user's page.
			holder.userIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,
							HDynamicMeActivity.class);
					// The numeric id is turned into a string extra by concatenation.
					intent.putExtra("userId", user.getUserId() + "");
					context.startActivity(intent);
				}
			});
		} else {
			holder.name.setText("");
			ImageLoader.getInstance().cancelDisplayTask(holder.userIcon);
			holder.userIcon.setImageDrawable(null);
			holder.userIcon.setOnClickListener(null);
		}
		holder.time.setText(praiseList.getShowTime());
		return convertView;
	}

	/**
	 * Maps a restype to its Chinese label, for example 6 gives "书评". Any type not listed gives an
	 * empty string.
	 */
	private String getResName(PraiseMeEvent.Res res) {
		String content = "";
		switch (res.getRestype()) {
		case 0:
			content = "书单";
			break;
		case 22:
			content = "文章";
			break;
		case 6:
			content = "书评";
			break;
		case 7:
			content = "影评";
			break;
		case 3:
			content = "毒药";
			break;
		case 1:
			content = "影单";
			break;

		default:
			break;
		}
		return content;
	}

	/**
	 * Holds the views looked up once for each inflated row.
	 */
	private class VH {
		TextView name, time, resName, resDesc, comment;
		ImageView sImg, resImg;
		ImageView userIcon;
	}

	/**
	 * Appends without clearing, so callers pass only the new page of items.
	 */
	public void addList(List<PraiseMeEvent.PraiseMe> commentMes) {
		list.addAll(commentMes);
		notifyDataSetChanged();
	}
}
