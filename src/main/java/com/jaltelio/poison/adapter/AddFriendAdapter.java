/*
 * A list adapter that shows users, each with a button showing whether the current user follows
 * them, and lets the user follow or unfollow from the row. getView binds each row, and setGuanzhu
 * styles the button from the entity's isInterest value and attaches a confirm dialog. On confirm,
 * changeStatus posts the change to the server. On success it updates ChatListDao and the entity's
 * isInterest, or removes the row, then redraws the list. The constructor's type (0, 1 or 2) picks
 * the analytics entry label and the state-update branch, and isMe marks a list that belongs to the
 * current user.
 */
package com.jaltelio.poison.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.db.ChatListDao;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendAdapter extends BaseAdapter {

	private Context context;
	private List<UserEntity> userEntities;
	/**
	 * Current user as read once at construction; its id keys every ChatListDao insert and delete.
	 */
	private UserEntity meUserEntity;
	private boolean isMe = true;
	/**
	 * Only 0, 1 and 2 have branches in the success handler; any other value skips straight to the
	 * refresh.
	 */
	private int type = -2000;

	public AddFriendAdapter(Context context, int type, boolean isMe) {
		this.context = context;
		this.userEntities = new ArrayList<UserEntity>();
		this.type = type;
		this.isMe = isMe;
		meUserEntity = MyApplication.getInstance().getmUserEntity();
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(userEntities);
	}

	@Override
	public Object getItem(int position) {
		return userEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_item, null);
			holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
			holder.guanzhuStatus = (TextView) convertView.findViewById(R.id.guanzhu_state);
			holder.guanzhuPic = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.shenrenBiaozhi = convertView.findViewById(R.id.shenren_biaoqian);
			holder.sign = (TextView) convertView.findViewById(R.id.sign);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserEntity entity = userEntities.get(position);
		AndroidUtils.setUserNick(holder.nickName, entity);
		holder.sign.setText(entity.getSign());
		ImageLoader.getInstance().displayImage(entity.getFace_url(), holder.guanzhuPic, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
		// Hides the follow button on the current user's own row, comparing against the user
		// fetched now rather than the cached meUserEntity. The button is still styled and given a
		// listener below.
		if (entity.getId() == MyApplication.getInstance().getmUserEntity().getId()) {
			holder.guanzhuStatus.setVisibility(View.GONE);
		} else {
			holder.guanzhuStatus.setVisibility(View.VISIBLE);
		}
		setGuanzhu(holder.guanzhuStatus, entity);
		return convertView;
	}


	/**
	 * 设置关注状态
	 * 
	 * @param guanzhuStatus
	 * @param ue
	 */
	private void setGuanzhu(TextView guanzhuStatus, final UserEntity ue) {
		String guanzhuStr = "";
		int textColor = 0;
		int iconId = 0;
		final String tipText;
		final String staType;
		// Maps isInterest to a label, colour, top icon and request type: 2 means not following and
		// sends "0" (follow); 1 (following) and 0 (mutual) both send "1" (unfollow). Any other
		// value returns without touching the view.
		switch (ue.getIsInterest()) {
		case 2:
			guanzhuStr = "加关注";
			textColor = context.getResources().getColor(R.color.c_c1ad71);
			iconId = R.drawable.user_jiahaoyou;
			tipText = "是否添加关注";
			staType = "0";
			break;
		case 1:
			guanzhuStr = "已关注";
			textColor = context.getResources().getColor(R.color.yiguanzhu);
			iconId = R.drawable.user_yichengwhaoy;
			tipText = "是否取消关注";
			staType = "1";
			break;
		case 0:
			guanzhuStr = "互相关注";
			textColor = context.getResources().getColor(R.color.c_5a8cc8);
			iconId = R.drawable.wuxiangguanzhu;
			tipText = "是否取消关注";
			staType = "1";
			break;
		default:
			return;
		}
		guanzhuStatus.setText(guanzhuStr);
		guanzhuStatus.setTextColor(textColor);
		guanzhuStatus.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		guanzhuStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog opens only when DealYoukeUtils.dealYouke() returns false.
				if (!DealYoukeUtils.dealYouke()) {
					new AlertDialog.Builder(context, R.style.returndialog).setTitle("提示").setMessage(tipText)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									changeStatus(ue.getId() + "", staType, ue);
								}
							}).setNegativeButton("取消", null).create().show();
				}
			}
		});

	}
	/**
	 * Shared by every request from this adapter; each success overwrites its single "入口" key
	 * before tracking.
	 */
	JSONObject eventObject=new JSONObject();
	/**
	 * 更改关注状态拉
	 * 
	 * @param id
	 * @param type
	 * @param position
	 */
	private void changeStatus(String id, final String type, final UserEntity position) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			T.showShort("请链接网络");
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("uid", id);
			paramsJson.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The {uid, type} JSON is wrapped by ToJsonUtils.getParams and sent as the single "req"
		// form field.
		RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", paramsJson));
		L.i("关注参数：" + params);
		HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/plusinter", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.i("关注返回: " + response);
				try {
					JSONObject dataJson = response.getJSONObject("res").getJSONObject("data");
					int flag = dataJson.getInt("flag");
					// The server's res.data.flag of 1 signals failure, and its error text is
					// toasted; any other flag counts as success.
					if (flag == 1) {
						String error = dataJson.getString("error");
						T.showShort(error);
					} else {
						switch (AddFriendAdapter.this.type) {
						case 0:
							eventObject.put("入口","关注");
							ZhugeSDK.getInstance().track(context.getApplicationContext(), "关注用户", eventObject);
							// On the user's own follow list every success is an unfollow, so the
							// row is dropped locally as well as from ChatListDao. Exceptions from
							// either step are swallowed.
							if (isMe) {
								// 我的关注列表
								try {
									ChatListDao.me().delete(meUserEntity.getId() + "", position);
									userEntities.remove(position);
								} catch (Exception e) {

								}

							} else {
								// Elsewhere the state toggles: 2 becomes 1 after inserting, and 1
								// or 0 become 2 after deleting.
								int isInterest = position.getIsInterest();
								switch (isInterest) {
								case 2:
									ChatListDao.me().insert(meUserEntity.getId() + "", position);
									position.setIsInterest(1);
									break;
								case 1:
								case 0:
									ChatListDao.me().delete(meUserEntity.getId() + "", position);
									position.setIsInterest(2);
									break;
								}
							}
							break;
						case 1:
							eventObject.put("入口","粉丝");
							ZhugeSDK.getInstance().track(context.getApplicationContext(), "关注用户", eventObject);
							// On a fan list a follow sets isInterest to 0 (mutual) when isMe is
							// set, because the fan already follows the current user; otherwise it
							// sets 1.
							if ("0".equals(type)) {
								ChatListDao.me().insert(meUserEntity.getId() + "", position);
								if (isMe) {
									position.setIsInterest(0);
								} else {
									position.setIsInterest(1);
								}
							} else {
								ChatListDao.me().delete(meUserEntity.getId() + "", position);
								position.setIsInterest(2);
							}
							break;
						case 2:
							eventObject.put("入口","首页搜索");
							ZhugeSDK.getInstance().track(context.getApplicationContext(), "关注用户", eventObject);
							if ("0".equals(type)) {
								ChatListDao.me().insert(meUserEntity.getId() + "", position);
								position.setIsInterest(1);
							} else {
								ChatListDao.me().delete(meUserEntity.getId() + "", position);
								position.setIsInterest(2);
							}
							break;
						}
						// Redraws rows so setGuanzhu restyles the button from the updated
						// isInterest.
						notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				T.showShort("网络异常");
			}
		});
	}

	/**
	 * 清除数据
	 */
	public void clearData() {
		userEntities.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 设置list数据
	 * 
	 * @param showList
	 */
	public void setList(List<UserEntity> showList) {
		// Keeps the caller's list itself, so later addList, clearData and row removals change that
		// same list.
		userEntities = showList;
		this.notifyDataSetChanged();
	}

	/**
	 * 添加list数据
	 * 
	 * @param showList
	 */
	public void addList(List<UserEntity> showList) {
		userEntities.addAll(showList);
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView nickName;
		TextView guanzhuStatus;
		ImageView guanzhuPic;
		View shenrenBiaozhi;
		TextView sign;
	}
}
