/*
 * Activity that shows one book's detail page: it reads a book id and type from the launching
 * intent and asks SynchroDataUtil for the book, with the default EventBus receiving the replies in
 * the onEventMainThread handlers. A successful ViewBookEvent stores the book and its image list,
 * builds or updates a BookInfoDetailAdapter, and then requests the first page of comments, whose
 * OneBookDynamicEvent reply fills the list. Pulling up from the end asks for the next page after
 * the last comment's id, and isRefresh tells the comment handler whether to append or replace.
 * Each in... helper does nothing until mBookInfo is loaded and otherwise stacks a fragment over
 * R.id.totalfragment or starts ShareActivity.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.ShareActivity;
import com.jaltelio.poison.adapter.BookInfoDetailAdapter;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.OneBookDynamicEvent;
import com.jaltelio.poison.eventbus.ReleaseEventBus;
import com.jaltelio.poison.eventbus.ViewBookEvent;
import com.jaltelio.poison.eventbus.WriteBooktalkEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.SharePanel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情主页
 */
public class BookDetailFragment12 extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

	/**
	 * The comment handler switches this list's mode between PULL_FROM_END and DISABLED, depending
	 * on whether more comments can follow.
	 */
	private PullToRefreshListView mRefreshListView;
	/**
	 * Set only by a successful ViewBookEvent and null until then, which is why the click helpers
	 * check it first.
	 */
	private BookInfo mBookInfo;
	private String bookid;
	private String type;
	private BookInfoDetailAdapter adapter;
	private View titleBar;
	/**
	 * Images from the last ViewBookEvent; the full digest view opens only when this is non-empty,
	 * and a digest write reloads the book only while it holds fewer than three entries.
	 */
	private ArrayList<String> images;
	public static final String BOOK_ID = "bookId";
	public static final String TYPE = "type";
	/**
	 * True from a pull-up request in onRefresh until its reply is handled, so that reply is
	 * appended instead of replacing the list.
	 */
	private boolean isRefresh;
	private ProgressBar proDialog;

	/** 是否从写书摘回来的 */
	private boolean isWriteShuZhai;

	/**
	 * Order matters: initArgument must fill bookid and type before initBookData sends them, and
	 * initView must find the views before setListener attaches handlers to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_book_detail12);
		initArgument();
		initView();
		setListener();
		initBookData(true);
	}

	/**
	 * 初始化参数
	 */
	private void initArgument() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			Bundle mBundle = mIntent.getExtras();
			if (mBundle != null) {
				bookid = mBundle.getString(BOOK_ID);
				// getString with a default returns "27" when the type extra is absent or null;
				// inComment later parses this value with Integer.parseInt.
				type = mBundle.getString(TYPE, "27");
			}
		}
	}

	private void initView() {
		titleBar = findViewById(R.id.title_bar);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.comment_lv);
		proDialog = (ProgressBar) findViewById(R.id.pb_loading_empty);
		setRight1Drawable(R.drawable.fenxiang_baise, this);
	}

	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnScrollListener(this);
		mRefreshListView.getRefreshableView().setEmptyView(proDialog);
		titleBar.setOnClickListener(this);
	}

	/**
	 * Requests the comments that follow lastId, where "0" means the first page. It reads
	 * mBookInfo.getType(), so it may only run after a ViewBookEvent has set mBookInfo; the reply
	 * arrives as a OneBookDynamicEvent.
	 */
	private void initCommentData(String lastId) {
		SynchroDataUtil.getInstance().getBookComment(3, bookid + "", Integer.parseInt(mBookInfo.getType()), lastId,
				de.greenrobot.event.EventBus.getDefault());
	}

	/**
	 * The reply to this request is handled by the ViewBookEvent handler below.
	 */
	private void initBookData(boolean flag) {
		SynchroDataUtil.getInstance().viewBook(bookid, type, de.greenrobot.event.EventBus.getDefault());
	}

	/**
	 * Only a release for this same book triggers a reload; events for other books, or events
	 * arriving before the book has loaded, are ignored.
	 */
	public void onEventMainThread(ReleaseEventBus httpEvent) {
		// 有新的书摘或者书评了，刷新书籍数据
		if (mBookInfo != null && httpEvent.getResId().equals(mBookInfo.getId() + "")) {
			initBookData(false);
		}
	}

	@Override
	public int registEventBusLocation() {
		return 10086;
	}

	@Override
	public void onClick(View v) {
		// Handles both this activity's own views (back, share) and the rows built by
		// BookInfoDetailAdapter, which receives this activity as its click listener; a title bar
		// click falls to default and does nothing.
		switch (v.getId()) {
		case R.id._back:
			onBackPressed();
			break;
		case R.id.shuzhai_see_more:
		case R.id.shuzhai_imgs:
			// 全部书摘
			inAllShuzhai();
			break;
		case R.id.paishuzai_:
			// 排书摘
			inPaishuzhai();
			break;
		case R.id.wolaipingfen:
			// 写书评
			inComment();
			break;
		case R.id.jianjie:
			// 书籍简介
			inJianjie();
			break;
		case R.id.mulu:
			// 书籍目录
			inBookMenu();
			break;
		case R.id.shidu:
			// 书籍试读
			inTryRead();
			break;
		case R.id.jiarushudan:
			// 加入书单
			inBookList((TextView) v);
			break;
		case R.id._right1:
			// 分享
			new SharePanel(BookDetailFragment12.this, mBookInfo).showPanel();
			break;
		default:
			break;
		}
	}

	/** 全部书摘 */
	private void inAllShuzhai() {
		if (mBookInfo != null && images != null && !images.isEmpty()) {
			ShuzhaiDetailFragment mShuzhaiDetailFragment = ShuzhaiDetailFragment.newInstance(mBookInfo, false);
			// Each helper uses the same chain: the transaction returned by
			// FragmentUtils.hideFragment adds the new fragment into R.id.totalfragment and pushes
			// it on the back stack, so pressing back returns to this page.
			FragmentUtils
					.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, mShuzhaiDetailFragment).show(mShuzhaiDetailFragment).addToBackStack(null).commit();
		}
	}

	/** 写书摘 */
	private void inPaishuzhai() {
		if (mBookInfo != null) {
			BookDigestAddFragment bookdigestfrag = BookDigestAddFragment.newInstance(mBookInfo, false);
			FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, bookdigestfrag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).show(bookdigestfrag)
					.addToBackStack(null).commit();
		}
	}

	/** 试读 */
	private void inTryRead() {
		if (mBookInfo != null) {
			BookReadFragment mBookReadFragment = BookReadFragment.newInstance(mBookInfo);
			FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, mBookReadFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).show(mBookReadFragment)
					.addToBackStack(null).commit();
		}
	}

	/** 目录 */
	private void inBookMenu() {
		if (mBookInfo != null) {
			BookMenuFragment menuFrag = BookMenuFragment.newInstance(mBookInfo);
			FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, menuFrag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).show(menuFrag).addToBackStack(null)
					.commit();
		}

	}

	/** 简介 */
	private void inJianjie() {
		if (mBookInfo != null) {
			BookIntroductionFragment mBookIntroductionFragment = new BookIntroductionFragment(mBookInfo);
			FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, mBookIntroductionFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
					.show(mBookIntroductionFragment).addToBackStack(null).commit();
		}
	}

	/** 写书评 */
	private void inComment() {
		if (mBookInfo != null) {
			MobclickAgent.onEvent(BookDetailFragment12.this, "counting_entry_write_book_review");
			Bundle mBundle = new Bundle();
			// Integer.parseInt throws NumberFormatException if type is null or not numeric.
			mBundle.putInt("type", Integer.parseInt(type));
			mBundle.putSerializable("BookInfo", mBookInfo);
			mBundle.putInt("pageCase", 103);
			Intent mIntent = new Intent(BookDetailFragment12.this, ShareActivity.class);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	/** 加入书单 */
	private void inBookList(TextView btn) {
		if (mBookInfo != null) {
			ResourceInfo mResourceInfo = new ResourceInfo();
			mResourceInfo.setType(6);
			mResourceInfo.setBookInfo(mBookInfo);
			AddToListFragment addListFragment = new AddToListFragment(BookDetailFragment12.this, mResourceInfo, btn);
			FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, addListFragment).show(addListFragment).addToBackStack(null).commit();
		}
	}

	public void onEventMainThread(ViewBookEvent httpEvent) {
		// Flag 0 shows the error message; flag 1 applies the data only while isFront() is true, so
		// a reply arriving when the page is not in front is dropped; any other flag is ignored.
		switch (httpEvent.getFlag()) {
		// 数据请求未成功
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		// 数据加载完成
		case 1:
			if (isFront()) {
				images = httpEvent.getmImages();
				mBookInfo = httpEvent.getmBookInfo();
				setmTitle(mBookInfo.getName());
				// The first load creates the adapter; later loads either swap only the images
				// (after a digest write) or only the book info (after a release event).
				if (adapter == null) {
					adapter = new BookInfoDetailAdapter(this, mBookInfo, images, this);
					mRefreshListView.setAdapter(adapter);
				} else {
					if (isWriteShuZhai) {
						adapter.setBookImages(images);
					} else {
						adapter.setBookInfo(mBookInfo);
					}
				}
				// After a digest write the comment list is kept as it is; otherwise comments
				// reload from page "0". The flag is then cleared so the next reply counts as a
				// normal reload.
				if (!isWriteShuZhai) {
					initCommentData("0");
				}
				isWriteShuZhai = false;
			}
			break;
		}
	}

	public void onEventMainThread(WriteBooktalkEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1:
			// With, for example, two images the book is reloaded and isWriteShuZhai makes the
			// ViewBookEvent handler replace only the images; with three or more the page is left
			// alone.
			if (images == null || images.size() < 3) {
				isWriteShuZhai = true;
				initBookData(false);
			}
			break;
		}
	}

	public void onEventMainThread(OneBookDynamicEvent httpEvent) {
		// Flag 1024 carries a comment page; isRefresh decides whether it is appended after a
		// pull-up or replaces the list as a first page.
		switch (httpEvent.getFlag()) {
		// 数据请求未成功
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		// 数据加载完成
		case 1024:
			if (isFront()) {
				List<ResourceInfo> commentList = httpEvent.getmResourceInfos();
				if (isRefresh) {
					if (commentList != null && !commentList.isEmpty()) {
						adapter.addComments(commentList, 0);
						isRefresh = false;
					} else {
						// An empty page after a pull-up means no more comments, so pulling is
						// disabled.
						T.showShort("已经全部加载完成");
						mRefreshListView.onRefreshComplete();
						mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					isRefresh = false;
				} else {
					// First page: an empty result disables pulling and a non-empty one enables
					// pull-from-end paging; a null list leaves the adapter and mode unchanged.
					if (commentList != null) {
						adapter.setComments(commentList, 0);
						if (commentList.isEmpty()) {
							mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}
					}
				}
			}
			break;
		}
		// Runs after every flag, including unhandled ones, so the refresh indicator always stops.
		mRefreshListView.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 从最后一条评论之后继续加载
		String lastId = "0";
		// If reading the last row throws for any reason (no adapter yet, or a last row that is not
		// a ResourceInfo), the exception is swallowed and lastId stays "0", restarting from the
		// first page.
		try {
			ResourceInfo resInfo = (ResourceInfo) adapter.getItem(adapter.getCount() - 1);
			lastId = resInfo.getBkCommentId() + "";
		} catch (Exception e) {
		}
		isRefresh = true;
		initCommentData(lastId);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The title bar stays transparent while row 0 or 1 is the first visible row, and takes the
		// solid panel color once the list scrolls past them.
		if (firstVisibleItem <= 1) {
			titleBar.setBackgroundResource(R.color.transparent);
		} else {
			titleBar.setBackgroundResource(R.color.top_pannel_bg);
		}
	}
}
