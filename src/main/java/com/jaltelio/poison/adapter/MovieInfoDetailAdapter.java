/*
 * Builds the rows of a movie-detail list: a header with poster, scores and credits, a stage-photo
 * and synopsis row, article rows, then optional titled sections of 神人 comments and hot comments.
 * getCount, getItem and getItemViewType share one position layout: 0 is the header, 1 is the
 * photos, then the articles, then a title row plus items for immortalComments, then a title row
 * plus items for hotComments. getView picks a layout and holder by that type. Data comes from the
 * constructor and the three setters, and each setter refreshes the list. Expand and collapse state
 * lives on the adapter and is flipped by the inner click listener, which also opens an article's
 * detail fragment.
 */
package com.jaltelio.poison.adapter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MTextView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.fragments.DynamicInfoFragment;
import com.jaltelio.poison.utils.AnimateFirstDisplayListener;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.view.BitmapMoHu;
import com.jaltelio.poison.widget.GridListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MovieInfoDetailAdapter extends BaseAdapter {
	//movie info detail type
	private static final int MOVIE_INFO_TYEP = 0;
	/**
	 * These are the view type ids used by getItemViewType and getView; they must stay within 0..4
	 * because getViewTypeCount reports 5.
	 */
	private static final int PIC_INTR_TYPE = 1;
	private static final int ARTICAL_TYPE = 2;
	private static final int TITLE_TYPE = 3;
	private static final int COMMENT_TYPE = 4;
	
	/**
	 * A FragmentActivity is needed because article clicks use its support fragment manager.
	 */
	private FragmentActivity context;
	private MovieInfo movieInfo;
	/**
	 * This one listener handles the header buttons, the poster and the stage-photo strip.
	 */
	private View.OnClickListener movieOnclickListener;
	
	//用于判断是否展开了显示剧照简介和演员表的标志，false为没有展开
	private boolean descExpanded;
	/**
	 * Both flags are read and flipped by every mClick instance, so expansion state belongs to the
	 * adapter rather than to a row view and survives rebinding.
	 */
	private boolean actorsExpanded;
	
	//背景
	private View bg;
	
	/**
	 * These rows are set with WHO_ARTICAL; addComments never appends to this list.
	 */
	private List<ResourceInfo> articles;
	//分别为热门短评和神人点评
	private List<ResourceInfo> hotComments;
	/**
	 * Each comment list adds one title row in getCount when non-empty; a null list and an empty
	 * list both add nothing.
	 */
	private List<ResourceInfo> immortalComments;
	
	public MovieInfoDetailAdapter(FragmentActivity context, MovieInfo movieInfo, View.OnClickListener movieOnclickListener) {
		this.context = context;
		this.movieInfo = movieInfo;
		this.movieOnclickListener = movieOnclickListener;
	}
	
	@Override
	public int getCount() {
		// The header and photo rows are always present, so the minimum is 2. With 2 articles, 3
		// specialist and 4 hot items the count is 2+2+(4+1)+(3+1)=13.
		int cout = 2;
		if (!isNullList(articles)) {
			cout += articles.size();
		}
		
		if (!isNullList(hotComments)) {
			cout += hotComments.size() + 1;
		}
		
		if (!isNullList(immortalComments)) {
			cout += immortalComments.size() + 1;
		}
		
		return cout;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return movieInfo;
		}
		
		if(position == 1) {
			return movieInfo.getPhotos();
		}
		
		// For that example the layout is 0 header, 1 photos, 2-3 articles, 4 specialist title, 5-7
		// specialist, 8 hot title, 9-12 hot. Each lookup relies on List.get throwing on a bad
		// index and the empty catch swallowing it, so the position falls through to the next list.
		// Title rows fall through every list and return null.
		int artyiclesSize = 0;
		int immortalCommentsSize = 0;
		
		if (!isNullList(articles)) {
			artyiclesSize = articles.size();
			try {
				return articles.get(position - 2);
			} catch (Exception e) {
			}
		}
		
		if (!isNullList(immortalComments)) {
			immortalCommentsSize = immortalComments.size();
			try {
				// The specialist title sits at articles+2, so its items start at articles+3;
				// position 5 gives 5-2-3=0.
				return immortalComments.get(position - artyiclesSize - 3);
			} catch (Exception e) {
			}
		}
		
		if (!isNullList(hotComments)) {
			// With no specialist section there is no specialist title either. Setting the size to
			// -1 turns the offset into 3, so the hot title lands at articles+2. With 2 articles,
			// position 5 gives 5-2+1-4=0; with 3 specialist items, position 9 gives 9-2-3-4=0.
			if (immortalCommentsSize == 0) {
				immortalCommentsSize -= 1;
			}
			
			try {
				return hotComments.get(position - artyiclesSize - immortalCommentsSize - 4);
			} catch (Exception e) {
			}
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return MOVIE_INFO_TYEP;
		}
		
		if (position == 1) {
			return PIC_INTR_TYPE;
		}
		
		int aSize = getListSize(articles);
		// Articles are found by range rather than through getItem, because getItem returns a
		// ResourceInfo for articles and comments alike.
		if (position >= 2 && position < aSize + 2) {
			return ARTICAL_TYPE;
		}
		
		// A null from getItem marks a title row.
		if (getItem(position) == null) {
			return TITLE_TYPE;
		}
		
		return COMMENT_TYPE;
	}

	/**
	 * 刷新列表
	 */
	public synchronized void notifyDataSetChanged() {
		// Holds the adapter's monitor while the base class notifies observers.
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Each type inflates its own layout and stores its own holder in the tag, so the getTag
		// casts match the views recycled for that type.
		int type = getItemViewType(position);
		switch (type) {
			case MOVIE_INFO_TYEP : {
				MovieViewHolder mh = null;
				if(contentView == null) {
					mh = new MovieViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.item_movie_header, null);
					// The header root is kept in bg so that setBack_res's task can paint the
					// blurred poster behind the whole header. It is assigned only when the header
					// is first inflated.
					bg = contentView;
					mh.img_movieImage = (ImageView) contentView.findViewById(R.id.movie_img);
					mh.view_inMovieListBtn = (TextView) contentView.findViewById(R.id.jiaruyingdan); // 加入影单按钮
					mh.view_userComment = (TextView) contentView.findViewById(R.id.user_comment); //用户评分
					mh.view_userCommentNum = (TextView) contentView.findViewById(R.id.user_num); //用户评论数目
					mh.view_specialistComment = (TextView) contentView.findViewById(R.id.specialist_comment); //神人评分
					mh.view_specialistCommentNum = (TextView) contentView.findViewById(R.id.specialist_num); //神人评论数目
					mh.pbar_specialistBar = (ProgressBar) contentView.findViewById(R.id.specialist_comment_bar); // 神人评分bar
					mh.pbar_userBar = (ProgressBar) contentView.findViewById(R.id.user_comment_bar); //用户评分bar
					mh.view_movieInfoDesc = (TextView) contentView.findViewById(R.id.movie_info_desc); // 总票房
					mh.view_movieDirector = (TextView) contentView.findViewById(R.id.movie_director);  //导演
					mh.view_movieType = (TextView) contentView.findViewById(R.id.movie_type); //类型
					mh.view_movieYanyuan = (TextView) contentView.findViewById(R.id.movie_yanyuan_list); //演员
					mh.view_wolaipingfen = (TextView) contentView.findViewById(R.id.wolaipingfen); // 我来评分
					mh.view_yingdanshoulu = (TextView) contentView.findViewById(R.id.yingdanshoulu_num); //影单收录
					contentView.setTag(mh);
				}else {
					mh = (MovieViewHolder) contentView.getTag();
				}
				
				String mUrl = null; // 预告片视频的地址
                // Takes the first trailer's "trailerVideoUrl". A null or empty trailer list
                // throws, and the catch leaves mUrl null, so no play icon is set.
                try {
                    mUrl = movieInfo.getTrailers().get(0).get("trailerVideoUrl");
                } catch (Exception e) {
                }
                ResourceInfo coRes = movieInfo.getResourceInfo();
                if (coRes == null) {
                    mh.view_wolaipingfen.setText("我要评分");
                } else {
                    mh.view_wolaipingfen.setText(("我打了"+coRes.getScore()+"分"));
                }
                mh.view_movieInfoDesc.setText("总票房:" + movieInfo.getTotalTicket()); //总票房
                mh.view_yingdanshoulu.setText("被"+movieInfo.getCollectCount()+"个影单收录");	
                // An inList value of 0 shows the already-added label; any other value shows the
                // add label.
                if (movieInfo.getInList() == 0) {
                	mh.view_inMovieListBtn.setText("已加入影单");
                } else {
                	mh.view_inMovieListBtn.setText("加入影单");
                }
                setPersonnel(mh);  // 设置演员表
                setBack_res(mUrl , mh); // 用户封面背景和视频短评图片
                setBarScore(mh); //设置评分
                mh.view_inMovieListBtn.setOnClickListener(movieOnclickListener);
                mh.view_wolaipingfen.setOnClickListener(movieOnclickListener);
                mh.view_movieYanyuan.setOnClickListener(new mClick(mh.view_movieYanyuan));
                // View.setOnClickListener makes a view clickable again, which undoes the
                // setClickable(false) in setPersonnel, so clickability is reapplied after the
                // listener is set. The actor line is tappable only when the joined names reach 15
                // characters.
                mh.view_movieYanyuan.setClickable(getStr(movieInfo.getActor()).length() >= 15);
                mh.view_wolaipingfen.setOnClickListener(movieOnclickListener);
                mh.img_movieImage.setOnClickListener(movieOnclickListener);
                break;
			}
			case PIC_INTR_TYPE : {
				PicIntrViewHolder pvh = null;
				if (contentView == null) {
					pvh = new PicIntrViewHolder();
	                contentView = LayoutInflater.from(context).inflate(R.layout.item_pic_intr, null);
	                pvh.linlayout_juzhaoImages = (LinearLayout) contentView.findViewById(R.id.juzhao_imgs); //剧照图片列
	                pvh.view_showMoreText = (TextView) contentView.findViewById(R.id.show_more); //显示更多
	                pvh.view_jz2Content = (TextView) contentView.findViewById(R.id.movie_ren_content); //剧照内容
	                pvh.view_jvzhaozhangshu = (TextView) contentView.findViewById(R.id.movie_zhangshu); //剧照张数
	                contentView.setTag(pvh);
	            } else {
	                pvh = (PicIntrViewHolder) contentView.getTag();
	            }
				setAbstract(pvh);    //电影简介
	            setStagePhoto(pvh);  //电影剧照
				// A fresh listener is attached on each bind, but it toggles the adapter-wide
				// descExpanded flag.
				mClick click = new mClick(pvh.view_jz2Content, pvh.view_showMoreText);
				pvh.view_showMoreText.setOnClickListener(click);
				pvh.view_jz2Content.setOnClickListener(click);
	            
				break;
			}
			case ARTICAL_TYPE : {
				ArticyViewHolder avh = null;
				if (contentView == null) {
					avh = new ArticyViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.fragment_movie_detial_text_item, null);
					avh.textImage = (ImageView)contentView.findViewById(R.id.item_image);
					avh.textName = (TextView)contentView.findViewById(R.id.item_name);
					contentView.setTag(avh);
				} else {
					avh = (ArticyViewHolder)contentView.getTag();
				}
				// The cast holds because ARTICAL_TYPE positions map into articles in getItem.
				ResourceInfo aRes = (ResourceInfo) getItem(position);
				avh.textName.setText(aRes.getTitle());
				String aiUrl = aRes.getImageUrl();
				// A row with no image hides the ImageView completely instead of leaving an empty
				// slot.
				if (!TextUtils.isEmpty(aiUrl)) {
					avh.textImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(aiUrl, avh.textImage, ImageOptions.getInstance().getMovieOption());
				} else {
					avh.textImage.setVisibility(View.GONE);
				}
				
				// Tapping anywhere on the row opens this article in a new DynamicInfoFragment.
				contentView.setOnClickListener(new mClick(aRes));
				break;
			}
			case TITLE_TYPE: {
				TitleViewHolder svh = null;
				if (contentView == null) {
					svh = new TitleViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.layout_bm_title, null);
					svh.title = (TextView)contentView.findViewById(R.id.title);
					contentView.setTag(svh);
				} else {
					svh = (TitleViewHolder)contentView.getTag();
				}
				
				// Only the row at articles+2 can be the specialist title, and only when that list
				// is non-empty; every other title row is the hot title.
				String mTitle = "热门短评";
				if (!isNullList(immortalComments)) {
					if (position == getListSize(articles) + 2) {
						mTitle = "神人点评";
					} else {
						mTitle = "热门短评";
					}
				} else if(!isNullList(hotComments)) {
					mTitle = "热门短评";
				}
				
				svh.title.setText(mTitle);
				break;
		    }
			case COMMENT_TYPE : {
                ResourceInfo resourceinfo = (ResourceInfo)getItem(position);
                DynamicViewHoder holder = null;
                if (contentView == null) {
                    // The holder is given the activity, an inflater and a first-display animation
                    // listener, and the ids below wire it to base_list_item_view.
                    holder = new DynamicViewHoder(context , LayoutInflater.from(context) , new AnimateFirstDisplayListener());
                    contentView = LayoutInflater.from(context).inflate(R.layout.base_list_item_view, null);
                    holder.mRootView = (RelativeLayout)contentView;
                    holder.mWidgetView = (RelativeLayout)contentView.findViewById(R.id.list_item_middle);
                    holder.mUserIcon = (ImageButton)contentView.findViewById(R.id.user_icon);
                    holder.mShenren = (ImageView)contentView.findViewById(R.id.shenren_biaoqian);
                    holder.mUserName = (TextView)contentView.findViewById(R.id.user_name);
                    holder.mTitle = (TextView)contentView.findViewById(R.id.list_item_title);
                    holder.mTime = (TextView)contentView.findViewById(R.id.list_item_time);
                    holder.mSocreText1 = (TextView)contentView.findViewById(R.id.score_text1);
                    holder.mPraiseBtn = (MTextView)contentView.findViewById(R.id.list_item_praise);
                    holder.mCommentBtn = (MTextView)contentView.findViewById(R.id.list_item_comment);
                    holder.mShareText = (TextView)contentView.findViewById(R.id.share_book_text);
                    // A LengthFilter caps the share text at the home_page_text_length integer
                    // resource.
                    holder.mShareText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(context.getResources().getInteger(R.integer.home_page_text_length))});
                    holder.mShareResourceName = (TextView)contentView.findViewById(R.id.share_book_name);
                    holder.mShareResourceCover = (ImageView)contentView.findViewById(R.id.share_book_cover);
                    holder.mShareResourceOwnerTag = (TextView)contentView.findViewById(R.id.share_book_author1);
                    holder.mShareResourceOwner = (TextView)contentView.findViewById(R.id.share_book_author2);
                    holder.mShareResourceScore = (TextView)contentView.findViewById(R.id.share_book_score);
                    holder.mShareResourceTag = (ImageView)contentView.findViewById(R.id.dongtai_info_tag);
                    holder.mAddBookList = (TextView)contentView.findViewById(R.id.add_book_list);
                    holder.mShareImgs = (GridListView)contentView.findViewById(R.id.share_book_imgs);
                    holder.mShareRecord = (RelativeLayout)contentView.findViewById(R.id.share_book_record);
                    holder.mRecordIcon = (TextView)contentView.findViewById(R.id.record_play_btn); 
                    holder.mRatingBar = (RatingBar) contentView.findViewById(R.id.share_book_rating);
                    contentView.setTag(holder);
                } else {
                    holder = (DynamicViewHoder)contentView.getTag();
                }
                // Rebinding runs on every call, for new and recycled views alike.
                holder.initData(resourceinfo, null);
			}
			break;
		}
		
		return contentView;
	}
	
	private boolean isNullList(List<?> list) {
		return list == null || list.isEmpty();
	}
	
	private int getListSize(List<?> list) {
		return isNullList(list) ? 0 : list.size();
	}
	
	/**
	 * Joins the names with "/" and drops the trailing separator, so ["A","B"] gives "A/B". A null
	 * or empty list gives "".
	 */
	private String getStr(List<String> directors) {
		StringBuilder sbDaoyan = new StringBuilder();
		if(directors!=null && !directors.isEmpty()){
		    for(String diret:directors){
		        sbDaoyan.append(diret).append("/");  
		    }
		    sbDaoyan.deleteCharAt(sbDaoyan.length() - 1);
		}
		return sbDaoyan.toString();
	}
	
	/**
	 * 设置导演，类型 演员 表
	 * @param mh
	 */
	private void setPersonnel(MovieViewHolder mh) {
		// 导演
		String director = getStr(movieInfo.getDirector());
		// The director text is fixed at two lines and the type at one. The actor line's line count
		// is not set here; mClick type 0 changes it.
		mh.view_movieDirector.setLines(2);
		mh.view_movieDirector.setText("导演: " + director);
		//类型
		String type = getStr(movieInfo.getTags());
		mh.view_movieType.setLines(1);
		mh.view_movieType.setText("类型: " + type);
		// 演员
		String yanyuan = getStr(movieInfo.getActor());
		mh.view_movieYanyuan.setText("演员: " + yanyuan);
		// The 15-character limit counts only the joined names, not the "演员: " prefix.
		if (yanyuan.length() < 15) {
			mh.view_movieYanyuan.setClickable(false);
		}
	}
	
	/**
	 * 设置剧照简介
	 */
	private void setAbstract(PicIntrViewHolder pvh) {
		String formattedText = movieInfo.getDescribe();
		if (formattedText != null) {
			// Removes that exact rule text before Html.fromHtml parses the rest. A null
			// description leaves the view's previous text in place.
			String newText = formattedText.replace("div{line-height: 25px;margin: 20px 5px 0 5px;}", "");
			Spanned result = Html.fromHtml(newText);
			pvh.view_jz2Content.setText(result);
		}
	}
	
	/**
	 * This is a 4x5 ColorMatrix. The first three rows copy red, green and blue and add -130, and
	 * the last row keeps alpha, so each color channel drops by 130 and clamps at 0; a channel of
	 * 200 becomes 70.
	 */
	private final float BT_SELECTED[] = { 1, 0, 0, 0, -130, 0, 1, 0, 0, -130, 0, 0, 1, 0, -130, 0, 0, 0, 1, 0 };
	/**
	 * 设置用户背景封面和短评背景封面
	 * @param url 视频地址
	 * @param mh
	 */
	private void setBack_res(String url, final MovieViewHolder mh) {
	    // With a trailer URL, the poster view shows the play icon as its image and keeps the URL
	    // in its tag; the poster itself becomes the view's background further below.
	    if (! TextUtils.isEmpty(url)) {
            mh.img_movieImage.setImageResource(R.drawable.dianyingxiangqing_icon_play);
            mh.img_movieImage.setTag(url);
        }
        // Each header bind starts a new task. doInBackground loads the poster synchronously off
        // the UI thread, blurs it with BitmapMoHu.BoxBlurFilter and darkens the result with
        // BT_SELECTED. A null bitmap returns null and leaves both backgrounds unchanged.
        new AsyncTask<String, Integer, Object[]>() {

            @Override
            protected Object[] doInBackground(String... params) {
                
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(movieInfo.getMoviePic(), ImageOptions.getInstance().getMovieOption());
                if (bitmap == null) {
                    return null;
                }
                BitmapDrawable mhBitmap = BitmapMoHu.BoxBlurFilter(bitmap);
                mhBitmap.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
                Object[] obj = {bitmap,mhBitmap};
                return obj;
            }
            
            protected void onPostExecute(Object[] result) {
                if (result != null) {
                    // onPostExecute runs on the UI thread. result[0] is the unblurred poster, and
                    // result[1] is the darkened blur for the header root held in bg.
                    mh.img_movieImage.setBackgroundDrawable(new BitmapDrawable((Bitmap)result[0]));
                    bg.setBackgroundDrawable((BitmapDrawable)result[1]);
                }
            };
        }.execute();
	}
	
	/**
	 * 设置评分
	 */
	private void setBarScore(MovieViewHolder mh) {
	    try {
            String score = movieInfo.getScore();
            if (! TextUtils.isEmpty(score)) {
                // Pads the score to two decimals by its length: "8" gives "8.00", "10" gives
                // "10.00", "8.5" gives "8.50", and a four-character value such as "8.55" is shown
                // as is. A longer string matches no case, and the view keeps its previous text.
                int length_score = score.length();
                switch (length_score) {
                    case 1:
                    case 2:
                        mh.view_userComment.setText(score + ".00");
                        break;
                    case 3:
                        mh.view_userComment.setText(score + "0");
                        break;
                    case 4:
                        mh.view_userComment.setText(score);
                        break;
                }
            } else {
                mh.view_userComment.setText("0.00");
            }
            // An exception anywhere in this try skips every step after it.
            mh.view_userCommentNum.setText("("+movieInfo.getcNum()+"用户)");
            String score_s = movieInfo.getTalentScore();
            if (! TextUtils.isEmpty(score_s)) {
                int length_score_s = score_s.length();
                switch (length_score_s) {
                    case 1:
                    case 2:
                        mh.view_specialistComment.setText(score_s + ".00");
                        break;
                    case 3:
                        mh.view_specialistComment.setText(score_s + "0");
                        break;
                    case 4:
                        mh.view_specialistComment.setText(score_s);
                        break;
                }
            } else {
                mh.view_specialistComment.setText("0.00");
            }
            mh.view_specialistCommentNum.setText("("+movieInfo.getTalentCommentNum()+"神人)");
            mh.pbar_userBar.setIndeterminate(false);
            // Math.round gives the nearest integer, so "8.5" sets progress 9. An empty score sets
            // progress 0; a non-numeric score throws here, the catch skips it, and the specialist
            // bar is then left unset too.
            mh.pbar_userBar.setProgress(TextUtils.isEmpty(movieInfo.getScore()) ? 0 : Math.round(Float.parseFloat(movieInfo.getScore())));
            mh.pbar_specialistBar.setIndeterminate(false);
            // Unlike the user bar, an empty or null talent score is not mapped to 0.
            // Float.parseFloat throws, and the catch leaves this bar as it was.
            mh.pbar_specialistBar.setProgress(Math.round(Float.parseFloat(movieInfo.getTalentScore())));
        } catch (Exception e) {
        }
	}
	
	/**
	 * 设置剧照
	 * @param pvh
	 */
	private void setStagePhoto(PicIntrViewHolder pvh) {

        List<String> photos = movieInfo.getPhotos();
		// With no photos nothing is set, so a recycled row keeps what it showed before.
		if (!isNullList(photos)) {
			pvh.linlayout_juzhaoImages.setOnClickListener(movieOnclickListener);
			int iSize = photos.size();
			// At most four photos are shown, one per child of the strip in child order. The count
			// label still shows the full total, so 9 photos fill four slots and read "共9张".
			if (iSize > 4) {
				iSize = 4;
			}
			for (int i = 0; i < iSize; i++) {
				ImageLoader.getInstance().displayImage(
						photos.get(i),
						(ImageView) pvh.linlayout_juzhaoImages.getChildAt(i),
						ImageOptions.getInstance().getMovieOption());
			}
			pvh.view_jvzhaozhangshu.setText("共" + photos.size() + "张");
		}
	}

	/**
	 * who picks the list, and the list is kept by reference. An unknown who changes nothing but
	 * still refreshes. Passing null or an empty list removes that section along with its title
	 * row.
	 */
	public void setComments(List<ResourceInfo> comments, int who) {
		switch (who) {
		case MovieInfoDetailAdapter.WHO_HOT:
			this.hotComments = comments;
			break;
		case MovieInfoDetailAdapter.WHO_IMMORTAL:
			this.immortalComments = comments;
			break;
		case MovieInfoDetailAdapter.WHO_ARTICAL:
			this.articles = comments;
			break;

		default:
			break;
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * setComments must already have set the list, since addAll is called directly on the field.
	 * Only WHO_HOT and WHO_IMMORTAL append; WHO_ARTICAL falls to default.
	 */
	public void addComments(List<ResourceInfo> comments, int who) {
		switch (who) {
		case MovieInfoDetailAdapter.WHO_HOT:
			hotComments.addAll(comments);
			break;
		case MovieInfoDetailAdapter.WHO_IMMORTAL:
			immortalComments.addAll(comments);
			break;
		default:
			break;
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Each constructor sets only the fields its type reads, so the type and its fields always
	 * match.
	 */
	private class mClick implements View.OnClickListener {
		private int type; // 0为点击演员表效果，1为剧照简介，2为打开文章
		private TextView yanyuan, jianjie, tip;
		private ResourceInfo resourceInfo;
		
		public mClick (TextView yanyuan) {
			this.yanyuan = yanyuan;
			type = 0;
		}
		
		public mClick(TextView jianjie, TextView tip) {
            this.jianjie = jianjie;
            this.tip = tip;
            type = 1;
        }
		
		public mClick(ResourceInfo resourceInfo) {
			this.resourceInfo = resourceInfo;
			type = 2;
		}
		@Override
		public void onClick(View v) {
			switch (type) {
			case 0:
				// Expanding removes the line limit and collapsing returns to one line; the flag
				// flips after the view changes.
				if (actorsExpanded) {
					yanyuan.setLines(1);
				} else {
					yanyuan.setMaxLines(Integer.MAX_VALUE);
				}
				actorsExpanded = !actorsExpanded ? true : false;
				break;
				
			case 1:
				// The collapsed synopsis is two lines with the "显示全部" tip. Expanding removes the
				// limit and changes the tip to "收缩显示".
				if (descExpanded) {
					jianjie.setLines(2);
					tip.setText("显示全部");
                } else {
                	jianjie.setMaxLines(Integer.MAX_VALUE);
                	tip.setText("收缩显示");
                }
                descExpanded = !descExpanded ? true : false;
				break;
			case 2:
				DynamicInfoFragment df = DynamicInfoFragment.newInstance(resourceInfo);
				// FragmentUtils.hideFragment supplies the transaction. The new fragment is added
				// into the totalfragment container, shown, and put on the back stack so that Back
				// removes it.
				FragmentUtils.hideFragment(context.getSupportFragmentManager()).add(R.id.totalfragment, df).show(df).addToBackStack(null).commit();
				break;
			}
			
		}
		
	}

	/**
	 * These select the list in setComments and addComments.
	 */
	public static final int WHO_HOT = 0;
	public static final int WHO_IMMORTAL = 1;
	public static final int WHO_ARTICAL = 2;
	
	/**
	 * Replaces the movie and refreshes. The header and photo rows rebind from the new object,
	 * while the comment and article lists stay as they were.
	 */
	public void setMovieInfo(MovieInfo movieInfo) {
		this.movieInfo = movieInfo;
		
		notifyDataSetChanged();
	}
	
	/**
	 * setStagePhoto uses the first four children of linlayout_juzhaoImages as ImageViews.
	 */
	private static class PicIntrViewHolder {
		LinearLayout linlayout_juzhaoImages; //剧照图片列
		TextView view_showMoreText; //显示更多
		TextView view_jz2Content; //剧照内容
		private TextView view_jvzhaozhangshu; //剧照张数
	}
	
	/**
	 * img_movieImage shows the play icon as its image when a trailer exists, and the poster as its
	 * background.
	 */
	private static class MovieViewHolder {
		private TextView view_inMovieListBtn; // 加入影单按钮
		private TextView view_userComment; //用户评分
		private TextView view_userCommentNum; //用户评论数目
		private TextView view_specialistComment; //神人评分
		private TextView view_specialistCommentNum; //神人评论数目
		private ProgressBar pbar_specialistBar; // 神人评分bar
		private ProgressBar pbar_userBar; //用户评分bar
		private TextView view_movieInfoDesc; // 总票房
		private TextView view_movieDirector; //导演
		private TextView view_movieType; //类型
		private TextView view_movieYanyuan; //演员
		private TextView view_wolaipingfen; // 我来评分
		private TextView view_yingdanshoulu; //影单收录
		private ImageView img_movieImage; // 视频小图，用来加载背景
	}
	/**
	 * Holds the image and title views for an article row.
	 */
	private static class ArticyViewHolder {
		ImageView textImage;
		TextView textName;
	}
	
	/**
	 * Holds the section title of a comment group.
	 */
	private static class TitleViewHolder {
		TextView title;
	}
	
}
