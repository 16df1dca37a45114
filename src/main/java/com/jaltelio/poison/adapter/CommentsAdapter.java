/*
 * Binds a list of Comment objects to rows showing the author's avatar, name, relative time, like
 * count and text. When a comment replies to another user, its text starts with a clickable
 * nickname that opens that user's page, and tapping the avatar opens the author's page the same
 * way. Tapping the like label flips the comment's like flag in memory, updates the count and icon
 * at once and sends the new state through SynchroDataUtil. refalshData swaps in a new list while
 * addComment appends to the current one, and both redraw.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {

	private List<Comment> mCommentList;
	private LayoutInflater mInflater;
	private FragmentActivity context;

	/**
	 * The nickname colour is read once here and reused by every reply span built in getNewContent.
	 */
	private int mColor;

	public CommentsAdapter(List<Comment> list, FragmentActivity context, LayoutInflater inflater) {
		this.mCommentList = list;
		this.mInflater = inflater;
		this.context = context;
		mColor = context.getResources().getColor(R.color.user_name);
	}

	public void refalshData(List<Comment> list) {
		this.mCommentList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCommentList != null ? mCommentList.size() : 0;
	}

	@Override
	public Comment getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup mParent) {

		CommentViewholder mViewholder;

		if (convertView == null) {
			mViewholder = new CommentViewholder();

			convertView = mInflater.inflate(R.layout.comment_list_item, null);
			mViewholder.mUserIcon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
			mViewholder.sImg = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
			mViewholder.mUserName = (TextView) convertView.findViewById(R.id.comment_user_name);
			mViewholder.mCommentTime = (TextView) convertView.findViewById(R.id.comment_time);
			mViewholder.mPraise = (TextView) convertView.findViewById(R.id.comment_praise);
			mViewholder.mContent = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(mViewholder);
		} else {
			mViewholder = (CommentViewholder) convertView.getTag();
		}
		
		final Comment comment = mCommentList.get(position);

		final UserEntity ue = comment.getUserEntity();

		// Only users whose type equals 50 get the badge view; every other value hides it, which
		// also resets the badge on recycled rows.
		if (ue.getType() == 50)
		{
			mViewholder.sImg.setVisibility(View.VISIBLE);
		}
		else
			mViewholder.sImg.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(ue.getFace_url(), mViewholder.mUserIcon,
				ImageOptions.getInstance().getRoundOption(R.drawable.wode_icon_toux_n));
		mViewholder.mUserName.setText(ue.getNickName());
		mViewholder.mCommentTime.setText(AndroidUtils.time2Tip(comment.getBtime()));

		final UserEntity toUserEntity = comment.getToUserEntity();
		if (toUserEntity == null) {
			mViewholder.mContent.setText(comment.getContent());
		} else {
			// This movement method is what lets the ClickableSpan in the reply text receive taps.
			mViewholder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
			mViewholder.mContent.setText(getNewContent(toUserEntity, comment.getContent()), TextView.BufferType.SPANNABLE);
		}

		Drawable leftDrawable = null;

		// The icon is chosen by the like flag; for values other than 0 or 1 the drawable stays
		// null, which clears the icon.
		if (comment.getIsPraise() == 0) {
			leftDrawable = context.getResources().getDrawable(R.drawable.zan_p2);
			mViewholder.mPraise.setText(comment.getzNum());
		} else if (comment.getIsPraise() == 1) {
			leftDrawable = context.getResources().getDrawable(R.drawable.zan_gray_pengyouquan);
			mViewholder.mPraise.setText(comment.getzNum());
		}
		mViewholder.mPraise.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

		// A final copy so that the click listener below can reach this row's holder.
		final CommentViewholder viewholder = mViewholder;
		
		mViewholder.mPraise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The new status is the flag flipped between 0 and 1. The count is then moved by
				// one, stored back on the comment and shown, with 赞 in place of a zero count.
				int status = 0;

				if (comment.getIsPraise() == 0) {
					status = 1;
				} else {
					status = 0;
				}

				if (status == 0) {
					comment.setzNum(String.valueOf(Integer.parseInt(comment.getzNum()) + 1));
					comment.setIsPraise(status);
				} else {
					comment.setzNum(String.valueOf(Integer.parseInt(comment.getzNum()) - 1));
					comment.setIsPraise(status);
				}

				int znum = Integer.parseInt(comment.getzNum());
				if (znum == 0) {
					viewholder.mPraise.setText("赞");
				} else {
					viewholder.mPraise.setText(comment.getzNum()+"");
				}

				Drawable leftDrawable = null;
				if (status == 0) {
					leftDrawable = context.getResources().getDrawable(R.drawable.zan_p2);
				} else if (status == 1) {
					leftDrawable = context.getResources().getDrawable(R.drawable.zan_gray_pengyouquan);
				}
				viewholder.mPraise.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

				// The comment id, the fixed value 25 and the new status are sent as strings, after
				// the local state has already been updated.
				SynchroDataUtil.getInstance().praiseComment(comment.getId()+"", "25", status+"");
			}
		});
		
		mViewholder.mUserIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ue != null)
				{
					Intent is = new Intent(context, MyDataActivity.class);
					is.putExtra("user_id", ue.getId()+"");
					context.startActivity(is);
				}
			}
		});

		return convertView;
	}

	private CharSequence getNewContent(final UserEntity toUserEntity, String content) {
		// The reply text is 回复 + nickname + ": " + content. The span starts at 2, just after the
		// two-character prefix, and ends at 2 + the nickname's length, so the nickname Tom gives
		// "回复Tom: hi" with the span over indices 2 to 5, exactly "Tom".
		String nes = "回复" + toUserEntity.getNickName() + ": " + content;
		SpannableStringBuilder ssb = new SpannableStringBuilder(nes);

		// 处理用户昵称
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (toUserEntity != null)
				{
					Intent is = new Intent(context, MyDataActivity.class);
					is.putExtra("user_id", toUserEntity.getId()+"");
					context.startActivity(is);
				}
				
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Keeps the default link look but recolours it and drops the underline.
				super.updateDrawState(ds);
				ds.setColor(mColor);
				ds.setUnderlineText(false);

			}
		}, 2, toUserEntity.getNickName().length()+2, 0);

		return ssb;
	}

	/**
	 * Appends to the list currently held, which after refalshData is the list that was passed
	 * there.
	 */
	public void addComment(List<Comment> comments) {
		this.mCommentList.addAll(comments);
		notifyDataSetChanged();
	}

	private static class CommentViewholder {

		ImageView mUserIcon;
		TextView mUserName;
		TextView mCommentTime;
		TextView mPraise;
		TextView mContent;
		ImageView sImg;
	}

}
