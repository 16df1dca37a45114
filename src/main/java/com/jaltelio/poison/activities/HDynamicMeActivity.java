/*
 * Shows one user's profile page: a list header with avatar, nickname, follow and fan counts, and
 * an intro or certification line, above four tabs of that user's posts in a pull-to-refresh list.
 * Requests go through SynchroDataUtil with this activity's own EventBus, and results come back
 * through the onEventMainThread overloads. Each tab keeps its own cache, a paging flag and a reset
 * flag, and only the checked tab's cache is handed to the adapter. Two tab groups show the same
 * four tabs and are kept in sync, and getShaixuanType reads the checked one. On one's own profile
 * the follow/chat bar is hidden and a plus button opens a popup for writing new posts; otherwise
 * the bar is shown.
 */
package com.jaltelio.poison.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.chat.ChatActivity;
import com.jaltelio.poison.adapter.HMyDynamicAdapter;
import com.jaltelio.poison.db.ChatListDao;
import com.jaltelio.poison.db.PoisonDao;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.chat.PoisonUser;
import com.jaltelio.poison.eventbus.GetMyInfoEvent;
import com.jaltelio.poison.eventbus.PlusinterEvent;
import com.jaltelio.poison.eventbus.UserDynamicEvent;
import com.jaltelio.poison.fragments.GuanzhuFensiListFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.ScrollRadioGroup;
import com.jaltelio.poison.view.ScrollRadioGroup.OnCheckedListener;
import com.jaltelio.poison.widget.ActionItem;
import com.jaltelio.poison.widget.TitlePopup;
import com.jaltelio.poison.widget.TitlePopup.OnItemOnClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, pull-to-refresh, popup-item and tab-check callbacks itself, so one
 * instance handles every view wired in initView and initHeaderView.
 */
public class HDynamicMeActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener<ListView>, OnItemOnClickListener,
		OnCheckedListener {
	private ImageView userIcon;
	private TextView userName, fensi, guanzhu, guanzhuTa, jianjie, renzheng;
	/**
	 * Profile loaded by GetMyInfoEvent; null until that succeeds. The click handlers check for
	 * null, while setTabs, the PlusinterEvent handler and afterDeleteResource read it directly.
	 */
	private InfoEntity mInfoEntity;
	/**
	 * Id of the profiled user; compared as a string with the logged-in user's id to pick
	 * own-profile behaviour, and sent with every request.
	 */
	private String userId;

	/**
	 * tab1 comes from the activity layout and tab2 from the list header. Checking either one
	 * checks the other.
	 */
	private ScrollRadioGroup tab1, tab2;
	private PullToRefreshListView mRefreshView;
	private ListView lv;
	private View headerView;
	private HMyDynamicAdapter adapter;
	private View selectBar;
	/**
	 * Tab index from the intent, checked in setTabs once the profile arrives; 0 is the movie
	 * review tab.
	 */
	private int currPosition;
	private View bgHeaderView;

	private PoisonDao poisonDB;
	private View alphaTitleBar;
	private TitlePopup titlePopup;
	private EventBus eventBus;
	/**
	 * Per-tab caches in tab order. New pages are appended with addAll, and setAll hands one of
	 * these lists to the adapter when its tab is shown.
	 */
	private ArrayList<ResourceInfo> mvReviews = new ArrayList<ResourceInfo>();
	private ArrayList<ResourceInfo> bkReviews = new ArrayList<ResourceInfo>();
	private ArrayList<ResourceInfo> articalReviews = new ArrayList<ResourceInfo>();
	private ArrayList<ResourceInfo> drReviews = new ArrayList<ResourceInfo>();
	/**
	 * Set after a new post is published from this screen. The next response for that tab clears
	 * its cache first, so the reload from rid "0" replaces the old items instead of being appended
	 * to them.
	 */
	private boolean needSetBkData;
	private boolean needSetMvData;
	private boolean needSetArData;
	private boolean needSetDrData;
	/**
	 * Whether the last page received for each tab was non-empty; restores pull-from-end loading
	 * when the user switches back to that tab.
	 */
	private boolean mvRefresh;
	private boolean bkRefresh;
	private boolean artcalRefresh;
	private boolean diaryRefresh;

	public static final String USER_ID = "userId";
	public static final String CURR_POSITION = "currPosition";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A private EventBus rather than a shared one, so only responses to requests made with
		// this instance reach the handlers below.
		eventBus = new EventBus();
		eventBus.register(this);
		setContentView(R.layout.activity_h_dynamic_me);

		// Order matters: initView and initHeaderView read userId from initBundle, and
		// initHeaderView adds the header to lv, which initView takes from the refresh view.
		initBundle();
		initView();
		initHeaderView();

		initData();
	}

	private void initBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing extra yields the empty string and tab 0.
				userId = bundle.getString(USER_ID, "");
				currPosition = bundle.getInt(CURR_POSITION, 0);
			}
		}
	}

	private void initData() {
		// Records an analytics page view and then requests the profile; tab content is loaded
		// later through onChecked.
		ZhugeSDK.getInstance().track(getApplicationContext(), "浏览用户资料");
		SynchroDataUtil.getInstance().getMyInfo(userId, eventBus);
	}

	/**
	 * requestRid is the rid of the last shown item for paging, or "0" for the first page; tag is a
	 * type code from getShaixuanType.
	 */
	private void initDynamicData(String requestRid, int tag) {
		SynchroDataUtil.getInstance().getUserDynamic(userId, requestRid, tag,
				eventBus);
	}

	private void initView() {
		getTitleBar().setBackgroundColor(Color.TRANSPARENT);
		poisonDB = PoisonDao.getInstance(this);
		alphaTitleBar = findViewById(R.id.alpha_title_bar);
		// Only one's own profile gets the title-bar plus button; its click arrives as _right1 and
		// opens the write popup.
		if (userId.equals(app.getmUserEntity().getId() + ""))
			setRight1Drawable(R.drawable.h_jiaohao, this);
		selectBar = findViewById(R.id.select_bar);
		tab1 = (ScrollRadioGroup) findViewById(R.id.tabss);
		tab1.setIsInHeaderView(true);
		// Mirrors a check on tab1 onto tab2, whose listener is this activity's onChecked, where
		// the loading happens.
		tab1.setOnCheckedListener(new OnCheckedListener() {

			@Override
			public void onChecked(int checkedId, RadioButton rb) {
				tab2.getRB(checkedId).setChecked(true);
			}
		});
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv);
		mRefreshView.setOnRefreshListener(this);
		lv = mRefreshView.getRefreshableView();
		guanzhuTa = (TextView) findViewById(R.id.guanzhu_ta);
		guanzhuTa.setOnClickListener(this);
		findViewById(R.id.liaotian).setOnClickListener(this);
		findViewById(R.id._back).setOnClickListener(this);
		// On another user's profile the bottom follow/chat bar stays visible, and the list gets a
		// 40dp bottom margin so the bar does not cover its last rows.
		int mode = View.VISIBLE;
		if((userId + "").equals(app.getmUserEntity().getId() + "")){
			mode = View.GONE;
		}else{
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mRefreshView.getLayoutParams();
			p.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_40);
		}
		findViewById(R.id.bottum_parent).setVisibility(mode);
	}

	private void initHeaderView() {
		// Inflated against lv without attaching, so the header's layout params fit the list.
		headerView = getLayoutInflater().inflate(
				R.layout.layout_h_dynamic_me_header, lv, false);
		bgHeaderView = headerView.findViewById(R.id.mydata_headerview);
		lv.addHeaderView(headerView);
		lv.setOnScrollListener(new AnimScrollListener());
		// The adapter starts empty; onChecked later swaps in one of the per-tab caches.
		adapter = new HMyDynamicAdapter(this, new ArrayList<ResourceInfo>());
		adapter.setEntry("用户详情");
		if (userId.equals(app.getmUserEntity().getId() + ""))
			adapter.setIsMe();
		adapter.setOnItemClickListener(lv);
		lv.setAdapter(adapter);
		userIcon = (ImageView) headerView.findViewById(R.id.user_icon);
		userName = (TextView) headerView.findViewById(R.id.user_name);
		guanzhu = (TextView) headerView.findViewById(R.id.guanzhu);
		guanzhu.setOnClickListener(this);
		fensi = (TextView) headerView.findViewById(R.id.fensi);
		fensi.setOnClickListener(this);
		jianjie = (TextView) headerView.findViewById(R.id.jianjie);
		renzheng = (TextView) headerView.findViewById(R.id.renzheng);
		tab2 = (ScrollRadioGroup) headerView.findViewById(R.id.tabss);
		tab2.setIsInHeaderView(true);
		tab2.setOnCheckedListener(this);
	}

	/**
	 * Flag 0 is a failure: the message is shown, the spinner stops and the adapter gets null type
	 * 1. Flags 100 to 103 carry a page for movie reviews, book reviews, long articles and short
	 * pieces, matching type codes 7, 6, 34 and 3.
	 */
	public void onEventMainThread(UserDynamicEvent httpEvent) {
		int flag = httpEvent.getFlag();
		switch (flag) {
		case 0:
			T.showShort(httpEvent.getMsg());
			mRefreshView.onRefreshComplete();
			adapter.setNullType(1);
			break;
		case 100:
			ArrayList<ResourceInfo> mv = httpEvent.getmResourceInfos();
			if (needSetMvData) {
				mvReviews.clear();
				needSetMvData = false;
			}
			// A page always goes into its tab's cache, even if the user switched tabs while it
			// loaded. The adapter is refreshed only when that tab is the one showing.
			mvReviews.addAll(mv);
			if (getShaixuanType() == 7) {
				adapter.setAll(mvReviews);
			}
			setRefreshStatus(flag, mv);
			break;
		case 101:
			ArrayList<ResourceInfo> bk = httpEvent.getmResourceInfos();
			if (needSetBkData) {
				bkReviews.clear();
				needSetBkData = false;
			}
			bkReviews.addAll(bk);
			if (getShaixuanType() == 6) {
				adapter.setAll(bkReviews);
			}
			setRefreshStatus(flag, bk);
			break;
		case 102:
			ArrayList<ResourceInfo> artical = httpEvent.getmResourceInfos();
			if (needSetArData) {
				articalReviews.clear();
				needSetArData = false;
			}
			articalReviews.addAll(artical);
			if (getShaixuanType() == 34) {
				adapter.setAll(articalReviews);
			}
			setRefreshStatus(flag, artical);
			break;
		case 103:
			ArrayList<ResourceInfo> diary = httpEvent.getmResourceInfos();
			if (needSetDrData) {
				drReviews.clear();
				needSetDrData = false;
			}
			drReviews.addAll(diary);
			if (getShaixuanType() == 3) {
				adapter.setAll(drReviews);
			}
			setRefreshStatus(flag, diary);
			break;
		}
	}

	/**
	 * Records per tab whether more pages may exist: an empty page ends paging. For example, a
	 * movie page of 10 items keeps mvRefresh true and PULL_FROM_END, while an empty one sets it
	 * false and disables pulling. The spinner always stops, but mode and null type change only for
	 * the shown tab.
	 */
	private void setRefreshStatus(int flag, List<ResourceInfo> resource) {
		boolean canRefresh = false;
		boolean current = false;
		switch (flag) {
		case 100:
			canRefresh = !AndroidUtils.isEmptyCollection(resource);
			mvRefresh = canRefresh;
			current = getShaixuanType() == 7;
			break;
		case 101:
			canRefresh = !AndroidUtils.isEmptyCollection(resource);
			bkRefresh = canRefresh;
			current = getShaixuanType() == 6;
			break;
		case 102:
			canRefresh = !AndroidUtils.isEmptyCollection(resource);
			artcalRefresh = canRefresh;
			current = getShaixuanType() == 34;
			break;
		case 103:
			canRefresh = !AndroidUtils.isEmptyCollection(resource);
			diaryRefresh = canRefresh;
			current = getShaixuanType() == 3;
			break;
		}

		mRefreshView.onRefreshComplete();
		if (current) {
			setMode(canRefresh);
			// An empty page sets null type 2; a non-empty one sets 0.
			adapter.setNullType(AndroidUtils.isEmptyCollection(resource) ? 2 : 0);
		}
	}

	private void setMode(boolean b) {
		// Pulling is used only at the list end, to load the next page; DISABLED removes it once a
		// tab has no more pages.
		mRefreshView.setMode(b ? Mode.PULL_FROM_END : Mode.DISABLED);
	}

	/**
	 * On flag 1 this stores the entity, fills the counts, shows either the intro or the
	 * certification line, sets the follow button from isInterest and the avatar, and finally
	 * builds the tab titles.
	 */
	public void onEventMainThread(GetMyInfoEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			InfoEntity infoEntity = httpEvent.getInfoEntity();
			mInfoEntity = infoEntity;
			UserEntity userEntity = infoEntity.getUserEntity();
			AndroidUtils.setUserNick(userName, userEntity);
			fensi.setText("粉丝: " + infoEntity.getFansNum());
			guanzhu.setText("关注: " + infoEntity.getPlusNum());
			String identification = userEntity.getIdentification();
			if (TextUtils.isEmpty(identification)) {
				renzheng.setVisibility(View.GONE);
				jianjie.setVisibility(View.VISIBLE);
				jianjie.setText("简介: " + userEntity.getIntroduction());
			} else {
				renzheng.setVisibility(View.VISIBLE);
				// The two leading spaces make room for the badge: the ImageSpan replaces character
				// 0 (range 0 to 1), and the second space stays as a gap before the text.
				SpannableString spannableString = new SpannableString("  "
						+ identification);
				ImageSpan span = new ImageSpan(this, R.drawable.h_renzheng);
				spannableString.setSpan(span, 0, 1, 0);
				
				renzheng.setText(spannableString);
				jianjie.setVisibility(View.GONE);
			}
			guanzhuTa
					.setText(userEntity.getIsInterest() == 2 ? "关注Ta" : "取消关注");
			ImageLoader.getInstance().displayImage(userEntity.getFace_url(),
					userIcon,
					ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
			// 加载header
			setTabs();
			break;
		}
	}

	/**
	 * Each title carries its count; for example, 3 movie reviews gives "影评 3". Needs mInfoEntity,
	 * so it runs only after the profile arrives. Checking the tab at currPosition hands off to the
	 * tab listeners, where onChecked loads that tab.
	 */
	private void setTabs() {
		ArrayList<String> arr = new ArrayList<String>();
		arr.add("影评 " + mInfoEntity.getMvCommentNum());
		arr.add("书评 " + mInfoEntity.getBkCommentNum());
		arr.add("长文 " + mInfoEntity.getArticleNum());
		arr.add("短文 " + mInfoEntity.getDiaryNum());
		tab1.setTitles(arr);
		tab2.setTitles(arr);
		tab1.getRB(currPosition).setChecked(true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		UserEntity userEntity;
		switch (v.getId()) {
		case R.id.guanzhu_ta:
			if (!DealYoukeUtils.dealYouke()) {
				if (mInfoEntity != null) {
					userEntity = mInfoEntity.getUserEntity();
					if (userEntity != null) {
						if (userEntity.getIsInterest() == 2) {// interest == 1
																// 已关注
							showDialog2("关注中...");
							SynchroDataUtil.getInstance().plusinter(userEntity,
									"0", eventBus);
						} else {
							showGuanZhuDialog(userEntity);
						}
					}
				}
			}
			break;
		case R.id.liaotian:
			if (!DealYoukeUtils.dealYouke()) {
				if (mInfoEntity != null) {
					userEntity = mInfoEntity.getUserEntity();
					if (userEntity != null) {
						// Saves the peer as a local contact before opening the chat. The contact's
						// user name is AndroidUtils.md5 of userId, the same value passed to
						// ChatActivity as its userId extra.
						PoisonUser poisonUser = new PoisonUser();
						poisonUser.setUsername(AndroidUtils.md5(userId));
						poisonUser.setUserid(userId);
						poisonUser.setUserurl(userEntity.getFace_url());
						poisonUser.setUsernick(userEntity.getNickName());
						poisonDB.addContact(poisonUser);

						Intent i = new Intent(this, ChatActivity.class);
						i.putExtra("userId",
								AndroidUtils.md5(userId));
						startActivity(i);
					}
				}
			}
			break;
		case R.id._back:
			finish();
			break;
		case R.id.guanzhu:
			if (userId != null) {
				// Argument 0 opens the follow list and 1, in the fans case, the fan list. The
				// fragment is added into R.id.totalfragment over the hidden fragments and pushed
				// on the back stack, so Back returns here.
				GuanzhuFensiListFragment fr = GuanzhuFensiListFragment
						.newInstance(userId, 0);
				FragmentUtils.hideFragment(getSupportFragmentManager())
						.add(R.id.totalfragment, fr)
						.show(fr)
						.addToBackStack(null)
						.commitAllowingStateLoss();
			}
			break;
		case R.id.fensi:
			if (userId != null) {
				GuanzhuFensiListFragment fr = GuanzhuFensiListFragment
						.newInstance(userId, 1);
				FragmentUtils.hideFragment(getSupportFragmentManager())
						.add(R.id.totalfragment, fr)
						.show(fr)
						.addToBackStack(null)
						.commitAllowingStateLoss();
			}
			break;
		case R.id._right1:
			showPop(v);
			break;
		}
	}

	private void showPop(View v) {
		// 构造弹窗
		if (titlePopup == null) {
			titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			titlePopup.setOnItemClickListener(this);
			// 给标题栏弹窗添加条目
			titlePopup.addAction(new ActionItem(null, "写影评"));
			titlePopup.addAction(new ActionItem(null, "写书评"));
			titlePopup.addAction(new ActionItem(null, "写图文"));
			titlePopup.addAction(new ActionItem(null, "写文章"));
		}
		// 显示窗口
		if (!DealYoukeUtils.dealYouke()) {
			titlePopup.show(v);
		}
	}

	/**
	 * The unfollow request with action "1" is sent only from the positive button; its result
	 * arrives as a PlusinterEvent.
	 */
	private void showGuanZhuDialog(final UserEntity user) {
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle("提示")
				.setMessage("是否取消关注？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								SynchroDataUtil.getInstance().plusinter(user,
										"1", eventBus);
							}
						}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Only "0" counts as a follow. The fan count changes locally (for example, 12 becomes 13 on
	 * follow), isInterest becomes 1 or 2 to match the check in onClick, and the user is inserted
	 * into or deleted from ChatListDao under the current user's id.
	 */
	public void onEventMainThread(PlusinterEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			if ("0".equals(httpEvent.getIsGuanzhu())) {
				T.showShort("关注成功");
				guanzhuTa.setText("取消关注");
				int num = mInfoEntity.getFansNum();
				num += 1;
				mInfoEntity.setFansNum(num);
				mInfoEntity.getUserEntity().setIsInterest(1);
				fensi.setText("粉丝: " + num);
				ChatListDao.me().insert(app.getmUserEntity().getId() + "",
						mInfoEntity.getUserEntity());
			} else {
				T.showShort("取消关注成功");
				guanzhuTa.setText("关注Ta");
				int num = mInfoEntity.getFansNum();
				num -= 1;
				mInfoEntity.setFansNum(num);
				mInfoEntity.getUserEntity().setIsInterest(2);
				fensi.setText("粉丝: " + num);
				ChatListDao.me().delete(app.getmUserEntity().getId() + "",
						mInfoEntity.getUserEntity());
			}
			break;
		}
		// Runs for every flag, so the follow branch's progress dialog closes on both success and
		// failure.
		dismissDialog2();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ResourceInfo resourceInfo = adapter.getLastItem();
		String rid = "0";
		if (resourceInfo != null)
			rid = resourceInfo.getRid() + "";
		initDynamicData(rid, getShaixuanType());
	}

	/**
	 * Maps tab1's checked index to a request type; any index outside 0 to 3 falls back to 7.
	 */
	private int getShaixuanType() {
		int tag = 7;// 7-影评 6-书评 34-长文 3-短文
		switch (tab1.getCheckedId()) {
		case 0:
			tag = 7;
			break;
		case 1:
			tag = 6;
			break;
		case 2:
			tag = 34;
			break;
		case 3:
			tag = 3;
			break;
		}
		return tag;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before dropping the reference, so no handler runs against the destroyed
		// activity.
		eventBus.unregister(this);
		eventBus = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		Intent intent = new Intent(this, HShareActivity.class);
		switch (position) {
		case 0:
			intent.putExtra("pageCase", 105);
			break;
		case 1:
			intent.putExtra("pageCase", 104);
			break;
		case 2:
			intent.putExtra("pageCase", 103);
			break;
		case 3:
			intent.putExtra("pageCase", 100);
			break;
		}
		startActivityForResult(intent, LIST_ADD_MB);
	}

	/**
	 * Resets the adapter's null type and requests the checked tab again from rid "0".
	 */
	public void reloadData() {
		adapter.setNullType(0);
		adapter.notifyDataSetChanged();
		initDynamicData("0", getShaixuanType());
	}

	@Override
	public void onChecked(int checkedId, RadioButton rb) {
		tab1.getRB(checkedId).setChecked(true);
		switch (checkedId) {
		case 0:
			if (AndroidUtils.isEmptyCollection(mvReviews)) {
				adapter.setNullType(0);
				adapter.setAll(mvReviews);
				initDynamicData("0", 7);
			} else {
				adapter.setAll(mvReviews);
				// 显示 加载更多
				setMode(mvRefresh);
			}
			break;
		case 1:
			if (AndroidUtils.isEmptyCollection(bkReviews)) {
				adapter.setNullType(0);
				adapter.setAll(bkReviews);
				initDynamicData("0", 6);
			} else {
				adapter.setAll(bkReviews);
				setMode(bkRefresh);
			}
			break;
		case 2:
			if (AndroidUtils.isEmptyCollection(articalReviews)) {
				adapter.setNullType(0);
				adapter.setAll(articalReviews);
				initDynamicData("0", 34);
			} else {
				adapter.setAll(articalReviews);
				setMode(artcalRefresh);
			}
			break;
		case 3:
			if (AndroidUtils.isEmptyCollection(drReviews)) {
				adapter.setNullType(0);
				adapter.setAll(drReviews);
				initDynamicData("0", 3);
			} else {
				adapter.setAll(drReviews);
				setMode(diaryRefresh);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, Object result) {
		switch (requestCode) {
		case LIST_ADD_MB:
			if (result != null && mInfoEntity != null) {
				if (result instanceof MovieInfo) {
					needSetMvData = true;
					// A tab never loaded keeps an empty cache, so onChecked loads it when it is
					// checked.
					if (!AndroidUtils.isEmptyCollection(mvReviews) || getShaixuanType() == 7)
						initDynamicData("0", 7);
					int num = mInfoEntity.getMvCommentNum();
					num++;
					mInfoEntity.setMvCommentNum(num);
					tab1.getRB(0).setText("影评 " + num);
					tab2.getRB(0).setText("影评 " + num);
					tab1.getRB(0).setChecked(true);
				} else {
					BookInfo info = (BookInfo) result;
					switch (info.getLongType()) {
					case 2:
					case 3:
						needSetBkData = true;
						if (!AndroidUtils.isEmptyCollection(bkReviews) || getShaixuanType() == 6)
							initDynamicData("0", 6);
						int num = mInfoEntity.getBkCommentNum();
						num++;
						mInfoEntity.setBkCommentNum(num);
						tab1.getRB(1).setText("书评 " + num);
						tab2.getRB(1).setText("书评 " + num);
						tab1.getRB(1).setChecked(true);
						break;
					case 5:
						needSetArData = true;
						if (!AndroidUtils.isEmptyCollection(articalReviews) || getShaixuanType() == 34)
							initDynamicData("0", 34);
						int num2 = mInfoEntity.getArticleNum();
						num2++;
						mInfoEntity.setArticleNum(num2);
						tab1.getRB(2).setText("长文 " + num2);
						tab2.getRB(2).setText("长文 " + num2);
						tab1.getRB(2).setChecked(true);
						break;
					case 4:
						needSetDrData = true;
						if (!AndroidUtils.isEmptyCollection(drReviews) || getShaixuanType() == 3)
							initDynamicData("0", 3);
						int num3 = mInfoEntity.getDiaryNum();
						num3++;
						mInfoEntity.setDiaryNum(num3);
						tab1.getRB(3).setText("短文 " + num3);
						tab2.getRB(3).setText("短文 " + num3);
						tab1.getRB(3).setChecked(true);
						break;
					}
				}
			}
			break;
		}
	}

	/**
	 * Called after a post is deleted, with its type code: 22 and 34 lower the long articles count,
	 * 7 and 24 the movie reviews, 6 and 23 the book reviews, and 3 the short pieces. Counts stop
	 * at 0 (0 stays 0, not -1), and a count that reaches 0 puts the adapter in null type 2.
	 */
	public void afterDeleteResource(int type) {
		int num;
		switch (type) {
		case 22:
		case 34:
			num = mInfoEntity.getArticleNum();
			num--;
			if (num < 0)
				num = 0;
			mInfoEntity.setArticleNum(num);
			tab1.getRB(2).setText("长文 " + num);
			tab2.getRB(2).setText("长文 " + num);
			if (num == 0) {
				adapter.setNullType(2);
			}
			break;
		case 7:
		case 24:
			num = mInfoEntity.getMvCommentNum();
			num--;
			if (num < 0)
				num = 0;
			mInfoEntity.setMvCommentNum(num);
			tab1.getRB(0).setText("影评 " + num);
			tab2.getRB(0).setText("影评 " + num);
			if (num == 0) {
				adapter.setNullType(2);
			}
			break;
		case 6:
		case 23:
			num = mInfoEntity.getBkCommentNum();
			num--;
			if (num < 0)
				num = 0;
			mInfoEntity.setBkCommentNum(num);
			tab1.getRB(1).setText("书评 " + num);
			tab2.getRB(1).setText("书评 " + num);
			if (num == 0) {
				adapter.setNullType(2);
			}
			break;
		case 3:
			num = mInfoEntity.getDiaryNum();
			num--;
			if (num < 0)
				num = 0;
			mInfoEntity.setDiaryNum(num);
			tab1.getRB(3).setText("短文 " + num);
			tab2.getRB(3).setText("短文 " + num);
			if (num == 0) {
				adapter.setNullType(2);
			}
			break;
		}
	}

	/**
	 * Fades in the transparent title bar as the header scrolls, and shows the select bar once the
	 * header's tabs pass under the title bar.
	 */
	private class AnimScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Child 0 is the topmost visible row; the negative of its top is how far it has
			// scrolled.
			View c = view.getChildAt(0);
			if (c == null) {
				return;
			}
			// Beyond position 1 the title bar is opaque and the select bar is shown without
			// measuring anything.
			if (view.getFirstVisiblePosition() > 1) {
				alphaTitleBar.setAlpha(1);
				selectBar.setVisibility(View.VISIBLE);
			} else {
				// Alpha is the scroll distance over the header's height minus the title bar. For
				// example, a 600 px header and a 150 px title bar leave 450 px, so 225 px of
				// scroll gives alpha 0.5; past 450 px this line leaves alpha unchanged.
				if (-c.getTop() <= bgHeaderView.getHeight()
						- getResources().getDimensionPixelSize(
								R.dimen.title_bar_height))
					alphaTitleBar.setAlpha(0 - c.getTop() * 1.0f
							/ (bgHeaderView.getHeight() - getResources().getDimensionPixelSize(
											R.dimen.title_bar_height)));

				// Once the scroll passes the row's height minus the 43dp tab row and the title
				// bar, the select bar appears with full alpha; a row of zero height hides the bar.
				int scrollY = c.getHeight();
				if (c.getHeight() == 0)
					selectBar.setVisibility(View.GONE);
				else if (-c.getTop() > scrollY
						- getResources().getDimensionPixelSize(
								R.dimen.dp_43)
						- getResources().getDimensionPixelSize(
								R.dimen.title_bar_height)) {
					selectBar.setVisibility(View.VISIBLE);
					alphaTitleBar.setAlpha(1);
				} else
					selectBar.setVisibility(View.GONE);
			}
		}

	}
}
