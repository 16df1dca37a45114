/*
 * Binds a list of ChoiAll entries, each holding a user and a resource, into rows. Each row shows
 * the user's face, nickname, sign line and follow label, plus the resource's score, description,
 * picture and name. getView recycles rows through ViewHolder and rebinds each field from the
 * entry. Tapping the face opens HDynamicMeActivity for that user. The follow label acts as a
 * toggle: it sends the change through SynchroDataUtil.plusinter, updates the user's isInterest in
 * place and refreshes the list, and it asks first only when unfollowing. The backing list is
 * shared with the caller, because setAll keeps the given reference and addAll appends into it.
 */
package com.jaltelio.poison.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.ChoiAllEvent.ChoiAll;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiAllAdapter extends BaseAdapter {
	private FragmentActivity context;
	private ArrayList<ChoiAll> list;

	public ChoiAllAdapter(FragmentActivity context, ArrayList<ChoiAll> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(list);
	}

	@Override
	public ChoiAll getItem(int position) {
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
					R.layout.item_choi_all, parent, false);
			holder = new ViewHolder();
			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.userSign = (TextView) convertView
					.findViewById(R.id.user_sign);
			holder.resIcon = (ImageView) convertView.findViewById(R.id.res_icon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userGuanzhu = (TextView) convertView
					.findViewById(R.id.user_guanzhu);
			holder.resName = (TextView) convertView.findViewById(R.id.res_name);
			holder.resScore = (TextView) convertView
					.findViewById(R.id.res_score);
			holder.resDesc = (TextView) convertView.findViewById(R.id.res_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null item or a null user leaves the recycled row's views as they were. The resource
		// part is bound only inside the non-null user branch.
		final ChoiAll choiAll = getItem(position);
		if (null != choiAll) {
			final UserEntity user = choiAll.getUser();
			if (null != user) {
				ImageLoader.getInstance().displayImage(user.getFace_url(),
						holder.userIcon,
						ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
				holder.userIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent userIntent = new Intent(context, HDynamicMeActivity.class);
						userIntent.putExtra("userId", user.getId() + "");
						context.startActivity(userIntent);
					}
				});
				AndroidUtils.setUserNick(holder.userName, user);
				// The identification text is preferred; the plain sign is used only when the
				// identification is empty or null.
				String sign = user.getIdentification();
				if(TextUtils.isEmpty(sign)){
					sign = user.getSign();
				}
				holder.userSign.setText(sign);
				//是否关注 0相互关注1已关注2未关注
				switch (user.getIsInterest()) {
				// A status outside 0 to 2 leaves whatever label the recycled row already had.
				case 0:
					holder.userGuanzhu.setText("相互关注");
					break;			
				case 1:
					holder.userGuanzhu.setText("已关注");
					break;

				case 2:
					holder.userGuanzhu.setText("+ 关注");
					break;
				}
						
				// 关注
				holder.userGuanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing is sent while offline; the toast asks the user to connect first.
						boolean conn = NetUtils.isConnected(context);
						if (!conn) {
							T.showShort("请链接网络");
							return;
						}
						
						//是否关注 0相互关注1已关注2未关注
						boolean isguanzhu=user.getIsInterest()==2?false:true;
						// Statuses 0 and 1 both count as followed, so the dialog asks before
						// unfollowing. Status 2 follows at once with flag "0" and sets the status
						// to 1 locally, so the label changes without waiting for the server.
						if (isguanzhu) {
							showGuanZhuDialog(user,2);
						} else {
							SynchroDataUtil
									.getInstance()
									.plusinter(
											user,
											"0",
											null);
							user.setIsInterest(1);
						}
						// This refresh runs on both branches. In the dialog branch nothing has
						// changed yet; the dialog's confirm refreshes again.
						notifyDataSetChanged();
					}
				});
				
				// 资源
				final ResourceInfo movieInfo = choiAll.getRes();
				if (null != movieInfo) {
					// Starts at -1 so that a missing or unparseable score falls into the
					// negative-score text. Float.parseFloat throws in that case, and the exception
					// is swallowed below.
					float score = -1f;
					try {
						score = Float.parseFloat(movieInfo.getScore());
					} catch (Exception e) {

					}
					String sp;
					if (score < 0f) {
						sp = "Ta打了负分";
					}else{
						sp = "Ta打了" + score + "分";
					}
					SpannableString ssb = new SpannableString(sp);
					// Index 4 skips the four-character prefix "Ta打了", and length-1 stops before
					// the trailing "分", so only the number is red. For example, score 8.5 gives
					// "Ta打了8.5分", length 8, and span 4 to 7 covers "8.5". The negative text has
					// five characters, so its range 4 to 4 is empty.
					ssb.setSpan(new ForegroundColorSpan(Color.RED), 4,
							sp.length() - 1,
							0);
					holder.resScore.setText(ssb);

					List<HashMap<String, ?>> cm =  movieInfo.getContList();
					// Only entries whose type prints as "0" are used, and the last one wins; with
					// none, the description is left empty.
					holder.resDesc.setText("");
					if (!AndroidUtils.isEmptyCollection(cm)) {
						for (Map<String, ?> log : cm) {
							String typeStr = "" + log.get("type");
							if ("0".equals(typeStr)) {
								holder.resDesc.setText(log.get("content") + "");
							}
						}
					}
					// Type 6 takes the picture and name from the nested book, and type 7 from the
					// nested movie. Any other type uses the resource's own image URL and title.
					// When the nested object is null, the icon and name keep the recycled row's
					// values.
					switch (movieInfo.getType()) {
					case 6:
						BookInfo book = movieInfo.getBookInfo();
						if (null != book) {
							ImageLoader.getInstance().displayImage(book.getPagePic(),
									holder.resIcon,
									ImageOptions.getInstance().getBookOption());
							holder.resName.setText(book.getName());
						}
						break;
					case 7:
						MovieInfo mInfo = movieInfo.getMovieInfo();
						if (null != mInfo) {
							ImageLoader.getInstance().displayImage(mInfo.getMoviePic(),
									holder.resIcon,
									ImageOptions.getInstance().getMovieOption());
							holder.resName.setText(mInfo.getName());
						}
						break;
					default:
						ImageLoader.getInstance().displayImage(movieInfo.getImageUrl(),
								holder.resIcon,
								ImageOptions.getInstance().getMovieOption());
						holder.resName.setText(movieInfo.getTitle());
						break;
					}
				}
				
			}
		}

		return convertView;
	}

	/**
	 * Confirm sends flag "1" through plusinter, sets the user's status to 2 and refreshes; cancel
	 * only closes the dialog. The user passed in is the list item's own object, so the new label
	 * appears on the next bind.
	 */
	private void showGuanZhuDialog(final UserEntity ue,final int guanzhu) {
		new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle("提示")
				.setMessage("是否取消关注？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								SynchroDataUtil
										.getInstance()
										.plusinter(
												ue,
												"1",
												null);
								ue.setIsInterest(2);
								notifyDataSetChanged();
							}
						}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setAll(ArrayList<ChoiAll> list) {
		// Keeps the caller's list itself, not a copy, so later changes to it show after the next
		// refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	public void addAll(List<ChoiAll> list) {
		// Appends into whichever list the constructor or setAll last received, so that caller's
		// list grows too.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Kept on each row's tag so the findViewById lookups run only when a row is first inflated.
	 */
	private static class ViewHolder {
		ImageView userIcon;
		TextView userName;
		TextView userGuanzhu,userSign;
		ImageView resIcon;
		TextView resName;
		TextView resScore;
		TextView resDesc;
	}
}
