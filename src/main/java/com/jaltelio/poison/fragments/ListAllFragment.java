/*
 * Shows one user's book lists (type 0) or movie lists (type 1), followed by the lists that user
 * collected, in a pull-to-refresh list whose floating section title tracks the scroll. The owner
 * (isMe) gets a swipe list with delete, edit and publish actions and a create button; anyone else
 * gets a plain list. Loading is two chained POST requests: the created lists first, then, on
 * success, the collected ones, both fed into one shared adapter. Delete and publish calls receive
 * this fragment's private EventBus, which is the bus the onEventMainThread handlers are registered
 * on from onCreate to onDestroy.
 */
package com.jaltelio.poison.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.adapter.ListAllAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.CollectEvent;
import com.jaltelio.poison.eventbus.DelBookEvent;
import com.jaltelio.poison.eventbus.DelMovieEvent;
import com.jaltelio.poison.eventbus.PublishListEvent;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.interfaces.ISaveListener;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAllFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ISaveListener {
	
	/**
	 * Created only when isMe; otherLv is created otherwise, so exactly one of the two is non-null
	 * and every branch on isMe picks the matching one.
	 */
	private PullToRefreshSwipeMenuListView myLv;
	
	private PullToRefreshListView otherLv;
	
	/**
	 * Shared by both list kinds; it receives the created lists first and the collected ones after,
	 * and supplies the section titles for the floating bar.
	 */
	private ListAllAdapter adapter;
	
	/**
	 * A private bus, not the default one, so only events posted on it by the SynchroDataUtil calls
	 * below reach this fragment's handlers.
	 */
	private EventBus eventBus;
	
	private boolean isMe;
	
	/**
	 * Stays 0 when no arguments were set, in which case isMe is true only if the current user's id
	 * is also 0.
	 */
	private long userId;
	
	private int type;
	
	private TextView barTextView;
	private View barTextViewParent;
	
	private FrameLayout layout;
	
	/**
	 * Request kinds for getBooklist and getMovielist: created lists or collected lists.
	 */
	private static final int TYPE_CREATE = 100,TYPE_COLLECT = 101;
	
	public static ListAllFragment newInstance(long id, int type) {
		ListAllFragment fr = new ListAllFragment();
		Bundle args = new Bundle();
		args.putLong("_id", id);
		args.putInt("type", type);
		fr.setArguments(args);
		return fr;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate so the handlers are in place before any request can
		// post; onDestroy unregisters it.
		eventBus = new EventBus();
		eventBus.register(this);
		super.onCreate(savedInstanceState);
		initArguments();
	}

	private void initArguments() {
		Bundle bundle=getArguments();
		if (bundle!=null) {
			userId=bundle.getLong("_id");
			type=bundle.getInt("type");
		}
		// Requires the app's user entity to be non-null by this point; isMe decides which list
		// view, menu and title are built.
		isMe=userId==app.getmUserEntity().getId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_all, container, false);
		// The list view is added into this FrameLayout at index 0, underneath the floating title
		// bar.
		layout=(FrameLayout)findViewById(R.id.lv_parent);
		initView();
		setListener();
		// The first load shows the progress dialog; pull-to-refresh and onSuccessListener reload
		// without it.
		initData(true);
		return view;
	}

	private void initView() {
		setTitle(whoList());
		barTextView = (TextView)findViewById(R.id.title);
		// The title's parent is what gets hidden and shifted, so the whole bar moves as one piece.
		barTextViewParent=(View)barTextView.getParent();
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		adapter=new ListAllAdapter(actvity,type,isMe);
		if (isMe) {
			myLv=new PullToRefreshSwipeMenuListView(actvity);
			initLv(myLv.getRefreshableView());
			initSwipeListViewMenu();
			// Only the owner gets the create button; onClick handles its click.
			setRight1Drawable(R.drawable.h_jiaohao, this);
			layout.addView(myLv, 0, params);
			myLv.getRefreshableView().setAdapter(adapter);
		}else {
			otherLv=new PullToRefreshListView(actvity);
			initLv(otherLv.getRefreshableView());
			layout.addView(otherLv, 0, params);
			otherLv.getRefreshableView().setAdapter(adapter);
		}
	}
	
	/**
	 * Applies the same look and scroll behaviour to either list type, since both wrap a ListView.
	 */
	private void initLv(ListView lv){
		lv.setDivider(getResources().getDrawable(R.drawable.divider));
		lv.setDividerHeight(1);
		lv.setHeaderDividersEnabled(false);
		lv.setSelector(R.drawable.selector_listview);
		lv.setCacheColorHint(getResources().getColor(R.color.transparent));
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With no children laid out there is no top offset to read yet.
				if (view.getChildCount() == 0) return;
				barTextView.setText(adapter.getTitle(firstVisibleItem));
				if (firstVisibleItem<=1) {
					View v=view.getChildAt(0);
					// Near the top the bar is hidden while the first row sits exactly at the top,
					// so it does not duplicate the visible header.
					barTextViewParent.setVisibility(v.getTop() == 0 ? View.GONE : View.VISIBLE);
				}else{
					barTextViewParent.setVisibility(View.VISIBLE);
					// push the floating title bar up as the next section header reaches it
					if (adapter.getItemViewType(firstVisibleItem) == 0) 
				        { 
				            View v = view.getChildAt(0); 
				            // View type 0 is treated as a section header here; the bar is pushed
				            // up only while the top child's visible part is shorter than the bar.
				            if (-v.getTop() >= v.getHeight() - barTextViewParent.getHeight() && -v.getTop() <= v.getHeight()) 
				            { 
				                // Example: bar height 40, child height 100, child top -80. The
				                // visible part is 100-80 = 20, so the translation is -(40-20) =
				                // -20, and the bar slides up 20px as the next header reaches it.
				                barTextViewParent.setTranslationY(-(barTextViewParent.getHeight() - (v.getHeight() - -v.getTop()))); 
				            }else{
				            	barTextViewParent.setTranslationY(0);
				            } 
				        }else{
				        	barTextViewParent.setTranslationY(0);
				        }
				}
			}
		});
	}
	
	/**
	 * Picks the title from type and isMe; any type other than 0 or 1 yields an empty title.
	 */
	private String whoList() {
		String s="";
		switch (type) {
		case 0:
			s=isMe?"我的书单":"Ta的书单";
			break;
		case 1:
			s=isMe?"我的影单":"Ta的影单";
			break;
		}
		return s;
	}
	
	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		if (isMe) {
			myLv.setOnItemClickListener(this);
			myLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
					initData(false);
				}
			});
			myLv.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					// The item is read before the dialog opens and captured as final, so the
					// delete acts on the row that was swiped even if the list changes while the
					// dialog is showing.
					final Object obj=adapter.getItem(position);
					// Index follows the order of items added in createMenu1: 0 delete, 1 edit, 2
					// publish.
					switch (index) {
					case 0:
						new AlertDialog.Builder(actvity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
						.setMessage("确定要删除吗？").setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delList(obj);
							}
						}).create().show();
						break;
					case 1:
						editList(obj);
						break;
					case 2:
						publishList(obj);
						break;
					}
					return false;
				}
			});
		}else {
			otherLv.setOnItemClickListener(this);
			otherLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					initData(false);
				}
			});
		}
	}
	
	/**
	 * Only types 0 and 1 send a request; for any other type nothing is loaded, and a dialog shown
	 * here is not dismissed.
	 */
	private void initData(boolean showDialog) {
		if (showDialog) {
			showDialog1();
		}
		switch (type) {
		case 0:
			// Starts with the created lists; the collected lists are fetched from the success
			// callback.
			getBooklist(userId+"",TYPE_CREATE);
			break;
		case 1:
			getMovielist(userId+"",TYPE_CREATE);
			break;
		}
	}
	
	private static final int ERROR = 0,SUCCESS = 1;
	
	/**
	 * Handles movie-list deletion results from delMovieList; on success the matching entry is
	 * removed from the adapter without a reload.
	 */
	public void onEventMainThread(DelMovieEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case ERROR:
			T.showShort(httpEvent.getMsg());
			break;
		case SUCCESS:
			adapter.removeMovieList(httpEvent.getCurrMovieListInfo());
			T.showShort("删除成功");
			break;
		}
	}
	
	public void onEventMainThread(DelBookEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case ERROR:
			T.showShort("删除失败,"+httpEvent.getMsg());
			break;
		case SUCCESS:
			adapter.removeBookList(httpEvent.getCurrBookListInfo());
			T.showShort("删除成功");
			break;
		}
	}
	
	/**
	 * Handles results of the addCollection call made by delList for collected items, removing the
	 * item from the adapter on success.
	 */
	public void onEventMainThread(CollectEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case ERROR:
			T.showShort(httpEvent.getMsg());
			break;
		case SUCCESS:
			adapter.removeItem(httpEvent.getCurrInfo());
			T.showShort("删除成功 ++");
			break;
		}
	}
	
	/**
	 * Publishing changes nothing in the list, so only a toast is shown.
	 */
	public void onEventMainThread(PublishListEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case ERROR:
			T.showShort("发布失败");
			break;
		case SUCCESS:
			T.showShort("发布成功");
			break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The adapter is refreshed whenever this fragment becomes visible again, for example after
		// an edit or create screen on top of it closes.
		if (!hidden&&adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Every swiped row gets the same three actions; delList, editList and publishList decide per
	 * item type whether an action is allowed.
	 */
	private void initSwipeListViewMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu1(menu);
			}
			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(actvity);
				item1.setBackground(R.color.list_all_delete);
				item1.setTitle("删除");
				item1.setTitleColor(Color.WHITE);
				item1.setTitleSize(16);
				item1.setWidth((int) AndroidUtils.dip2px(actvity, Constant.SWIPE_MENU_WIDTH));
				menu.addMenuItem(item1);
				
				SwipeMenuItem item2 = new SwipeMenuItem(actvity);
				item2.setBackground(R.color.list_all_update);
				item2.setTitle("修改");
				item2.setTitleColor(Color.WHITE);
				item2.setTitleSize(16);
				item2.setWidth((int) AndroidUtils.dip2px(actvity, Constant.SWIPE_MENU_WIDTH));
				menu.addMenuItem(item2);
				
				SwipeMenuItem item3 = new SwipeMenuItem(actvity);
				item3.setBackground(R.color.list_all_publish);
				item3.setTitle("发布");
				item3.setTitleColor(Color.WHITE);
				item3.setTitleSize(16);
				item3.setWidth((int) AndroidUtils.dip2px(actvity, Constant.SWIPE_MENU_WIDTH));
				menu.addMenuItem(item3);
			}
		};
		myLv.getRefreshableView().setMenuCreator(creator);
	}
	
	/**
	 * Collected items (ResourceInfo) go through addCollection with 1; owned lists can be deleted
	 * unless isDefault is 0, which the code treats as the default list.
	 */
	private void delList(Object obj) {
		if (obj instanceof ResourceInfo) {
			ResourceInfo resInfo=(ResourceInfo) obj;
			SynchroDataUtil.getInstance().addCollection(resInfo,1,eventBus);
		}else if (obj instanceof MovieListInfo) {
			MovieListInfo mli=(MovieListInfo) obj;
			if (mli.getIsDefault()==0) {
				T.showShort("默认影单不可删除");
			}else {
				SynchroDataUtil.getInstance().delMovieList(mli,eventBus);
			}
		}else if (obj instanceof BookListInfo) {
			BookListInfo bli=(BookListInfo) obj;
			if (bli.getIsDefault()==0) {
				T.showShort("默认书单不可删除");
			}else {
				SynchroDataUtil.getInstance().delBookList(bli,eventBus);
			}
		}
	}
	
	private void editList(Object obj) {
		if (obj instanceof ResourceInfo) {
			ResourceInfo resInfo=(ResourceInfo) obj;
			// Collected items are never editable; only the message differs by type 0 or 1.
			switch (resInfo.getType()) {
			case 0:
				T.showShort("收藏的书单不可编辑");
				break;
			case 1:
				T.showShort("收藏的影单不可编辑");
				break;
			}
		}else if (obj instanceof MovieListInfo) {
			MovieListInfo mli=(MovieListInfo) obj;
			if (mli.getIsDefault()==0) {
				T.showShort("默认影单不可编辑");
			}else {
				EditListFragment f=EditListFragment.newInstance(mli);
				// The edit screen is added on top with the current fragments hidden, and goes on
				// the back stack so back returns here.
				FragmentUtils.hideFragment(actvity.getSupportFragmentManager()).add(R.id.totalfragment, f).show(f).addToBackStack(null).commit();
			}
		}else if (obj instanceof BookListInfo) {
			BookListInfo bli=(BookListInfo) obj;
			if (bli.getIsDefault()==0) {
				T.showShort("默认书单不可编辑");
			}else {
				EditListFragment f=EditListFragment.newInstance(bli);
				FragmentUtils.hideFragment(actvity.getSupportFragmentManager()).add(R.id.totalfragment, f).show(f).addToBackStack(null).commit();
			}
		}
	}
	
	private void publishList(Object obj) {
		if (obj instanceof ResourceInfo) {
			ResourceInfo info=(ResourceInfo) obj;
			// The message is chosen from the nested ResourceInfo, which must be non-null.
			ResourceInfo resInfo=info.getResourceInfo();
			switch (resInfo.getType()) {
			case 0:
				T.showShort("收藏的书单不可发布");
				break;
			case 1:
				T.showShort("收藏的影单不可发布");
				break;
			}
		}else if (obj instanceof MovieListInfo) {
			MovieListInfo mli=(MovieListInfo) obj;
			// A list with size 0 is rejected before any request; the analytics event below is
			// tracked either way.
			if (mli.getSize()==0) {
				T.showShort("空影单不可发布");
			}else {
				SynchroDataUtil.getInstance().publishMovieList(mli.getId()+"",eventBus);
			}
			ZhugeSDK.getInstance().track(app.getApplicationContext(), "发布影单");
		}else if (obj instanceof BookListInfo) {
			BookListInfo bli=(BookListInfo) obj;
			if (bli.getSize()==0) {
				T.showShort("空书单不可发布");
			}else {
				SynchroDataUtil.getInstance().publishBookList(bli.getId()+"",eventBus);
			}
			ZhugeSDK.getInstance().track(app.getApplicationContext(), "发布书单");
		}
	}
	
	/**
	 * The type parameter is the request kind, TYPE_CREATE or TYPE_COLLECT, and shadows the
	 * fragment's type field; any other value leaves url null.
	 */
	private void getMovielist(String id,final int type) {
		String url=null;
		switch (type) {
		case TYPE_CREATE:
			url=Constant.SERVER_URL+"/m/clientview/view_movielist";
			break;
		case TYPE_COLLECT:
			url=Constant.SERVER_URL+"/m/clientview/view_collected_movielist";
			break;
		}
		L.i("影库接口："+url);
		JSONObject jo=new JSONObject();
		try {
			jo.put("id", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The id is wrapped by ToJsonUtils.getParams and sent as the single "req" form field.
		RequestParams params=new RequestParams("req", ToJsonUtils.getParams("", jo));
		L.i("影库参数："+ params);
		HttpUtils_2.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				L.i("影库返回："+response);
				try {
					JSONObject dataJson=response.getJSONObject("res").getJSONObject("data");
					int flag=dataJson.getInt("flag");
					// A non-zero flag in res.data is a server-side error, and its error string is
					// shown.
					if (flag!=0) {
						T.showShort(dataJson.getString("error"));
						onRefreshComplit();
						dismissDialog1();
					}else {
						switch (type) {
						case TYPE_CREATE:
							List<MovieListInfo> listInfo=ParseUtil.getMovieListInfos(dataJson.getJSONArray("list").toString());
							adapter.setMovieListInfo(listInfo);
							// then load the collected lists
							getMovielist(userId+"", TYPE_COLLECT);
							// The dialog closes after the first stage; the second stage runs
							// without it.
							dismissDialog1();
							break;
						case TYPE_COLLECT:
							List<ResourceInfo> resourceInfos=ParseUtil.getResourceInfos(dataJson.getJSONArray("collects").toString());
							adapter.setResourceInfo(resourceInfos);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissDialog1();
				}
				// Runs after every parsed response, so the refresh indicator stops whichever
				// branch was taken.
				onRefreshComplit();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				T.showShort("网络异常");
				onRefreshComplit();
				dismissDialog1();
			}
		});
	}
	
	/**
	 * Same two-stage flow as getMovielist, using the book-list endpoints and BookListInfo parsing.
	 */
	private void getBooklist(String id, final int type) {
		String url=null;
		switch (type) {
		case TYPE_CREATE:
			url=Constant.SERVER_URL+"/m/clientview/view_booklist";
			break;
		case TYPE_COLLECT:
			url=Constant.SERVER_URL+"/m/clientview/view_collected_booklist";
			break;
		}
		L.i("书架接口："+url);
		JSONObject jo=new JSONObject();
		try {
			jo.put("id", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params=new RequestParams("req", ToJsonUtils.getParams("", jo));
		L.i("书架参数："+ params);
		HttpUtils_2.post(url, params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				L.i("书架返回："+response);
				try {
					JSONObject dataJson=response.getJSONObject("res").getJSONObject("data");
					int flag=dataJson.getInt("flag");
					if (flag!=0) {
						T.showShort(dataJson.getString("error"));
						onRefreshComplit();
						dismissDialog1();
					}else {
						switch (type) {
						case TYPE_CREATE:
							List<BookListInfo> listInfo=ParseUtil.getBookListInfos(dataJson.getJSONArray("list").toString());
							adapter.setBookListInfo(listInfo);
							// then load the collected lists
							getBooklist(userId+"", TYPE_COLLECT);
							dismissDialog1();
							break;
						case TYPE_COLLECT:
							List<ResourceInfo> resourceInfos=ParseUtil.getResourceInfos(dataJson.getJSONArray("collects").toString());
							adapter.setResourceInfo(resourceInfos);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissDialog1();
				}
				onRefreshComplit();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				T.showShort("获取数据失败");
				onRefreshComplit();
				dismissDialog1();
			}
		});
	}
	
	/**
	 * Stops the indicator on whichever list view this fragment created.
	 */
	private void onRefreshComplit(){
		if (isMe) {
			myLv.onRefreshComplete();
		}else {
			otherLv.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// getItemAtPosition is read through the parent so the position matches the adapter's item
		// even with the pull-to-refresh header in place.
		Object obj=parent.getItemAtPosition(position);
		if (obj instanceof MovieListInfo) {
			MovieListInfo info = (MovieListInfo) obj;
			// Owned lists are opened by building a new ResourceInfo that holds only the list id
			// and type (1 movie, 0 book).
			ResourceInfo resourceInfo=new ResourceInfo();
			resourceInfo.setMovieListId(info.getId());
			resourceInfo.setType(1);
			Intent intent=new Intent(actvity,ReviewDetailActivity.class);
			intent.putExtra("zhuge_entry", "我的影单");
			// The detail screen gets its data through this static field, set just before the
			// activity starts.
			ReviewDetailActivity.sResourceInfo=resourceInfo;
			startActivity(intent);
		}else if (obj instanceof BookListInfo) {
			BookListInfo info = (BookListInfo) obj;
			ResourceInfo resourceInfo=new ResourceInfo();
			resourceInfo.setBookListId(info.getId());
			resourceInfo.setType(0);
			Intent intent=new Intent(actvity,ReviewDetailActivity.class);
			intent.putExtra("zhuge_entry", "我的书单");
			ReviewDetailActivity.sResourceInfo=resourceInfo;
			startActivity(intent);
		}else {
			// Any item that is not an owned list is expected to be a collected ResourceInfo; its
			// nested ResourceInfo is what the detail screen opens.
			ResourceInfo resourceInfo=(ResourceInfo) obj;
			ResourceInfo rInfo=resourceInfo.getResourceInfo();
			Intent intent=new Intent(actvity,ReviewDetailActivity.class);
			switch (type) {
			case 0:
				intent.putExtra("zhuge_entry", "我的书单");
				break;
			case 1:
				intent.putExtra("zhuge_entry", "我的影单");
				break;
			}
			ReviewDetailActivity.sResourceInfo=rInfo;
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		case R.id._right1:
			// This fragment is passed as the ISaveListener, so a successful create can trigger
			// onSuccessListener and reload the lists.
			CreateListFragment clf=CreateListFragment.newInstance(this,type);
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, clf).show(clf).addToBackStack(null).commit();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, so no handler runs on a destroyed fragment.
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onSuccessListener() {
		// Reloads both stages without the dialog after a list is saved.
		initData(false);
	}
	
}
