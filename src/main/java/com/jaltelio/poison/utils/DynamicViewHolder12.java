/*
 * A reusable row holder fills one feed item from a ResourceInfo into the views found once by the
 * constructor. initData picks what to show from the row's view type, the item's numeric type code
 * and the pager mode given at construction. It then wires the per-row actions: the "useful"
 * toggle, deletion, audio playback, adding to a list, and opening detail screens. Rows are reused
 * across items, so each bind first hides optional views and then shows only what the current item
 * needs. Network work goes through HttpUtils_2 and SynchroDataUtil, and it updates the row or the
 * adapter in its callbacks.
 */
package com.jaltelio.poison.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.TopicDetailActivity;
import com.jaltelio.poison.adapter.HMyDynamicAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.fragments.MovingListFragment;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.widget.GridListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**动态holder
 *
 */
public class DynamicViewHolder12 {

	public static final int TYPE_LIST_ARTICAL = 0;//推荐文章
	public static final int TYPE_BM_COMMENT = 1;//一句话书评&影评
	public static final int TYPE_JOURNAL = 2;//日记
	public static final int TYPE_LONGBM_COMMENT = 3;//书影长评
	public static final int TYPE_MOVIE_BOOK_DETAILS = -1;//书影详情
	public final static int OTHER_PAGER = 1;//个人主页动态pager
	public final static int MY_DATA_PAGER = 0;//个人资料动态pager

	/**
	 * Pager mode, either MY_DATA_PAGER or OTHER_PAGER. Any other value skips both the header and
	 * the big-time branches in initData, setSmallTime and initButtomBar.
	 */
	private int pager = -1;
	private int mColor;
	/**
	 * Stays false unless setIsMe is called. It must be set before initData for the delete button
	 * to appear on the MY_DATA_PAGER rows.
	 */
	private boolean isMe;
	/**
	 * Tracking entry sent with the "useful" event and passed to the detail screens. The
	 * constructor keeps this default when it is given null.
	 */
	private String entry = "未知";//统计入口
	private FragmentActivity activity;
	private HMyDynamicAdapter adapter;

	/**
	 * Shared player that the record click listeners use to toggle playback of a local audio file.
	 */
	private RUtils rUtils;

	//----------书评&影评&散文
	ImageView img;
	/**
	 * Several of these views may be missing from a given row layout. The code null-checks only
	 * bTitle, bm, barMe and scoreMe before using them.
	 */
	TextView comment, title, author, score, scoreMe, actorList;
	GridListView images;

	//----------头像
	ImageView userIcon, shren;
	TextView userName;
	//-----列表进来的动态
	TextView bTitle;
	View bm, recordParent;
	//播放录音
	TextView recordTime;
	//--书影二级页
	RatingBar bar, barMe;
	ImageView addToList;
	//----------时间
	TextView bigTime, smallTime;
	View bigTimeParent;


	//----------底部bar
	TextView db2, db3,db4;//回复,有用

	/**
	 * The entry argument overrides the default only when it is non-null. mColor is read once here
	 * and later colours every clickable span in the comment text.
	 */
	public DynamicViewHolder12(FragmentActivity activity,HMyDynamicAdapter adapter, View v,int pager,String entry) {
		this.pager = pager;
		this.activity = activity;
		if(entry != null){
			this.entry = entry;
		}
		this.adapter = adapter;
		rUtils = RUtils.newInstance();
		mColor =activity.getResources().getColor(R.color.c_c1ad71);
		initView(v);
	}

	/**
	 * Looks up every child view once per holder, so later binds reuse the same references instead
	 * of searching the view tree again.
	 */
	private void initView(View v){
		img = (ImageView) v.findViewById(R.id.d_img);
		comment = (TextView) v.findViewById(R.id.d_text0);
		title = (TextView) v.findViewById(R.id.d_text1);
		author = (TextView) v.findViewById(R.id.d_text2);
		bTitle = (TextView) v.findViewById(R.id.d_text8);
		bm = v.findViewById(R.id.d_bm);
		recordTime = (TextView) v.findViewById(R.id.d_record);
		recordParent = v.findViewById(R.id.d_record_p);
		addToList = (ImageView) v.findViewById(R.id.d_add_to_list);
		score = (TextView) v.findViewById(R.id.d_text3);
		scoreMe = (TextView) v.findViewById(R.id.d_text3_me);
		actorList = (TextView) v.findViewById(R.id.d_text4);
		bigTime = (TextView) v.findViewById(R.id.d_big_time);
		smallTime = (TextView) v.findViewById(R.id.d_small_time);
		bigTimeParent = v.findViewById(R.id.d_big_time_p);
		db2 = (TextView) v.findViewById(R.id.d_b2);
		db3 = (TextView) v.findViewById(R.id.d_b3);
		db4 = (TextView) v.findViewById(R.id.d_b4);
		images = (GridListView) v.findViewById(R.id.d_images);
		bar = (RatingBar) v.findViewById(R.id.d_score);
		barMe = (RatingBar) v.findViewById(R.id.d_score_me);
		userIcon = (ImageView) v.findViewById(R.id.d_user_icon);
		userName = (TextView) v.findViewById(R.id.d_user_name);
		shren = (ImageView) v.findViewById(R.id.d_shren);
	}

	/**
	 * Binds one item in a fixed order: the content for the view type, then the small time and
	 * bottom bar, then either the date header or the user header, depending on pager. position is
	 * used only to compare this item's day with the adapter item before it.
	 */
	public void initData(final ResourceInfo resourceInfo,int viewType,int position){
		UserEntity userEntity = resourceInfo.getUserEntity();
		// A reused row may still show the previous item's personal rating, so it is hidden here.
		// initBM shows it again only for the book and movie branches.
		if(barMe != null){
			barMe.setVisibility(View.GONE);
		}
		if(scoreMe != null){
			scoreMe.setVisibility(View.GONE);
		}
		switch (viewType) {
		case TYPE_MOVIE_BOOK_DETAILS:
			setComment(resourceInfo.getContList());
			initBM(resourceInfo,viewType);
			break;
		case TYPE_LIST_ARTICAL:
			if(userEntity != null){
				// Codes 22, 23, 24 and 34 show "publisher:" plus the nickname, or the time and
				// read count when the host activity is HDynamicMeActivity. All other codes show an
				// "arranged by:" prefix instead.
				switch (resourceInfo.getType()) {
				case 22:
				case 23:
				case 24:
				case 34:
					author.setText(activity instanceof HDynamicMeActivity ? resourceInfo.getShowTime()+"  |  "+resourceInfo.getReadingCount()+"阅读":"发布者:"+userEntity.getNickName());
					break;

				default:
					author.setText("整理:"+userEntity.getNickName());
					break;
				}
			}
			// The placeholder options depend on the item's type code and are resolved by
			// getImageOptions.
			ImageLoader.getInstance().displayImage(resourceInfo.getImageUrl(), img, getImageOptions(resourceInfo.getType()));
			title.setText(resourceInfo.getTitle());
			break;
		case TYPE_BM_COMMENT:
			setComment(resourceInfo.getContList());
			ImageLoader.getInstance().displayImage(resourceInfo.getImageUrl(), img, getImageOptions(resourceInfo.getType()));
			initBM(resourceInfo,viewType);
			break;
		case TYPE_JOURNAL:
			setComment(resourceInfo.getContList());
			break;
		default:
			break;
		}
		setSmallTime(resourceInfo);
		initButtomBar(resourceInfo);
		// MY_DATA_PAGER rows get a day header. OTHER_PAGER rows get the author's avatar and
		// nickname instead.
		switch (pager) {
		case MY_DATA_PAGER:
			setBigTime(position,resourceInfo.getBtime());
			break;
		case OTHER_PAGER:
			setHeader(userEntity);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for a null user, so the header keeps whatever the reused row showed before.
	 * Tapping the avatar opens that user's HDynamicMeActivity with the id passed as a string.
	 */
	private void setHeader(UserEntity userEntity) {
		if(userEntity != null){
			AndroidUtils.setUserNick(userName,userEntity);
			ImageLoader.getInstance().displayImage(userEntity.getFace_url(), userIcon, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
			userIcon.setClickable(true);
			userIcon.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent is = new Intent(activity, HDynamicMeActivity.class);
					is.putExtra("userId", userEntity.getId()+"");
					activity.startActivity(is);

				}
			});
		}
	}

	/**
	 * Codes 0, 1, 6 and 7 each get their own options. Every other code falls back to the generic
	 * book/movie options with the divider drawable as placeholder.
	 */
	private DisplayImageOptions getImageOptions(int type){
		DisplayImageOptions options;
		switch (type) {
		case 0:
			options = ImageOptions.getInstance().getBookRank();
			break;
		case 1:
			options = ImageOptions.getInstance().getMovieRank();
			break;
		case 6:
			options = ImageOptions.getInstance().getBookOption();
			break;
		case 7:
			options = ImageOptions.getInstance().getMovieOption();
			break;
		default:
			options = ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider);
			break;
		}
		return options;
	}

	private void setSmallTime(ResourceInfo resourceInfo){
		String btime = resourceInfo.getBtime();
		// OTHER_PAGER appends a "shared …" suffix for known codes. For example, code 24 gives
		// showTime + " 分享了电影". An unknown code leaves the suffix empty.
		switch (pager) {
		case OTHER_PAGER:
			String tip = "";
			switch (resourceInfo.getType()) {
			case 7:
			case 24:
				tip = " 分享了电影";
				break;
			case 6:
			case 23:
				tip = " 分享了图书";
				break;
			case 0:
				tip = " 分享了书单";
				break;
			case 1:
				tip = " 分享了影单";
				break;
			case 22:
			case 34:
				tip = " 分享了文章";
				break;
			}
			smallTime.setText(resourceInfo.getShowTime()+tip);
			break;
		case MY_DATA_PAGER:
			// Only the second space-separated token is shown. For example, "D1 10:00" shows
			// "10:00". A value with no space, or with more than one, leaves smallTime unchanged
			// from the previous bind.
			if(!TextUtils.isEmpty(btime)){
				String[] arr = btime.split(" ");
				if(arr.length == 2){
					smallTime.setText(arr[1]);
				}
			}
			break;
		default:
			break;
		}
		String title = resourceInfo.getTitle();
		// When the item has a title, the title line is shown and the body text shrinks from 14sp
		// to 12sp, so the two fit together. An empty title hides the line and restores 14sp.
		if(bTitle != null){
			if(TextUtils.isEmpty(title)){
				comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				bTitle.setVisibility(View.GONE);
			}else {
				comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				bTitle.setVisibility(View.VISIBLE);
				bTitle.setText(title);
			}
		}
	}

	/**
	 * The delete button is shown and wired only on the personal-data pager for the current user.
	 * Every other case hides it and makes it unclickable, so a reused row cannot keep an old
	 * delete listener active.
	 */
	private void initButtomBar(final ResourceInfo resourceInfo) {
		switch (pager) {
		case MY_DATA_PAGER:
			if(isMe){//我自己
				db4.setVisibility(View.VISIBLE);
				db4.setClickable(true);
				db4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDynamic(resourceInfo);
					}
				});
			}else{
				db4.setVisibility(View.GONE);
			}
			break;
		default:
			db4.setVisibility(View.GONE);
			db4.setClickable(false);
			break;
		}
		// Calls the int overload, which writes the comment count into db2. It is not the content
		// overload that takes a list.
		setComment(resourceInfo.getcNum());
		setUseful(resourceInfo.getUsefulCount(), resourceInfo.getIsUseful());
		db3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When DealYoukeUtils.dealYouke() returns true, the tap is dropped before any
				// tracking or state change.
				if(DealYoukeUtils.dealYouke()){
					return;
				}
				praise(resourceInfo);
			}
		});
	}

	/**
	 * Toggles the "useful" state optimistically. The model and the button are updated at once, and
	 * then the change is sent through SynchroDataUtil. For example, isUseful=1 with count 5 gives
	 * flag 0, delta -1, count 4 and a grey icon. isUseful=0 with count 5 gives flag 1, count 6 and
	 * a yellow icon. Items without a user entity are ignored entirely, including tracking.
	 */
	private void praise(ResourceInfo mResourceInfo) {
		if (mResourceInfo.getUserEntity() == null) {
			return;
		}
		JSONObject eventObject = new JSONObject();
		try {
			eventObject.put("资源类型", EntryViewUtils.getEntryViewType(mResourceInfo.getType()));
			eventObject.put("入口", entry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ZhugeSDK.getInstance().track(activity.getApplicationContext(), "点有用", eventObject);

		int flag = mResourceInfo.getIsUseful() == 1 ? 0:1;//0：取消赞，1：赞
		int cha = flag == 0 ? -1 : 1;
		long usefulCount = mResourceInfo.getUsefulCount()+cha;
		mResourceInfo.setUsefulCount(usefulCount);
		mResourceInfo.setIsUseful(flag);
		setUseful(usefulCount, flag);
		SynchroDataUtil.getInstance().actionUseful(mResourceInfo.getRid()+"", mResourceInfo.getType()+"", flag, mResourceInfo.getUserEntity().getId()+"", new EventBus());
	}

	/**
	 * A count of zero shows the "有用" label instead of "0". The icon is yellow only when isUseful
	 * is exactly 1.
	 */
	private void setUseful(long usefulCount,int isUseful){
		String ucstr = usefulCount == 0 ? "有用" : usefulCount+"";
		db3.setText(ucstr);
		int rid = isUseful == 1 ? R.drawable.zhan_huang : R.drawable.zan_gray;
		db3.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
	}

	/**
	 * A count of zero shows the "评论" label. Any other count is shown as a number.
	 */
	private void setComment(int cNum){
		String c = cNum == 0 ? "评论" : cNum+"";
		db2.setText(c);
	}

	/**
	 * Asks for confirmation, then posts a delete to one of four endpoints chosen by type code.
	 * Codes 6/23 and 7/24 also send the book or movie id and the previous score. Code 34 and every
	 * other code send the id and type.
	 */
	private void deleteDynamic(final ResourceInfo resourceInfo) {
		new AlertDialog.Builder(activity,R.style.returndialog)
		.setTitle("提示")
		.setMessage("您是否删除该动态？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RequestParams params = new RequestParams();
				String url;
				switch (resourceInfo.getType()) {
				case 6:
				case 23:
					JSONObject dataBC = new JSONObject();
					try {
						dataBC.put("id", resourceInfo.getRid()+"");
						// Reads getBookInfo() without a null check, so a book comment must carry
						// its BookInfo before it can be deleted.
						dataBC.put("bookId", resourceInfo.getBookInfo().getId()+"");
						dataBC.put("beforeScore", resourceInfo.getScore());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put("req", ToJsonUtils.getParams("", dataBC));
					url = Constant.SERVER_URL + "/m/clientaction/del_book_comment";
					break;
				case 7:
				case 24:
					JSONObject dataMC = new JSONObject();
					try {
						dataMC.put("id", resourceInfo.getRid()+"");
						dataMC.put("movieId", resourceInfo.getMovieInfo().getId()+"");
						dataMC.put("beforeScore", resourceInfo.getScore());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put("req", ToJsonUtils.getParams("", dataMC));
					url = Constant.SERVER_URL + "/m/clientaction/del_movie_comment";
					break;
				case 34://文章
					JSONObject dataA = new JSONObject();
					try {
						dataA.put("id", resourceInfo.getRid()+"");
						dataA.put("type", resourceInfo.getType() + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put("req", ToJsonUtils.getParams("", dataA));
					url = Constant.SERVER_URL + "/m/clientaction/delete_article";
					break;
				default:
					JSONObject data = new JSONObject();
					try {
						data.put("id", resourceInfo.getRid()+"");
						data.put("type", resourceInfo.getType() + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put("req", ToJsonUtils.getParams("", data));
					url = Constant.SERVER_URL + "/m/clientaction/del_resource";
					break;
				}
				L.i("删除个人动态params:"+params+"\n删除个人动态请求地址："+url);
				HttpUtils_2.post(url, params, new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						T.showShort("删除失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						L.i("删除返回："+response);
						JSONObject objDate = response.optJSONObject("res");
						String flag = objDate.optJSONObject("data").optString("flag");
						// The server flag "0" means success. The row is then removed through the
						// adapter, and HDynamicMeActivity is told which type was deleted. Both
						// steps happen only when an adapter was supplied.
						if ("0".equals(flag)) {
							if (adapter != null) {
								adapter.delMyDynamic(resourceInfo);
								if(activity instanceof HDynamicMeActivity){
									((HDynamicMeActivity) activity).afterDeleteResource(resourceInfo.getType());
								}
							}
						}else {
							T.showShort("删除失败");
						}

					}
				});

			}
		})
		.setNegativeButton("取消", null).create().show();
	}

	/**
	 * Shows the day header only for the first item of each day. isSameDay returns null for the
	 * other items, and that null hides the header.
	 */
	private void setBigTime(int position,String time){
		String bigDay = isSameDay(position, time);
		if(bigDay == null){
			bigTimeParent.setVisibility(View.GONE);
		}else {
			bigTimeParent.setVisibility(View.VISIBLE);
			bigTime.setText(bigDay);
		}
	}

	/**
	 * Returns this item's day (the token before the first space) when the header should be shown,
	 * or null when it should not. Position 0 always shows its day. For later positions, a day
	 * equal to the previous item's day, a missing previous item or an empty previous time all
	 * return null. For example, "D1 09:00" after "D1 18:00" gives null, while "D2 09:00" after it
	 * gives "D2".
	 */
	private String isSameDay(int position, String time) {
		String day = null;
		if (time == null) {
			return null;
		}
		String[] arr = time.split(" ");
		day = arr[0];//以空格分开，获得前半段。
		if (position != 0) {
			ResourceInfo resourceInfo = adapter.getItem(position - 1);
			if (resourceInfo == null) {
				day = null;
			}else{
				String btime = resourceInfo.getBtime();
				if(!TextUtils.isEmpty(time)&&!TextUtils.isEmpty(btime)){
					//以空格分开，获得前半段。
					String[] arr2 = btime.split(" ");
					if(day.equals(arr2[0])){
						day = null;
					}
				}else {
					day = null;
				}
			}
		}
		return day;
	}

	/**
	 * Hides the audio, image and text areas first, then walks the content parts in order. Type "0"
	 * is text, "1" is an image and "2" is a recording. Parts with no type are skipped. An empty or
	 * null list leaves all three areas hidden.
	 */
	private void setComment(List<HashMap<String, ?>> contList){
		List<GridListView.ImageItem> imgs = new ArrayList<GridListView.ImageItem>();
		recordParent.setVisibility(View.GONE);
		images.setVisibility(View.GONE);
		comment.setVisibility(View.GONE);
		if(AndroidUtils.isEmptyCollection(contList)){
			return;
		}
		for (Map<String, ?> map : contList) {
			Object obj = map.get("type");
			if(obj == null){
				continue;
			}
			String conListType = obj.toString();
			if(conListType.equals("0")){
				String content = ""+map.get("content");
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> oList = (List<Map<String, Object>>) map.get("oList");
				// Text that carries an oList of linked entities becomes clickable spans. Plain
				// text is converted with AndroidUtils.ToDBC before it is shown.
				if(!AndroidUtils.isEmptyCollection(oList)){
					initComplexTextView(oList, content);
				}else if(!TextUtils.isEmpty(content)){
					String c = AndroidUtils.ToDBC(content);
					comment.setVisibility(View.VISIBLE);
					comment.setText(c);
				}
			}else if(conListType.equals("1")){
				// Images build up in imgs across the loop. The grid is given the growing list
				// after each image, so it ends up holding every image part. A width or height that
				// is missing or not numeric leaves that field at its default.
				GridListView.ImageItem img = new GridListView.ImageItem();
				@SuppressWarnings("unchecked")
				Map<String, ?> sizeMap = (Map<String, ?>) map.get("size");
				String h = ""+sizeMap.get("H");
				String w = ""+sizeMap.get("W");
				try {
					img.imgWidth = Double.parseDouble(w);
					img.imgHeight = Double.parseDouble(h);
				} catch (Exception e) {
					e.printStackTrace();
				}
				img.imgUrl = ""+map.get("content");
				imgs.add(img);
				if(!AndroidUtils.isEmptyCollection(imgs)){
					L.i("图片数量: "+imgs.size());
					images.setVisibility(View.VISIBLE);
					images.setData(imgs);
				}
			}else if(conListType.equals("2")){
				// Only one recording view exists, so when several audio parts are present the last
				// one sets the label and the click target. The file name is the text after the
				// last "/", and the label is the length followed by a double-quote mark, so "12"
				// shows as 12".
				recordParent.setVisibility(View.VISIBLE);
				String len = (String) map.get("length");
				recordTime.setText(len+'"');
				String content = (String) map.get("content");
				String recordName = content.substring(content.lastIndexOf("/")+1);
				recordParent.setOnClickListener(new RecordClickListener(content,recordName));
			}
		}
	}

	/** 点击录音*/
	private class RecordClickListener implements View.OnClickListener {

		/**
		 * Remote address of the audio. It is downloaded only when no local file named recordName
		 * is present.
		 */
		private String content;
		private String recordName;

		public RecordClickListener(String content,String recordName) {
			this.content = content;
			this.recordName = recordName;
		}

		@Override
		public void onClick(View v) {
			// Plays from the local record directory when the file already exists. Otherwise it
			// downloads the file first, and the download callback starts playback.
			File file = new File(FileUtil.getRecordFile(), recordName);
			if (file.exists()) {
				rUtils.toggleVoice(file);
			} else {
				downloadAdio(content,recordName);
				T.showShort("正在下载音频，请稍后 !");
			}
		}

		/**
		 * Writes the downloaded bytes to the record directory under the same name. A later click
		 * therefore finds the file and plays it without downloading again.
		 */
		public void downloadAdio(String recordPath,final String name) {
			try {
				HttpUtils_2.get(recordPath, new BinaryHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, org.apache.http.Header[] arg1, byte[] b) {
						File file = FileUtil.byteToFile(b, new File(FileUtil.getRecordFile(),name));
						rUtils.toggleVoice(file);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						T.showShort("语音下载失败");
					}
				});
			} catch (Exception e) {
				T.showShort("暂不支持该格式音频播放");
			}

		}
	}

	/**
	 * 设置书影view
	 */
	private void initBM(ResourceInfo resourceInfo,int viewType) {
		// Shows the personal rating views and fills the book or movie card. For
		// TYPE_MOVIE_BOOK_DETAILS only the user's own score is filled and the card area bm is
		// hidden, since the details screen already shows the item.
		if(resourceInfo == null){
			return;
		}
		if(barMe != null){
			barMe.setVisibility(View.VISIBLE);
		}
		if(scoreMe != null){
			scoreMe.setVisibility(View.VISIBLE);
		}
		switch (resourceInfo.getType()) {
		case 6:
		case 23:
			BookInfo bookInfo = resourceInfo.getBookInfo();
			if (bookInfo != null) {
				// For books, the user's score is set only when BookInfo is present. For movies,
				// the score is set before the MovieInfo null check, so it is always refreshed.
				String score = resourceInfo.getScore();
				setResourceScore(score, scoreMe, barMe);
				if (viewType != TYPE_MOVIE_BOOK_DETAILS) {
					if (bm != null) {
						bm.setVisibility(View.VISIBLE);
					}
					ImageLoader.getInstance().displayImage(bookInfo.getPagePic(), img,getImageOptions(6));
					title.setText(bookInfo.getName());
					author.setText("作者:" + bookInfo.getAuthorName());
					actorList.setText("出版社" + bookInfo.getPress());
					setResourceScore(bookInfo.getScore(), this.score, bar);
					setBMAddToList(resourceInfo,bookInfo.getInList(),addToList);
				} else {
					if (bm != null) {
						bm.setVisibility(View.GONE);
					}
				}
			}
			break;
		case 7:
		case 24:
			MovieInfo movieInfo = resourceInfo.getMovieInfo();
			String scoreM = resourceInfo.getScore();
			setResourceScore(scoreM, scoreMe, barMe);
			if (movieInfo != null) {
				if (viewType != TYPE_MOVIE_BOOK_DETAILS) {
					if (bm != null) {
						bm.setVisibility(View.VISIBLE);
					}
					ImageLoader.getInstance().displayImage(movieInfo.getMoviePic(), img,getImageOptions(7));
					title.setText(movieInfo.getName());
					author.setText("导演:" + getDirectors(movieInfo.getDirector()));
					actorList.setText("演员:" + getDirectors(movieInfo.getActor()));
					setResourceScore(movieInfo.getScore(), this.score, bar);
					setBMAddToList(resourceInfo,movieInfo.getInList(),addToList);
				} else {
					if (bm != null) {
						bm.setVisibility(View.GONE);
					}
				}
			}else{
				if (bm != null) {
					bm.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
		// The card click is attached whenever bm exists. toBmPager ignores type codes other than
		// 6, 23, 7 and 24.
		if(bm != null){
			bm.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toBmPager(resourceInfo);
				}
			});
		}
	}

	/**
	 * Turns a score string into "N分" text and a five-star rating at half the score. For example,
	 * "7.5" shows "7.5分" with 3.75 stars, and "8" shows "8.0分" with 4 stars. A string containing
	 * "-" shows "负分" but still sets the negative rating. A null or non-numeric score shows "0.0分"
	 * with zero stars.
	 */
	private void setResourceScore(String score,TextView tv,RatingBar bar){
		try {
			String floatScore = Float.parseFloat(score)+"";
			if(score.contains("-")){
				floatScore = "负";
			}
			if(tv != null){
				tv.setText(floatScore+"分");
			}
			if(bar != null){
				bar.setRating(Float.parseFloat(score)/2);
			}
		} catch (Exception e) {
			if(tv != null){
				tv.setText("0.0分");
			}
			if(bar != null){
				bar.setRating(0);
			}
		}
	}

	/** 设置添加心单*/
	private void setBMAddToList(final ResourceInfo resourceInfo,int inList,ImageView addToList){
		// inList 0 shows the "_p" icon and makes the button unclickable. Any other value shows the
		// "_n" icon and opens the list picker on tap, unless dealYouke() blocks it.
		if (inList == 0) {
			addToList.setImageResource(R.drawable.xiangqing_icon_tianjia_p);
			addToList.setClickable(false);
		} else {
			addToList.setImageResource(R.drawable.xiangqing_icon_tianjia_n);
			addToList.setClickable(true);
			addToList.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DealYoukeUtils.dealYouke()) {
						return;
					}
					addToList(resourceInfo,(ImageView) v);
				}
			});
		}
	}

	private void addToList(ResourceInfo resourceInfo,ImageView addToListBtn){
		// A book defaults to 27 unless bookInfo.getType() parses as an int, and a movie is 28.
		// Other types reach the default branch and keep type 0 with an empty mbId.
		int type = 0;
		String mbId = "";
		switch (resourceInfo.getType()) {
		case 6:
		case 23:
			BookInfo bookInfo = resourceInfo.getBookInfo();
			type = 27;
			try {
				type = Integer.parseInt(bookInfo.getType());
			} catch (Exception e) {
			}
			mbId = bookInfo.getId() + "";
			break;
		case 7:
		case 24:
			MovieInfo movieInfo = resourceInfo.getMovieInfo();
			type = 28;
			mbId = movieInfo.getId() + "";
			break;
		default:
			break;
		}
		// The picker fragment receives the button so that it can update the icon. It is added over
		// the current fragments in R.id.totalfragment and pushed on the back stack, so Back
		// removes it.
		MovingListFragment f = MovingListFragment.newInstance(type, mbId, resourceInfo, addToListBtn);
		FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, f)
		.show(f).addToBackStack(null).commit();
	}

	/** 跳转到书影详情*/
	private void toBmPager(ResourceInfo resourceInfo) {
		// Books pass bookId, their type and the tracking entry as a separate extra. Movies pass
		// movieId and the entry inside the bundle. Other codes do nothing.
		switch (resourceInfo.getType()) {
		case 6:
		case 23:
			BookInfo bi = resourceInfo.getBookInfo();
			Intent intent = new Intent(activity, HBookDetailsActivity.class);
			Bundle extras = new Bundle();
			extras.putString("bookId", bi.getId() + "");
			extras.putString("type", bi.getType()+"");
			intent.putExtra("zhuge_entry", entry);
			intent.putExtras(extras);
			activity.startActivity(intent);
			break;
		case 7:
		case 24:
			Intent i1 = new Intent(activity, MovieDetailsActivity.class);
			Bundle mExtras = new Bundle();
			mExtras.putString("zhuge_entry", entry);
			mExtras.putString("movieId", resourceInfo.getMovieInfo().getId() + "");
			i1.putExtras(mExtras);
			activity.startActivity(i1);
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the names with a trailing semicolon after each one, so ["A","B"] gives "A;B;". A null
	 * or empty list gives "未知".
	 */
	private String getDirectors(List<String> directors) {
		if (!AndroidUtils.isEmptyCollection(directors)) {
			StringBuffer sb = new StringBuffer();
			for (String director : directors) {
				sb.append(director).append(";");
			}
			return sb.toString();
		} else {
			return "未知";
		}
	}

	/**
	 * 设置ClickableSpan的TextView
	 * @param oList
	 * @param content
	 */
	private void initComplexTextView(List<Map<String, Object>> oList, String content) {
		// Builds clickable spans over the first occurrence of each entity name in content. Entries
		// whose type does not parse, or parses to 33, get no span. A name absent from the text is
		// skipped because indexOf returns -1.
		comment.setVisibility(View.VISIBLE);
		SpannableString ssb = new SpannableString(content);
		if(!(AndroidUtils.isEmptyCollection(oList))){
			for (int i = 0;i<oList.size();i++) {
				Map<String, Object> m = oList.get(i);
				int type;
				try {
					type = Integer.parseInt("" + m.get("type"));
					if(type == 33){
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				//点击事件的
				final String id = "" + m.get("id");
				final String name ="" + m.get("name");
				int start = content.indexOf(name);
				int end = start + name.length();
				if(start != -1&&end != -1){
					ssb.setSpan(new ClickableSpan() {//设置点击事件
						@Override
						public void onClick(View widget) {
							// Code 6 opens book details with type "27", and code 7 opens movie
							// details. Code 32 opens the user page unless the id is "0".
							switch (type) {
							case 6:
								Intent intent = new Intent(activity, HBookDetailsActivity.class);
								Bundle extras = new Bundle();
								extras.putString("bookId", id);
								extras.putString("type","27");
								intent.putExtras(extras);
								activity.startActivity(intent);
								break;
							case 7:
								Intent i = new Intent(activity, MovieDetailsActivity.class);
								Bundle mExtras = new Bundle();
								mExtras.putString("movieId", id+"");
								i.putExtras(mExtras);
								activity.startActivity(i);
								break;

							case 32:
								if(!"0".equals(id)){
									Intent is = new Intent(activity, HDynamicMeActivity.class);
									is.putExtra("userId", id);
									activity.startActivity(is);
								}
								break;
							case 33:
								Intent intent33 = new Intent(activity, TopicDetailActivity.class);
								intent33.putExtra("title", name);
								activity.startActivity(intent33);
								break;
							}

						}
						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// Spans are drawn in the colour read in the constructor and without an
							// underline.
							ds.setColor(mColor);
							ds.setUnderlineText(false);
						}
					}, start, end, 0);
				}
			}
		}
		comment.setText(ssb, TextView.BufferType.SPANNABLE);
	}

	/**
	 * There is no way to clear this flag, so a holder marked here stays marked for the current
	 * user for every later bind.
	 */
	public void setIsMe() {
		this.isMe = true;
	}

}
