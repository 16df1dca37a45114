/*
 * Lists CommentMe entries by binding each entry's ReComment into a row. A row shows the
 * commenter's nickname, face and time, a "…回复我:" line for their comment, an optional "我回复…:" line
 * for the reply, and a summary of the resource concerned. setAnomalText tints names and pronouns
 * in those lines with ClickableSpans that do nothing when tapped. Tapping the face opens
 * HDynamicMeActivity for that user. The reply button opens EditTextActivity with resource and
 * comment ids packed into a string array. The current user's entity is read once at construction
 * and is used only as the picture for one resource type.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.CommentMeEvent.CommentMe;
import com.jaltelio.poison.eventbus.CommentMeEvent.ReComment;
import com.jaltelio.poison.eventbus.CommentMeEvent.Reply;
import com.jaltelio.poison.eventbus.CommentMeEvent.Res;
import com.jaltelio.poison.eventbus.CommentMeEvent.User;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentMeAdapter extends BaseAdapter {
	private Context context;
	private List<CommentMe> list;
	/**
	 * Read once in the constructor from MyApplication, so a later change of logged-in user is not
	 * picked up. It is used only for the type 22 resource picture.
	 */
	private UserEntity meUserEtity;

	public CommentMeAdapter(Context context, List<CommentMe> list) {
		super();
		this.context = context;
		this.list = list;
		meUserEtity = MyApplication.getInstance().getmUserEntity();
	}

	@Override
	public int getCount() {
		// A null list counts as empty here.
		return list == null ? 0 : list.size();
	}

	@Override
	public CommentMe getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder = null;
		if (convertView == null) {
			holder = new VH();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_me, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.sImg = (ImageView) convertView
					.findViewById(R.id.shenren_biaoqian);

			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.resImg = (ImageView) convertView.findViewById(R.id.res_img);
			holder.resName = (TextView) convertView.findViewById(R.id.res_name);
			holder.resComment = (TextView) convertView
					.findViewById(R.id.res_comment);
			holder.comment1 = (TextView) convertView
					.findViewById(R.id.comment1);
			holder.comment2 = (TextView) convertView
					.findViewById(R.id.comment2);

			holder.commentReply = (TextView) convertView
					.findViewById(R.id.comment_reply);
			convertView.setTag(holder);
		} else {
			holder = (VH) convertView.getTag();
		}
		final CommentMe cme = list.get(position);
		// Every item must carry a recomment; its user and res may be null, and then their views
		// are left as they were, except the first comment line, which is cleared.
		final ReComment recomment = cme.getRecomment();
		final User user = recomment.getUser();
		final Res res = recomment.getRes();
		// 时间
		holder.time.setText(recomment.getShowTime());
		holder.comment1.setText("");

		if(null != user){
			// A throwaway UserEntity holding only the name and type, which is all that setUserNick
			// is given to format the nickname.
			UserEntity ue = new UserEntity();
			ue.setNickName(user.getName());
			ue.setType(user.getType());
			AndroidUtils.setUserNick(holder.name, ue);
			ImageLoader.getInstance().displayImage(user.getFaceAddress(), holder.userIcon,
					ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
			holder.userIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent userIntent = new Intent(context, HDynamicMeActivity.class);
					userIntent.putExtra("userId", user.getUserId() + "");
					context.startActivity(userIntent);
				}
			});
			// 评论
			Reply reply = recomment.getReply();
			// The second line is shown whenever the reply has an id; its text is cleared when the
			// reply comment is empty.
			if(null != reply && null != reply.getReplyId()){
				String replyComment = reply.getReplyComment();
				if(!TextUtils.isEmpty(replyComment)){
					holder.comment2.setText(setAnomalText("我回复" + user.getName() + ":" + replyComment,true,user));
				}else{
					holder.comment2.setText("");
				}
				holder.comment2.setVisibility(View.VISIBLE);
			}else{
				holder.comment2.setVisibility(View.GONE);
			}
			// The first line appears only for a non-empty comment; otherwise it stays blank from
			// the earlier clear.
			String comment = recomment.getComment();
			if(!TextUtils.isEmpty(comment)){
				holder.comment1.setText(setAnomalText(user.getName()+"回复我:"+comment,false, user));
			}
		}
		
		// 资源
		if(res != null){
			String resPic;
			String resName;
			String resComm;
			// Type 3 shows the resource owner's face and name with rrname as the text. Type 22
			// shows the current user's face. Every type other than 3 uses rrname as the name and
			// rcomment as the text.
			if(res.getRestype() == 3){
				resPic = res.getRuserface();
				resName = res.getRusername();
				resComm = res.getRrname();
			}else{
				if(res.getRestype() == 22){
					resPic = meUserEtity.getFace_url();
				}else{
					resPic = res.getRpic();
				}
				resName = res.getRrname();
				resComm = res.getRcomment();
			}
			
			ImageLoader.getInstance().displayImage(resPic, holder.resImg,
					ImageOptions.getInstance().getMovieOption());
			holder.resName.setText(resName);
			holder.resComment.setText(resComm);
		}
		
		// Set again on each bind, so a recycled row's button always acts on its current item.
		holder.commentReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent editIntent = new Intent(context,
						EditTextActivity.class);
				Bundle bundle = new Bundle();
				// Like the binding above, this does nothing when res or the user is null at click
				// time.
				Res res = recomment.getRes();
				if (res == null || recomment.getUser() == null) {
					return;
				}
				//资源id 类型 被回复者id 被回复评论id 资源用户id
				String resourceid = res.getRid();
				String type = res.getRestype() + "";
				String toUserId = recomment.getUser().getUserId();
				String toCommentId = recomment.getId() + "";
				String resUserId = res.getRuserid();
				// The values go into one positional string array under "commentContent" rather
				// than separate extras, so the receiver must read them by index.
				bundle.putStringArray("commentContent", new String[] {
						resourceid,
						type,
						toUserId,
						toCommentId, 
						resUserId });
				editIntent.putExtras(bundle);
				context.startActivity(editIntent);
			}
		});

		return convertView;
	}
	/**
	 * Adds two ClickableSpans whose draw state only sets colour c_c1ad71. With my true, the text
	 * is "我回复"+name+":"+reply and the spans cover 0 to 1 and 3 to 3+name length; for name "abc"
	 * that is "我" and "abc". With my false, the text is name+"回复我:"+comment and the spans cover 0
	 * to name length and name length+2 to name length+3; for "abc" that is "abc" and the "我" at
	 * index 5.
	 */
	private SpannableStringBuilder setAnomalText(String textStr, boolean my, final User user) {
		SpannableStringBuilder ssb=new SpannableStringBuilder(textStr);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);  
	            ds.setColor(context.getResources().getColor(R.color.c_c1ad71));
	            ds.setUnderlineText(false); //去掉下划线
			}
		}, 0, my?1:user.getName().length(), 0);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);  
	            ds.setColor(context.getResources().getColor(R.color.c_c1ad71));
	            ds.setUnderlineText(false); //去掉下划线
			}
		}, my?3:user.getName().length()+2, my?3+user.getName().length():user.getName().length()+3, 0);
	return ssb;
	}

	public void addList(List<CommentMe> list) {
		// Appends into the list passed to the constructor, so the caller's list grows as well.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's views, found once at inflation and reused through the tag.
	 */
	private class VH {
		TextView name;
		TextView time;
		ImageView sImg;

		ImageView userIcon;
		ImageView resImg;
		TextView resName;
		TextView resComment;
		TextView comment1;
		TextView comment2;

		TextView commentReply;
	}
}
