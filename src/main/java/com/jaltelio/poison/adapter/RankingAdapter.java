/*
 * Renders a ranking of TipEntity rows, each with a rank badge or number, an avatar or cover, a
 * name line and an amount. The type string passed at construction selects the mode. "3" shows the
 * ranked resource with a colored category prefix, and any other value shows the ranked user with
 * avatar and verified mark. Each getView inflates a fresh row instead of reusing convertView, so
 * nothing left over from an earlier row needs resetting.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class RankingAdapter extends BaseAdapter {
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private Context context;
	private List<TipEntity> list;
	private String type;

	public RankingAdapter(Context context, List<TipEntity> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list yields an empty ranking rather than an error.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because the row is new each time, any view not touched below keeps the defaults from
		// ranking_item_layout.
		ViewHoder viewHolder = new ViewHoder();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ranking_item_layout, null);
		viewHolder.num = (TextView) view.findViewById(R.id.ranking_num);
		viewHolder.user = (ImageView) view.findViewById(R.id.ranking_user);
		viewHolder.name = (TextView) view.findViewById(R.id.ranking_name);
		viewHolder.money = (TextView) view.findViewById(R.id.ranking_money);
		viewHolder.user_v = (ImageView) view.findViewById(R.id.user_v);
		viewHolder.user_layout = (RelativeLayout) view.findViewById(R.id.ranking_user_layout);
		// Ranks 1 to 3 (positions 0 to 2) get medal-style background drawables and no text. From
		// position 3 on, the rank is drawn as text: position 4 shows "5".
		switch (position) {
		case 0:
			@SuppressWarnings("deprecation")
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.one);
			viewHolder.num.setBackgroundDrawable(drawable);
			break;
		case 1:
			@SuppressWarnings("deprecation")
			Drawable drawable1 = context.getResources().getDrawable(
					R.drawable.two);
			viewHolder.num.setBackgroundDrawable(drawable1);
			break;
		case 2:
			@SuppressWarnings("deprecation")
			Drawable drawable2 = context.getResources().getDrawable(
					R.drawable.three);
			viewHolder.num.setBackgroundDrawable(drawable2);
			break;
		default:
			viewHolder.num.setText((position + 1) + "");
			break;
		}
		// The mode string must be non-null, since equals is called on it.
		if (!type.equals("3")) {
			UserEntity userEntity = list.get(position).getUserEntity();

			if (userEntity != null) {
				viewHolder.name.setText(userEntity.getNickName());
				ImageLoader.getInstance().displayImage(
						userEntity.getFace_url(),
						viewHolder.user,
						ImageOptions.getInstance().getRoundOption(
								R.drawable.wode_icon_toux_n));
				// User type 50 reveals the verified mark; for other users it keeps the layout's
				// default visibility.
				if (userEntity.getType() == 50) {
					viewHolder.user_v.setVisibility(View.VISIBLE);
				}
			}
		} else {
			viewHolder.user_v.setVisibility(View.GONE);
			ResourceInfo mResourceInfo = list.get(position).getResourceInfo();
			if (mResourceInfo != null) {
				int type = mResourceInfo.getType();
				String write;
				// Each branch builds an HTML snippet with the category label in one color and the
				// title in black, then parses it with Html.fromHtml. Types 1 and 0 use the
				// resource's own title and image. Types 7 and 6 take the name and picture from the
				// linked movie or book, which must be non-null. Types not listed leave the name
				// and image at their layout defaults.
				switch (type) {
				case 1:
					write = "<font color='#f5a032'>影单</font><font "
							+ " color='black'>-《" + mResourceInfo.getTitle()
							+ "》</font>";
					viewHolder.name.setText(Html.fromHtml(write));
					ImageLoader.getInstance().displayImage(
							list.get(position).getResourceInfo().getImageUrl(),
							viewHolder.user,
							ImageOptions.getInstance().getFadeinOption(0));
					break;
				case 7:
					write = "<font color='#f5a032'>影评</font><font "
							+ " color='black'>-《"
							+ mResourceInfo.getMovieInfo().getName()
							+ "》</font>";
					viewHolder.name.setText(Html.fromHtml(write));
					ImageLoader
							.getInstance()
							.displayImage(
									list.get(position).getResourceInfo()
											.getMovieInfo().getMoviePic(),
									viewHolder.user,
									ImageOptions.getInstance().getFadeinOption(
											0));
					break;
				case 0:
					write = "<font color='#f5a032'>书单</font><font "
							+ " color='black'>-《" + mResourceInfo.getTitle()
							+ "》</font>";
					viewHolder.name.setText(Html.fromHtml(write));
					ImageLoader.getInstance().displayImage(
							list.get(position).getResourceInfo().getImageUrl(),
							viewHolder.user,
							ImageOptions.getInstance().getFadeinOption(0));
					break;
				case 6:
					write = "<font color='#f5a032'>书评</font><font "
							+ " color='black'>-《"
							+ mResourceInfo.getBookInfo().getName() + "》</font>";
					viewHolder.name.setText(Html.fromHtml(write));
					ImageLoader
							.getInstance()
							.displayImage(
									list.get(position).getResourceInfo().getBookInfo().getPagePic(),
									viewHolder.user,
									ImageOptions.getInstance().getFadeinOption(
											0));
					break;
				// Type 3 has no title, so the first element of the content list is cast to a Map
				// and its "content" entry is shown; that list must be non-empty. The text is
				// limited to two lines with an ending ellipsis, and the avatar layout is hidden.
				case 3:
					write = "<font  color='#f5a032'>毒药</font><font "
							+ " color='black'>-"
							+ ((Map) mResourceInfo.getContList().get(0)).get("content")
							+ "</font>";
					viewHolder.name.setText(Html.fromHtml(write));
					viewHolder.name.setLines(2);
					viewHolder.name.setEllipsize(TextUtils.TruncateAt.END);
					viewHolder.user_layout.setVisibility(View.GONE);
					break;
				}
			}
		}
		// The amount is shown in both modes as the string held by the entity.
		viewHolder.money.setText(list.get(position).getAmount());
		return view;
	}

	class ViewHoder {
		TextView num;
		TextView money;
		TextView name;
		ImageView user;
		ImageView user_v;
		RelativeLayout user_layout;
	}

}
