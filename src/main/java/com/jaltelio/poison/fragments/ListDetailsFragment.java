/*
 * Shows one book list (type 0) or movie list (type 1) with its items, a praise and reward footer,
 * count badges, and tabs for comments, praises and rewards. Loading is asynchronous: initListData
 * asks SynchroDataUtil for page currPager, and the result comes back as a BookListDetailEvent or
 * MovieListDetailEvent on the EventBus registered in onCreate. The first page builds the adapter,
 * list view, tabs and counters; later pages append rows. Praise, collect and comment actions start
 * requests or screens, and their events update the shared list info, badges, tab labels and the
 * caller's buttons. Whether the viewer owns the list (isME) is decided on the first page and
 * selects a swipe-to-delete list.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.activities.PayActivity;
import com.jaltelio.poison.activities.ShareActivity;
import com.jaltelio.poison.adapter.BookInfoDetailsAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.BookListDetailEvent;
import com.jaltelio.poison.eventbus.CollectEvent;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.CreateBookEvent;
import com.jaltelio.poison.eventbus.CreateMovieEvent;
import com.jaltelio.poison.eventbus.LetCommentSetListenerEvent;
import com.jaltelio.poison.eventbus.MovieListDetailEvent;
import com.jaltelio.poison.eventbus.PraiseEvent;
import com.jaltelio.poison.eventbus.ReportEvent;
import com.jaltelio.poison.eventbus.RewardSuccessEvent;
import com.jaltelio.poison.eventbus.listDetailsRfrshEvent;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.interfaces.ISaveListener;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.BadgeView;
import com.jaltelio.poison.view.SharePanel;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.jaltelio.poison.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own click, row-click and tab-change callbacks; onClick dispatches on view id across
 * the header buttons, the bottom bar and the praise and reward footer.
 */
public class ListDetailsFragment extends BaseFragment implements OnClickListener, OnItemClickListener, OnCheckedChangeListener {

	/**
	 * Next page to request. It starts at 1 and every detail event increments it; resetting it to 1
	 * makes the next result rebuild the screen instead of appending rows.
	 */
	private int currPager = 1;
	/**
	 * 0 for a book list, 1 for a movie list; every branch switches on it, and other values fall
	 * through doing nothing.
	 */
	private int type;
	/**
	 * Id of the shown list as a string, sent with every load, report, delete and comment request.
	 */
	private String mListId;
	private LayoutInflater inflater;
	protected PullToRefreshListView listview;
	protected PullToRefreshSwipeMenuListView sListView;
	/**
	 * Praise footer text and reward footer text, both held in the layout that initView places
	 * inside the list footer.
	 */
	private TextView zanFootView,shangFootView;
	private View footView;
	/**
	 * Load-more footer; it is removed from the list once a later page comes back empty.
	 */
	protected MButton mFenyeBtn;
	private BookInfoDetailsAdapter adapter;
	private FrameLayout midView;
	private LinearLayout zanSLayout;
	/**
	 * Given to the adapter. The tapped view's text becomes the title of a tag page opened over
	 * this one with the same type, and its back-stack entry returns here.
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {//tag点击事件
		public void onClick(View v) {
			TextView tagtv = (TextView) v;
			TagBookMovieListFragment tagFragment = new TagBookMovieListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putString("title", tagtv.getText().toString());
			tagFragment.setArguments(bundle);
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, tagFragment).show(tagFragment)
					.addToBackStack(null).commitAllowingStateLoss();
		}
	};
	/**
	 * Filled from the first-page detail event, and only the one matching type is set; the handlers
	 * read it without null checks, so they depend on page 1 having arrived.
	 */
	private BookListInfo bookListInfo;
	private MovieListInfo movieListInfo;

	protected TextView write_comment;
	protected ImageButton comment_list;
	protected ImageButton click_good;
	/**
	 * True when the list owner's id equals the signed-in user's id. It is set on each page-1
	 * result and chooses the swipe list, the report menu, the title buttons and which list loses
	 * its footer.
	 */
	private boolean isME;
	/**
	 * Row object from the calling list, present only with the 1000 factory; counts changed here
	 * are copied into it so that list shows them after this page closes.
	 */
	private ResourceInfo oResourceInfo;
	/**
	 * Buttons from the calling list row; setOPC decides which of the two this fragment's first
	 * text view fills.
	 */
	private TextView oCommentBtn;
	private TextView oCollectBtn;
	private TextView oPraiseBtn;
	private BadgeView mCommentNum;
	private BadgeView mCollectNum;
	protected RadioGroup mRadioGroup;
	private CommentListFragmnet commentFragment;// 评论列表
	private ResourceRewardFragment rewardFragment;// 打赏列表
	private ResourcePraiseFragment zanFragment;// 赞列表
	private RadioButton rb1, rb2, rb3;
	/**
	 * Id of the selected tab (0 comments, 1 praise, 2 rewards), so a pull refresh reloads only
	 * that child.
	 */
	private int currClick;
	// The arguments' "xx": 1000 从列表跳转过来，2000 是前台点击过来
	public  static ListDetailsFragment newInstance(ResourceInfo resourceInfo,TextView tv1,TextView tv2){
		ListDetailsFragment fragment = new ListDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("xx", 1000);
		bundle.putSerializable("ResourceInfo", resourceInfo);
		fragment.setArguments(bundle);
		//评论和点击数这两个textview的对象，如果关闭列表详情页的时候需要更新评论收藏赞
		fragment.setOPC(tv1, tv2);
		return fragment;
	}

	/**
	 * Used when only the id is known; the list info then comes solely from the server, and
	 * oResourceInfo stays null.
	 */
	public static ListDetailsFragment newInstance(String id, int type) {
		ListDetailsFragment fragment = new ListDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("xx", 2000);
		bundle.putInt("type", type);
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * A first view whose text contains 收藏 becomes the collect button, and any other becomes the
	 * comment button. A null first view sets neither; the second view is always stored as the
	 * praise button.
	 */
	private void setOPC(TextView tv1 ,TextView tv2){
		//评论和收藏这个按钮是同步，根据第一个来判断
		if(tv1!=null){
		if(tv1.getText().toString().contains("收藏")){
			oCollectBtn = tv1;
		}else{
			oCommentBtn = tv1;
		}
		L.i("listdetail :  评论、收藏按钮 - "+tv1.getText().toString());
		}
		oPraiseBtn = tv2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before any load so the detail events posted through SynchroDataUtil reach
		// this instance; onDestroy undoes it.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		// Must run here, before onCreateView starts the first load, because the load needs type
		// and mListId.
		initArgument();
	}

	/**
	 * Reads type and mListId according to the bundle key xx. From a list row (1000) the id is the
	 * row's book-list or movie-list id, chosen by its type; otherwise (2000) both come straight
	 * from the bundle. An unknown key or type leaves mListId null and type 0.
	 */
	private void initArgument() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			switch (bundle.getInt("xx")) {
			case 1000://从列表中查过来的
				oResourceInfo = (ResourceInfo) bundle.getSerializable("ResourceInfo");
				type = oResourceInfo.getType();
				switch (type) {
				case 0:
					mListId = oResourceInfo.getBookListId() + "";
					break;
				case 1:
					mListId = oResourceInfo.getMovieListId() + "";
					break;
				default:
					break;
				}
				break;
			case 2000://从前台点击事件过来的
				type = bundle.getInt("type");
				mListId = bundle.getString("id");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Requests page currPager of the list. The response is not returned but posted to the default
	 * EventBus and handled by the matching onEventMainThread; the dialog is shown only when asked,
	 * and those handlers dismiss it.
	 */
	private void initListData(boolean isShowDialog) {
		if (isShowDialog)
			showDialog1();
		switch (type) {
		case 0:
			SynchroDataUtil.getInstance().getBooklistData(mListId, currPager, "0", EventBus.getDefault());
			break;
		case 1:
			SynchroDataUtil.getInstance().getMovieListData(mListId, currPager, "0", EventBus.getDefault());
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_booklist_details_listview, null);
		initView();
		initBottomView();
		// Only page 1 is requested here; the list view itself is not built until that page's event
		// arrives.
		initListData(true);
		return view;
	}

	/**
	 * Called on every page-1 result, so these listeners are set again after each reload.
	 */
	private void setListener() {
		zanFootView.setOnClickListener(this);
		shangFootView.setOnClickListener(this);
		initLinstener();
	}

	/**
	 * Attaches count badges to the comment-list and add-to-list buttons; their text is set later
	 * by initEachSmall and the event handlers.
	 */
	private void initBottomView() {
		write_comment = (TextView) findViewById(R.id.write_comment);// 写评论
		comment_list = (ImageButton) findViewById(R.id.comment_list);// 评论列表
		mCommentNum = new BadgeView(actvity, comment_list);
		mCommentNum.setBadgePosition(2);
		mCommentNum.setBadgeMargin(0, 0);
		mCommentNum.setTextSize(8);
		mCommentNum.show();

		click_good = (ImageButton) findViewById(R.id.click_good);// 加入清单
		mCollectNum = new BadgeView(actvity, click_good);
		mCollectNum.setTextSize(8);
		mCollectNum.setBadgePosition(2);
		mCollectNum.setBadgeMargin(0, 0);
		mCollectNum.show();
	}

	private void initLinstener() {
		// The report menu is offered only on other users' lists; each item sends its own label as
		// the report reason.
		if (!isME) {
			findViewById(R.id.zhuanfa).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActionSheetDialog(actvity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
							.addSheetItem("垃圾营销", ActionSheetDialog.SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											report("垃圾营销");
										}
									})
							.addSheetItem("不实信息", ActionSheetDialog.SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											report("不实信息");
										}
									})
							.addSheetItem("敏感信息", ActionSheetDialog.SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											report("敏感信息");
										}
									})
							.addSheetItem("抄袭内容", ActionSheetDialog.SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											report("抄袭内容");
										}
									})

							.addSheetItem("骚扰我", ActionSheetDialog.SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											report("骚扰我");
										}
									})
							.addSheetItem("虚假中奖", ActionSheetDialog.SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											report("虚假中奖");
										}
									})
							.show();
				}
			});
		}
		findViewById(R.id._back).setOnClickListener(this);
		write_comment.setOnClickListener(this);// 写评论
		comment_list.setOnClickListener(this);// 评论列表
		click_good.setOnClickListener(this);// 加入清单 好的东西
		findViewById(R.id.share_).setOnClickListener(this);// 分享列表
	}

	private void report(String reason) {
		// The confirmation arrives as a ReportEvent.
		SynchroDataUtil.getInstance().report(mListId, type, reason);
	}

	/**
	 * Builds the load-more button and the footer that holds the praise and reward views;
	 * initListView(ListView) attaches them to the list later. The 80 of padding is raw pixels, not
	 * dp.
	 */
	private void initView() {
		initFenyeBtn();
		zanSLayout = (LinearLayout) inflater.inflate(R.layout.layout_zan_sheng, null);
		zanFootView = (TextView) zanSLayout.findViewById(R.id.add_praise);
		shangFootView = (TextView)zanSLayout.findViewById(R.id.big_dasheng);
		footView = inflater.inflate(R.layout.dynamic_info_layout1, null);
		LinearLayout v = (LinearLayout) footView.findViewById(R.id.domgtai_info);
		v.setPadding(0, 80, 0, 80);
		v.addView(zanSLayout);
		midView = (FrameLayout) findViewById(R.id.list_det_middle_layout);
	}

	/**
	 * Footers go in before setAdapter is called, load-more first, so that button sits directly
	 * under the item rows. PauseOnScrollListener pauses image loading while the list scrolls or
	 * flings.
	 */
	private void initListView(ListView lv) {
		lv.setDivider(null);
		lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		lv.setOnItemClickListener(this);
		lv.addFooterView(mFenyeBtn);
		lv.addFooterView(footView);
	}

	/**
	 * Gives every row one delete button 100 dp wide; tapping it removes that row's item from the
	 * list on the server.
	 */
	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
				item1.setBackground(R.drawable.shanchu);
				item1.setWidth(((int) AndroidUtils.dip2px(actvity, 100)));
				menu.addMenuItem(item1);
			}
		};
		sListView.getRefreshableView().setMenuCreator(creator);
		sListView.getRefreshableView().setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				L.i("sListView-onMenuItemClick-position: " + position);
				ResourceInfo resourceInfo = (ResourceInfo) adapter.getItem(position);
				delListdelRes(resourceInfo);
				return true;
			}			
		});
	}
	
	/**
	 * Deletes one book or movie from the list on the server; the body pairs the list id with the
	 * item id under type-specific keys. On flag "0" the row leaves the adapter and a
	 * CreateBookEvent or CreateMovieEvent is posted for other subscribers; any other flag shows
	 * the server's error text. Nothing is sent when offline.
	 */
	private void delListdelRes(final ResourceInfo resourceInfo) {
		if (!NetUtils.isConnected(app)) {
			T.showShort("亲，您的网络不给力啊");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		String url = null;
		switch (type) {
		case 0:
			String id_byBook = resourceInfo.getBookInfo().getId()+"";
			try {
				jsonObject.put("bookListId", mListId);
				jsonObject.put("bookId", id_byBook);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = Constant.SERVER_URL+Constant.DEL_BOOKLIST_BOOK;
			break;
		case 1:
			String id_bymovie = resourceInfo.getMovieInfo().getId()+"";
			try {
				jsonObject.put("movieListId", mListId);
				jsonObject.put("movieId", id_bymovie);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = Constant.SERVER_URL+Constant.DEL_MOVIELIST_MOVIE;
			break;
		default:
			break;
		}
		HttpUtils_2.post(url, new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// String concatenation prints null when no error body came back.
						T.showShort("删除失败"+errorResponse);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						JSONObject jsonObject = null;
						try {
							// The result lives under res.data; a missing key throws JSONException,
							// which is only printed.
							jsonObject = response.getJSONObject("res").getJSONObject("data");
							if ("0".equals(jsonObject.getString("flag"))) {
								T.showShort("删除成功");
								adapter.removeItem(resourceInfo);
							if (type==0) {
								EventBus.getDefault().post(new CreateBookEvent(1, ""));
							} else {
								EventBus.getDefault().post(new CreateMovieEvent(1, ""));
							}
							} else {
								String error = jsonObject.getString("error");
								T.showShort(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Padding is 10 dp left and right, 20 dp top and bottom, converted to pixels. Each tap
	 * requests page currPager with the dialog shown, and the page handler then advances currPager.
	 */
	private void initFenyeBtn() {
		mFenyeBtn = new MButton(getActivity());
		mFenyeBtn.setText("加载更多");
		mFenyeBtn.setBackgroundResource(R.color.white);
		int paddingLeftRight = (int) AndroidUtils.dip2px(getActivity(), 10);
		int paddingTopButtom = (int) AndroidUtils.dip2px(getActivity(), 20);
		mFenyeBtn.setPadding(paddingLeftRight, paddingTopButtom, paddingLeftRight, paddingTopButtom);
		mFenyeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFenyeBtn.setFocusable(false);
				initListData(true);
			}
		});
	}
	
	/**
	 * For an owner whose user type is 50 the reward footer shows the earnings, e.g. money 12 gives
	 * 已获12元. For any other owner the footer is hidden and arr is cut to comment and praise, which
	 * only matters if it happens before initTab builds the tabs.
	 */
	private void initDaShang(UserEntity userEntity,String money){
		zanFootView.setVisibility(View.VISIBLE);
		if(userEntity.getType()==50){
			shangFootView.setVisibility(View.VISIBLE);
			shangFootView.setText("已获"+money+"元");
		}else{
			shangFootView.setVisibility(View.GONE);
			arr = new String[] {"评论","赞"};
		}
	}

	/**
	 * Most cases read bookListInfo or movieListInfo, which exist only after page 1 has loaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// Hides the keyboard before leaving, then pops this page synchronously.
			app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
			getFragmentManager().popBackStackImmediate();
			break;
		case R.id.booklist_details_title_userimage:// 用户详情
			app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
			UserEntity userEntity = null;
			switch (type) {
			case 0:
				userEntity = bookListInfo.getUserEntity();
				break;
			case 1:
				userEntity = movieListInfo.getUserEntity();
				break;
			default:
				break;
			}
			// Nothing opens when the list has no owner or type is neither 0 nor 1.
			if (userEntity != null) {
				Intent userIntent = new Intent(actvity, MyDataActivity.class);
				userIntent.putExtra("user_id", userEntity.getId() + "");
				startActivity(userIntent);
			}
			break;
		case R.id.write_comment:
			Intent intent = new Intent(actvity, EditTextActivity.class);
			Bundle bundle = new Bundle();
			String toCommentId = "0"; // 评论回复的ID
			String resUserId;
			if (type == 0) {
				resUserId = bookListInfo.getUserEntity().getId() + "";
			} else {
				resUserId = movieListInfo.getUserEntity().getId() + "";
			}
			// Slots are list id, type, addressee, replied-to comment id and list owner; a new
			// comment addresses the owner and uses comment id 0.
			String[] commentContent = { mListId, type + "", // 根据书单或影单 ID
															// 查评论
					resUserId, toCommentId, resUserId };
			bundle.putStringArray("commentContent", commentContent);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.comment_list:// 评论列表 移到最下面的评论list

			// Each branch scrolls only when isME holds and its list view exists; the target is
			// three positions past the adapter's count, beyond the last item row.
			switch (type) {
			case 0:
				if (isME&&sListView!=null) {
					sListView.getRefreshableView().setSelection(adapter.getCount()+3);
				}
				break;

			case 1:
				if (isME&&listview!=null) {
					listview.getRefreshableView().setSelection(adapter.getCount()+3);
				}
				break;
			}
			break;
		case R.id.click_good:// 喜欢 好的东西
			switch (type) {
			case 0:
				// canCollect blocks repeat taps until a CollectEvent sets it back. The flag sent
				// is the opposite of the current one: 0 becomes 1, anything else becomes 0.
				if (canCollect) {
					int isCollection;
					if (bookListInfo.getIsCollect() == 0) {
						isCollection = 1;
					} else {
						isCollection = 0;
					}
					SynchroDataUtil.getInstance()
							.addCollection(oResourceInfo, isCollection, EventBus.getDefault());
				}
				break;

			case 1:
				if (canCollect) {
					int collectFlag;
					if (movieListInfo.getIsCollect() == 0) {
						collectFlag = 1;
					} else {
						collectFlag = 0;
					}
					SynchroDataUtil.getInstance()
							.addCollection(oResourceInfo, collectFlag, EventBus.getDefault());
				}
				break;
			}
			// Cleared even when no request was sent; only a CollectEvent sets it true again.
			canCollect = false;
			break;
		case R.id.share_:// 分享
			SharePanel sharePanel;
			switch (type) {
			case 0:
				sharePanel = new SharePanel(actvity, bookListInfo);
				sharePanel.showPanel();
				break;
			case 1:
				sharePanel = new SharePanel(actvity, movieListInfo);
				sharePanel.showPanel();
				break;
			default:
				break;
			}

			break;
		case R.id._right1:
			app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
			// listId, ntype and pageCase keep -1 when type is neither 0 nor 1.
			long listId = -1;
			int ntype = -1;
			int pageCase = -1;
			switch (type) {
			case 0:
				listId = bookListInfo.getId();
				ntype = 27;
				pageCase = 104;
				break;
			case 1:
				listId = movieListInfo.getId();
				ntype = 28;
				pageCase = 105;
				break;
			default:
				break;
			}
			Bundle args = new Bundle();
			args.putInt("type", ntype);
			args.putLong("listId", listId);
			args.putInt("pageCase", pageCase);// 从那个界面创建
			Intent intent1 = new Intent(actvity, ShareActivity.class);
			intent1.putExtras(args);
			startActivity(intent1);
			break;
		// Both list kinds are edited in EditMovieListFragment; iSaveListener reloads page 1 when
		// it saves or finishes.
		case R.id._right2:// 编辑列表
			app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
			EditMovieListFragment f = null;
			switch (type) {
			case 0:
				f = EditMovieListFragment.newInstance(bookListInfo, iSaveListener);
				break;
			case 1:
				f = EditMovieListFragment.newInstance(movieListInfo, iSaveListener);
				break;
			}
			if (f != null) {
				actvity.getSupportFragmentManager().beginTransaction().add(R.id.totalfragment, f).show(f)
						.addToBackStack(null).commit();
			}
			break;
		case R.id.add_praise:// 点赞
			// canClick blocks further praise taps until a PraiseEvent with flag 1028 restores it.
			// The status sent is the flipped praise flag, along with the owner's id; the preset
			// owner id is kept only when type is neither 0 nor 1.
			if (canClick) {
				canClick = false;
				int status = -1;
				String resUserIdPraise = "360";
				switch (type) {
				case 0:
					if (bookListInfo.getIsPraise() == 0) {
						status = 1;
					} else {
						status = 0;
					}
					resUserIdPraise = bookListInfo.getUserEntity().getId() + "";
					break;
				case 1:
					if (movieListInfo.getIsPraise() == 0) {
						status = 1;
					} else {
						status = 0;
					}
					resUserIdPraise = movieListInfo.getUserEntity().getId() + "";
					break;
				}

				SynchroDataUtil.getInstance().praiseAction(new StringBuilder(String.valueOf(mListId)).toString(),
						new StringBuilder(String.valueOf(type)).toString(), // type=0 书单, 1 影单
						new StringBuilder(String.valueOf(status)).toString(), // 状态
						resUserIdPraise);
			}
			break;
		case R.id.big_dasheng://大赏
			// Opens the payment screen with the list info under a key that names its kind, sliding
			// in from the bottom.
			Intent intentDS = new Intent(actvity,PayActivity.class);
			switch(type){
			case 0:
				intentDS.putExtra("BookListInfo", bookListInfo);
				break;	
			case 1:
				intentDS.putExtra("MovieListInfo", movieListInfo);
				break;
			}			
			startActivity(intentDS);
			actvity.overridePendingTransition(R.anim.slide_bottum_in, R.anim.slide_top_out);// 跳出页面
													// 从上面出来
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		app.getInputMethodManager().hideSoftInputFromWindow(parent.getWindowToken(), 0);

		Object item = parent.getItemAtPosition(position);
		// Only item rows open a detail page: the list's header row holds the list, and the
		// pull-to-refresh rows and the footers added in initListView hold nothing.
		ResourceInfo resourceInfo = item instanceof ResourceInfo ? (ResourceInfo) item : null;
		// Book rows pass the book's id and its type; movie rows pass only the movie's id.
		switch (type) {
		case 0:
			if (resourceInfo != null) {
				Intent intent = new Intent(getActivity(), BookDetailFragment12.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId", resourceInfo.getBookInfo().getId() + "");
				bundle.putString("type", resourceInfo.getBookInfo().getType() + "");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case 1:
			if (resourceInfo != null) {
				Intent movieIntent = new Intent(actvity, MovieDetailFragment12.class);
				Bundle mExtras = new Bundle();
				mExtras.putString("movieId", resourceInfo.getMovieInfo().getId() + "");
				movieIntent.putExtras(mExtras);
				startActivity(movieIntent);
			}
			break;
		}
	}

	/**
	 * Handles each loaded page of a movie list; hidden instances skip it, because every registered
	 * detail page receives the same broadcast. Page 1 builds in a fixed order: initTab reads arr
	 * as initDaShang left it, and initEachSmall writes into the tabs initTab created. Later pages
	 * append rows or, when empty, remove the load-more footer. currPager advances either way, e.g.
	 * from 1 to 2 after the first result.
	 */
	public void onEventMainThread(MovieListDetailEvent httpEvent) {
		if (!isHidden()) {
			if (currPager == 1) {
				movieListInfo = httpEvent.getMovieListInfo();
				UserEntity ue = movieListInfo.getUserEntity();
				if (ue != null) {
					// When the owner is missing, isME keeps its previous value (false on first
					// load) and initDaShang does not run.
					isME = ue.getId() != app.getmUserEntity().getId() ? false : true;
					initDaShang(ue,movieListInfo.getMoney()+"");
				}
				initTitleBar();
				List<ResourceInfo> movieInfos = httpEvent.getMovieInfos();
				adapter = new BookInfoDetailsAdapter(movieInfos, movieListInfo, actvity, tagClickListener);
				initListView();
				setListener();
				initTab();
				initEachSmall();
			} else {
				List<ResourceInfo> movieInfos = httpEvent.getMovieInfos();
				if (movieInfos != null && !movieInfos.isEmpty()) {
					adapter.addBookInfos(movieInfos);
				} else {
					// The footer is removed from whichever list initListView built for this
					// viewer.
					if (isME) {
						sListView.getRefreshableView().removeFooterView(mFenyeBtn);
					} else {
						listview.getRefreshableView().removeFooterView(mFenyeBtn);
					}
					T.showShort("数据已全部加载完成");
				}
			}
			L.i("movieAdapter.getCount: " + adapter.getCount());
			L.i("httpEvent.getSize: " + httpEvent.getSize());

			currPager++;
			dismissDialog1();
		}
	}

	/**
	 * The add and edit title buttons are installed only for the owner.
	 */
	private void initTitleBar() {
		switch (type) {
		case 0:
			setTitle("书单详情");
			break;
		case 1:
			setTitle("影单详情");
			break;
		default:
			break;
		}
		if (isME) {
			setRight1Drawable(R.drawable.selector_add, this);
			setRight2Drawable(R.drawable.selector_compile, this);
		}
	}

	/**
	 * Attaches the row handler to the comment list once; the null check stops repeated events from
	 * replacing it. A tap offers reply, and also delete when the comment's author is the signed-in
	 * user.
	 */
	public void onEventMainThread(LetCommentSetListenerEvent httpevent) {
		ListView listView = commentFragment.getListView();
		if (listView.getOnItemClickListener() == null) {
			commentFragment.getListView().setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final Comment comment = (Comment) parent.getItemAtPosition(position);
					ActionSheetDialog addSheetItem = new ActionSheetDialog(actvity).builder().setCancelable(true)
							.setCanceledOnTouchOutside(true).setTitle("选择")
							.addSheetItem("回复", ActionSheetDialog.SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(actvity, EditTextActivity.class);
											Bundle bundle = new Bundle();
											String toCommentId = comment.getCommentId() + ""; // 评论回复的ID
											String s = type == 0 ? bookListInfo.getUserEntity()
													.getId()
													+ "" : movieListInfo.getUserEntity().getId() + "";
											String toUserId = comment.getUserEntity().getId() + "";
											String[] commentContent = { mListId, type + "", // 根据书单或影单
																							// ID
																							// 查评论
													toUserId, toCommentId, s };
											bundle.putStringArray("commentContent", commentContent);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
					if (comment.getUserEntity().getId() == MyApplication.getInstance().getmUserEntity().getId()) {
						addSheetItem.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										delComment(comment);
									}
								});
					}
					addSheetItem.show();
				}
			});
		}
	}

	/**
	 * Sends the comment's id with a fixed type code. On flag "0" the comment count drops by one in
	 * the list info and in the calling row, e.g. 5 becomes 4, and setcNum reloads the comment tab.
	 */
	private void delComment(final Comment comment) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "25");
			jsonObject.put("id", comment.getId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("删除评论参数：" + jsonObject);
		HttpUtils_2.post(Constant.SERVER_URL + Constant.DEL_MY_DYNAMIC,
				new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						T.showShort("删除失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						String flag = response.optJSONObject("res").optJSONObject("data").optString("flag");
						L.i("删除评论参数：" + response);
						int cNum = 0;
						if ("0".equals(flag)) {
							switch (type) {
							case 0:
								cNum = bookListInfo.getcNum() - 1;
								bookListInfo.setcNum(cNum);
								break;
							case 1:
								cNum = movieListInfo.getcNum() - 1;
								movieListInfo.setcNum(cNum);
								break;
							}
							if (oResourceInfo != null) {// 如果详情页关闭需要更新列表
								oResourceInfo.setcNum(cNum);
							}
							setcNum(cNum, true);
							T.showShort("删除成功");
						} else {
							T.showShort("删除失败");
						}
					}
				});
	}

	/**
	 * Shows the confirmation for any ReportEvent, whatever it holds.
	 */
	public void onEventMainThread(ReportEvent httpEvent) {
		T.showShort("举报成功");
	}

	/**
	 * Copies counts and flags from the loaded list info into the badges, footer, tab labels and
	 * the caller's buttons. Counts of 0 and flags of 1 remain when type matches neither case.
	 * Passing false to setzNum and setcNum avoids reloading child lists during this first fill.
	 */
	private void initEachSmall() {// 给每个小按钮赋值
		int fNum = 0;
		int cNum = 0;
		int isPraise = 1;
		int isColl = 1;
		int zNum = 0;
		switch (type) {
		case 0:
			fNum = bookListInfo.getCollectCount();
			cNum = bookListInfo.getcNum();
			isPraise = bookListInfo.getIsPraise();
			isColl = bookListInfo.getIsCollect();
			zNum = bookListInfo.getzNum();
			break;

		case 1:
			fNum = movieListInfo.getCollectCount();
			cNum = movieListInfo.getcNum();
			isPraise = movieListInfo.getIsPraise();
			isColl = movieListInfo.getIsCollect();
			zNum = movieListInfo.getzNum();
			break;
		}

		mCommentNum.setText(cNum + "");
		mCollectNum.setText(fNum + "");
		zanFootView.setText("共" + zNum + "人赞");
		setPraiseDrawable(isPraise);
		setCollectionDrawable(isColl);
		setzNum(zNum, false);// 初始化时不刷新列表
		setcNum(cNum, false);
	}

	/**
	 * Same flow as the movie handler, for book lists.
	 */
	public void onEventMainThread(BookListDetailEvent httpEvent) {
		if (!isHidden()) {
			if (currPager == 1) {
				bookListInfo = httpEvent.getBookListInfo();
				UserEntity ue = bookListInfo.getUserEntity();
				if (ue != null) {
					isME = ue.getId() != app.getmUserEntity().getId() ? false : true;
					initDaShang(ue, bookListInfo.getMoney()+"");
				}
				initTitleBar();
				List<ResourceInfo> bookInfos = httpEvent.getBookInfos();
				adapter = new BookInfoDetailsAdapter(bookInfos, bookListInfo, actvity, tagClickListener);
				initListView();
				setListener();
				initTab();
				initEachSmall();
			} else {
				List<ResourceInfo> bookInfos = httpEvent.getBookInfos();
				if (bookInfos != null && !bookInfos.isEmpty()) {
					adapter.addBookInfos(bookInfos);
				} else {
					if (isME) {
						sListView.getRefreshableView().removeFooterView(mFenyeBtn);
					} else {
						listview.getRefreshableView().removeFooterView(mFenyeBtn);
					}
					T.showShort("数据已全部加载完成");
				}
			}
			currPager++;
			dismissDialog1();
		}
	}

	private void initListView() {
		// A reload from page 1 keeps the list the first load built and only gives it the new
		// adapter; building another would stack a second list and reattach the same footers.
		if (sListView != null || listview != null) {
			(isME ? sListView : listview).setAdapter(adapter);
			return;
		}
		// Owners get a swipe-to-delete list and others a plain one. A pull from the end does not
		// fetch more items; it calls onrefresh, which reloads only the selected tab's child.
		if (isME) {
			sListView = new PullToRefreshSwipeMenuListView(actvity, Mode.PULL_FROM_END);
			initListView(sListView.getRefreshableView());
			sListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
					onrefresh();
				}
			});
			initSwipeMenu();
			// Added to the middle frame only here, so only once.
			midView.addView(sListView);
			sListView.setAdapter(adapter);
		} else {// 查看别人的列表详情则无需删除
			listview = new PullToRefreshListView(actvity, Mode.PULL_FROM_END);
			initListView(listview.getRefreshableView());
			listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					onrefresh();
				}

			});
			midView.addView(listview);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * Flag 1 adds one to the reward tab count and reloads the reward child; setdNum ignores the 0
	 * passed.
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
	 * Flag 1028 confirms a praise change. The stored flag flips and the count moves with it: up by
	 * one when the new flag is 0, down when it is 1. For example, flag 1 with 7 praises becomes
	 * flag 0 with 8. Flag 1029 only shows the message.
	 */
	public void onEventMainThread(PraiseEvent httpEvent) {
		int status = 0;
		if (type == 0) {
			switch (httpEvent.getFlag()) {
			case 1028:
				if (bookListInfo.getIsPraise() == 0) {
					status = 1;
				} else {
					status = 0;
				}
				bookListInfo.setIsPraise(status);
				int zNum;
				if (status == 0) {
					zNum = bookListInfo.getzNum() + 1;
					bookListInfo.setzNum(zNum);
				} else {
					zNum = bookListInfo.getzNum() - 1;
					bookListInfo.setzNum(zNum);
				}
				setzNum(zNum, true);
				setPraiseDrawable(status);
				canClick = true;
				break;
			case 1029:
				T.showShort(httpEvent.getMsg());
				break;
			}
		} else if (type == 1) {
			switch (httpEvent.getFlag()) {
			case 1028:
				if (movieListInfo.getIsPraise() == 0) {
					status = 1;
				} else {
					status = 0;
				}
				movieListInfo.setIsPraise(status);
				int zNum;
				if (status == 0) {
					zNum = movieListInfo.getzNum() + 1;
				} else {
					zNum = movieListInfo.getzNum() - 1;
				}
				movieListInfo.setzNum(zNum);
				if (oResourceInfo != null) {// 如果详情页关闭需要更新列表
					oResourceInfo.setzNum(zNum);
				}
				setzNum(zNum, true);
				setPraiseDrawable(status);
				canClick = true;
				break;
			case 1029:
				T.showShort(httpEvent.getMsg());
				break;
			}
		}
	}

	/**
	 * Flag 1030 confirms a collect change. As with praise, the flag flips and the count rises when
	 * the new flag is 0 and falls when it is 1. A CreateBookEvent or CreateMovieEvent is then
	 * posted for other subscribers, and any other flag only shows the message.
	 */
	public void onEventMainThread(CollectEvent httpEvent) {
		int isCollection = 0;
		if (type == 0) {
			switch (httpEvent.getFlag()) {
			case 1030:
				if (bookListInfo.getIsCollect() == 0) {
					isCollection = 1;
				} else {
					isCollection = 0;
				}
				bookListInfo.setIsCollect(isCollection);
				int fNum;
				if (isCollection == 0) {
					fNum = bookListInfo.getCollectCount() + 1;
					T.showShort("收藏成功");
				} else {
					fNum = bookListInfo.getCollectCount() - 1;
					T.showShort("取消收藏成功");
				}
				bookListInfo.setCollectCount(fNum);
				if (oResourceInfo != null) {// 如果详情页关闭需要更新列表
					oResourceInfo.setfNum(fNum);
				}
				mCollectNum.setText(fNum + "");
				setCollectionDrawable(isCollection);
				if (oCollectBtn != null) {// 如果详情页关闭需要更新列表
					oCollectBtn.setText("收藏：" + fNum);
					L.i("oCollectBtn: "+oCollectBtn.getText().toString());
				}
				EventBus.getDefault().post(new CreateBookEvent(1, ""));
				break;
			default:
				T.showShort(httpEvent.getMsg());
				break;
			}
		} else if (type == 1) {
			switch (httpEvent.getFlag()) {
			case 1030:
				if (movieListInfo.getIsCollect() == 0) {
					isCollection = 1;
				} else {
					isCollection = 0;
				}
				movieListInfo.setIsCollect(isCollection);
				int fNum;
				if (isCollection == 0) {
					fNum = movieListInfo.getCollectCount() + 1;
					T.showShort("收藏成功");
				} else {
					fNum = movieListInfo.getCollectCount() - 1;
					T.showShort("取消收藏成功");
				}
				movieListInfo.setCollectCount(fNum);
				mCollectNum.setText(fNum + "");
				if (oCollectBtn != null) {// 如果详情页关闭需要更新列表
					oCollectBtn.setText("收藏：" + fNum);
				}
				setCollectionDrawable(isCollection);
				EventBus.getDefault().post(new CreateMovieEvent(1, ""));
				break;
			default:
				T.showShort(httpEvent.getMsg());
				break;
			}
		}
		// Restored for every CollectEvent, so taps work again whatever the outcome.
		canCollect = true;
	}

	/**
	 * Flags 0 and 1 pick the icon pair for the footer and the caller's praise button; any other
	 * value clears both icons.
	 */
	private void setPraiseDrawable(int status) {
		Drawable topDrawable = null;
		Drawable oLeftDrawable = null;
		if (status == 0) {// 没赞过，点后状态为赞
			topDrawable = actvity.getResources().getDrawable(R.drawable.shupingxq_dianzan_p);
			oLeftDrawable = actvity.getResources().getDrawable(R.drawable.zan_p2);
		} else if (status == 1) {
			topDrawable = actvity.getResources().getDrawable(R.drawable.shupingxq_dianzan_n);
			oLeftDrawable = actvity.getResources().getDrawable(R.drawable.zan_p1);
		}
		zanFootView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
		
		if (oPraiseBtn != null) {
			oPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(oLeftDrawable, null, null, null);
		}
		
	}

	/** 收藏drawable设置 */
	private void setCollectionDrawable(int status) {
		// Values other than 0 and 1 leave the image unchanged.
		if (status == 0) {
			click_good.setImageResource(R.drawable.jiaruqingdan_p);
		} else if (status == 1) {
			click_good.setImageResource(R.drawable.jiaruqingdan_n);
		}
	}

	/**
	 * Flag 1026 means a comment was added: the count rises by one everywhere and the comment tab
	 * reloads. 1025 and 1027 only show the message; other flags are ignored.
	 */
	public void onEventMainThread(CommentEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1026:
			int cNum;
			if (type == 0) {
				cNum = bookListInfo.getcNum() + 1;
				bookListInfo.setcNum(cNum);
			} else {
				cNum = movieListInfo.getcNum() + 1;
				movieListInfo.setcNum(cNum);
			}
			if (oResourceInfo != null) {// 如果详情页关闭需要更新列表
				oResourceInfo.setcNum(cNum);
			}
			setcNum(cNum, true);
			T.showShort(httpEvent.getMsg());
			break;

		case 1025:
		case 1027:
			T.showShort(httpEvent.getMsg());
			break;
		}
	}

	/**
	 * Runs once, because later page-1 results find mRadioGroup set and keep the existing tabs.
	 * Buttons are made from last to first and each is inserted at index 0, so they end up in arr
	 * order with ids equal to their index, which onCheckedChanged switches on. The first button is
	 * checked before it is added, and RadioGroup takes a checked child's id as its selection,
	 * which runs onCheckedChanged with 0. With two labels rb3 stays null.
	 */
	private synchronized void initTab() {
		if (mRadioGroup == null) {
			mRadioGroup = (RadioGroup) view.findViewById(R.id.tab);
			mRadioGroup.setOnCheckedChangeListener(this);
			final LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			for (int i = arr.length - 1; i >= 0; i--) {
				RadioButton rb = (RadioButton) LayoutInflater.from(getActivity())
						.inflate(R.layout.radiobtn_custom, null);
				switch (i) {
				case 0:
					rb1 = rb;
					rb.setChecked(true);
					break;
				case 1:
					rb2 = rb;
					break;
				case 2:
					rb3 = rb;
					break;
				}
				rb.setText(arr[i]);
				rb.setId(i);
				mRadioGroup.addView(rb, 0, mParams);
			}
		}
	}
	/**
	 * Tab labels; initDaShang may replace them with the first two before initTab reads them.
	 */
	private String[] arr = new String[] {"评论","赞","打赏"};

	/**
	 * Writes the comment count to the badge, the first tab and the caller's comment button, which
	 * shows 评论 instead of 0. Passing true also reloads the comment child if it exists.
	 */
	private void setcNum(int cNum, boolean isNotify) {
		mCommentNum.setText(cNum + "");
		rb1.setText("评论 " + cNum);
		if (oCommentBtn != null) {
			String s = cNum == 0 ? "评论" : "" + cNum;
			oCommentBtn.setText(s);
		}
		if (isNotify && commentFragment != null) {
			commentFragment.syncData(true);
		}
	}

	/**
	 * For example, zNum 3 gives 赞 3 on the tab and 共3人赞 in the footer; the caller's button shows 赞
	 * instead of 0. Passing true also reloads the praise child.
	 */
	private void setzNum(int zNum, boolean isNotify) {
		rb2.setText("赞 " + zNum);
		zanFootView.setText("共" + zNum + "人赞");
		if (oPraiseBtn != null) {
			String s = zNum == 0 ? "赞" : "" + zNum;
			oPraiseBtn.setText(s);
		}
		if (isNotify && zanFragment != null) {
			zanFragment.syncData(true);
		}
	}

	/**
	 * Ignores dNum and adds one to the number in the reward tab label, e.g. 打赏 4 becomes 打赏 5.
	 * When the label holds no number or rb3 was never created, the catch leaves it unchanged.
	 */
	private void setdNum(int dNum, boolean isNotify) {
		try {
			int dnum = Integer.parseInt(rb3.getText().toString().replaceAll("打赏 ",""));
			rb3.setText("打赏 " + (dnum+1));
		} catch (Exception e) {
			// 打赏数无法解析时不更新
		}
		if (isNotify && rewardFragment != null) {
			rewardFragment.syncData(true);
		}

	}

	/**
	 * Starts from the transaction FragmentUtils.hideFragment returns, then shows the selected
	 * tab's child. The first selection of tab 0 creates all three children, adding the praise and
	 * reward ones hidden, so later switches only show them. Tabs 1 and 2 create their own child
	 * only if it is still missing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = FragmentUtils.hideFragment(getChildFragmentManager());
		switch (checkedId) {
		case 0:
			currClick = checkedId;
			if (commentFragment == null) {
				commentFragment = CommentListFragmnet.newInstance(mListId);
				transaction.add(R.id.comments_list, commentFragment);

				rewardFragment = ResourceRewardFragment.newInstance(mListId, "" + type, rb3);
				transaction.add(R.id.comments_list, rewardFragment);
				transaction.hide(rewardFragment);

				zanFragment = ResourcePraiseFragment.newInstance(mListId);
				transaction.add(R.id.comments_list, zanFragment);
				transaction.hide(zanFragment);
			}
			transaction.show(commentFragment);
			break;
		case 1:
			currClick = checkedId;
			if (zanFragment == null) {
				zanFragment = ResourcePraiseFragment.newInstance(mListId);
				transaction.add(R.id.comments_list, zanFragment);
			}
			transaction.show(zanFragment);
			break;
		case 2:
			currClick = checkedId;
			if (rewardFragment == null) {
				rewardFragment = ResourceRewardFragment.newInstance(mListId, "" + type, rb3);
				transaction.add(R.id.comments_list, rewardFragment);
			}
			transaction.show(rewardFragment);
			break;
		}
		transaction.commit();
	}

	/**
	 * Pull handler: reloads only the selected tab's child, redraws the current rows and ends the
	 * refresh indicator at once, without fetching more list items.
	 */
	private void onrefresh() {
		switch (currClick) {
		case 0:
			if (commentFragment != null) {
				commentFragment.syncData(false);
			}
			break;
		case 1:
			if (zanFragment != null) {
				zanFragment.syncData(false);
			}
			break;
		case 2:
			if (rewardFragment != null) {
				rewardFragment.syncData(false);
			}
			break;
		}
		adapter.notifyDataSetChanged();
		if (isME) {
			sListView.onRefreshComplete();
		} else {
			listview.onRefreshComplete();
		}
	}

	/**
	 * Both callbacks restart at page 1 without the dialog, so the next detail event rebuilds the
	 * screen from fresh data.
	 */
	private ISaveListener iSaveListener = new ISaveListener() {
		@Override
		public void onSuccessListener() {
			currPager = 1;
			initListData(false);
		}

		@Override
		public void onFinish() {
			currPager = 1;
			initListData(false);
		}
	};
	/**
	 * Guards against repeated praise taps while a request is pending; only a PraiseEvent with flag
	 * 1028 sets it true again.
	 */
	private boolean canClick = true;
	/**
	 * Guards against repeated collect taps while a request is pending.
	 */
	private boolean canCollect = true;

	public void onEventMainThread(listDetailsRfrshEvent httpEvent) {
		// 从第一页重新加载列表详情
		currPager = 1;
		initListData(false);
	}

	@Override
	public void onDestroy() {
		// Unregisters so that no later event reaches this destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
