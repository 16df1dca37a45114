/*
 * Shows the detail screen for one shared resource: a text post, a book or movie review, or an
 * article or long article loaded in a WebView. onCreate reads the ResourceInfo argument and
 * registers on the default EventBus. onCreateView builds a middle section that depends on the
 * resource type and requests the full resource; the reply arrives as OneResourceEvent and fills
 * the views. For the two web types, initEData waits until the page finishes loading; for the
 * others it runs straight after the views are filled. Praise, comment and collect results also
 * arrive as bus events, and each one keeps the counts in step across mResourceInfo, the argument
 * copy, the badges, the tab labels and any buttons passed in from an outer list. A four-slot tab
 * bar switches between praise, comment and reward child lists under a sliding indicator.
 */
package com.jaltelio.poison.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.activities.PayActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.CollectEventDynamicInfo;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.LetCommentSetListenerEvent;
import com.jaltelio.poison.eventbus.OneResourceEvent;
import com.jaltelio.poison.eventbus.PraiseEvent;
import com.jaltelio.poison.eventbus.ReportEvent;
import com.jaltelio.poison.eventbus.RewardSuccessEvent;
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
import com.jaltelio.poison.view.BadgeView;
import com.jaltelio.poison.view.SharePanel;
import com.jaltelio.poison.widget.GridListView;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles three kinds of input: its own click callback (for the user icon and the voice clip),
 * radio tab changes, and pull-to-refresh. EventBus finds the onEventMainThread methods by name and
 * calls them on the main thread.
 */
public class DynamicInfoFragment extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	/**
	 * The full resource from the OneResourceEvent reply. It stays null until that event arrives,
	 * so the click handlers and count setters must not run before it.
	 */
	private ResourceInfo mResourceInfo;
	/**
	 * The copy passed in through the arguments. Praise and comment count changes are written into
	 * it as well as into mResourceInfo.
	 */
	private ResourceInfo oResourceInfo;
	private ProgressBar proDialog;
	private ImageButton mUserIcon;
	private LayoutInflater mInflater;
	private LayoutInflater inflater;
	private TextView mReturnBtn;
	/**
	 * The praise button in this fragment's own layout. oPraiseBtn is the outer list's praise
	 * button from newInstance, or null if none was given.
	 */
	private TextView mPraiseBtn = null;
	private TextView oPraiseBtn = null;
	private ImageButton mCollectBtn;
	private ImageButton mCommentListBtn;
	private ImageButton mZhuanfaBtn;
	private BadgeView mCollectionNum;
	private BadgeView mCommentNum;
	private ResourceRewardFragment rewardFragment;
	private RadioButton rb1, rb2, rb3, rb4;
	private TextView longArticalShang;
	public TextView mUserName;
	public TextView mTitle;
	public TextView mTime;
	public TextView mShareText;
	private TextView mRecordIcon;
	private ImageView anim;
	private RadioGroup mRadioGroup;
	public TextView mShareResourceOwner;
	public TextView mShareResourceOwnerTag;
	public TextView mShareResourceScore;
	public TextView mAddBookList;
	public RatingBar mRatingBar; // 五级评分
	public TextView mShareResourceName;
	public ImageView mShareResourceTag;
	public ImageView mShareResourceCover;
	private RelativeLayout mShareRecord;
	public GridListView mShareImgs;
	public RelativeLayout mShareResourceLayout;
	private AnimateFirstDisplayListener mAnimateFirstListener = new AnimateFirstDisplayListener();
	private String mResourceId;
	public LinearLayout mWidgetView;
	private int mColor;
	private int mType;
	private View middleView;
	/**
	 * Tab labels, indexed by RadioButton id 0 to 3. Slot 2 is a blank spacer. initRewardData
	 * blanks slot 3 for authors who are not type 50, and it must do so before initTab reads the
	 * array.
	 */
	private String[] arr = { "赞", "评论", " ", "打赏" };
	/**
	 * currClick holds the id of the tab now shown and starts at 0. The position fields are the x
	 * offsets for the indicator, set by setLine; position_zero is never assigned and stays 0.
	 */
	private int currClick, position_zero, position_one, position_two,
			position_three;
	private PullToRefreshScrollView mRefrashView;
	private CommentListFragmnet commentFragment;
	private ResourcePraiseFragment zanFragment;
	private RUtils rUtils;
	private boolean zanCanRefresh = true;
	private boolean rewCanRefresh = true;
	private boolean comCanRefresh = true;
	/**
	 * Used only by the type 22 and 34 WebView. A finished page triggers initEData. initTab builds
	 * its buttons only while mRadioGroup is null, so a second finished-page call does not add the
	 * tab bar again. A load error only hides the spinner.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			initEData();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			L.i("网页加载开始");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			L.e("网页加载失败：" + "errorCode：" + errorCode + ",description:"
					+ description + ",failingUrl" + failingUrl);
			proDialog.setVisibility(View.GONE);
		}
	};

	/**
	 * Passes no outer buttons, so setcNum, setzNum and setPraiseDrawable skip the outer list.
	 */
	public static DynamicInfoFragment newInstance(ResourceInfo resourceInfo) {
		return newInstance(resourceInfo, null, null);
	}

	/**
	 * The resource goes into the Bundle under "ResourceInfo", which onCreate reads back. The outer
	 * buttons are kept only as fields, not in the Bundle.
	 */
	public static DynamicInfoFragment newInstance(ResourceInfo resourceInfo,
			TextView commentBtn, TextView praiseBtn) {
		DynamicInfoFragment fragment = new DynamicInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("ResourceInfo", resourceInfo);
		fragment.setArguments(args);
		fragment.setOPC(commentBtn, praiseBtn);
		return fragment;
	}

	/**
	 * 保存外部列表中的评论、赞按钮，用于同步显示数目
	 * 
	 * @param commentBtn
	 * @param praiseBtn
	 */
	private void setOPC(TextView commentBtn, TextView praiseBtn) {
		this.oCommentBtn = commentBtn;
		this.oPraiseBtn = praiseBtn;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers before any request is sent, so the OneResourceEvent reply has a receiver.
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		rUtils = RUtils.newInstance();
		Bundle arguments = getArguments();
		if (arguments != null) {
			oResourceInfo = (ResourceInfo) arguments
					.getSerializable("ResourceInfo");
			// Without arguments, mType stays 0 and mResourceId stays null. switchMidelView then
			// falls to its default case and adds no middle view.
			mType = oResourceInfo.getType();
			mResourceId = oResourceInfo.getRid() + "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// The layout is inflated without a parent and stored in the inherited view field, which
		// setLine reads.
		view = inflater.inflate(R.layout.dynamic_info_layout0, null);
		mInflater = inflater;
		mColor = getResources().getColor(R.color.user_name);
		initView();
		// The spinner stays visible until initEData or a WebView load error hides it. The reply to
		// getOneResource is posted to the default bus as OneResourceEvent.
		proDialog.setVisibility(View.VISIBLE);
		SynchroDataUtil.getInstance().getOneResource(mResourceId + "", mType, EventBus.getDefault());
		return view;
	}

	private void initView() {
		mRefrashView = (PullToRefreshScrollView) findViewById(R.id.m_scrollview);
		proDialog = (ProgressBar) findViewById(R.id.pb_loading_empty);
		mRefrashView.setOnRefreshListener(this);
		mReturnBtn = (TextView) findViewById(R.id._back);
		mWidgetView = (LinearLayout) findViewById(R.id.domgtai_info);
		switchMidelView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void switchMidelView() {
		// Types 3, 6 and 7 share layout2 and run both initView2 and initView3. Types 22 and 34 get
		// a WebView with the praise and reward strip and run only initView3, so the fields set in
		// initView2 stay null for them. Any other type adds nothing.
		switch (mType) {
		case 3:// 文字
			setTitle("文字详情");
			middleView = mInflater.inflate(R.layout.dynamic_info_layout2, null);
			mWidgetView.addView(middleView);
			initView2();
			initView3();
			break;
		case 6:// 书评
			setTitle("书评详情");
			middleView = mInflater.inflate(R.layout.dynamic_info_layout2, null);
			mWidgetView.addView(middleView);
			initView2();
			initView3();
			break;
		case 7:// 影评
			setTitle("影评详情");
			middleView = mInflater.inflate(R.layout.dynamic_info_layout2, null);
			mWidgetView.addView(middleView);
			initView2();
			initView3();
			break;
		case 22:// 文章
		case 34:// 长文
			setTitle("文章");
			// JavaScript is turned on for the article page. The custom client is what calls
			// initEData once the page has loaded.
			WebView web = new WebView(actvity);
			web.getSettings().setJavaScriptEnabled(true);
			web.setWebViewClient(webViewClient);
			middleView = web;
			View zanLayout = mInflater.inflate(R.layout.layout_zan_sheng, null);
			mWidgetView.addView(middleView);
			mWidgetView.addView(zanLayout);
			initView3();
			break;
		default:
			break;
		}
	}

	private void initView2() {
		mShareResourceLayout = (RelativeLayout) findViewById(R.id.share_book_infos);
		mUserIcon = (ImageButton) findViewById(R.id.user_icon);
		mUserIcon.setOnClickListener(this);
		mUserName = (TextView) findViewById(R.id.user_name);
		mTitle = (TextView) findViewById(R.id.list_item_title);
		mTime = (TextView) findViewById(R.id.list_item_time);
		mShareText = (TextView) findViewById(R.id.share_book_text);
		mShareText.setMaxLines(Integer.MAX_VALUE);// 行数上限取一个很大的值，使文字完整显示
		mShareResourceName = (TextView) findViewById(R.id.share_book_name);
		mShareResourceCover = (ImageView) findViewById(R.id.share_book_cover);
		mShareResourceOwnerTag = (TextView) findViewById(R.id.share_book_author1);
		mShareResourceOwner = (TextView) findViewById(R.id.share_book_author2);
		mShareResourceScore = (TextView) findViewById(R.id.share_book_score);
		mShareResourceTag = (ImageView) findViewById(R.id.dongtai_info_tag);
		mAddBookList = (TextView) findViewById(R.id.add_book_list);
		mShareImgs = (GridListView) findViewById(R.id.share_book_imgs);
		mShareRecord = (RelativeLayout) findViewById(R.id.share_book_record);
		mRecordIcon = (TextView) findViewById(R.id.record_play_btn);
		mShareRecord.setOnClickListener(this);
		mRatingBar = (RatingBar) findViewById(R.id.share_book_rating);
	}

	/**
	 * Attaches the count badges to the collect and comment-list buttons. Both badges show "0"
	 * until initEachNum writes the real counts.
	 */
	private void initView3() {
		mCollectBtn = (ImageButton) findViewById(R.id.click_good);// 收藏按钮
		mPraiseBtn = (TextView) findViewById(R.id.add_praise);// 赞按钮
		longArticalShang = (TextView) findViewById(R.id.big_dasheng);
		mZhuanfaBtn = (ImageButton) findViewById(R.id.zhuanfa);
		mCommentListBtn = (ImageButton) findViewById(R.id.comment_list);
		mCollectionNum = new BadgeView(actvity, mCollectBtn);
		mCollectionNum.setTextSize(8);
		mCollectionNum.setBadgePosition(2);
		mCollectionNum.setBadgeMargin(0, 0);
		mCollectionNum.setText("0");
		mCollectionNum.show();

		mCommentNum = new BadgeView(actvity, mCommentListBtn);
		mCommentNum.setText("0");
		mCommentNum.setBadgePosition(2);
		mCommentNum.setBadgeMargin(0, 0);
		mCommentNum.setTextSize(8);
		mCommentNum.show();
	}

	/**
	 * Events on the default bus reach every registered instance. The hidden check keeps an
	 * instance sitting under another on the back stack from taking a reply meant for the visible
	 * one.
	 */
	public void onEventMainThread(OneResourceEvent httpEvent) {
		if (isHidden())
			return;
		switch (httpEvent.getFlag()) {
		case 0:// 请求失败
			T.showShort(httpEvent.getMsg());
			break;
		case 1:// 一次请求加载单个资源基本信息
			// For types 3, 6 and 7 the fields are filled at once and initEData runs below. The two
			// web types return early and wait for onPageFinished.
			mResourceInfo = httpEvent.getResourceInfo();
			switch (mType) {
			case 3:// 文字
				mShareResourceLayout.setVisibility(View.GONE);
				initUserData();
				setConList();
				break;
			case 6:// 书评
				initBookReview();
				initUserData();
				setConList();
				break;
			case 7:// 影评
				initMoveReview();
				initUserData();
				setConList();
				break;
			case 22:// 文章，页面加载完成后再初始化
				// The reading count is raised locally and sent as the num query. For example, a
				// count of 41 becomes 42 and the URL gets "?num=42".
				mResourceInfo.setReadingCount(mResourceInfo.getReadingCount() + 1);
				String url1 = mResourceInfo.getContUrl() + "?num="
						+ mResourceInfo.getReadingCount();
				L.i("文章URL1：" + url1);
				((WebView) middleView).loadUrl(url1);
				return;
			case 34:// 长文，页面加载完成后再初始化
				UserEntity userEntity = mResourceInfo.getUserEntity();
				// The article URL needs an author id, so "360" is used when the resource carries
				// no user. Unlike type 22, the reading count is sent without being raised.
				String artRes_id = "360";
				if (userEntity != null)
					artRes_id = userEntity.getId() + "";
				String url = Constant.getArticleUrl(mResourceId + "",
						mType, artRes_id)
						+ "?platform=android&num="
						+ mResourceInfo.getReadingCount();
				L.i("文章URL：" + url);
				((WebView) middleView).loadUrl(url);
				return;
			default:
				break;
			}
			// Only reached by types 3, 6 and 7 and by unknown types; the web types returned above.
			initEData();
			break;
		default:
			break;
		}
	}

	/**
	 * The outer list's comment button, set together with oPraiseBtn in setOPC. It may be null.
	 */
	private TextView oCommentBtn;

	/**
	 * Order matters. initRewardData may blank arr before initTab builds labels from it, and
	 * initTab creates rb1 and rb2, which setcNum and setzNum in initEachNum write into.
	 */
	private void initEData() {
		initEvent();
		initRewardData();
		initTab();
		initEachNum();
		proDialog.setVisibility(View.GONE);
	}

	/**
	 * Relies on commentFragment already existing; onCheckedChanged creates it when tab 0 is first
	 * selected. A tap on a comment opens a sheet with a reply option, plus a delete option for the
	 * user's own comments.
	 */
	public void onEventMainThread(LetCommentSetListenerEvent httpEvent) {
		ListView listView = commentFragment.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final Comment comment = (Comment) parent
						.getItemAtPosition(position);
				ActionSheetDialog ad = new ActionSheetDialog(actvity).builder()
						.setCancelable(true).setCanceledOnTouchOutside(true)
						.setTitle("选择")
						.addSheetItem("回复", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Intent intent = new Intent(actvity,
												EditTextActivity.class);
										Bundle extras = new Bundle();
										String toCommentId = comment
												.getCommentId() + "";
										String resUserId = mResourceInfo
												.getUserEntity().getId() + "";
										String toUserId = comment
												.getUserEntity().getId() + "";
										// Uses the same array order as the write-comment button:
										// resource id, type, target user, target comment id,
										// resource owner id. Here the target is the tapped comment
										// and its author.
										String[] commentContent = { mResourceId,
												mType + "", toUserId, // 评论的人
												toCommentId, // 被评论的评论
												resUserId // 资源的主人
										};
										extras.putStringArray("commentContent",
												commentContent);
										intent.putExtras(extras);
										startActivity(intent);
									}
								});
				// The delete option is added only when the comment's author id equals the
				// logged-in user's id.
				if (comment.getUserEntity().getId() == MyApplication
						.getInstance().getmUserEntity().getId()) {
					ad.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									delComment(comment, position);
								}
							});
				}
				ad.show();

			}
		});
	}

	/**
	 * 删除评论
	 * 
	 * @param comment
	 *            评论
	 * @param position
	 *            评论所处位置
	 */
	private void delComment(final Comment comment, final int position) {
		// The body carries type "25" and the comment's id, wrapped by ToJsonUtils.getParams and
		// sent as the "req" form field. The position argument is not used in the request.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "25");
			jsonObject.put("id", comment.getId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("删除评论参数：" + jsonObject);
		HttpUtils_2.post(Constant.SERVER_URL + Constant.DEL_MY_DYNAMIC,
				new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						T.showShort("删除失败");
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Success is read from res.data.flag equal to "0". The count then drops by
						// one in both resource copies, and setcNum with notify set reloads the
						// comment list.
						String flag = response.optJSONObject("res")
								.optJSONObject("data").optString("flag");
						L.i("删除评论参数：" + response);
						if ("0".equals(flag)) {
							int cNum = mResourceInfo.getcNum() - 1;
							mResourceInfo.setcNum(cNum);
							oResourceInfo.setcNum(cNum);
							setcNum(cNum, true);
							T.showShort("删除成功");
						} else {
							T.showShort("删除失败");
						}
					}

				});
	}

	/**
	 * Flag 1 reloads the reward list through setdNum. The 0 passed in is replaced inside setdNum.
	 */
	public void onEventMainThread(RewardSuccessEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1:
			setdNum(0, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Authors of type 50 get the reward label with the amount, for example "已获12.5元". Other
	 * authors lose the label and the tab text for slots 2 and 3. With no user at all, arr keeps
	 * its reward label, but initTab leaves that tab unclickable.
	 */
	private void initRewardData() {
		UserEntity userEntity = mResourceInfo.getUserEntity();
		mPraiseBtn.setVisibility(View.VISIBLE);
		if (userEntity != null) {
			if (userEntity.getType() == 50) {// 作者是大神
				longArticalShang.setVisibility(View.VISIBLE);
				longArticalShang.setText("已获" + mResourceInfo.getMoney() + "元");
			} else {
				longArticalShang.setVisibility(View.GONE);
				arr = new String[] { "赞", "评论", "", "" };
			}
		}
	}

	/**
	 * Expects the resource to carry a user entity, because ue is used without a check. The type-50
	 * badge is only ever made visible, never hidden.
	 */
	private void initUserData() {
		UserEntity ue = mResourceInfo.getUserEntity();
		ImageLoader.getInstance().displayImage(ue.getFace_url(), mUserIcon,
				ImageOptions.getInstance().getRoundOption(
						R.drawable.wode_icon_toux_n), mAnimateFirstListener);
		if (ue.getType() == 50) {// 大神标签
			findViewById(R.id.shenren_biaoqian).setVisibility(View.VISIBLE);
		}
		mUserName.setText(ue.getNickName());
		mTime.setText(mResourceInfo.getShowTime());
	}

	/**
	 * 初始化各种数目（赞、评论、收藏）
	 */
	private void initEachNum() {
		// Status 0 means already praised or collected and 1 means not, as the drawable setters
		// show. Passing false skips reloading the child lists on first display.
		setPraiseDrawable(mResourceInfo.getIsPraise());
		setCollectionDrawable(mResourceInfo.getIsCollect());
		mCollectionNum.setText(mResourceInfo.getfNum() + "");
		setcNum(mResourceInfo.getcNum(), false);
		setzNum(mResourceInfo.getzNum(), false);
	}

	/**
	 * Directors are joined with a trailing ";", so ["A","B"] shows "A;B;". The score is on a
	 * 10-point scale and is halved for the 5-star bar: "8.6" gives 4.3 stars. A score that fails
	 * to parse gives 0 stars, but the raw text is still shown, as in "8.6分". getInList of 0 means
	 * the movie is already in a list.
	 */
	private void initMoveReview() {
		mTitle.setText("分享了电影");
		mShareResourceLayout.setVisibility(View.VISIBLE);
		mShareResourceLayout.setBackgroundResource(R.drawable.list_bg_01);
		mRatingBar.setVisibility(View.VISIBLE);
		mAddBookList.setVisibility(View.VISIBLE);
		mShareResourceScore.setVisibility(View.VISIBLE);
		MovieInfo moveInfo = mResourceInfo.getMovieInfo();
		ImageLoader.getInstance().displayImage(moveInfo.getMoviePic(),
				mShareResourceCover,
				ImageOptions.getInstance().getFadeinOption(
						R.drawable.dianying_zanwentu_), mAnimateFirstListener);
		mShareResourceName.setText(moveInfo.getName());
		List<String> directors = moveInfo.getDirector();
		StringBuilder directorNames = new StringBuilder();
		for (String director : directors) {
			directorNames.append(director).append(";");
		}
		mShareResourceOwnerTag.setText("导演: ");
		mShareResourceOwner.setText(directorNames.toString());
		String socre = mResourceInfo.getScore();
		try {
			mRatingBar.setRating(Float.parseFloat(socre) / 2);
		} catch (Exception e) {
			mRatingBar.setRating(0);
		}
		mShareResourceScore.setText(socre + "分");
		int isInBookList = moveInfo.getInList();
		if (isInBookList == 0) {
			mAddBookList.setText("已加入影单");
			mAddBookList.setBackgroundColor(actvity.getResources().getColor(
					R.color.already_add_to_list));
		} else {
			mAddBookList.setText("加入影单");
			mAddBookList.setBackgroundColor(actvity.getResources().getColor(
					R.color.add_to_list));
		}

	}

	/**
	 * Follows the same steps as initMoveReview, with the book cover and a single author name
	 * instead of directors. "8" gives 4 stars, and getInList of 0 means the book is already in a
	 * list.
	 */
	private void initBookReview() {
		mTitle.setText("分享了书籍");
		mShareResourceLayout.setVisibility(View.VISIBLE);
		mShareResourceLayout.setBackgroundResource(R.drawable.list_bg_01);
		mRatingBar.setVisibility(View.VISIBLE);
		mAddBookList.setVisibility(View.VISIBLE);
		mShareResourceScore.setVisibility(View.VISIBLE);
		BookInfo bookInfo = mResourceInfo.getBookInfo();
		ImageLoader.getInstance().displayImage(bookInfo.getPagePic(),
				mShareResourceCover,
				ImageOptions.getInstance().getFadeinOption(
						R.drawable.shudan_zanwentu_), mAnimateFirstListener);
		mShareResourceName.setText(bookInfo.getName());
		mShareResourceOwnerTag.setText("作者: ");
		mShareResourceOwner.setText(bookInfo.getAuthorName());
		String socre = mResourceInfo.getScore();
		try {
			mRatingBar.setRating(Float.parseFloat(socre) / 2);
		} catch (Exception e) {
			mRatingBar.setRating(0);
		}
		mShareResourceScore.setText(socre + "分");
		int isInBookList = bookInfo.getInList();
		if (isInBookList == 0) {
			mAddBookList.setText("已加入书单");
			mAddBookList.setBackgroundColor(actvity.getResources().getColor(
					R.color.already_add_to_list));
		} else {
			mAddBookList.setText("加入书单");
			mAddBookList.setBackgroundColor(actvity.getResources().getColor(
					R.color.add_to_list));
		}

	}

	/**
	 * 设置所有内容
	 */
	private void setConList() {
		// Each entry's "type" is "0" for text, "1" for an image with a "size" map of W and H, or
		// "2" for a voice clip with a "length". Text and voice start hidden and are shown only if
		// found. Several text entries overwrite one another in the same TextView. With an empty
		// list nothing is shown, and the image grid's visibility is left as it was.
		List<Map<String, ?>> contList = mResourceInfo.getContList();
		ArrayList<HashMap<String, String>> imgsMap = new ArrayList<HashMap<String, String>>();
		mShareRecord.setVisibility(View.GONE);
		mShareText.setVisibility(View.GONE);
		if (!AndroidUtils.isEmptyCollection(contList)) {
			for (Map<String, ?> map : contList) {// 这里要注意（有可能有多张图、多段文字或多段录音）
				String conListType = map.get("type").toString();
				if (conListType.equals("0")) {// 文字
					String content = "" + map.get("content");
					List<Map<String, Object>> oList = (List<Map<String, Object>>) map
							.get("oList");
					// Tagged text, meaning a non-empty oList, goes through initComplexTextView to
					// get clickable spans. Plain text is set directly.
					if (oList == null || oList.isEmpty()) {
						mShareText.setText(map.get("content").toString());
					} else {
						initComplexTextView(oList, content);
					}
					mShareText.setVisibility(View.VISIBLE);
				} else if (conListType.equals("1")) {// 图片
					HashMap<String, String> img = new HashMap<String, String>();
					Map<String, ?> sizeMap = (Map<String, ?>) map.get("size");
					// Concatenating with "" turns a missing size key into the text "null" instead
					// of throwing.
					String h = "" + sizeMap.get("H");
					String w = "" + sizeMap.get("W");
					img.put("url", map.get("content").toString());
					img.put("W", w);
					img.put("H", h);
					imgsMap.add(img);
				} else if (conListType.equals("2")) {// 录音
					mShareRecord.setVisibility(View.VISIBLE);
					mRecordIcon.setVisibility(View.VISIBLE);
					// The length is shown with two quote marks as a seconds mark: 12 shows as
					// "12''".
					mRecordIcon.setText(map.get("length") + "''");
				}
			}
			if (!(imgsMap.isEmpty()) && imgsMap != null) {// 添加图片数据到控件
				mShareImgs.setData(GridListView.toImageItems(imgsMap));
				mShareImgs.setVisibility(View.VISIBLE);
			} else {
				mShareImgs.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 创建复杂文本框
	 * 
	 * @param oList
	 * @param content
	 */
	private void initComplexTextView(List<Map<String, Object>> oList, String content) {
		// Clears any click listener so taps reach the spans. LinkMovementMethod is what lets a
		// ClickableSpan receive taps.
		mShareText.setOnClickListener(null);
		mShareText.setMovementMethod(LinkMovementMethod.getInstance());
		try {
			mShareText.setText(addClickablePart1(oList, content), TextView.BufferType.SPANNABLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 为文本中的用户、书籍、电影、话题添加点击跳转
	 */
	private SpannableStringBuilder addClickablePart1(List<Map<String, Object>> oList,
			String content) throws JSONException {
		// Each tag is matched at the first place its name occurs in content. For content
		// "读了@Tom的书" and name "@Tom", start is 2 and end is 6. A name not found gives start -1 and
		// no span. Two tags with the same name both land on its first occurrence.
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		L.i("oList: " + oList);
		if (!AndroidUtils.isEmptyCollection(oList)) {
			for (int i = 0; i < oList.size(); i++) {
				Map<String, Object> m = oList.get(i);
				final int type = Integer.parseInt(m.get("type") + "");
				final String id = m.get("id") + "";
				final String name = m.get("name") + "";
				int start = content.indexOf(name);
				int end = start + name.length();
				if (start != -1 && end != -1)
					ssb.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// Type 32 opens a user profile unless the id is "0". Type 6 opens a
							// book with type "27", type 7 opens a movie, and type 33 opens a topic
							// found by name. Other types do nothing when tapped.
							switch (type) {
							case 32: // 用户
								if (!"0".equals(id)) {
									Intent is = new Intent(actvity, MyDataActivity.class);
									is.putExtra("user_id", id);
									startActivity(is);
								}
								break;
							case 6: // 书籍
								Intent intent = new Intent(actvity, BookDetailFragment12.class);
								Bundle extras = new Bundle();
								extras.putString("bookId", id + "");
								extras.putString("type", "27");
								intent.putExtras(extras);
								startActivity(intent);
								break;
							case 7: // 电影
								Intent i = new Intent(actvity, MovieDetailFragment12.class);
								Bundle mExtras = new Bundle();
								mExtras.putString("movieId", id + "");
								i.putExtras(mExtras);
								startActivity(i);
								break;
							case 33: // 话题
								TopicFragment tf = TopicFragment.newInstance(name);
								// Hides the activity's current fragments and adds the topic page
								// to the back stack, so Back returns to this detail screen.
								FragmentUtils.hideFragment(actvity.getSupportFragmentManager())// 隐藏当前fragment
										.add(R.id.totalfragment, tf)

										// 加入下一个fragment
										.show(tf).addToBackStack(null).commitAllowingStateLoss();
								break;
							}
						}

						// Draws the span in the user-name colour with no underline.
						@Override
						public void updateDrawState(TextPaint ds) {// 覆写此方法改变样式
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
	 * Hides the keyboard first, then opens the page for the resource's type.
	 */
	private void switchToDetails(ResourceInfo resourceinfo) {
		app.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
		String id = null;
		switch (resourceinfo.getType()) {
		// No break here: type 0 sets the book list id, and the null check in case 1 keeps it. Type
		// 1 takes the movie list id instead. Both open ListDetailsFragment with the original type.
		case 0:// 书单详情
			id = resourceinfo.getBookListId() + "";
		case 1:// 影单详情
			if (id == null) {
				id = resourceinfo.getMovieListId() + "";
			}
			ListDetailsFragment oneBookFragment = ListDetailsFragment.newInstance(id,
					resourceinfo.getType());
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, oneBookFragment)
					.show(oneBookFragment).addToBackStack(null).commit();
			break;
		case 6:// 书籍详情
			BookInfo bi = resourceinfo.getBookInfo();
			Intent intent = new Intent(actvity, BookDetailFragment12.class);
			Bundle extras = new Bundle();
			extras.putString("bookId", bi.getId() + "");
			extras.putString("type", bi.getType() + "");
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case 7:// 影视详情
			id = resourceinfo.getMovieInfo().getId() + "";
			Intent i = new Intent(actvity, MovieDetailFragment12.class);
			Bundle mExtras = new Bundle();
			mExtras.putString("movieId", id);
			i.putExtras(mExtras);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus 监听评论事件
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(CommentEvent httpEvent) {
		if (isHidden())
			return;
		switch (httpEvent.getFlag()) {
		case 1026:// 评论、回复、回复评论成功
			// A new comment or reply raises the count in both resource copies. setcNum with notify
			// set then reloads the comment list.
			int cNum = mResourceInfo.getcNum() + 1;
			mResourceInfo.setcNum(cNum);
			oResourceInfo.setcNum(cNum);
			setcNum(cNum, true);
			T.showShort(httpEvent.getMsg());
			break;
		case 1027:// 评论失败
			T.showShort(httpEvent.getMsg());
			break;
		}
	}

	/**
	 * EventBus 监听赞事件
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(PraiseEvent httpEvent) {
		int status = 0;
		switch (httpEvent.getFlag()) {
		case 1028:// 点赞成功
			if (isHidden())
				break;
			// Toggles the flag, and status 0 then means now praised. For example, isPraise 1 with
			// zNum 5 becomes status 0 with zNum 6, and isPraise 0 with zNum 6 becomes status 1
			// with zNum 5.
			status = mResourceInfo.getIsPraise() == 0 ? 1 : 0;
			mResourceInfo.setIsPraise(status);
			oResourceInfo.setIsPraise(status);
			int zNum = 0;
			if (status == 0) {// 点赞
				zNum = mResourceInfo.getzNum() + 1;// 赞数加1
			} else {
				zNum = mResourceInfo.getzNum() - 1;// 赞数减1
			}
			mResourceInfo.setzNum(zNum);
			oResourceInfo.setzNum(zNum);
			setPraiseDrawable(status);
			setzNum(zNum, true);
			break;
		default:
			Toast.makeText(getActivity(), httpEvent.getMsg(), Toast.LENGTH_SHORT).show();
			break;
		}
		mPraiseBtn.setClickable(true);
	}

	/**
	 * EventBus 监听收藏事件
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(CollectEventDynamicInfo httpEvent) {
		int isCollection = 0;
		switch (httpEvent.getFlag()) {
		case 1030:// 收藏成功
			isCollection = mResourceInfo.getIsCollect() == 0 ? 1 : 0;
			mResourceInfo.setIsCollect(isCollection);
			InfoEntity infoEntity = MyApplication.getInstance().getMyInfoEntity();
			if (isCollection == 0) {// 收藏
				mResourceInfo.setfNum(mResourceInfo.getfNum() + 1);// 收藏数+1
				if (infoEntity != null)
					infoEntity.setCollectNum(infoEntity.getCollectNum() + 1);
			} else {// 取消收藏
				mResourceInfo.setfNum(mResourceInfo.getfNum() - 1);// 收藏数-1
				if (infoEntity != null)
					infoEntity.setCollectNum(infoEntity.getCollectNum() - 1);
			}
			setCollectionDrawable(isCollection);
			mCollectionNum.setText(mResourceInfo.getfNum() + "");
			break;
		default:
			Toast.makeText(getActivity(), httpEvent.getMsg(), Toast.LENGTH_SHORT).show();
			break;
		}
		mCollectBtn.setClickable(true);
	}

	/**
	 * EventBus 監聽舉報
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(ReportEvent httpEvent) {
		T.showShort("举报成功");
	}

	/**
	 * Sends all action-bar clicks to MyClickListener. The null checks cover fields that some
	 * resource types never set. The share button, the write-comment button and mCommentListBtn are
	 * expected in every layout.
	 */
	private void initEvent() {
		MyClickListener iClickListener = new MyClickListener();
		mReturnBtn.setOnClickListener(iClickListener);
		if (mPraiseBtn != null)
			mPraiseBtn.setOnClickListener(iClickListener);
		if (mCollectBtn != null)
			mCollectBtn.setOnClickListener(iClickListener);
		if (mShareResourceLayout != null)
			mShareResourceLayout.setOnClickListener(iClickListener);
		if (mAddBookList != null)
			mAddBookList.setOnClickListener(iClickListener);
		if (mZhuanfaBtn != null)
			mZhuanfaBtn.setOnClickListener(iClickListener);
		if (longArticalShang != null)
			longArticalShang.setOnClickListener(iClickListener);
		findViewById(R.id.share_).setOnClickListener(iClickListener);
		findViewById(R.id.write_comment).setOnClickListener(iClickListener); // 写评论
		mCommentListBtn.setOnClickListener(iClickListener);
		mCollectBtn.setOnClickListener(iClickListener);
	}

	/**
	 * 设置点赞图片
	 * 
	 * @param status
	 */
	private void setPraiseDrawable(int status) {
		Drawable mTopDrawable = null, oLeftDrawable = null;
		if (status == 0) {// 点赞
			mTopDrawable = actvity.getResources().getDrawable(
					R.drawable.shupingxq_dianzan_p);
			oLeftDrawable = actvity.getResources().getDrawable(
					R.drawable.zan_p2);
		} else if (status == 1) {// 取消点赞
			mTopDrawable = actvity.getResources().getDrawable(
					R.drawable.shupingxq_dianzan_n);
			oLeftDrawable = actvity.getResources().getDrawable(
					R.drawable.zan_gray_pengyouquan);
		}
		mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(null, mTopDrawable, null, null);
		if (oPraiseBtn != null)
			oPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(oLeftDrawable, null, null, null);
	}

	/**
	 * 设置收藏图片
	 * 
	 * @param status
	 */
	private void setCollectionDrawable(int status) {
		if (status == 0) {// 收藏
			mCollectBtn.setImageResource(R.drawable.shoucang_ok);
		} else if (status == 1) {// 取消收藏
			mCollectBtn.setImageResource(R.drawable.shoucang_n);
		}
	}

	/**
	 * Sends the resource id, type and chosen reason text to SynchroDataUtil.report.
	 */
	private void report(String reason) {
		SynchroDataUtil.getInstance().report(mResourceInfo.getRid() + "", mResourceInfo.getType(),
				reason);
	}

	/**
	 * Only the user icon and the voice-clip row, wired in initView2, reach this handler; the
	 * others use MyClickListener.
	 */
	@Override
	public void onClick(View v) {
		Map<String, ?> m;
		switch (v.getId()) {
		case R.id.user_icon:
			UserEntity userEntity = mResourceInfo.getUserEntity();
			if (userEntity != null) {
				Intent is = new Intent(actvity, MyDataActivity.class);
				is.putExtra("user_id", userEntity.getId() + "");
				startActivity(is);
			}
			break;
		case R.id.share_book_record:
			List<Map<String, ?>> contList = mResourceInfo.getContList();
			for (Iterator iterator = contList.iterator(); iterator.hasNext();) {
				m = (Map<String, ?>) iterator.next();
				if ("2".equals(m.get("type") + "")) {
					String content1 = (String) m.get("content");
					L.i("录音Url：" + content1);
					// The cache file name is the text after the last "/". For ".../voice/abc.amr"
					// it is "abc.amr", kept in the record folder.
					String recordName = content1.substring(content1
							.lastIndexOf("/") + 1, content1.length());
					File file = new File(FileUtil.getRecordFile(), recordName);
					// A cached file is played or paused at once. Otherwise it is downloaded first,
					// and downloadAdio starts playback when the download is done.
					if (file.exists()) {
						rUtils.toggleVoice(file);
					} else {
						downloadAdio(content1, recordName);
						Toast.makeText(actvity, "正在下载音频，请稍后 !",
								Toast.LENGTH_SHORT).show();
					}
					// This break leaves only the for loop, so only the first voice entry is
					// handled.
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 下载录音并播放
	 * 
	 * @param recordPath
	 */
	public void downloadAdio(String recordPath, final String name) {
		try {
			HttpUtils_2.get(recordPath, new BinaryHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					File file = FileUtil.byteToFile(responseBody, new File(FileUtil.getRecordFile(), name));
					rUtils.toggleVoice(file);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					T.showShort("语音下载失败");
				}
			});
		} catch (Exception e) {
			T.showShort("暂不支持该格式音频播放");
		}

	}

	/**
	 * 设置评论数目（在XML布局中和带头像的view中）
	 * 
	 * @param cNum
	 */
	private void setcNum(int cNum, boolean isNotify) {
		mCommentNum.setText(cNum + "");
		String s = null;
		if (oCommentBtn != null) {
			s = cNum != 0 ? "" + cNum : "评论";
			oCommentBtn.setText(s);
		}
		rb2.setText("评论 " + cNum);
		if (isNotify && commentFragment != null) {
			commentFragment.syncData(true);
		}
	}

	/**
	 * 设置赞数目（在XML布局中和带头像的view中）
	 * 
	 * @param zNum
	 */
	private void setzNum(int zNum, boolean isNotify) {
		mPraiseBtn.setText("共" + zNum + "人赞");
		String s = null;
		if (oPraiseBtn != null) {
			s = zNum == 0 ? "赞" : "" + zNum;
			oPraiseBtn.setText(s);
		}
		rb1.setText("赞 " + zNum);
		if (isNotify && zanFragment != null) {
			zanFragment.syncData(true);
		}
	}

	/**
	 * 刷新打赏列表
	 * 
	 * @param dNum
	 */
	private void setdNum(int dNum, boolean isNotify) {
		try {
			dNum = Integer.parseInt(rb4.getText().toString()
					.replaceAll("打赏 ", ""));
		} catch (Exception e) {
		}

		if (isNotify && rewardFragment != null) {
			rewardFragment.syncData(true);
		}
	}

	/**
	 * setLine runs on every call, but the buttons are built only once. The loop goes from 3 down
	 * to 0 and inserts each button at index 0, so they end up left to right as 0, 1, 2, 3. Each
	 * button's id is its index, which onCheckedChanged switches on, and weight 1 gives them equal
	 * quarter widths.
	 */
	private synchronized void initTab() {
		setLine(4);
		if (mRadioGroup == null) {
			mRadioGroup = (RadioGroup) findViewById(R.id.tab);
			mRadioGroup.setOnCheckedChangeListener(this);
			RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);

			UserEntity userEntity = mResourceInfo.getUserEntity();

			for (int i = arr.length - 1; i >= 0; i--) {
				RadioButton rb = (RadioButton) inflater.inflate(
						R.layout.radiobtn_cus, null);

				switch (i) {
				case 0:
					rb1 = rb;
					// rb1 is checked before it is added, and it is added last. RadioGroup.addView
					// therefore reports id 0 to the listener set above, and that call creates the
					// child lists.
					rb1.setChecked(true);
					Drawable dr = getActivity().getResources().getDrawable(
							R.drawable.rb_right);
					rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, dr,
							null);
					break;
				case 1:// 评论
					rb2 = rb;
					break;
				case 2:
					rb3 = rb;
					rb3.setClickable(false);
					break;
				case 3:// 打赏
					rb4 = rb;
					// The reward tab is clickable only for type-50 authors. Tab 2 is always an
					// unclickable spacer.
					if (userEntity == null || userEntity.getType() != 50) {
						rb4.setClickable(false);
					}
					break;
				}
				rb.setText(arr[i]);
				rb.setId(i);
				mRadioGroup.addView(rb, 0, mParams);
			}

		}
	}

	/**
	 * Splits the screen width into equal tab slots. With 1080 px and num 4, the positions are 0,
	 * 270, 540 and 810.
	 */
	private void setLine(int num) {
		anim = (ImageView) view.findViewById(R.id.anim_san);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		position_one = screenW / num;
		position_two = position_one * 2;
		position_three = position_one * 3;
	}

	/**
	 * Handles the action bar and the content header. The transaction made at the start is only
	 * used by the add-to-list case.
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			switch (v.getId()) {
			case R.id._back:// 返回键
				app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				getFragmentManager().popBackStackImmediate();
				break;
			case R.id.share_book_infos:// 跳转到详情
				// An isDel of 1 means the original item has been deleted, so no detail page is
				// opened.
				if (mResourceInfo.getIsDel() == 1) {
					Toast.makeText(actvity, "原内容已经被删除，无法查看详情", Toast.LENGTH_SHORT)
							.show();
				} else {
					switchToDetails(mResourceInfo);
				}
				break;
			case R.id.add_book_list:// 加入书单、影单或者书房
				// Receives mAddBookList so that AddToListFragment can update the button text.
				AddToListFragment addListFragment = new AddToListFragment(actvity,
						mResourceInfo, mAddBookList,"comment");
				transaction.add(R.id.totalfragment, addListFragment).show(addListFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				break;
			case R.id.write_comment:// 写评论
				Intent intent = new Intent(actvity, EditTextActivity.class);
				Bundle extras = new Bundle();
				// A target comment id of "0" makes a plain comment, and both the target user and
				// the owner are the resource's author. The result comes back as CommentEvent.
				String toCommentId = "0"; // 对0的评论就是普通的评论
				String toUserId = mResourceInfo.getUserEntity().getId() + ""; // 评论的人
				String resUserId = toUserId; // 动态信息的主人
				String[] commentContent = { mResourceId, mType + "", toUserId,
						toCommentId, resUserId };
				extras.putStringArray("commentContent", commentContent);
				intent.putExtras(extras);
				startActivity(intent);
				break;
			// Scrolls by the height of the content block, which puts the tab lists at the top of
			// the screen.
			case R.id.comment_list:// 滚动到评论列表
				((ScrollView) mRefrashView.getRefreshableView()).scrollTo(0,
						mWidgetView.getHeight());
				break;
			case R.id.click_good:// 收藏按钮
				// Stays disabled until CollectEventDynamicInfo arrives. The flag sent is the
				// inverse of the current one: 0 (collected) sends 1.
				mCollectBtn.setClickable(false);
				int isCollect = mResourceInfo.getIsCollect() == 0 ? 1 : 0;
				SynchroDataUtil.getInstance().addCollection(mResourceInfo, isCollect, EventBus.getDefault());
				break;
			case R.id.share_:// 分享按钮
				new SharePanel(actvity, mResourceInfo).showPanel();
				break;
			case R.id.zhuanfa:// 举报
				new ActionSheetDialog(actvity)
						.builder()
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("垃圾营销", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										report("垃圾营销");
									}
								})
						.addSheetItem("不实信息", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										report("不实信息");
									}
								})
						.addSheetItem("敏感信息", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										report("敏感信息");
									}
								})
						.addSheetItem("抄袭内容", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										report("抄袭内容");
									}
								}).addSheetItem("骚扰我", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										report("骚扰我");
									}
								}).addSheetItem("虚假中奖", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										report("虚假中奖");
									}
								}).show();
				break;
			case R.id.add_praise:// 赞按钮
				// Nothing happens without an author. Otherwise the button stays disabled until
				// PraiseEvent re-enables it, which blocks a second request.
				if (mResourceInfo.getUserEntity() == null) {
					break;
				}
				mPraiseBtn.setClickable(false);
				int isPraise = mResourceInfo.getIsPraise() == 0 ? 1 : 0;
				SynchroDataUtil.getInstance().praiseAction(
						mResourceInfo.getRid() + "", mResourceInfo.getType() + "",
						isPraise + "", mResourceInfo.getUserEntity().getId() + "");
				break;
			case R.id.big_dasheng:// 打赏
				// Sends the whole resource to PayActivity; a successful payment is reported back
				// as RewardSuccessEvent.
				if (mResourceInfo.getUserEntity() != null) {
					Intent intentDS = new Intent(actvity, PayActivity.class);
					intentDS.putExtra("ResourceInfo", mResourceInfo);
					startActivity(intentDS);
					actvity.overridePendingTransition(R.anim.slide_bottum_in,
							R.anim.slide_top_out);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Every child list is hidden first and then the chosen one is shown. On the first tab-0 call,
	 * the praise, comment and (for type-50 authors) reward lists are all added to the container,
	 * with the extra ones hidden. Later calls reuse them.
	 */
	@Override
	public synchronized void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = FragmentUtils
				.hideFragment(getChildFragmentManager());
		Animation animation = null;

		UserEntity userEntity = mResourceInfo.getUserEntity();

		switch (checkedId) {
		case 0:// 赞列表
			if (zanFragment == null) {
				zanFragment = ResourcePraiseFragment.newInstance(mResourceInfo
						.getRid() + "");
				transaction.add(R.id.comments_list, zanFragment);

				commentFragment = CommentListFragmnet.newInstance(mResourceInfo
						.getRid() + "");
				transaction.add(R.id.comments_list, commentFragment);
				transaction.hide(commentFragment);
				
				if (userEntity != null && userEntity.getType() == 50) {// 打赏列表
					rewardFragment = ResourceRewardFragment.newInstance(mResourceInfo.getRid() + "",
							mResourceInfo.getType() + "", rb4);
					transaction.add(R.id.comments_list, rewardFragment);
					transaction.hide(rewardFragment);
				}
			}
			// The indicator slides from the old tab's slot to the new one. For example, going from
			// comments to praise moves from 270 to 0 on a 1080 px screen. If the old tab equals
			// the new one, there is no animation.
			switch (currClick) {
			case 1:// 评论列表
				animation = new TranslateAnimation(position_one, position_zero, 0, 0);
				break;
			case 3:// 打赏列表
				animation = new TranslateAnimation(position_three, position_zero, 0, 0);
				break;
			}
			currClick = checkedId;
			transaction.show(zanFragment);
			break;
		case 1:// 评论列表
			if (commentFragment == null) {
				commentFragment = CommentListFragmnet.newInstance(mResourceInfo
						.getRid() + "");
				transaction.add(R.id.comments_list, commentFragment);
			}
			switch (currClick) {
			case 0: // 点赞列表
				animation = new TranslateAnimation(position_zero, position_one, 0, 0);
				break;
			case 3: // 打赏列表
				animation = new TranslateAnimation(position_three, position_one, 0, 0);
				break;
			}
			currClick = checkedId;
			transaction.show(commentFragment);
			break;
		case 3:// 打赏列表
			// Returns before commit, so currClick and the shown list stay unchanged for authors
			// who are not type 50.
			if (userEntity == null || userEntity.getType() != 50)
				return;
			if (rewardFragment == null) {
				rewardFragment = ResourceRewardFragment.newInstance(mResourceInfo
						.getRid() + "", mResourceInfo.getType() + "", rb4);
				transaction.add(R.id.comments_list, rewardFragment);
			}
			switch (currClick) {
			case 0: // 点赞列表
				animation = new TranslateAnimation(position_zero, position_three, 0, 0);
				break;
			case 1:// 评论列表
				animation = new TranslateAnimation(position_one, position_three, 0, 0);
				break;
			}

			currClick = checkedId;
			transaction.show(rewardFragment);
			break;
		}
		// The transaction is committed before the animation starts. setFillAfter keeps the
		// indicator at its end slot once the 400 ms slide finishes.
		transaction.commit();
		/**
		 * 动画显示
		 */
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(400);
			anim.startAnimation(animation);
		}
	}

	/**
	 * Matches the register call in onCreate, so no further events reach this fragment after it is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mAnimateFirstListener.destory();
	}

	/**
	 * Before the first tab change there are no lists, so the refresh just ends. Otherwise the list
	 * under currClick reloads with false, and a reward tab for an author who is not type 50
	 * returns without ending the refresh.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (zanFragment == null) {
			mRefrashView.onRefreshComplete();
			return;
		}
		UserEntity userEntity = mResourceInfo.getUserEntity();
		switch (currClick) {
		case 0: // 赞列表
			zanFragment.syncData(false);
			break;
		case 1:// 评论列表
			commentFragment.syncData(false);
			break;
		case 3:// 打赏列表
			if (userEntity != null && userEntity.getType() == 50) {
				rewardFragment.syncData(false);
			} else {
				return;
			}
			break;
		}
		mRefrashView.onRefreshComplete();

	}
}
