/*
 * Shows a paged feed of ResourceInfo items in a pull-to-refresh list, loaded through
 * SynchroDataUtil with a private EventBus whose HomePageEvent results are handled in
 * onEventMainThread. The field lastId is the paging cursor: "0" asks for the first page and
 * replaces the adapter contents, any other value appends, and each successful load sets it to the
 * rid of the last item shown. Pulling down resets the cursor to "0"; pulling up reuses it. The
 * plus button opens a popup whose choice starts HShareActivity, and a LIST_ADD_MB result starts a
 * header refresh. The time of the last successful load is saved in preferences and shown in the
 * refresh header.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.DynamicAdapter12;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.HomePageEvent;
import com.jaltelio.poison.fragments.ChoiAllFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.ActionItem;
import com.jaltelio.poison.widget.TitlePopup;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class PoisonFriendCircleActivity extends BaseActivity implements View.OnClickListener,TitlePopup.OnItemOnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mRefreshView;
	private DynamicAdapter12 adapter;
	private EventBus friendBus;
	private final String FRIEND_REFRASH_DATE = "FRIEND_REFRASH_DATE";//上次刷新时间的存储键
	/**
	 * Paging cursor sent with every request; "0" means first page, otherwise it holds the rid of
	 * the last loaded item.
	 */
	private String lastId = "0"; 
	private TitlePopup titlePopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poison_friend_circel);
		// A bus of its own rather than the default one, so only results posted to this bus reach
		// onEventMainThread; it is unregistered in onDestroy.
		friendBus = new EventBus();
		friendBus.register(this);
		initView();
		initData();
	}
	
	private void initView() {
		setmTitle("朋友圈");
		setRight1Drawable(R.drawable.h_jiaohao,this);
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv);
		setDefaultEmptyView(mRefreshView.getRefreshableView());
		mRefreshView.setOnRefreshListener(this);
		adapter = new DynamicAdapter12(this, new ArrayList<ResourceInfo>());
		adapter.setPager(1);
		adapter.setOnItemClickListener(mRefreshView.getRefreshableView());
		adapter.setEntry("朋友圈");
		mRefreshView.setAdapter(adapter);
		// Restores the label from the full time saved by the previous successful load, formatted
		// by timeTip.
		String data = FileUtil.getPreferencesData(FRIEND_REFRASH_DATE);
		setRefreshDate(AndroidUtils.timeTip(data));
	}
	
	private void initData(){
		ZhugeSDK.getInstance().track(getApplicationContext(),"浏览朋友圈");
		SynchroDataUtil.getInstance().getFriendHomePage(lastId,friendBus);
	}
	
	public void onEventMainThread(HomePageEvent httpEvent) {
		String time1 = AndroidUtils.date2String(new Date());	//完整时间
		String time2 = AndroidUtils.timeTip(time1);			//中度时间
		switch (httpEvent.getFlag()) {
		case 0:	//连网失败
			T.showShort(httpEvent.getMsg());
			mRefreshView.onRefreshComplete();
			break;
		case 1:	//连网成功
			ArrayList<ResourceInfo> mResourceInfos = httpEvent.getList();//获取结果
			// The full time is stored, and the shorter timeTip form is shown, so later launches
			// can format it again.
			FileUtil.addPreferencesData(FRIEND_REFRASH_DATE, time1);		//记录时间
			setRefreshDate(time2);
			// A "0" cursor means this was a first-page load (start or pull-down), so the list is
			// replaced instead of extended.
			if("0".equals(lastId)){
				adapter.setAll(mResourceInfos);
			}else{
				adapter.addAll(mResourceInfos);
			}
			mRefreshView.onRefreshComplete();//关闭刷新头
			// An empty page means nothing more to load, so pull-up is switched off; any non-empty
			// page turns both directions back on.
			if(AndroidUtils.isEmptyCollection(mResourceInfos)){
				mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// Only when the adapter holds nothing at all is the empty-state view shown, with
			// tv_try opening the recommendation list.
			if(adapter.getCount() == 0){	//如果是空数据改变样式
				findViewById(R.id.load_img).setVisibility(View.GONE);
				findViewById(R.id.empty_data).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_try).setOnClickListener(this);
			}
			// Moves the cursor to the last item's rid; if this throws (for example reading index
			// -1 on an empty adapter), lastId keeps its previous value.
			try {
				ResourceInfo item = adapter.getItem(adapter.getCount()-1);
				lastId = new StringBuilder().append(item.getRid()).toString();
			} catch (Exception e) {}
			break;
		}
	}
	
	//设置刷新时间
	private void setRefreshDate(String time2) {
		// Only the start (header) layout gets the label, since the arguments select start and not
		// end.
		ILoadingLayout proxy = mRefreshView.getLoadingLayoutProxy(true, false);
		proxy.setLastUpdatedLabel("最后更新于: "+time2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		case R.id.tv_try: {
			ZhugeSDK.getInstance().track(getApplicationContext(),"浏览全部推荐人");
			ChoiAllFragment newFragment = new ChoiAllFragment();
			FragmentUtils.hideFragment(getSupportFragmentManager())
					.add(R.id.totalfragment, newFragment).show(newFragment).addToBackStack(null).commit();
			break;
		}
		case R.id._right1:	//加号
			// The popup is built and shown only when dealYouke() returns false; showPop checks the
			// same condition again.
			if(!DealYoukeUtils.dealYouke()){
				showPop(v);
			}
			break;
		default:
			break;
		}
	}
	
	private void showPop(View v) {
		if(titlePopup == null){
			titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			titlePopup.setOnItemClickListener(this);
			titlePopup.addAction(new ActionItem(null, "写影评"));
			titlePopup.addAction(new ActionItem(null, "写书评"));
			titlePopup.addAction(new ActionItem(null, "写图文"));
			titlePopup.addAction(new ActionItem(null, "写文章"));
		}
		if(!DealYoukeUtils.dealYouke()){
			titlePopup.show(v);
		}
	}
	@Override
	public void onItemClick(ActionItem item, int position) {
		Intent intent = new Intent(this,HShareActivity.class);
		// The popup position picks the pageCase extra: position 0 (first item added in showPop)
		// sends 105, 1 sends 104, 2 sends 103, 3 sends 100; any other position sends no extra.
		switch (position) {
		case 3:		//文章
			intent.putExtra("pageCase", 100);
			break;
		case 2:		//图文
			intent.putExtra("pageCase", 103);
			break;
		case 1:		//书评
			intent.putExtra("pageCase", 104);
			break;
		case 0:		//影评
			intent.putExtra("pageCase", 105);
			break;
		default:
			break;
		}
		startActivityForResult(intent,LIST_ADD_MB);
	}

	@Override
	protected void onActivityResult(int type, Object obj) {
		switch (type) {
		case LIST_ADD_MB:	//分享成功，刷新页面
			// Narrowing to PULL_FROM_START first makes the forced refresh use the header, which
			// goes through onPullDownToRefresh and reloads from the first page; BOTH is restored
			// right after.
			mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置下拉刷新模式为滑动到动作条下时
			mRefreshView.setRefreshing(true);		   //自动触发刷新
			mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);		   //恢复上下双向刷新
			break;
		}
	}
	
	//下拉刷新数据
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting the cursor makes the result replace the list in onEventMainThread.
		lastId = "0";
		initData();
	}

	//上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData();
	}
	 
	@Override
	protected void onDestroy() {
		friendBus.unregister(this);
		super.onDestroy();
	}
	
}
