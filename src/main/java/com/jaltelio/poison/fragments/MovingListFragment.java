/*
 * Lets the user choose one of their book lists (type 27) or movie lists (type 28) to add the item
 * with id mbId to, or open a screen to create a new list. newInstance packs type, mbId and the
 * resource into the arguments, which onCreate reads back. onCreate also registers on a private
 * EventBus that is handed to every SynchroDataUtil request, so the answers arrive only in this
 * fragment's onEventMainThread overloads. The fragment unregisters from that bus in onDestroy. The
 * flow runs from list fetch, to list display, to the add request on a row tap, to the caller's
 * button being updated and this screen being popped.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.MovingListAdapter;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.AddListEvent;
import com.jaltelio.poison.eventbus.GetMyListEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.interfaces.ISaveListener;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.BaseListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 移动至书单或影单
 */
public class MovingListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ISaveListener {
	/**
	 * Keys into the arguments Bundle written by newInstance and read by initBundle.
	 */
	public static final String TYPE = "type___";
	public static final String MB_ID = "mbId__";
	public static final String R_INFO = "R_INFO";
	/**
	 * 两个列表中的一个，当type==27表示书单列表；type==28表示影单列表
	 */
	private int type;
	private String mbId;
	private TextView mAddListBtn;
	private ResourceInfo mResourceInfo;
	private FrameLayout listParent;
	private ListView listView;
	private EventBus eventBus;
	/**
	 * 适配器
	 */
	private MovingListAdapter mListAdapter;
	
	private ImageView resAddListBtn;

	/**
	 * The static type of the button decides which overload runs, and with it which field is set:
	 * ImageView goes to resAddListBtn, TextView to mAddListBtn. The add-success handler updates
	 * whichever of the two is non-null.
	 */
	public static MovingListFragment newInstance(int type, String mbId,
			ResourceInfo entity, ImageView addListBtn) {
		MovingListFragment fragment = new MovingListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		bundle.putString(MB_ID, mbId);
		bundle.putSerializable(R_INFO, entity);
		fragment.setArguments(bundle);
		fragment.setmAddListBtn(addListBtn);
		return fragment;
	}

	public static MovingListFragment newInstance(int type, String mbId,
			ResourceInfo entity, TextView addListBtn) {
		MovingListFragment fragment = new MovingListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		bundle.putString(MB_ID, mbId);
		bundle.putSerializable(R_INFO, entity);
		fragment.setArguments(bundle);
		fragment.setmAddListBtn(addListBtn);
		return fragment;
	}

	private void setmAddListBtn(TextView mAddListBtn) {
		this.mAddListBtn = mAddListBtn;
	}
	
	private void setmAddListBtn(ImageView mAddListBtn) {
		this.resAddListBtn = mAddListBtn;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new bus instance rather than the default one, so events posted on the default bus
		// never reach these handlers.
		eventBus = new EventBus();
		eventBus.register(this);
		initBundle();
	}

	private void initBundle() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments type stays 0, which matches neither 27 nor 28, so no list is
			// fetched and no create button is shown.
			type = bundle.getInt(TYPE, 0);
			mbId = bundle.getString(MB_ID, "");
			mResourceInfo = (ResourceInfo) bundle.getSerializable(R_INFO);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_all, container, false);
		initView();
		initData(true);
		return view;
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		listParent = (FrameLayout) findViewById(R.id.lv_parent);
		// Anything already inside the container is removed before a BaseListView, built in code,
		// is added to fill it.
		listParent.removeAllViews();
		listView = new BaseListView(actvity);
		listView.setDivider(getResources().getDrawable(R.drawable.divider));
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setSelector(R.drawable.selector_listview);
		listView.setCacheColorHint(getResources()
				.getColor(R.color.transparent));
		// Only the left padding changes, to dp_15; the other three sides keep the list view's
		// current values.
		listView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15),
				listView.getPaddingTop(), listView.getPaddingRight(),
				listView.getPaddingBottom());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		listParent.addView(listView, layoutParams);
		listView.setOnItemClickListener(this);
		findViewById(R.id._back).setOnClickListener(this);
		setTitle("移动至...");
		switch (type) {
		case 27:
			setRight1("创建书单", this);
			break;
		case 28:
			setRight1("创建影单", this);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取所有单的结果
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(GetMyListEvent httpEvent) {

		// Flag 0 shows the server message, 112 carries book lists and 113 carries movie lists. The
		// progress dialog is dismissed after any flag.
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 112:
			ArrayList<BookListInfo> infoBs = httpEvent.getBookListInfos();
			// MovingListAdapter has two constructors; the argument order (list first for books,
			// activity first for movies) picks between them.
			mListAdapter = new MovingListAdapter(infoBs, actvity);
			listView.setAdapter(mListAdapter);
			break;
		case 113:
			ArrayList<MovieListInfo> infoMs = httpEvent.getMovieListInfos();
			mListAdapter = new MovingListAdapter(actvity, infoMs);
			listView.setAdapter(mListAdapter);
			break;
		default:
			break;
		}
		dismissDialog1();
	}

	/**
	 * 添加到书单
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(AddListEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			// Flag 0 is shown as "already added".
			T.showShort("已经加入过了，亲");
			break;
		case 102:
		case 103:
			String str = "已加入";
			switch (type) {
			case 27:
				str = "已加入书单";
				if (mResourceInfo != null) {
					// setInList(0) is called on the resource from the arguments, so the caller's
					// item is flagged as now in a list.
					mResourceInfo.getBookInfo().setInList(0);
				}
				break;
			case 28:
				str = "已加入影单";
				if (mResourceInfo != null) {
					mResourceInfo.getMovieInfo().setInList(0);
				}
				break;
			default:
				break;
			}
			if (mAddListBtn != null) {
				mAddListBtn.setText(str);
				mAddListBtn.setBackgroundResource(R.color.already_add_to_list);
			}
			
			if(resAddListBtn != null) {
				resAddListBtn.setImageResource(R.drawable.xiangqing_icon_tianjia_p);
			}
			
			T.showShort("添加成功");

			// popBackStackImmediate runs the pop at once on the screen-level manager, which closes
			// this picker as soon as the add succeeds.
			getScreenManager().popBackStackImmediate();
			break;
		default:
			break;
		}
		dismissDialog1();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	/**
	 * The manager holding the screen: the parent's when this list is nested in AddToListFragment.
	 */
	private FragmentManager getScreenManager() {
		Fragment parent = getParentFragment();
		return parent != null ? parent.getFragmentManager() : getFragmentManager();
	}

	/**
	 * 初始化数据
	 */
	private void initData(boolean isDialog) {
		if (isDialog) {
			showDialog1();
		}

		// The current user from MyApplication must be non-null here; its id is turned into a
		// string by concatenating it with "".
		UserEntity entity = MyApplication.getInstance().getmUserEntity();
		switch (type) {
		case 27:
			/**
			 * 书单，则调用书单接口
			 */
			SynchroDataUtil.getInstance().getBooklist(
					entity.getId() + "", eventBus);
			break;
		case 28:
			/**
			 * 影单，则调用影单接口
			 */
			SynchroDataUtil.getInstance().getMovielist(
					entity.getId() + "", eventBus);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getScreenManager().popBackStack();
			break;
		case R.id._right1:
			// This local type shadows the field and maps the list kind to the argument
			// CreateListFragment expects: 28 becomes 1 and 27 becomes 0. Any other value returns
			// without opening anything.
			int type;
			switch (this.type) {
			case 28:
				type = 1;
				break;
			case 27:
				type = 0;
				break;
			default:
				return;
			}
			
			// This fragment is passed as the ISaveListener, so when a new list is saved
			// onSuccessListener reloads the lists.
			CreateListFragment createFragment = CreateListFragment.newInstance(this, type);
			// The create screen goes into R.id.totalfragment on the screen-level manager and onto
			// the back stack, so pressing back there returns to this picker.
			FragmentUtils
					.hideFragment(getScreenManager())
					.add(R.id.totalfragment, createFragment)
					.show(createFragment)
					.addToBackStack(null).commit();

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's object type chooses the request. A book row adds mbId to the book list with
		// the literal type "27"; a movie row calls the movie endpoint. A null row does nothing and
		// shows no dialog.
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			showDialog1();
			if (obj instanceof BookListInfo) {// 加入书单
				BookListInfo bi = (BookListInfo) obj;
				SynchroDataUtil.getInstance().addOneBookToList(
						bi.getId(), mbId, "27", eventBus);

			} else if (obj instanceof MovieListInfo) {// 加入影单
				MovieListInfo mi = (MovieListInfo) obj;
				SynchroDataUtil.getInstance().addOneMovieToList(
						mi.getId(), mbId, eventBus);
					
			}
		}

	}

	@Override
	public void onSuccessListener() {
		// Reloads the lists without a dialog, so a newly created list appears in the picker.
		initData(false);
	}

}
