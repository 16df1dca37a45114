/*
 * Backs a list screen for one review. Row 0 is the review header, then one row per related item,
 * then a tab row, then either one empty-state row or the rows of the list that
 * `getListForUCRType(ucrType)` returns. `getCount`, `getItemViewType` and `getItem` must agree on
 * that position layout, and `getView` dispatches on the view type. The header row binds the
 * author, the mixed text, image and voice content, the linked book or movie card, and the click
 * listeners. `onClick` routes those clicks to detail screens, a list-picker fragment, or voice
 * playback, which downloads and caches the audio file on first play.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.TopicDetailActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.fragments.MovingListFragment;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.RUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.GridListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReviewDetailAdapter extends BaseReviewAdapter {

	/**
	 * Review shown in the header. While it is null `getCount` returns 0, so no row code reads it
	 * before `setRInfo`.
	 */
	private ResourceInfo rInfo;
	private RUtils rUtils = RUtils.newInstance();
	/**
	 * Related items listed between the header and the tab row. Their count shifts every later
	 * position.
	 */
	private ArrayList<ResourceInfo> aboutInfos;

	public ReviewDetailAdapter(BaseActivity activity, ResourceInfo orInfo,
			TextView oTv, EventBus bus) {
		super(activity, bus,orInfo, oTv);

	}

	/**
	 * Both setters refresh the list, because either one changes the row count.
	 */
	public void setRInfo(ResourceInfo info) {
		this.rInfo = info;
		notifyDataSetChanged();
	}
	public void setAboutInfos(ArrayList<ResourceInfo> list)
	{
		this.aboutInfos = list;
		notifyDataSetChanged();
	}
	

	/**
	 * The tab row sits right after the header and the related rows. With 2 related items it is at
	 * position 3.
	 */
	@Override
	public int getUCRPosition() {
		return AndroidUtils.getCollectionSize(aboutInfos)+1;
	}
	
	/**
	 * These values are kept apart from 0–4, which mark the empty, list and tab rows.
	 */
	public final static int TYPE_READ_ABOUT= 5;
	public final static int TYPE_REVIEW_INFO= 6;

	@Override
	public int getCount() {
		// With 2 related items and a UCR list of 3 this gives 1 + 2 + 1 + 3 = 7. With an empty
		// list it gives 1 + 2 + 1 + 1 = 5, the last row being the empty-state row.
		int count = 0;
		if (rInfo == null) {
			count = 0;
		} else {
			count+= AndroidUtils.getCollectionSize(aboutInfos)+1;  //阅读相关 
			List<?> list = getListForUCRType(ucrType);  //点赞。评论。打赏 和 空的状态
			if (AndroidUtils.isEmptyCollection(list)) {
				count += 1; // UCR tab
				count += 1; // UCR null
			} else {
				count += 1; // UCR tab
				count += AndroidUtils.getCollectionSize(list); // UCR
			}
		}
		return count;
	}

	@Override
	public Object getItem(int pos) {
		Object obj = null;
		int type = getItemViewType(pos);
		switch (type) {
		case TYPE_READ_ABOUT:
			// Related rows start at position 1, so position 1 maps to index 0.
			obj = aboutInfos.get(pos-1);
			break;
		case TYPE_REVIEW_INFO:
			obj = rInfo;
			break;
		case 1:
		case 2:
		case 3:
			List<?> list = getListForUCRType(type);
			// Skips the header, the related rows and the tab. With 2 related items, position 4 is
			// the first list row: 4 - 1 - 1 - 2 = 0.
			obj = list.get(pos - 1 - 1 - AndroidUtils.getCollectionSize(aboutInfos));
			break;
		}
		return obj;
	}

	/**
	 * Row 0 is the header, rows 1..n are related items and row n+1 is the tab, with type 4. The
	 * remaining rows are type 0 when the list is empty, and otherwise they take the numeric value
	 * of `ucrType` as their type.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_REVIEW_INFO;
		} else if(position<AndroidUtils.getCollectionSize(aboutInfos)+1)
		{
			return TYPE_READ_ABOUT;
		}
		else if (position == 1+AndroidUtils.getCollectionSize(aboutInfos)) {
			return 4;
		}
		List<?> list = getListForUCRType(ucrType);
		if (AndroidUtils.isEmptyCollection(list)) {
			return 0;
		}
		return ucrType;
	}

	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	protected long getUsefulNumber() {
		return rInfo.getUsefulCount();
	}

	@Override
	protected long getCommentNumber() {
		return rInfo.getcNum();
	}

	@Override
	protected int getIsUseful() {
		return rInfo.getIsUseful();
	}

	@Override
	protected Object getThisObj() {
		return rInfo;
	}

	@Override
	protected UserEntity getThisUser() {
		return rInfo.getUserEntity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_REVIEW_INFO:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_review_info,
						parent, false);
				ReviewInfoViewHolder h = new ReviewInfoViewHolder(convertView);
				convertView.setTag(h);
				// Hands the vote buttons to the base-class fields before `setUseful` runs, so that
				// code can work on these views.
				mPraiseBtn = h.tUseful;
				mUnlessBtn = h.tUnuseful;
				setInfoUser(h);
				ArrayList<HashMap<String, ?>> contList = rInfo.getContList();
				setContList(contList, h);
				setBM(h);
				setOther(h);
				setUseful(rInfo.getUsefulCount(), rInfo.getUselessCount(),
						rInfo.getIsUseful());
			}
			ReviewInfoViewHolder h = (ReviewInfoViewHolder) convertView.getTag();
			h.tAboutParent.setVisibility(AndroidUtils.isEmptyCollection(aboutInfos)?View.GONE:View.VISIBLE);
			break;
		// The holder is created lazily from the tag, so a reused row keeps its holder.
		case TYPE_READ_ABOUT:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_review_about,
						parent, false);
			}
			ReadAboutHolder rah = (ReadAboutHolder) convertView.getTag();
			if (rah==null) {
				rah = new ReadAboutHolder(convertView);
				convertView.setTag(rah);
			}
			ResourceInfo info = (ResourceInfo) getItem(position);
			setReadAboutBm(info, rah);
			
			break;
		case 4:
			convertView = bindUCRTab(convertView, parent);
			break;
		case 1:
			convertView = bindUCRUseful(position, convertView, parent);
			break;
		case 2:
			convertView = bindUCRComment(position, convertView, parent);
			break;
		case 3:
			convertView = bindUCRReward(position, convertView, parent);
			break;
		case 0:
			convertView = bindURCNull(convertView, parent);
			break;
		}
		return convertView;
	}
	
	/**
	 * Fills a related row only when the item type is 28 and movie info is present. Any other type
	 * leaves the row's views untouched.
	 */
	private void setReadAboutBm(ResourceInfo info,ReadAboutHolder rah)
	{
		switch(info.getType())
		{
		case 28:
			MovieInfo mi = info.getMovieInfo();
			if (mi!=null) {
				ImageLoader.getInstance().displayImage(mi.getMoviePic(),rah.aImg, ImageOptions.getInstance().getMovieOption());
				rah.aText2.setText("《" + mi.getName() + "》");
				float score = 0;
				try {
					score = Float.parseFloat(mi.getScore());
				} catch (Exception e) {
				}
				// Here the parsed score is halved for the bar, as in the review header.
				// Unparseable scores give 0.
				rah.aRating.setRating(score / 2);
			}
			break;
		}
	}

	/**
	 * Every share, reward and vote view reports to this adapter's `onClick`, which calls the base
	 * class first.
	 */
	private void setOther(ReviewInfoViewHolder h) {
		h.sina.setOnClickListener(this);
		h.wxCir.setOnClickListener(this);
		h.wxFriend.setOnClickListener(this);
		h.tReward.setOnClickListener(this);
		h.tUseful.setOnClickListener(this);
		h.tUnuseful.setOnClickListener(this);
	}

	/**
	 * Type 3 hides the linked book or movie card. Types 6 and 7 show it with book or movie data.
	 * Any other type leaves the card as laid out.
	 */
	private void setBM(ReviewInfoViewHolder h) {
		switch (rInfo.getType()) {
		case 3:
			h.tBm.setVisibility(View.GONE);
			break;
		case 6:
			h.tBm.setVisibility(View.VISIBLE);
			BookInfo bi = rInfo.getBookInfo();
			h.tBm.setOnClickListener(this);
			setBookReview(bi, h);
			break;
		case 7:
			h.tBm.setVisibility(View.VISIBLE);
			MovieInfo mi = rInfo.getMovieInfo();
			h.tBm.setOnClickListener(this);
			setMovieReview(mi, h);
			break;
		}
	}
	
	private void setBookReview(BookInfo bookInfo,ReviewInfoViewHolder h)
	{
		ImageLoader.getInstance().displayImage(
				bookInfo.getPagePic(),
				h.tBMImg,
				ImageOptions.getInstance().getFadeinOption(
						R.drawable.shudan_zanwentu_));
		h.tBM1.setText(bookInfo.getName());
		h.tBM2.setText("作者: " + bookInfo.getAuthorName());
		h.tBM4.setText(bookInfo.getPress());
		// The score string is parsed and halved for the 5-star bar. "8.6" gives 4.3 stars and the
		// text "8.6分". A value that fails to parse gives 0 stars and "0.0分".
		String socre = rInfo.getScore();
		float fScore = 0;
		try {
			fScore = Float.parseFloat(socre);
		} catch (Exception e) {
		}
		h.tRating.setRating(fScore / 2);
		h.tBMScore.setText(fScore + "分");

		// An `inList` of 0 selects the `_p` icon, and any other value the `_n` icon.
		int isInBookList = bookInfo.getInList();
		if (isInBookList == 0) {
			h.tListStatus
					.setImageResource(R.drawable.xiangqing_icon_tianjia_p);
		} else {
			h.tListStatus
					.setImageResource(R.drawable.xiangqing_icon_tianjia_n);
		}
		// The id string stored here is what `onClick` reads back as the target for adding to a
		// list.
		h.tListStatus.setTag(bookInfo.getId() + "");
		h.tListStatus.setOnClickListener(this);
	}

	private void setMovieReview(MovieInfo moveInfo, ReviewInfoViewHolder h) {
		ImageLoader.getInstance().displayImage(
				moveInfo.getMoviePic(),
				h.tBMImg,
				ImageOptions.getInstance().getFadeinOption(
						R.drawable.dianying_zanwentu_));
		h.tBM1.setText(moveInfo.getName());
		h.tBM2.setText("导演: " + getListString(moveInfo.getDirector(), "未知"));
		h.tBM4.setText("主演: " + getListString(moveInfo.getActor(), "未知"));
		// A negative score shows the text "负分", but the bar still gets half of the value. A score
		// that fails to parse shows 0 stars and "0.0分".
		String socre = rInfo.getScore();
		try {
			float flScore = Float.parseFloat(socre);
			if (flScore >= 0) {
				h.tBMScore.setText(flScore + "分");
			} else {
				h.tBMScore.setText("负分");
			}
			h.tRating.setRating(flScore / 2);
		} catch (Exception e) {
			h.tRating.setRating(0);
			h.tBMScore.setText("0.0分");
 		}

		int isInBookList = moveInfo.getInList();
		if (isInBookList == 0) {
			h.tListStatus
					.setImageResource(R.drawable.xiangqing_icon_tianjia_p);
		} else {
			h.tListStatus
					.setImageResource(R.drawable.xiangqing_icon_tianjia_n);
		}
		h.tListStatus.setTag(moveInfo.getId() + "");
		h.tListStatus.setOnClickListener(this);
	}

	/**
	 * Joins the entries with a trailing separator, so ["A","B"] becomes "A;B;". An empty
	 * collection returns the default text.
	 */
	private String getListString(List<String> list, String defValue) {
		if (AndroidUtils.isEmptyCollection(list)) {
			return defValue;
		}
		StringBuilder str = new StringBuilder();
		for (String director : list) {
			str.append(director).append(";");
		}
		defValue = str.toString();
		return defValue;
	}

	/**
	 * Nothing is bound when the review has no user. With no title, the compact top block shows the
	 * avatar, nick and time. With a title, the other block shows the name, title, read count and
	 * time.
	 */
	private void setInfoUser(ReviewInfoViewHolder h) {
		UserEntity user = rInfo.getUserEntity();
		String title = rInfo.getTitle();
		String time = rInfo.getShowTime();
		if (user != null) {
			if (TextUtils.isEmpty(title)) {
				h.tTop1.setVisibility(View.VISIBLE);
				h.tTop2.setVisibility(View.GONE);
				ImageLoader.getInstance()
						.displayImage(
								user.getFace_url(),
								h.tUserIcon,
								ImageOptions.getInstance()
										.getDetailsFaceOptions(
												R.drawable.ss_zr_x));
				// The user id is stored as a string tag so `onClick` can open that user's page
				// from the avatar, the name or the author card.
				h.tUserIcon.setTag(user.getId() + "");
				h.tUserIcon.setOnClickListener(this);
				AndroidUtils.setUserNick(h.tName1, user);
				h.tTime1.setText(time);
			} else {
				h.tTop1.setVisibility(View.GONE);
				h.tTop2.setVisibility(View.VISIBLE);
				h.tName2.setText(user.getNickName());
				h.tName2.setTag(user.getId() + "");
				h.tName2.setOnClickListener(this);
				h.tTitle.setText(title);
				h.tReadCount.setText("阅读量: " + rInfo.getReadingCount());
				h.tTime2.setText(time);
			}
			ImageLoader.getInstance()
					.displayImage(
							user.getFace_url(),
							h.tBUserIcon,
							ImageOptions.getInstance().getDetailsFaceOptions(
									R.drawable.ss_zr_x));
			h.TBUserName.setText(user.getNickName());
			// The signature falls back from identification to introduction, and then to fixed
			// placeholder text.
			String sign = user.getIdentification();
			if (TextUtils.isEmpty(sign)) {
				sign = user.getIntroduction();
			}
			if (TextUtils.isEmpty(sign)) {
				sign = "暂无签名";
			}
			h.TBUserSign.setText(sign);

			// The author card is hidden when the logged-in user's id equals the author's id, so a
			// user never sees a follow control for themselves.
			if (MyApplication.getInstance().getmUserEntity().getId() == user
					.getId()) {
				h.tLayoutUserParent.setVisibility(View.GONE);
			} else {
				h.tLayoutUserParent.setVisibility(View.VISIBLE);
				h.tLayoutUserParent.setTag(user.getId() + "");
				h.tLayoutUserParent.setOnClickListener(this);
				setInterest(user.getIsInterest(), h.TBUserGuanzhu);
				h.TBUserGuanzhu
						.setOnClickListener(new OnGuanzhuClickListener(user));
			}
		}
	}

	/**
	 * Hides the text, image and voice areas first, so that a review shows only the kinds of
	 * content it actually contains.
	 */
	private void setContList(ArrayList<HashMap<String, ?>> contList,
			ReviewInfoViewHolder h) {
		h.tRecordParent.setVisibility(View.GONE);
		h.tComment.setVisibility(View.GONE);
		h.tImgs.setVisibility(View.GONE);
		if (AndroidUtils.isEmptyCollection(contList)) {
			return;
		}
		ArrayList<GridListView.ImageItem> imgs = new ArrayList<GridListView.ImageItem>();
		// Entries with type "0" are text, "1" are images and "2" are voice. Entries without a
		// type, or with another type, are skipped. A later text or voice entry overwrites an
		// earlier one in the same view.
		for (Map<String, ?> map : contList) {
			Object obj = map.get("type");
			if (obj == null) {
				continue;
			}
			String conListType = obj.toString();
			if (conListType.equals("0")) {// Text
				String content = "" + map.get("content");
				if (!TextUtils.isEmpty(content)) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> oList = (List<Map<String, Object>>) map
							.get("oList");
					// When an `oList` is present, the text goes through `setComplexTextView` so
					// that mentions inside it become clickable.
					if (!AndroidUtils.isEmptyCollection(oList)) {
						setComplexTextView(oList, content, h);
					} else
						h.tComment.setText(map.get("content").toString());
					h.tComment.setVisibility(View.VISIBLE);
				}
			} else if (conListType.equals("1")) {// img
				GridListView.ImageItem img = new GridListView.ImageItem();
				Map<String, ?> sizeMap = (Map<String, ?>) map.get("size");
				String height = "" + sizeMap.get("H");
				String width = "" + sizeMap.get("W");
				// If either size fails to parse, the image keeps whatever dimensions the item had
				// by default, and the entry is still added.
				try {
					img.imgWidth = Double.parseDouble(width);
					img.imgHeight = Double.parseDouble(height);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Images are gathered here and handed to the grid in one call after the loop.
				img.imgUrl = "" + map.get("content");
				imgs.add(img);
			} else if (conListType.equals("2")) {// record
				h.tRecordParent.setVisibility(View.VISIBLE);
				// The length is shown with a '' suffix, for example 12''. The tag keeps the audio
				// URL for `onClick`.
				h.tRecordTime.setText(map.get("length") + "''");
				h.tRecordParent.setTag("" + map.get("content"));
				h.tRecordParent.setOnClickListener(this);
			}
		}
		if (!AndroidUtils.isEmptyCollection(imgs)) {
			h.tImgs.setData(imgs);
			h.tImgs.setVisibility(View.VISIBLE);
		}
	}
	private void setComplexTextView(List<Map<String, Object>> oList,
			String content, ReviewInfoViewHolder h) {
		// This movement method is needed for the clickable spans below to receive taps.
		h.tComment.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		if (!AndroidUtils.isEmptyCollection(oList)) {
			for (int i = 0; i < oList.size(); i++) {
				Map<String, Object> m = oList.get(i);
				int type;
				try {
					type = Integer.parseInt(m.get("type") + "");
					// Entries of type 33, or with a type that does not parse, get no span.
					if (type == 33) {
						continue;
					}
				} catch (Exception e) {
					continue;
				}
				final String id = m.get("id") + "";
				final String name = m.get("name") + "";
				// The span covers the first place where the mention name occurs in the content. If
				// the name does not occur there, `indexOf` gives -1 and no span is added, so a
				// name that repeats is linked only once.
				int start = content.indexOf(name);
				int end = start + name.length();
				if (start != -1 && end != -1) {
					ssb.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							JSONObject json = new JSONObject();
							// Type 7 opens a movie by id, 6 a book by id with type "27", and 32 a
							// user page unless the id is "0". Type 33 opens a topic by its name.
							switch (type) {
							case 7:
								Intent i = new Intent(activity,
										MovieDetailsActivity.class);
								Bundle mExtras = new Bundle();
								mExtras.putString("movieId", id + "");
								i.putExtras(mExtras);
								activity.startActivity(i);
								break;
							case 32:
								if (!"0".equals(id)) {
									Intent is = new Intent(activity,
											HDynamicMeActivity.class);
									is.putExtra("userId", id);
									activity.startActivity(is);
								}
								break;
							case 6:
								Intent intent = new Intent(activity,
										HBookDetailsActivity.class);
								Bundle extras = new Bundle();
								extras.putString("bookId", "" + id);
								extras.putString("type", 27 + "");
								intent.putExtras(extras);
								activity.startActivity(intent);
								break;
							case 33:
								Intent intent_topic = new Intent(activity,TopicDetailActivity.class);
								intent_topic.putExtra("title",name);
								activity.startActivity(intent_topic);
								break;
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(sbColor);
							ds.setUnderlineText(false);
						}
					}, start, end, 0);
				}
			}
		}
		h.tComment.setText(ssb, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, and then the ids this adapter bound are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.d_add_to_list:
			// When `dealYouke` returns true, the add is abandoned.
			if (DealYoukeUtils.dealYouke()) {
				return;
			}
			// Review type 6 maps to 27 and 7 maps to 28. Any other review type passes -1 to the
			// list fragment.
			int type = -1;
			switch (rInfo.getType()) {
			case 6:
				type = 27;
				break;
			case 7:
				type = 28;
				break;
			default:
				break;
			}
			MovingListFragment addListFragment = MovingListFragment
					.newInstance(type, (String) v.getTag(), rInfo,
							(ImageView) v);
			// The picker fragment goes into the `totalfragment` container on the back stack, so
			// Back removes it.
			FragmentUtils.hideFragment(activity.getSupportFragmentManager())
					.add(R.id.totalfragment, addListFragment)
					.show(addListFragment).addToBackStack(null).commit();
			break;
		case R.id.d_bm:
			switch (rInfo.getType()) {
			case 6:
				BookInfo bi = rInfo.getBookInfo();
				Intent intent = new Intent(activity,
						HBookDetailsActivity.class);
				Bundle extras = new Bundle();
				extras.putString("zhuge_entry", "书评详情");
				extras.putString("bookId", "" + bi.getId());
				extras.putString("type", "" + bi.getType());
				intent.putExtras(extras);
				activity.startActivity(intent);
				break;
			case 7:
				MovieInfo mi = rInfo.getMovieInfo();
				Intent i = new Intent(activity, MovieDetailsActivity.class);
				Bundle mExtras = new Bundle();
				mExtras.putString("zhuge_entry", "影评详情");
				mExtras.putString("movieId", "" + mi.getId());
				i.putExtras(mExtras);
				activity.startActivity(i);
				break;
			}
			break;
		case R.id.tt_name2:
		case R.id.tt_icon1:
		case R.id.zs_user_parent:
			Intent is = new Intent(activity,HDynamicMeActivity.class);
			is.putExtra("userId", (String)v.getTag());
			activity.startActivity(is);
			break;
		// The cache file is named after the last path segment of the audio URL. If the file exists
		// it is played at once. Otherwise it is downloaded and then played from the download
		// callback.
		case R.id.d_record_p:
			String url = (String) v.getTag();
			String recordName = url.substring(url.lastIndexOf("/") + 1);
			File file = new File(FileUtil.getRecordFile(), recordName);
			if (file.exists()) {
				rUtils.toggleVoice(file);
			} else {
				downloadAdio(url, recordName);
				Toast.makeText(activity, "正在下载音频，请稍后 !", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		}
	}

	/**
	 * Caches the header row's views. It is built once per inflated header, and its fields are read
	 * by every header bind step.
	 */
	private static class ReviewInfoViewHolder {
		ImageView tUserIcon;

		View tTop1;
		View tTop2;
		View tLayoutUserParent;
		View tAboutParent;
		TextView tName1;
		TextView tName2;
		TextView tTitle;
		TextView tTime1;
		TextView tTime2;
		TextView tReadCount;
		TextView tComment;// text content
		TextView tRecordTime;// 战报时间

		TextView tBM1, tBM2, tBM4;
		ImageView tListStatus;// 是否加入清单
		TextView tBMScore;
		GridListView tImgs;
		View tRecordParent;// 语音战报

		ImageView tBMImg;
		View tBm;
		RatingBar tRating;
		// other
		TextView wxFriend, wxCir, sina; // 微信，微博

		// 推主
		ImageView tBUserIcon;// 推主Icon
		TextView TBUserName;// 推主姓名
		TextView TBUserSign;// 推主签名
		TextView TBUserGuanzhu;// 推主是否已关注

		TextView tUseful;// 点赞数
		TextView tUnuseful; // 点踩数
		TextView tReward;// 打赏数

		public ReviewInfoViewHolder(View root) {
			tUserIcon = (ImageView) root.findViewById(R.id.tt_icon1);
			tTop1 = root.findViewById(R.id.tt_top1);
			tTop2 = root.findViewById(R.id.tt_top2);
			tLayoutUserParent = root.findViewById(R.id.zs_user_parent);
			tAboutParent  = root.findViewById(R.id.t_about_parent);
			tName1 = (TextView) root.findViewById(R.id.tt_name1);
			tName2 = (TextView) root.findViewById(R.id.tt_name2);
			tTitle = (TextView) root.findViewById(R.id.tt_title2);
			tTime1 = (TextView) root.findViewById(R.id.tt_time1);
			tTime2 = (TextView) root.findViewById(R.id.tt_time2);
			tReadCount = (TextView) root.findViewById(R.id.tt_yuedu2);
			tComment = (TextView) root.findViewById(R.id.tt_comment);
			tRecordTime = (TextView) root.findViewById(R.id.d_record);

			tBM1 = (TextView) root.findViewById(R.id.d_text1);
			tBM2 = (TextView) root.findViewById(R.id.d_text2);
			tBM4 = (TextView) root.findViewById(R.id.d_text4);
			tListStatus = (ImageView) root.findViewById(R.id.d_add_to_list);
			tBMScore = (TextView) root.findViewById(R.id.d_text3);
			tImgs = (GridListView) root.findViewById(R.id.d_images);
			tRecordParent = root.findViewById(R.id.d_record_p);

			tBMImg = (ImageView) root.findViewById(R.id.d_img);
			tBm = root.findViewById(R.id.d_bm);
			tRating = (RatingBar) root.findViewById(R.id.d_score);
			wxFriend = (TextView) root.findViewById(R.id.tt_wx_friend);
			wxCir = (TextView) root.findViewById(R.id.tt_wx_cir);
			sina = (TextView) root.findViewById(R.id.tt_sina);
			tBUserIcon = (ImageView) root.findViewById(R.id.zs_user_icon);
			TBUserName = (TextView) root.findViewById(R.id.zs_user_name);
			TBUserSign = (TextView) root.findViewById(R.id.zs_user_sign);
			TBUserGuanzhu = (TextView) root.findViewById(R.id.zs_guanzhu_status);
			
			tUseful = (TextView)root.findViewById(R.id.tt_useful);
			tUnuseful = (TextView)root.findViewById(R.id.tt_unuseful);
			tReward = (TextView)root.findViewById(R.id.tt_reward);
		}
	}
	
	/**
	 * Caches the views of a related row. Only the image, the second text and the rating are
	 * filled, by `setReadAboutBm`.
	 */
	private static class ReadAboutHolder
	{
		ImageView aImg;
		TextView aText1,aText2,aText3;
		RatingBar aRating;
		public ReadAboutHolder(View root) {
			aImg = (ImageView)root.findViewById(R.id.a_img);
			aText1 = (TextView)root.findViewById(R.id.a_text1);
			aText2 = (TextView)root.findViewById(R.id.a_text2);
			aText3 = (TextView)root.findViewById(R.id.a_text3);
			aRating = (RatingBar)root.findViewById(R.id.a_score);
		}
	}

	/**
	 * On success, the bytes are written into the record directory under the given name and played
	 * through the same `toggleVoice` path as a cached file. Failures show a short message. An
	 * exception while starting the request shows a message saying the format is not supported.
	 */
	public void downloadAdio(String recordPath, final String name) {
		try {
			HttpUtils_2.get(recordPath,
					new BinaryHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							File file = FileUtil.byteToFile(arg2, new File(
									FileUtil.getRecordFile(), name));
							rUtils.toggleVoice(file);
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							T.showShort("语音下载失败");
						}
					});
		} catch (Exception e) {
			T.showShort("暂不支持该格式音频播放");
		}
	}

}
