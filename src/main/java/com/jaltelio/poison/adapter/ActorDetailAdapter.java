/*
 * Backs a list in one of two modes chosen by the type argument. With type -1 it builds an actor
 * page: row 0 is the actor header, rows 1 to n show the n works, row n+1 holds the more-works and
 * write-comment buttons, and the rest show the comments or one placeholder row when there are
 * none. Any other type shows just the works, one per row. Comments arrive after construction
 * through setCommentListFirst or setCommentList, and the header and button rows open fragments in
 * the totalfragment container, so the context must be a FragmentActivity.
 */
package com.jaltelio.poison.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.ActorInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.MvActorInfos;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.fragments.AllWorksFragment;
import com.jaltelio.poison.fragments.JvzhaoFragment;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActorDetailAdapter extends BaseAdapter {
	/**
	 * Row kinds returned by getItemViewType; VIEW_TYPE is their count, which getViewTypeCount
	 * reports so the list recycles each kind separately.
	 */
	private final int ACTORINFO = 0;
	private final int WORKS = 1;
	private final int MORE2COMMENT = 2;
	private final int COMMENT = 3;
	private final int COMMENT_EMPTY = 4;
	private final int VIEW_TYPE = 5;
	private Context context;
	private ActorInfo mActorInfo;
	private List<MvActorInfos> list;
	/**
	 * Recomputed on every getCount call; it carries nothing between calls.
	 */
	private int count;
	private int mActorId;
	/**
	 * Built in setStagePhoto only when the actor has stills, and read by intoPhotos.
	 */
	private MovieInfo movieInfo;
	private int mType;
	private List<Comment> commentlist;
	/**
	 * Color applied to the clickable nickname in reply comments.
	 */
	private int mColor;
	private boolean INTRO_ISUNFOLD;

	public ActorDetailAdapter(Context context, ActorInfo actorInfo,
			List<MvActorInfos> works, int actorId, int type) {
		this.context = context;
		this.mActorInfo = actorInfo;
		this.list = works;
		this.mActorId = actorId;
		this.mType = type;
		commentlist = new ArrayList<Comment>();
		mColor = context.getResources().getColor(R.color.c_c1ad71);
	}

	/**
	 * Leaves actor info, actor id, comments and color unset; getView reads those only for rows
	 * that exist when type is -1.
	 */
	public ActorDetailAdapter(Context context, List<MvActorInfos> all_works,
			int type) {
		this.context = context;
		this.list = all_works;
		this.mType = type;
	}

	@Override
	public int getCount() {
		// Example: 3 works and 2 comments give 3 + 2 + 2 = 7 rows; 3 works and no comments give 3
		// + 2 + 1 = 6, the last being the empty placeholder.
		if (mType == -1) {
			count = list != null ? list.size() + 2 : 0;
			if (commentlist != null && commentlist.size() > 0) {
				count = count + commentlist.size();
			} else {
				count += 1;
			}
		} else {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// In type -1 mode no row object is exposed; getView reads the lists directly.
		return mType == -1 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getItemViewType(int position) {
		// WORKS is the default, covering rows 1 to n in type -1 mode and every row otherwise. With
		// 3 works, row 4 is MORE2COMMENT and rows from 5 on are comments or the placeholder.
		int ret = WORKS;
		if (mType == -1) {
			if (position == 0) {
				ret = ACTORINFO;
			} else if (position == list.size() + 1) {
				ret = MORE2COMMENT;
			} else if (position > list.size() + 1 && commentlist != null
					&& !commentlist.isEmpty()) {
				ret = COMMENT;
			} else if (position > list.size() + 1
					&& (commentlist == null || commentlist.isEmpty())) {
				ret = COMMENT_EMPTY;
			}
		}
		return ret;
	}

	@Override
	public int getViewTypeCount() {
		return mType == -1 ? VIEW_TYPE : 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each case inflates only when convertView is null; since the list recycles per view type,
		// a non-null convertView already carries a holder of the same kind.
		int type = getItemViewType(position);

		switch (type) {
		case ACTORINFO:
			if (convertView == null) {
				ActorViewHolder actorHolder = new ActorViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_actor_detail_headerview, null);
				actorHolder.mRelJvzhao = (RelativeLayout) convertView
						.findViewById(R.id.rel_jvzhao_layout);
				actorHolder.mActorPic = (ImageView) convertView
						.findViewById(R.id.img_actor_pic);
				actorHolder.mActorCnName = (TextView) convertView
						.findViewById(R.id.tv_actor_cnname);
				actorHolder.mActorEnName = (TextView) convertView
						.findViewById(R.id.tv_actor_enname);
				actorHolder.mActorSex = (TextView) convertView
						.findViewById(R.id.tv_actor_sex);
				actorHolder.mActorBirthady = (TextView) convertView
						.findViewById(R.id.tv_actor_birthady);
				actorHolder.mActorConstellation = (TextView) convertView
						.findViewById(R.id.tv_actor_constellation);
				actorHolder.mActorBirthplace = (TextView) convertView
						.findViewById(R.id.tv_actor_birthplace);
				actorHolder.mActorLin = (LinearLayout) convertView
						.findViewById(R.id.lin_actor_jvzhao);
				actorHolder.mActorJzhaoSize = (TextView) convertView
						.findViewById(R.id.tv_jvzhao_size);
				actorHolder.mActorIntro = (TextView) convertView
						.findViewById(R.id.tv_actor_intro);

				convertView.setTag(actorHolder);
			}

			ActorViewHolder h = (ActorViewHolder) convertView.getTag();
			ImageLoader.getInstance().displayImage(mActorInfo.getPic(),
					h.mActorPic,
					ImageOptions.getInstance().getMovieOption());

			h.mActorCnName.setText("中文名：" + mActorInfo.getName());
			h.mActorEnName.setText("英文名："
					+ mActorInfo.getForeignName());
			h.mActorSex.setText("性　别："
					+ mActorInfo.getSex());
			h.mActorBirthady.setText("生　日："
					+ mActorInfo.getBirthday());
			h.mActorConstellation.setText("星　座："
					+ mActorInfo.getConstellation());
			h.mActorBirthplace.setText("出生地："
					+ mActorInfo.getBirthplace());

			// setStagePhoto sets a click listener on the stills strip, which the listener set
			// below replaces, so taps open the stills fragment.
			setStagePhoto(h.mActorLin, h.mActorJzhaoSize, h.mRelJvzhao);

			// An empty intro hides the view; a non-empty one switches between folded and unfolded
			// on each tap through isUnfold.
			if (!TextUtils.isEmpty(mActorInfo.getAboutLarge())) {
				h.mActorIntro.setText("个人介绍：" + mActorInfo.getAboutLarge());

				h.mActorIntro.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						isUnfold((TextView) v);
					}
				});
			} else {
				h.mActorIntro.setVisibility(View.GONE);
			}

			h.mActorLin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intoPhotos();
				}
			});
			break;
		case WORKS:
			if (convertView == null) {
				ViewHolder1 productionHolder = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_actor_production, null);

				productionHolder.mMoviePic = (ImageView) convertView
						.findViewById(R.id.img_produvtion_pic);
				productionHolder.mMovieName = (TextView) convertView
						.findViewById(R.id.tv_produvtion_name);
				productionHolder.mReleaseDate = (TextView) convertView
						.findViewById(R.id.tv_produvtion_year);
				productionHolder.mActorName = (TextView) convertView
						.findViewById(R.id.tv_produvtion_actor);
				productionHolder.mDirectors = (TextView) convertView
						.findViewById(R.id.tv_produvtion_direct);

				convertView.setTag(productionHolder);
			}

			ViewHolder1 h1 = (ViewHolder1) convertView.getTag();
			// Type -1 rows are offset by the header, so row 1 reads list item 0; in plain mode the
			// shift makes row 0 read item 0 through the same position - 1 index.
			if (mType != -1)
				position += 1;
			ImageLoader.getInstance().displayImage(list.get(position - 1).getMoivePic(),
					h1.mMoviePic,
					ImageOptions.getInstance().getMovieOption());
			h1.mMovieName.setText(list.get(position - 1).getMovieName());
			// Keeps the first four characters as the year; a null date or one shorter than four
			// characters throws and shows the fallback text instead.
			try {
				h1.mReleaseDate.setText(list.get(position - 1).getReleaseDate()
						.substring(0, 4));
			} catch (Exception e) {
				h1.mReleaseDate.setText("未知");
			}
			h1.mActorName.setText("饰演:"
					+ list.get(position - 1).getActorName());
			h1.mDirectors.setText("导演:"
					+ list.get(position - 1).getDirectors());
			break;
		case MORE2COMMENT:
			if (convertView == null) {
				ViewHolder2 moreHolder = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_actor_movie2comment, null);
				moreHolder.mMoreWorks = (TextView) convertView
						.findViewById(R.id.tv_actor_moreworks);
				moreHolder.mComment = (TextView) convertView
						.findViewById(R.id.tv_actor_comment);

				convertView.setTag(moreHolder);
			}
			ViewHolder2 h2 = (ViewHolder2) convertView.getTag();
			// Fewer than three works hides the more-works button; otherwise it opens the all-works
			// fragment for this actor.
			if (list.size() < 3) {
				h2.mMoreWorks.setVisibility(View.GONE);
			} else {
				h2.mMoreWorks.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						intoMoreWorks();
					}
				});
			}
			h2.mComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, EditTextActivity.class);
					Bundle extras = new Bundle();
					String toCommentId = "0";
					String toUserId = "";
					String resUserId = mActorId + "";
					// The editor receives five strings in this order: the actor id, the constant
					// "35", an empty target user id, comment id "0" and the actor id again.
					String[] commentContent = { mActorId + "", "35", toUserId,
							toCommentId, resUserId };
					extras.putStringArray("commentContent", commentContent);
					intent.putExtras(extras);
					context.startActivity(intent);
				}
			});
			break;
		case COMMENT:
			CommentViewholder holder;
			if (convertView == null) {
				holder = new CommentViewholder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.comment_list_item, null);
				holder.mUserIcon = (ImageView) convertView
						.findViewById(R.id.comment_user_icon);
				holder.sImg = (ImageView) convertView
						.findViewById(R.id.shenren_biaoqian);
				holder.mUserName = (TextView) convertView
						.findViewById(R.id.comment_user_name);
				holder.mCommentTime = (TextView) convertView
						.findViewById(R.id.comment_time);
				holder.mPraise = (TextView) convertView
						.findViewById(R.id.comment_praise);
				holder.mContent = (TextView) convertView
						.findViewById(R.id.comment_content);

				convertView.setTag(holder);
			} else {
				holder = (CommentViewholder) convertView.getTag();
			}

			// Comments start after the header and button rows, and MORE2COMMENT's value 2 serves
			// as that offset: with 3 works, row 5 maps to comment 0.
			Comment comment = commentlist
					.get(position - (list.size() + MORE2COMMENT));
			final UserEntity ue = comment.getUserEntity();
			// Both branches set visibility because a recycled row may still show the badge from an
			// earlier comment.
			if (ue.getType() == 50) {
				holder.sImg.setVisibility(View.VISIBLE);
			} else {
				holder.sImg.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(ue.getFace_url(),
					holder.mUserIcon,
					ImageOptions.getInstance().getDetailsFaceOptions(
							R.drawable.ss_zr_x));

			holder.mUserName.setText(ue.getNickName());
			holder.mCommentTime.setText(AndroidUtils.time2Tip(comment
					.getBtime()));
			UserEntity toUserEntity = comment.getToUserEntity();
			// Plain comments show text only; replies get a clickable nickname, and
			// LinkMovementMethod is what lets the ClickableSpan receive taps.
			if (toUserEntity == null) {
				holder.mContent.setText(comment.getContent());
			} else {
				holder.mContent.setMovementMethod(LinkMovementMethod
						.getInstance());
				holder.mContent.setText(
						getNewContent(toUserEntity, comment.getContent()),
						BufferType.SPANNABLE);
			}
			holder.mPraise.setVisibility(View.GONE);
			// Tapping the avatar opens the commenter's profile activity with their id passed as a
			// string.
			holder.mUserIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (ue != null) {
						Intent intent = new Intent(context,
								HDynamicMeActivity.class);
						intent.putExtra("userId", ue.getId() + "");
						context.startActivity(intent);
					}
				}
			});
			break;
		case COMMENT_EMPTY:
			if (convertView == null) {
				ViewHolder3 emptyHolder = new ViewHolder3();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_lv_no_data, null);
				emptyHolder.title1 = (TextView) convertView
						.findViewById(R.id.null_tip1);
				emptyHolder.title2 = (TextView) convertView
						.findViewById(R.id.null_tip2);
				convertView.setTag(emptyHolder);
			}
			ViewHolder3 h3 = (ViewHolder3) convertView.getTag();
			h3.title1.setText("评论列表是空的");
			h3.title2.setText("还不快点抢沙发，机不可失啊!");
			break;
		}

		return convertView;
	}

	/**
	 * Prefixes the content with a two-character reply marker and the target's nickname, then makes
	 * the nickname clickable. The span runs from index 2 to nickname length + 2, so for "Ann" it
	 * covers indexes 2 to 5, exactly the name; tapping it opens that user's profile.
	 */
	private CharSequence getNewContent(final UserEntity toUserEntity,
			String content) {
		String nes = "回复" + toUserEntity.getNickName() + ": " + content;
		SpannableStringBuilder ssb = new SpannableStringBuilder(nes);

		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (toUserEntity != null) {
					Intent intent = new Intent(context,
							HDynamicMeActivity.class);
					intent.putExtra("userId", toUserEntity.getId() + "");
					context.startActivity(intent);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mColor);
				ds.setUnderlineText(false);
			}
		}, 2, toUserEntity.getNickName().length() + 2, 0);

		return ssb;
	}

	/**
	 * Keeps the caller's list object itself, so later setCommentList or removeComment calls change
	 * that same list.
	 */
	public void setCommentListFirst(List<Comment> list) {
		commentlist = list;
		notifyDataSetChanged();
	}

	public void setCommentList(List<Comment> list, String lastId) {
		// A lastId of "0" clears the existing comments before the new batch is considered.
		if (lastId.equals("0")) {
			commentlist.clear();
		}

		// The batch is appended only when non-empty and not already fully contained, so
		// re-delivering the same page adds nothing; a batch that partly overlaps is appended
		// whole, repeats included.
		if (!commentlist.containsAll(list) && list.size() > 0) {
			commentlist.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<Comment> getCommentlist() {
		return commentlist;
	}

	public Comment getLastCommentlist() {
		// Throws on an empty list, since index -1 is requested.
		return commentlist.get(commentlist.size() - 1);
	}

	/**
	 * position indexes the comment list, not the adapter row; with 3 works, row 5 corresponds to
	 * index 0.
	 */
	public void removeComment(int position) {
		commentlist.remove(position);
		notifyDataSetChanged();
	}

	public void setActorList(List<MvActorInfos> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	static class ActorViewHolder {
		TextView mActorCnName;
		TextView mActorEnName;
		TextView mActorSex;
		TextView mActorBirthady;
		TextView mActorConstellation;
		TextView mActorBirthplace;
		ImageView mActorPic;

		LinearLayout mActorLin;
		RelativeLayout mRelJvzhao;
		TextView mActorJzhaoSize;

		TextView mActorIntro;
	}

	static class ViewHolder1 {
		ImageView mMoviePic;
		TextView mMovieName;
		TextView mReleaseDate;
		TextView mActorName;
		TextView mDirectors;
	}

	static class ViewHolder2 {
		TextView mMoreWorks;
		TextView mComment;
	}

	static class ViewHolder3 {
		TextView title1;
		TextView title2;
	}

	static class CommentViewholder {
		ImageView mUserIcon;
		ImageView sImg;
		TextView mUserName;
		TextView mCommentTime;
		TextView mPraise;
		TextView mContent;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	};

	private void intoMoreWorks() {
		// Adds the all-works fragment to the transaction returned by FragmentUtils.hideFragment
		// and puts it on the back stack, so Back returns to this page.
		AllWorksFragment mAllWorksFragment = AllWorksFragment
				.newInstance(mActorId);
		FragmentUtils
				.hideFragment(
						((FragmentActivity) context).getSupportFragmentManager())
				.add(R.id.totalfragment, mAllWorksFragment)
				.show(mAllWorksFragment).addToBackStack(null).commit();
	}

	private void setStagePhoto(LinearLayout lin, TextView mText,
			RelativeLayout mRelJvzhao) {
		// Shows the stills strip only when the actor has stills; otherwise the whole section is
		// hidden and movieInfo stays as it was.
		ArrayList<String> photos = mActorInfo.getActorStills();
		if (photos != null && photos.size() > 0) {
			movieInfo = new MovieInfo();
			movieInfo.setPhotos(photos);
			lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			int size = photos.size();
			// At most four stills load, into the strip's first four children, but the count text
			// shows the full number: 7 stills load 4 images and show 7.
			if (size > 4)
				size = 4;
			for (int i = 0; i < size; i++) {
				ImageLoader.getInstance().displayImage(photos.get(i),
						(ImageView) lin.getChildAt(i),
						ImageOptions.getInstance().getMovieOption());
			}
			mText.setText(photos.size() + "张");
		} else
			mRelJvzhao.setVisibility(View.GONE);
	}

	/**
	 * INTRO_ISUNFOLD belongs to this adapter, so each actor page starts folded. Folding sets
	 * exactly three lines; unfolding raises the line cap.
	 */
	private void isUnfold(TextView mActorIntro) {
		if (INTRO_ISUNFOLD) {
			mActorIntro.setLines(3);
		} else {
			mActorIntro.setMaxLines(Integer.MAX_VALUE);
		}
		INTRO_ISUNFOLD = !INTRO_ISUNFOLD;
	}

	private void intoPhotos() {
		// movieInfo is stored on the application object before the fragment is added; no arguments
		// are set on the fragment itself.
		MyApplication.getInstance().setMovieInfoDetails(movieInfo);
		JvzhaoFragment jvzhaoFragment = new JvzhaoFragment();
		FragmentUtils
				.hideFragment(
						((FragmentActivity) context).getSupportFragmentManager())
				.add(R.id.totalfragment, jvzhaoFragment).addToBackStack(null)
				.show(jvzhaoFragment).commit();
	}
}
