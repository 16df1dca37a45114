/*
 * Binds one feed entry (a ResourceInfo) onto a reused set of row views and handles every tap on
 * that row. initData resets the views, fills the shared header and counters, then picks one of
 * several layout branches by the entry's type code. Last, it attaches a single click listener.
 * That listener opens detail screens, toggles the praise count, deletes the entry over HTTP after
 * a confirm dialog, and downloads or plays voice clips. The view fields must be assigned before
 * initData runs. mResourceInfo, mResourceInfoId and isAbnormalText carry state from binding to the
 * later clicks.
 */
package com.jaltelio.poison.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.UpdateDynamicCountEvent;
import com.jaltelio.poison.fragments.AddToListFragment;
import com.jaltelio.poison.fragments.BookDetailFragment12;
import com.jaltelio.poison.fragments.DynamicInfoFragment;
import com.jaltelio.poison.fragments.ListDetailsFragment;
import com.jaltelio.poison.fragments.MovieDetailFragment12;
import com.jaltelio.poison.fragments.TopicFragment;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.AnimateFirstDisplayListener;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.RUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.GridListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicViewHoder {
	/**
	 * Set on each initData call and used after a successful delete to remove the entry from the
	 * list.
	 */
	private DynamicAdapter mAdapter;
	/**
	 * The entry most recently bound. Every click handler reads it, so a click always acts on the
	 * current binding.
	 */
	private ResourceInfo mResourceInfo;
	/**
	 * Id string chosen per type in initData. The praise request always uses it, and the book or
	 * movie review delete sends it as "id".
	 */
	private String mResourceInfoId;
	private AnimateFirstDisplayListener mAnimateFirstListener;
	/**
	 * The public view references are assigned by the caller before initData. resetView, initData
	 * and initEvent dereference them without null checks, except delBtn and mShareResourceLayout,
	 * which are checked every time.
	 */
	public RelativeLayout mRootView;
	public ImageView mUserIcon;//发表者头像
	public TextView mUserName;//发表者名称
	public TextView mTitle;//标题
	public ImageView mShenren;//官方认证
	public TextView mTime;//发表时间
	
	public RelativeLayout mWidgetView;//整内容区域（包括书单，影单与日志，影评与书评）
	public RelativeLayout mShareResourceLayout;//分享的书单信息布局（包括影评书评中的分享的书籍名称等部分）
	public ImageView mShareResourceCover;//封面
	public ImageView mShareResourceTag;//主要标识图标
	public TextView mShareResourceOwnerTag;//主要用户标识
	public TextView mShareResourceOwner;//主要用户
	public TextView mShareResourceName;//书单名称
	public TextView mAddBookList;//影评书评中的加入书单按钮
	public RatingBar mRatingBar;//影评书评中的评分控件
	public TextView mShareResourceScore;//影评书评中的评分
	public TextView mShareText;//日志内容
	public TextView mSocreText1;// 显示评分 “打了”
	public RelativeLayout mShareRecord;
	public TextView mRecordIcon; 
	public GridListView mShareImgs;
	
	public TextView mCommentBtn;//评论
	public TextView mPraiseBtn;//赞
	public TextView delBtn;
	
	public ImageView mOne_pic;//单张图片
	
	/**
	 * Set by a tapped clickable span in the text so that the click reaching the whole text view
	 * right after it does not also open the entry's detail screen.
	 */
	private boolean isAbnormalText=false;
	private FragmentActivity mContext;
	/**
	 * Colour read once from resources and applied to every clickable span in updateDrawState.
	 */
	private int mColor;
	private RUtils rUtils;
	
	/**
	 * Only stores the activity, listener, span colour and voice helper. The views are filled in
	 * later and bound by initData.
	 */
	public DynamicViewHoder(FragmentActivity context, LayoutInflater inflater, AnimateFirstDisplayListener animateFirstListener) {
		this.mContext=context;
		this.mAnimateFirstListener = animateFirstListener;
		this.mColor = mContext.getResources().getColor(R.color.user_name);
		rUtils = RUtils.newInstance();
	}
	
	/**
	 * Must run after the view fields are set. Calling it again on the same holder rebinds it to
	 * another entry, which is why it calls resetView before anything else.
	 */
	public void initData(ResourceInfo resourceinfo,DynamicAdapter adapter){
		this.mResourceInfo=resourceinfo;
		this.mAdapter = adapter;
		resetView();
		
		/*
		 * 设置公共数据
		 */
		//发起者信息
		UserEntity userEntity=resourceinfo.getUserEntity();
		// With no user the avatar, name and badge are left untouched, and the praise click is
		// ignored later.
		if(userEntity!=null){
			ImageLoader.getInstance().displayImage(userEntity.getFace_url(), mUserIcon, ImageOptions.getInstance().getRoundOption(R.drawable.wode_icon_toux_n));
			// User type 50 shows the certification badge. Every other type hides it.
			if(userEntity.getType()==50){
				mShenren.setVisibility(View.VISIBLE);
				
			}else{
				mShenren.setVisibility(View.GONE);
			}
			
			mUserName.setText(userEntity.getNickName());
		}
		//公共的内容设置
		int cNum=resourceinfo.getcNum();
		// A zero count shows the text label instead of the number, for example cNum 0 shows "评论"
		// and cNum 12 shows "12".
		if(cNum!=0){
			mCommentBtn.setText(cNum+"");
		}else{
			mCommentBtn.setText("评论");
		}
		
		int znum=resourceinfo.getzNum();
		// With a non-zero count, isPraise 0 gets the zan_p2 icon and any other value the gray one.
		// A zero count always gets the gray icon, whatever isPraise is.
		if(znum!=0){
			mPraiseBtn.setText(znum+"");
			if(mResourceInfo.getIsPraise()==0){
				setPraiseDrawable(0);
			}else{
				setPraiseDrawable(1);
			}
		}else{
			mPraiseBtn.setText("赞");
			   setPraiseDrawable(1);
		}
		
		mTime.setText(resourceinfo.getShowTime());
		
		/*
		 * 设置书单信息资源
		 */
		switch (resourceinfo.getType()) {
		// Types 0, 1, 3, 6 and 7 show the delete button, and the shared types 22 and 34 hide it.
		// Any other type skips the content setup and leaves delBtn and mResourceInfoId as they
		// were.
		case 0://分享书单
			if(delBtn!=null){
				delBtn.setVisibility(View.VISIBLE);
		    }
			initBookList(resourceinfo, userEntity);
		
			// List shares use the list id as mResourceInfoId. Every other handled type uses
			// getRid.
			mResourceInfoId = resourceinfo.getBookListId()+"";
			break;
		case 1://分享影单
			if(delBtn!=null){
				delBtn.setVisibility(View.VISIBLE);	
			}
			initMoveList(resourceinfo, userEntity);
			mResourceInfoId = resourceinfo.getMovieListId()+"";
			break;
		case 3://分享日志
			if(delBtn!=null){
				delBtn.setVisibility(View.VISIBLE);
			}
			initJournal(resourceinfo);
			mResourceInfoId = resourceinfo.getRid()+"";
			break;
		case 6://书籍评论
			if(delBtn!=null){
				delBtn.setVisibility(View.VISIBLE);
			}
			initBookReview(resourceinfo);
			mResourceInfoId = resourceinfo.getRid()+"";
			break;
		case 7://影片评论
			if(delBtn!=null){
				delBtn.setVisibility(View.VISIBLE);
			}
			initMoveReview(resourceinfo);
			mResourceInfoId = resourceinfo.getRid()+"";
			break;
		case 22://转发书单
			if(delBtn!=null){
				delBtn.setVisibility(View.GONE);
			}
			initMicroBlog(resourceinfo,userEntity);
			mResourceInfoId = resourceinfo.getRid()+"";
			break;
		case 34://转发日志
			if(delBtn!=null){
				delBtn.setVisibility(View.GONE);
			}
			initMicroBlog(resourceinfo,userEntity);
			mResourceInfoId = resourceinfo.getRid()+"";
			break;
		default:
			break;
		}
		// Listeners are attached after the branches so the content views are already set up. The
		// add-to-list button is the exception: it gets its own listener inside the review
		// branches.
		initEvent();
	}
	/**
	 * 初始化影单
	 * @param resourceinfo
	 * @param userEntity
	 */
	private void initMoveList(ResourceInfo resourceinfo,UserEntity userEntity){
        // Same as initBookList except for the placeholder image and the tag icon. Both show the
        // cover, title, "整理:" owner and an empty title line, and hide the review controls.
        ImageLoader.getInstance().displayImage(resourceinfo.getImageUrl(), mShareResourceCover, ImageOptions.getInstance().getFadeinOption(R.drawable.dianying_zanwentu_),mAnimateFirstListener);
		mShareResourceName.setText(resourceinfo.getTitle());
		mShareResourceOwnerTag.setText("整理:");
		if(userEntity!=null)
			mShareResourceOwner.setText(userEntity.getNickName());
		if(mShareResourceLayout!=null){
			mShareResourceLayout.setVisibility(View.VISIBLE);
			mShareResourceLayout.setBackgroundResource(R.drawable.list_bg2);
		}
		mRatingBar.setVisibility(View.GONE);
		mAddBookList.setVisibility(View.GONE);
		mShareResourceTag.setBackgroundResource(R.drawable.yingdan_tips);
		mShareResourceTag.setVisibility(View.VISIBLE);
		mShareResourceScore.setVisibility(View.GONE);
		
		mTitle.setText("");
	}
	
	/**
	 * 初始化书单
	 * @param resourceinfo
	 * @param userEntity
	 */
    private void initBookList(ResourceInfo resourceinfo,UserEntity userEntity){
        ImageLoader.getInstance().displayImage(resourceinfo.getImageUrl(), mShareResourceCover, ImageOptions.getInstance().getFadeinOption(R.drawable.shudan_zanwentu_),mAnimateFirstListener);
    	mShareResourceName.setText(resourceinfo.getTitle());
        mShareResourceOwnerTag.setText("整理:");
        if(userEntity!=null)
            mShareResourceOwner.setText(userEntity.getNickName());
        if(mShareResourceLayout!=null){
        	 mShareResourceLayout.setVisibility(View.VISIBLE);
        	 mShareResourceLayout.setBackgroundResource(R.drawable.list_bg2);
        }
        mRatingBar.setVisibility(View.GONE);
        mAddBookList.setVisibility(View.GONE);
        mShareResourceTag.setBackgroundResource(R.drawable.shudan_tips);
        mShareResourceTag.setVisibility(View.VISIBLE);
        mShareResourceScore.setVisibility(View.GONE);
        
        mTitle.setText("");
    }
    
    /**
     * 初始化转发内容
     * @param resourceinfo
     * @param userEntity
     */
    private void initMicroBlog(ResourceInfo resourceinfo,UserEntity userEntity){
    	// This load passes no animate-first listener, unlike the other cover loads.
    	ImageLoader.getInstance().displayImage(resourceinfo.getImageUrl(), mShareResourceCover, ImageOptions.getInstance().getFadeinOption(R.drawable.shudan_zanwentu_));
    	// The name is limited to two lines here. Nothing in this class sets it back for later
    	// bindings.
    	mShareResourceName.setMaxLines(2);
    	mShareResourceName.setText(resourceinfo.getTitle());
        mShareResourceOwnerTag.setText("发布者:");
        if(userEntity!=null){
            mShareResourceOwner.setText(userEntity.getNickName());
        }
        if(mShareResourceLayout!=null){
        	 mShareResourceLayout.setVisibility(View.VISIBLE);
        	 mShareResourceLayout.setBackgroundResource(R.drawable.list_bg2);
        }
        mRatingBar.setVisibility(View.GONE);
        mShareResourceScore.setVisibility(View.GONE);
        mAddBookList.setVisibility(View.GONE);
        mShareResourceTag.setVisibility(View.GONE);
        // Shared entries show the fixed heading "分享了文章" and the poster's name under "发布者:".
        mTitle.setText("分享了文章");
    }
    
	 /**
     * 初始化日志内容
     * @param resourceinfo
     */
    private void initJournal(ResourceInfo resourceinfo){
    	// Journal entries have no resource card. Text, images and voice come only from the content
    	// list.
    	setConList(resourceinfo.getContList());
        if(mShareResourceLayout!=null){
            mShareResourceLayout.setVisibility(View.GONE);
        }
        
        mTitle.setText("");
    }
    
    /**
     * 初始化影片评论
     * @param resourceinfo
     */
    private void initMoveReview(ResourceInfo resourceinfo){
        // Shows the rating, score and add-to-list button that the list branches hide.
        mShareResourceTag.setVisibility(View.GONE);
        if(mShareResourceLayout!=null){
            mShareResourceLayout.setVisibility(View.VISIBLE);
            mShareResourceLayout.setBackgroundResource(R.drawable.list_bg_01);
        }
        mRatingBar.setVisibility(View.VISIBLE);
        mAddBookList.setVisibility(View.VISIBLE);
        mShareResourceScore.setVisibility(View.VISIBLE);

        MovieInfo moveInfo=resourceinfo.getMovieInfo();
        String score=resourceinfo.getScore();
        // The card is filled only when movie data is present. Without it the card is hidden, but
        // the rating, score and content below are still set.
        if(moveInfo!=null){
			ImageLoader.getInstance().displayImage(moveInfo.getMoviePic(), mShareResourceCover,ImageOptions.getInstance().getFadeinOption(R.drawable.dianying_zanwentu_),mAnimateFirstListener);
            mShareResourceName.setText(moveInfo.getName());
            List<String> directors=moveInfo.getDirector();
            // Directors are joined with a trailing separator, for example ["A","B"] becomes
            // "A;B;".
            String str="";
			for (String director : directors) {
				str=str+director+";";
			}
			mShareResourceOwnerTag.setText("导演:");
            mShareResourceOwner.setText(str);
            
			// inList 0 means already added: the button turns grey and unclickable with its
			// listener removed. Any other value turns it into an active "加入影单" button.
			if(moveInfo.getInList()==0){
				mAddBookList.setText("已加入影单");
				mAddBookList.setBackgroundColor(mContext.getResources().getColor(R.color.already_add_to_list));
				mAddBookList.setOnClickListener(null);
				mAddBookList.setClickable(false);
			}else{
				mAddBookList.setText("加入影单");
				mAddBookList.setBackgroundColor(mContext.getResources().getColor(R.color.add_to_list));
				mAddBookList.setOnClickListener(new MyClickListener());
			}
        }else{
        	if(mShareResourceLayout != null)
                mShareResourceLayout.setVisibility(View.GONE);
        }
        try {
            // The score is on a ten-point scale and the bar gets half, for example "8.6" gives
            // 4.3. An empty or non-numeric score such as "请打" fails the parse and falls back to 0
            // and "0.0分".
            mRatingBar.setRating(Float.parseFloat(score)/2);
            mShareResourceScore.setText(score+"分");
        } catch (Exception e) {
            mRatingBar.setRating(0);
            mShareResourceScore.setText("0.0分");
        }
        mTitle.setText("分享了电影");
        // setResourceScore shows the separate "TA打了" line. The parse above does not decide it.
        setResourceScore(score);
        setConList(resourceinfo.getContList());
    }
    
    /**
     * 初始化书籍评论
     * @param resourceinfo
     */
    private void initBookReview(ResourceInfo resourceinfo){
        mShareResourceTag.setVisibility(View.GONE);
        if(mShareResourceLayout!=null){
            mShareResourceLayout.setVisibility(View.VISIBLE);
            mShareResourceLayout.setBackgroundResource(R.drawable.list_bg_01);
        }
        mRatingBar.setVisibility(View.VISIBLE);
        mAddBookList.setVisibility(View.VISIBLE);
        mShareResourceScore.setVisibility(View.VISIBLE);

        BookInfo bookInfo=resourceinfo.getBookInfo();
        String score=resourceinfo.getScore();
        // Unlike the movie branch, the rating and score are set only when book data exists.
        if(bookInfo!=null){
			ImageLoader.getInstance().displayImage(bookInfo.getPagePic(), mShareResourceCover,ImageOptions.getInstance().getFadeinOption(R.drawable.shudan_zanwentu_),mAnimateFirstListener);
            mShareResourceName.setText(bookInfo.getName());
            mShareResourceOwnerTag.setText("作者:");
            mShareResourceOwner.setText(bookInfo.getAuthorName());
            try {
                mRatingBar.setRating(Float.parseFloat(score)/2);
                mShareResourceScore.setText(score+"分");
            } catch (Exception e) {
                mRatingBar.setRating(0);
                mShareResourceScore.setText("0.0分");
            }
			// Same rule as the movie branch: inList 0 disables the button as "已加入书单".
			if(bookInfo.getInList()==0){
				mAddBookList.setText("已加入书单");
				mAddBookList.setBackgroundColor(mContext.getResources().getColor(R.color.already_add_to_list));
				mAddBookList.setOnClickListener(null);
				mAddBookList.setClickable(false);
			}else{
				mAddBookList.setText("加入书单");
				mAddBookList.setBackgroundColor(mContext.getResources().getColor(R.color.add_to_list));
				mAddBookList.setOnClickListener(new MyClickListener());
			}
        }else{
        	if(mShareResourceLayout != null)
                mShareResourceLayout.setVisibility(View.GONE);
        }
        mTitle.setText("分享了书籍");
        setResourceScore(score);
        setConList(resourceinfo.getContList());
    }
    
	/**
	 * Hides the line for a null, empty or "请打" score. Otherwise it builds coloured HTML around the
	 * score.
	 */
	private void setResourceScore(String score) {
		if (TextUtils.isEmpty(score) || score.equals("请打")) {
			mSocreText1.setVisibility(View.GONE);
			return;
		}
		mSocreText1.setVisibility(View.VISIBLE);
		// A score containing "-" is shown as "负" instead of the number, for example "-2" prints
		// "TA打了负分".
		String score_value = "<font color='#5a5a5a'>TA打了</font>" + "<font  color='#ff1e1e'>"
				+ (score.contains("-") ? "负" : score) + "</font><font color='#5a5a5a'>" + "分</font>";
		mSocreText1.setText(Html.fromHtml(score_value));
	}
    /**
     * Each content entry is read by its "type" string: "0" text, "1" an image with a size map, "2"
     * a voice clip with a length. Images are gathered and handed to the grid in one call after the
     * loop.
     */
    private void setConList(List<Map<String,?>> contList){
    	ArrayList<HashMap<String,String>> imgsMap = new ArrayList<HashMap<String,String>>();
    	// Voice and text start hidden and appear only if a matching entry exists. The image grid
    	// is left alone for an empty or null list, where resetView has already hidden it.
    	mShareRecord.setVisibility(View.GONE);
    	mShareText.setVisibility(View.GONE);
    	if(contList!=null&&!contList.isEmpty()){
    		for(Map<String,?> map:contList){
    			String conListType = map.get("type").toString();
    			if(conListType.equals("0")){
    				String content = map.get("content")+"";
    				// A non-empty "oList" means the text carries tagged ranges, which become
    				// clickable spans. Otherwise the text is converted with ToDBC and set plainly.
    				List<Map<String,Object>> oList=(List<Map<String, Object>>) map.get("oList");
    				if(!AndroidUtils.isEmptyCollection(oList)){
    					 initComplexTextView(oList,content);
    				 }else{
    					 String c=AndroidUtils.ToDBC(content);
    					 mShareText.setText(c);
    				 }
    				// With several text entries each one overwrites the previous, so only the last
    				// text shows.
    				mShareText.setVisibility(View.VISIBLE);
    			}else if(conListType.equals("1")){
    				// The image map holds "url", "W" and "H" as strings. A missing size value
    				// becomes "null" through string concatenation.
    				HashMap<String,String> img = new HashMap<String,String>();
    				Map<String,?> sizeMap = (Map<String, ?>) map.get("size");
    				String h = sizeMap.get("H")+"";
    				String w = sizeMap.get("W")+"";
    				img.put("url", map.get("content").toString());
    				img.put("W", w);
    				img.put("H", h);
    				imgsMap.add(img);
    			}else if(conListType.equals("2")){
    				// The clip length is shown with a trailing quote mark, for example "12" shows
    				// 12".
    				mShareRecord.setVisibility(View.VISIBLE);
    				mRecordIcon.setVisibility(View.VISIBLE);
    				String len = (String) map.get("length");
    				mRecordIcon.setText(len + "\"");
    			}
    		}
    		// The grid is shown only if at least one image entry was found, otherwise it is
    		// hidden.
    		if(imgsMap!=null&&!imgsMap.isEmpty()){
    			L.i("有图片","图片数量"+imgsMap.size());
    			if(imgsMap.size()==1){
    				L.i("有图片","图片大小"+imgsMap.get(0).get("W")+":"+imgsMap.get(0).get("H"));
    			}
    			mShareImgs.setData(GridListView.toImageItems(imgsMap));
    			mShareImgs.setVisibility(View.VISIBLE);
    		}else{
    			mShareImgs.setVisibility(View.GONE);
    		}
    	}
		
	
    }
    /**
     * 处理日志中的话题
     * @param oList
     * @param content
     */
    private void initComplexTextView(List<Map<String, Object>> oList, String content) {
		mShareText.setVisibility(View.VISIBLE);
		// LinkMovementMethod routes touches on the spans to their ClickableSpan. initEvent later
		// sets the text's click listener again, and isAbnormalText keeps a span tap from also
		// triggering that listener.
		mShareText.setOnClickListener(null);
		mShareText.setMovementMethod(LinkMovementMethod.getInstance());
		// If building the spans throws, the text keeps whatever it had. For a fresh binding that
		// is the empty text resetView set.
		try {
			mShareText.setText(addClickablePart1(oList,content), TextView.BufferType.SPANNABLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
    
    /**
     * 处理聚合信息的话题，书籍影片链接，@事件
     * @param oList
     * @param content
     * @return
     * @throws JSONException
     */
	private SpannableStringBuilder addClickablePart1(List<Map<String, Object>> oList,String content) throws JSONException {
		// Each tag's name is located in the content, and only its first occurrence becomes
		// clickable.
		final SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		if(!AndroidUtils.isEmptyCollection(oList)){
			for(int i=0;i<oList.size();i++){
				final Map<String, Object> m = oList.get(i);
				int type;
				try {
					// Tags whose "type" is not an integer are skipped, not failed.
					type = Integer.parseInt(m.get("type")+"");
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				final String id = m.get("id")+"";
				final String name = m.get("name")+"";
				// For content "看了#读书#" and name "#读书#", start is 2 and end is 6. A name not found
				// gives start -1 and the tag is skipped.
				int start=content.indexOf(name);
				int end=start+name.length();
				if(start==-1 || end==-1){
					continue;
				}
				// The type, id and name are copied into finals so each span keeps its own values
				// when clicked later.
				final int t = type;
				ssb.setSpan(new ClickableSpan() {
					
					@Override
					public void onClick(View widget) {// 点击后调用和跳转
						// Type 6 opens book details, 7 movie details, 32 a user page unless the id
						// is "0", and 33 a topic screen by name. Any other type only sets the flag
						// below.
						switch (t) {
						case 6://书籍
							Intent intent = new Intent(mContext, BookDetailFragment12.class);
							Bundle b = new Bundle();
							b.putString("bookId", id);
							// Books opened from a text tag always carry type "27", unlike
							// switchToDetails, which passes the book's own type.
							b.putString("type", 27+"");
							intent.putExtras(b);
							mContext.startActivity(intent);
							break;
						case 7://电影
							Intent movieIntent = new Intent(mContext, MovieDetailFragment12.class);
							Bundle mExtras = new Bundle();
							mExtras.putString("movieId", id+"");
							movieIntent.putExtras(mExtras);
							mContext.startActivity(movieIntent);
							break;
						case 32://用户
							 if(!"0".equals(id)){
								 Intent dataIntent=new Intent(mContext, MyDataActivity.class);
								 dataIntent.putExtra("user_id", id);
								 mContext.startActivity(dataIntent);
							 }
							
							break;
						case 33://话题
							TopicFragment tf = TopicFragment.newInstance(name);
							// commitAllowingStateLoss lets this transaction go through even if the
							// activity state has already been saved.
							FragmentUtils.hideFragment(mContext.getSupportFragmentManager()).add(R.id.totalfragment, tf).show(tf).addToBackStack(null).commitAllowingStateLoss(); 
							break;
						default:
							break;
						}
						// Set after any span tap, including unknown types, so the text-view click
						// that follows is swallowed once.
						isAbnormalText=true;
					}
					
					// Draws every tag in the user-name colour without the default link underline.
					public void updateDrawState(TextPaint ds) {// 改变文字颜色
						super.updateDrawState(ds);
						ds.setColor(mColor);
						ds.setUnderlineText(false);
					}
				}, start, end, 0);
				
			}
		}
		return ssb;
	}
	
	/**
	 * One listener instance serves all views and tells them apart by view id in
	 * MyClickListener.onClick.
	 */
	private void initEvent(){
		MyClickListener iClickListener=new MyClickListener();
		mUserIcon.setOnClickListener(iClickListener);
		mRootView.setOnClickListener(iClickListener);
		mRecordIcon.setOnClickListener(iClickListener);
		mShareRecord.setOnClickListener(iClickListener);
		mCommentBtn.setOnClickListener(iClickListener);
		mPraiseBtn.setOnClickListener(iClickListener);
		if (delBtn!=null) {
			delBtn.setOnClickListener(iClickListener);
		}
		
		if(mShareResourceLayout!=null){
		    mShareResourceLayout.setOnClickListener(iClickListener);
		}
		// Re-attached here because initComplexTextView clears it while binding tagged text.
		mShareText.setOnClickListener(iClickListener);
	}
	
	/**
     * 跳转到书籍影片详情页面
     * 0分享书单|1分享影单|2通知|3分享日志|4通讯录3个人（新浪微信qq）|5提到我|6分享书籍（书评）|7分享影片（影评）
     * @param resourceInfo
     */
    private void switchToDetails(ResourceInfo resourceInfo) {
 	   // Review types 6 and 7 open the book or movie detail screen for the embedded item. Every
 	   // other type falls through to the entry's own detail view.
 	   switch (resourceInfo.getType()) {
		case 6:
			BookInfo bi=resourceInfo.getBookInfo();
			Intent intent = new Intent(mContext, BookDetailFragment12.class);
			Bundle b = new Bundle();
			b.putString("bookId", ""+bi.getId());
			b.putString("type", bi.getType()+"");
			intent.putExtras(b);
			mContext.startActivity(intent);
			break;
		case 7:
			Intent movieIntent = new Intent(mContext, MovieDetailFragment12.class);
			Bundle mExtras = new Bundle();
			mExtras.putString("movieId", resourceInfo.getMovieInfo().getId()+"");
			movieIntent.putExtras(mExtras);
			mContext.startActivity(movieIntent);
			break;

		default:
			switchToDynamicInfo(resourceInfo);
			break;
		}
    }
    
	/**
	 * List shares (types 0 and 1) open the list detail screen, and other types open the entry
	 * detail screen. The comment and praise views are passed along to both.
	 */
	private void switchToDynamicInfo(ResourceInfo resourceInfo) {
		switch (resourceInfo.getType()) {
		case 0:
		case 1:
			ListDetailsFragment mf = ListDetailsFragment.newInstance(resourceInfo, mCommentBtn, mPraiseBtn);
			FragmentUtils.hideFragment(mContext.getSupportFragmentManager()).add(R.id.totalfragment, mf).show(mf).addToBackStack(null).commit();
			break;
		default:// 动态详情
			// Deleted entries (isDel 1) show a toast, and no screen opens for them. List shares
			// skip this check.
			if (resourceInfo.getIsDel() == 1) {
				T.showShort("你要访问的资源已被删除");
				return;
			}
			DynamicInfoFragment dtFragment = DynamicInfoFragment.newInstance(resourceInfo, mCommentBtn, mPraiseBtn);
			FragmentUtils.hideFragment(mContext.getSupportFragmentManager()).add(R.id.totalfragment, dtFragment).show(dtFragment).addToBackStack(null).commit();

			break;
		}
	}
	
	

	/**
	 * Clears what a previous binding may have shown. The type branches then turn on only the parts
	 * their entry uses.
	 */
	private void resetView(){
		mShareText.setText("");
		mAddBookList.setClickable(true);
		mSocreText1.setVisibility(View.GONE);
		mShareText.setVisibility(View.GONE);
		mShareImgs.setVisibility(View.GONE);
		mShareRecord.setVisibility(View.GONE);
		mRecordIcon.setVisibility(View.GONE);
	}
	/**
	 * 设置赞图标
	 * @param status
	 */
	private void setPraiseDrawable(int status){
		// Status 0 picks zan_p2 and 1 the gray icon. Any other value leaves the drawable null,
		// which removes the left icon.
		Drawable leftDrawable = null;
		if(status == 0){
			leftDrawable = mContext.getResources().getDrawable(R.drawable.zan_p2);
		}else if(status == 1){
			leftDrawable = mContext.getResources().getDrawable(R.drawable.zan_gray_pengyouquan);
		}
		mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
	}
	/**
	 * 删除个人动态
	 */
	private void delMyDynamic(String url, RequestParams params) {
		// The entry is captured before the request. If the holder is rebound while the request is
		// pending, the adapter still removes the entry that was actually deleted.
		final ResourceInfo delResourceInfo = mResourceInfo;
		L.i("删除个人动态params:"+params);
    	L.i("删除个人动态请求地址："+url);
		HttpUtils_2.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				T.showShort("删除失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A "flag" of "0" inside res.data is success. Any other value shows the failure
				// toast.
				String flag = response.optJSONObject("res").optJSONObject("data").optString("flag");
				if("0".equals(flag)){
					if(mAdapter!=null){
						mAdapter.delMyDynamic(delResourceInfo);
					}
					// After the adapter removes the entry, an event is posted so listening screens
					// can refresh their dynamic counts.
					EventBus.getDefault().post(new UpdateDynamicCountEvent());
				}else{
					T.showShort("删除失败");
				}
			}
		});
	}
	
	/**
	 * 下载语音文件
	 * @param recordPath
	 * @param name
	 */
	public void downloadAdio(String recordPath, final String name){
		// Downloads the clip bytes, saves them in the record directory under the given name, and
		// then toggles playback. A later tap finds the file and plays it without downloading
		// again.
		try {
			HttpUtils_2.get(recordPath, new BinaryHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
						File file = FileUtil.byteToFile(bytes, new File(FileUtil.getRecordFile(), name));
						rUtils.toggleVoice(file);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
						T.showShort("语音下载失败");
					}
			});
		} catch (Exception e) {
			// Only exceptions thrown while starting the request land here. Network failures reach
			// onFailure instead.
			T.showShort("暂不支持该格式音频播放");
		}
	}
	
	/**
	 * Created once per binding in initEvent and again for each active add-to-list button. It
	 * always reads the current mResourceInfo.
	 */
	private class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_icon:
					UserEntity userEntity=mResourceInfo.getUserEntity();
					if(userEntity!=null){
						Intent dataIntent=new Intent(mContext, MyDataActivity.class);
						dataIntent.putExtra("user_id", userEntity.getId()+"");
						mContext.startActivity(dataIntent);
					}
				break;
			case R.id.baserootview:
				L.i("mResourceInfo: "+mResourceInfo);
				switchToDynamicInfo(mResourceInfo);
				break;
			case R.id.list_item_del:
				// The request is built only after "确定". "取消" just closes the dialog.
				AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.returndialog)
				.setTitle("提示").setMessage("您是否删除该动态？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						String url = "";
						// Book and movie reviews send the review id, the item id and the score
						// before deletion to their own endpoints. Other types send the rid and
						// type to the general delete endpoint.
						switch (mResourceInfo.getType()) {
						case 6:
							JSONObject paramsJson = new JSONObject(); 
							try {
								paramsJson.put("id",mResourceInfoId);
								paramsJson.put("bookId", mResourceInfo.getBookInfo().getId());
								paramsJson.put("beforeScore", mResourceInfo.getScore());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							params.put("req", ToJsonUtils.getParams("", paramsJson));
							url = Constant.SERVER_URL+ Constant.DEL_BOOK_COMMENT;
							break;
						case 7:
							JSONObject paramsJson1 = new JSONObject();
							try {
								paramsJson1.put("id",mResourceInfoId);
								paramsJson1.put("movieId", mResourceInfo.getMovieInfo().getId());
								paramsJson1.put("beforeScore", mResourceInfo.getScore());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							params.put("req", ToJsonUtils.getParams("", paramsJson1));
							url = Constant.SERVER_URL+ Constant.DEL_MOVIE_COMMENT;
							break;
						default:
							JSONObject data = new JSONObject();
							try {
								data.put("id", mResourceInfo.getRid());
								data.put("type", mResourceInfo.getType()+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Each payload is wrapped by ToJsonUtils.getParams and sent as the
							// "req" form field.
							params.put("req", ToJsonUtils.getParams("", data));
							url = Constant.SERVER_URL+ Constant.DEL_MY_DYNAMIC;
							break;
						}
						delMyDynamic(url,params);
					}
				}).setNegativeButton("取消", null).create();
				dialog.show();
				break;
			case R.id.list_item_praise:
				// 切换赞的状态
				if (mResourceInfo.getUserEntity() == null) {
					break;
				}
				// isPraise 0 flips to status 1 and decrements the count, and any other value flips
				// to 0 and increments it. For example, zNum 3 with isPraise 1 becomes zNum 4 with
				// isPraise 0 and the zan_p2 icon.
				int status = 0;
				if (mResourceInfo.getIsPraise() == 0) {
					status = 1;
				}
				if(status == 0){
					mResourceInfo.setzNum(mResourceInfo.getzNum() + 1);
					mResourceInfo.setIsPraise(status);
				}else{
					mResourceInfo.setzNum(mResourceInfo.getzNum() - 1);
					mResourceInfo.setIsPraise(status);
				}
				int znum = mResourceInfo.getzNum();
				if(znum==0){
					mPraiseBtn.setText("赞");
				}else{
					mPraiseBtn.setText(znum+"");
				}
				setPraiseDrawable(status);
				// The view and model are updated first, without waiting for the server. The
				// request then sends the id, type, new status and owner id.
				SynchroDataUtil.getInstance().praiseAction(mResourceInfoId + "",
						mResourceInfo.getType() + "", status + "", mResourceInfo.getUserEntity().getId() + "");
				break;
				
			case R.id.list_item_comment:
				switchToDynamicInfo(mResourceInfo);
				break;
				
			case R.id.share_book_text:
				L.i("mResourceInfo: "+mResourceInfo);
				// A span tap just before this sets the flag, so that tap does not also open the
				// detail view. The flag is cleared either way, so the next plain tap works.
				if (!isAbnormalText)
					switchToDynamicInfo(mResourceInfo);
				isAbnormalText = false;
				break;
			case R.id.share_book_record://只要点击录音控件，就播放语音
			case R.id.record_play_btn:
				// Only the first voice entry is played. Its file name is the content after the
				// last "/", for example "a/b/c.amr" gives "c.amr".
				List<Map<String, ?>> contList = mResourceInfo.getContList();
				for(Map<String,?> m:contList){
					if("2".equals(m.get("type"))){
						String content = (String) m.get("content");
						final String recordName = content.substring(content.lastIndexOf("/")+1);
						File file = new File(FileUtil.getRecordFile(), recordName);
						// A clip already saved is played straight away. Otherwise it is downloaded
						// and played once the download succeeds.
						if(file.exists()){
							rUtils.toggleVoice(file);
						}else{
							downloadAdio( content, recordName);
							T.showShort("正在下载音频，请稍后 !");
						}
						break;
					}
				}
				break;
			case R.id.share_book_infos:
				// Deleted originals block the resource card from opening details. The other tap
				// targets do not check this flag themselves.
				if (mResourceInfo.getIsDel() == 1){
					T.showShort("原内容已经被删除，无法查看详情");
					return;
				}
				switchToDetails(mResourceInfo);
				break;
			case R.id.add_book_list:
				// This listener is attached only while the item is not yet in a list. The fragment
				// receives the button along with the entry.
				AddToListFragment addListFragment = new AddToListFragment(mContext, mResourceInfo, mAddBookList, "comment");
				FragmentTransaction transaction = FragmentUtils.hideFragment(mContext.getSupportFragmentManager());
				transaction.add(R.id.totalfragment, addListFragment).show(addListFragment);
				transaction.addToBackStack(null);
				transaction.commit();

				break;

			default:
				break;
			}
		}
	}
}
