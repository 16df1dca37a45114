/*
 * Shows the digest images of one book in a pull-to-refresh grid and lets the user select images to
 * quote or, on their own digests, to delete. onCreateView reads the arguments, builds the views
 * and requests the first page through SynchroDataUtil. Results come back as ViewBookDigestEvent
 * over EventBus and are flattened into display rows for the adapter. Pulling up uses the last
 * loaded digest as the cursor for the next page. Selection mode shows a top popup and checkboxes
 * and collects choices in list_book or list_delete. Confirming either opens HShareActivity or
 * deletes, and a DelDigestEvent then triggers a reload.
 */
package com.jaltelio.poison.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.adapter.ShuzhaiDetailAdapter;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ShuzhaiShowInfoEntity;
import com.jaltelio.poison.entity.booktalk.BookDigest;
import com.jaltelio.poison.eventbus.DelDigestEvent;
import com.jaltelio.poison.eventbus.ViewBookDigestEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.jaltelio.poison.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.jaltelio.poison.widget.ActionSheetDialog.SheetItemColor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ShuzhaiDetailFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener,
		OnRefreshListener2<GridView>, ImageLoadingListener {
	/**
	 * Argument keys written by newInstance and read back by getValue.
	 */
	public static final String BOOK_INFO = "bookInfo";
	public static final String IS_ME = "isMy";
	private BookInfo mBookInfo;
	private TextView shuzhaiDetailTitle;
	private PullToRefreshGridView gridview;
	private ShuzhaiDetailAdapter adapter;
	private ArrayList<BookDigest> listBookDigest;
	private PopupWindow mPopupWindow;
	private ImageView pagerPic;
	/**
	 * True when the user views their own digests: it shows the edit button and sends userId with
	 * every list request.
	 */
	private boolean isMy;
	private TextView tvEdit;
	private TextView popTitlt;
	private CharSequence popTitleText;
	/**
	 * Id of the button that last opened the popup; R.id._right1 means delete mode, and any other
	 * id means quote mode.
	 */
	private int popupId;
	/**
	 * Screen width and height from obtainWH; they are only read when the adapter is first created.
	 */
	private float wh;
	private float hi;
	private String userId;
	/**
	 * Paging cursor: page 0 with id "0" asks for the first page, and onPullUpToRefresh moves both
	 * to the last loaded digest.
	 */
	private int page = 0;
	private String id = "0";
	/**
	 * While true, onItemClick toggles a row's selection instead of opening the image viewer.
	 */
	private boolean show;
	/**
	 * Image URLs chosen for quoting; an entry is added on check and its first match removed on
	 * uncheck.
	 */
	public ArrayList<String> list_book = new ArrayList<String>();
	/**
	 * BookTalk ids chosen for deletion, kept the same way as list_book.
	 */
	public ArrayList<String> list_delete = new ArrayList<String>();
	/**
	 * Message 0 starts a refresh from the top: the mode is narrowed to PULL_FROM_START before
	 * setRefreshing and widened to BOTH afterwards.
	 */
	Handler sleepHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				gridview.setMode(Mode.PULL_FROM_START);
				gridview.setRefreshing();
				gridview.setMode(Mode.BOTH);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Puts the BookInfo (as Serializable) and the own-digests flag into the arguments that
	 * getValue reads.
	 */
	public static ShuzhaiDetailFragment newInstance(BookInfo bookInfo,
			boolean isMy) {
		ShuzhaiDetailFragment f = new ShuzhaiDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(BOOK_INFO, bookInfo);
		args.putBoolean(IS_ME, isMy);
		f.setArguments(args);
		return f;
	}

	public ShuzhaiDetailFragment() {
	}

	/**
	 * Flattened display rows; the same instance is passed to the adapter's constructor on the
	 * first load.
	 */
	private ArrayList<ShuzhaiShowInfoEntity> list = new ArrayList<ShuzhaiShowInfoEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes the two onEventMainThread handlers; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shuzhai_detail, container,
				false);
		// getValue must run first because initView reads mBookInfo and isMy, and obtainWH must run
		// before the first result builds the adapter.
		getValue();
		initView();
		setListener();
		obtainWH();
		getPicData(page, id, userId);
		return view;
	}

	private void getValue() {
		Bundle value = getArguments();
		if (value != null) {
			mBookInfo = (BookInfo) value.get(BOOK_INFO);
			isMy = value.getBoolean(IS_ME);
		}
		// userId stays null for someone else's digests, and getPicData ignores it then.
		if (isMy) {
			userId = MyApplication.getInstance().getmUserEntity().getId() + "";
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, a background thread waits one second and then
		// posts message 0, so the refresh runs in sleepHandler.
		if (!hidden) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						sleepHandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void initView() {
		findViewById(R.id.title_bar).setBackgroundResource(
				R.color.transparent);
		gridview = (PullToRefreshGridView) view
				.findViewById(R.id.paishudi_GridView);
		// BOTH allows pull-down (reload from the top) and pull-up (next page).
		gridview.setMode(Mode.BOTH);
		gridview.setOnRefreshListener(this);
		shuzhaiDetailTitle = (TextView) view.findViewById(R.id._title);
		shuzhaiDetailTitle.setText(mBookInfo.getName());
		pagerPic = (ImageView) view.findViewById(R.id.paishudi_title_image);
		ImageLoader.getInstance().displayImage(mBookInfo.getPagePic(),
				pagerPic, ImageOptions.getInstance().getBookOption(), this);
		// Only the owner gets the edit button, which opens the popup in delete mode.
		if (isMy) {
			tvEdit = (TextView) view.findViewById(R.id._right1);
			tvEdit.setText(R.string.edit);
			tvEdit.setVisibility(View.VISIBLE);
			tvEdit.setOnClickListener(this);
		}

	}

	private void setListener() {
		view.findViewById(R.id.paishudi_title_imageleft).setOnClickListener(
				this);
		view.findViewById(R.id.paishudi_title_imageright)
				.setOnClickListener(this);
		view.findViewById(R.id._back).setOnClickListener(this);
		gridview.setOnItemClickListener(this);
	}

	private void obtainWH() {
		WindowManager windowManager = getActivity().getWindowManager();
		HashMap<String, Object> map = AndroidUtils.getAndroidScreenInfos(
				getActivity(), windowManager);
		// The screen info map must hold Float values under "width" and "height", or these casts
		// throw.
		wh = ((Float) map.get("width"));
		hi = ((Float) map.get("height"));
	}

	/***
	 * 获取书摘信息
	 * 
	 * @param page
	 */
	private void getPicData(int page, String id, String userId) {
		// Both branches make the same request except for the user id; the answer arrives later as
		// a ViewBookDigestEvent.
		if (isMy) {
			SynchroDataUtil.getInstance().viewBooktalkList(
					mBookInfo.getId() + "", page, id, mBookInfo.getType(),
					userId);
		} else {
			SynchroDataUtil.getInstance().viewBooktalkList(
					mBookInfo.getId() + "", page, id, mBookInfo.getType(), null);
		}

	}

	public void onEventMainThread(ViewBookDigestEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:// 失败
			T.showShort("获取书摘列表失败");
			gridview.onRefreshComplete();
			break;
		case 1:// 成功
			// The field page is 0 on the initial load and after a pull-down, so old rows are
			// dropped; later pages append.
			if (this.page <= 0) {
				list.clear();
			}
			listBookDigest = httpEvent.getmBookDigests();
			// An empty page still reaches initViewData and onRefreshComplete below, so the grid
			// keeps its rows and only a toast is shown.
			if (listBookDigest == null || listBookDigest.isEmpty()) {
				T.showShort("已经加载完全部数据");
			} else {
				// Each bookTalk of each digest becomes one row, using the first content item of
				// its list as the image. For example, digests with 3 and 1 talks give 4 rows, each
				// tagged with its digest's page.
				int data_size = listBookDigest.size();
				for (int i = 0; i < data_size; i++) {
					int size2 = listBookDigest.get(i).getBookTalk().size();
					for (int j = 0; j < size2; j++) {
						ShuzhaiShowInfoEntity shuzhai = new ShuzhaiShowInfoEntity();
						String page = listBookDigest.get(i).getPage() + "";
						String imageUrl = listBookDigest.get(i).getBookTalk()
								.get(j).getList().get(0).getContent();
						String userHeaderUrl = listBookDigest.get(i)
								.getBookTalk().get(j).getUserEntity()
								.getFace_url();
						String userName = listBookDigest.get(i).getBookTalk()
								.get(j).getUserEntity().getNickName();
						String bookTalkId = listBookDigest.get(i).getBookTalk()
								.get(j).getId();
						shuzhai.setPage(page);
						shuzhai.setImageUrl(imageUrl);
						shuzhai.setUserHeaderUrl(userHeaderUrl);
						shuzhai.setUsername(userName);
						shuzhai.setIsCheck(false);
						shuzhai.setBookTalkId(bookTalkId);
						list.add(shuzhai);
					}
				}

			}
			initViewData(list);
			gridview.onRefreshComplete();
			break;
		default:
			break;

		}
	}
	
	/**
	 * The flag is a String here; on "0" the grid reloads from the top the same way sleepHandler
	 * does.
	 */
	public void onEventMainThread(DelDigestEvent httpEvent) {
		L.i(httpEvent.getFlag());
		switch (httpEvent.getFlag()) {
		case "0":// 删除成功
			T.showShort("删除成功");
			gridview.setMode(Mode.PULL_FROM_START);
			gridview.setRefreshing();
			gridview.setMode(Mode.BOTH);
			break;
		case "1":// 删除失败
			T.showShort("删除失败");
			break;
		default:
			break;
		}
	}

	/**
	 * The first call creates the adapter with the rows, screen size, this fragment and isMy, and
	 * later calls only notify it. onDestroyView sets adapter to null, so a new view gets a new
	 * adapter.
	 */
	private void initViewData(ArrayList<ShuzhaiShowInfoEntity> list) {
		if (adapter == null) {
			adapter = new ShuzhaiDetailAdapter(getActivity(), list, wh, hi,
					this, isMy);
			gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only on-screen cells have child views, so positions outside the visible range are skipped. A
	 * child is found by position minus the first visible position: if the first visible is 6,
	 * position 8 is child 2.
	 */
	private void showCheckBox(boolean show) {
		this.show = show;
		int l = list.size();
		GridView gv = gridview.getRefreshableView();
		for (int i = 0; i < l; i++) {
			if (i < gv.getFirstVisiblePosition()
					|| i > gv.getLastVisiblePosition()) {
				continue;
			}
			if (show) {
				adapter.showCheck(true);
				CheckBox cb = ((CheckBox) gridview.getRefreshableView()
						.getChildAt(i - gv.getFirstVisiblePosition())
						.findViewById(R.id.photo_select));
				cb.setVisibility(View.VISIBLE);
				cb.setFocusable(false);
			} else {
				adapter.showCheck(false);
				CheckBox cb = ((CheckBox) gridview.getRefreshableView()
						.getChildAt(i - gv.getFirstVisiblePosition())
						.findViewById(R.id.photo_select));
				cb.setVisibility(View.GONE);
				cb.setChecked(false);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// Each title button does nothing while the popup is showing.
			if (mPopupWindow == null || !mPopupWindow.isShowing()) {
				getFragmentManager().popBackStack();
			}
			break;
		case R.id.paishudi_title_imageright:
			// Selection needs the adapter, so it waits until the first page has loaded; this
			// button opens quote mode with isEdit(false).
			if ((mPopupWindow == null || !mPopupWindow.isShowing()) && adapter != null) {
				iniPopupWindow(R.id.paishudi_title_imageright);
				showCheckBox(true);
				adapter.isEdit(false);
			}
			break;
		case R.id._right1:
			// The edit button opens delete mode with isEdit(true).
			if ((mPopupWindow == null || !mPopupWindow.isShowing()) && adapter != null) {
				iniPopupWindow(R.id._right1);
				showCheckBox(true);
				adapter.isEdit(true);
			}
			break;
		case R.id.paishudi_title_imageleft:
			if (mPopupWindow == null || !mPopupWindow.isShowing()) {
				// The owner gets the two-argument newInstance; anyone else gets the three-argument
				// form with true.
				BookDigestAddFragment fragment;
				if (isMy) {
					fragment = BookDigestAddFragment.newInstance(mBookInfo,
							isMy);
				} else {
					fragment = BookDigestAddFragment.newInstance(mBookInfo,
							isMy, true);
				}
				// Hides the current fragments, adds the new one into totalfragment, and puts the
				// change on the back stack so Back returns here.
				FragmentUtils.hideFragment(getFragmentManager())
						.add(R.id.totalfragment, fragment).show(fragment)
						.addToBackStack(null).commit();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// isCheck is the state before this tap, and both the checkbox and the row flip to its
		// opposite. Rows go to list_delete only when the adapter reports both delete and edit;
		// otherwise they go to list_book. For example, tapping an unchecked row in quote mode adds
		// its image URL.
		if (show) {
			boolean isCheck = adapter.getAdpterList().get(position)
					.getIsCheck();
			CheckBox cb = (CheckBox) gridview.getRefreshableView()
					.getChildAt(
							position
									- gridview.getRefreshableView()
											.getFirstVisiblePosition())
					.findViewById(R.id.photo_select);
			cb.setChecked(!isCheck);
			adapter.getAdpterList().get(position).setIsCheck(!isCheck);
			if (adapter.getIsDelete() && adapter.getIsEdit()) {
				// 删除书摘
				if (!isCheck) {
					list_delete.add(adapter.getAdpterList().get(position)
							.getBookTalkId());
				} else {
					list_delete.remove(adapter.getAdpterList().get(position)
							.getBookTalkId());
				}
			} else {
				// 引用书摘
				if (!isCheck) {
					list_book.add(adapter.getAdpterList().get(position)
							.getImageUrl());
				} else {
					list_book.remove(adapter.getAdpterList().get(position)
							.getImageUrl());
				}
			}
		} else {
			// Outside selection mode, opens the full-screen pager. The photos are passed through
			// MyApplication as a MovieInfo and the tapped position as "pos".
			ArrayList<String> listPhotos = adapter.getList();
			if (listPhotos != null) {
				MovieInfo info = new MovieInfo();
				info.setPhotos(listPhotos);
				MyApplication.getInstance().setMovieInfoDetails(info);
				Intent intent = new Intent(actvity,
						PublicViewPagerActivity.class);
				intent.putExtra("pos", position);
				actvity.startActivity(intent);
				actvity.overridePendingTransition(R.anim.fade_in,
						R.anim.slide_no_anim);

			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting page makes the coming result clear the rows. The refresh indicator is closed
		// at once, not when the data arrives.
		page = 0;
		if (isMy) {
			getPicData(0, "0", userId);
		} else {
			getPicData(0, "0", null);
		}
		refreshView.onRefreshComplete();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		try {
			// The next request uses the last digest's page and the id of its last bookTalk; for
			// example, a last digest on page 5 with 3 talks gives page 5 and the third talk's id.
			// Because page is then above 0, the result is appended.
			int length = listBookDigest.size() - 1;
			if (length < 0) {
				T.showShort("已经加载完全部数据");
				refreshView.onRefreshComplete();
			} else {
				int size = listBookDigest.get(length).getBookTalk().size();
				page = listBookDigest.get(length).getPage();
				id = listBookDigest.get(length).getBookTalk().get(size - 1)
						.getId();
				if (isMy) {
					getPicData(page, id, userId);
				} else {
					getPicData(page, id, null);
				}

			}
		} catch (Exception e) {
			T.showShort("已经加载完全部数据");
			refreshView.onRefreshComplete();
		}

	}

	/**
	 * Shows the selection popup at the top for the mode given by id, building the window on the
	 * first call only.
	 */
	@SuppressLint("InflateParams")
	private void iniPopupWindow(final int id) {
		// The window and its click listeners are built once. The listeners read the id of the
		// latest call from popupId.
		if (mPopupWindow == null) {
			View layout = LayoutInflater.from(actvity).inflate(
					R.layout.popupwindow_degist_del_yinyong, null);
			popTitlt = (TextView) layout.findViewById(R.id.tv_poptilte);
			// Keeps the layout's own title so quote mode can restore it after delete mode has
			// replaced it.
			popTitleText = popTitlt.getText();
			mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					getResources()
							.getDimensionPixelSize(R.dimen.title_bar_height),
					true);
			mPopupWindow.setFocusable(false);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setAnimationStyle(R.style.popwin_anim_style4);

			layout.findViewById(R.id.book_cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel clears the list of the current mode, closes the popup, hides
							// the visible checkboxes and unchecks every row.
							if (popupId == R.id._right1) {
								if (!list_delete.isEmpty()) {
									list_delete.clear();
								}
							} else {
								if (!list_book.isEmpty()) {
									list_book.clear();
								}
							}
							mPopupWindow.dismiss();
							showCheckBox(false);
							restCheckBox();
						}
					});
			layout.findViewById(R.id.book_select).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// In delete mode, confirm only opens the dialog when something is
							// selected. In quote mode it always starts HShareActivity with
							// list_book, pageCase 103 and the book, then clears the selection and
							// logs the event.
							if (popupId == R.id._right1) {
								if (list_delete.size() > 0) {
									initDialog();
								}
							} else {
								Intent intent = new Intent(actvity,
										HShareActivity.class);
								intent.putExtra("pageCase", 103);
								intent.putExtra("share_degist", list_book);
								intent.putExtra("book_info", mBookInfo);
								startActivity(intent);
								/** 数据清空和关闭popwin */
								if (!list_book.isEmpty()) {
									list_book.clear();
								}
								mPopupWindow.dismiss();
								showCheckBox(false);
								restCheckBox();

								ZhugeSDK.getInstance().track(
										getApplicationContext(), "引用书摘");
							}
						}
					});
		}
		// Delete mode sets its own popup title; quote mode uses the layout's text.
		popupId = id;
		if (id == R.id._right1) {
			popTitlt.setText("选择要删除的书摘");
		} else {
			popTitlt.setText(popTitleText);
		}
		// Anchored to the activity's totalfragment container; the y offset is dp_20 minus the
		// status bar height.
		mPopupWindow
				.showAtLocation(
						(View) actvity.findViewById(R.id.totalfragment),
						Gravity.TOP,
						0,
						-getResources().getDimensionPixelSize(
								R.dimen.dp_status_bar_height)
								+ getResources().getDimensionPixelSize(
										R.dimen.dp_20));
	}

	/**
	 * Unchecks every adapter row, including off-screen ones that showCheckBox cannot reach.
	 */
	private void restCheckBox() {
		int l = adapter.getCount();
		for (int j = 0; j < l; j++) {
			ShuzhaiShowInfoEntity sz = (ShuzhaiShowInfoEntity) adapter
					.getItem(j);
			sz.setIsCheck(false);
		}
	}

	/**
	 * dialog
	 */
	private void initDialog() {
		// The item label carries the count, so 3 selected rows give "删除3张书摘". Choosing it sends
		// list_delete to del_shuzhai, clears the list and leaves selection mode; the outcome
		// arrives as a DelDigestEvent.
		new ActionSheetDialog(getActivity()).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("删除" + list_delete.size() + "张书摘",
						SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								SynchroDataUtil.getInstance().del_shuzhai(list_delete);
								if (!list_delete.isEmpty()) {
									list_delete.clear();
								}
								mPopupWindow.dismiss();
								showCheckBox(false);
								restCheckBox();
							}
						}).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// An open popup is closed and the selection reset before teardown. The rows, adapter and
		// cursor are then reset so a recreated view starts again from the first page.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			showCheckBox(false);
			restCheckBox();
		}
		list.clear();
		adapter = null;
		page = 0;
		id = "0";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so events are still delivered while only the view is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The four image-loading callbacks for the header image are left empty.
	 */
	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		// 图片加载取消
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// 图片加载完成
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// 图片加载失败
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// 图片开始加载
	}
}
