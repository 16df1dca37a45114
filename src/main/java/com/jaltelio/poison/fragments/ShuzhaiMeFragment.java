/*
 * Shows the user's book excerpts as a paged pull-to-refresh list. Each request goes out through
 * SynchroDataUtil with a last-item id, and the reply comes back as a MyShuzaiEvent on the main
 * thread through EventBus. onEventMainThread appends each page to one shared list, updates the
 * paging cursor, and turns pull-up off when no items come back. Tapping an item opens a detail
 * fragment and clears the list, so a later reload from "0" starts over.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.MyShuzhaiAdapter;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MyShuzhai;
import com.jaltelio.poison.entity.MyShuzhaiData;
import com.jaltelio.poison.eventbus.MyShuzaiEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书摘
 */
public class ShuzhaiMeFragment extends BaseFragment implements OnClickListener, OnRefreshListener2<ListView>,OnItemClickListener {

	
	private PullToRefreshListView m_pulltorefreshview;//pulltorefesh控件
	private TextView empty;//空布局
	private MyShuzhaiAdapter adapter;//适配器
	/**
	 * Accumulates every page received. The adapter wraps this same list, so notifyDataSetChanged
	 * shows newly appended items.
	 */
	private List<MyShuzhai> listAll=new ArrayList<MyShuzhai>();//数据集合
	/**
	 * Paging cursor: the BookTalkId of the last item of the latest non-empty page, sent by the
	 * next pull-up. "0" asks for the first page.
	 */
	private String lastId;//记录最后一Item的liid
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy bounds the window in which responses
		// reach onEventMainThread. It happens before onCreateView sends the first request.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shuzhai_me, null);
		
		initView();//初始化控件
		initData("0");//初始化数据
		setListener();//设置监听
		return view;
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!isHidden()){
			// Empty or final responses set the mode to DISABLED, so showing the fragment again
			// turns pull-up loading back on before reloading.
			m_pulltorefreshview.setMode(Mode.PULL_FROM_END);
			initData("0");//初始化数据
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setTitle("我的书摘");
		m_pulltorefreshview=(PullToRefreshListView) view.findViewById(R.id.m_pulltorefreshview);
		empty=(TextView) view.findViewById(R.id.empty);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		view.findViewById(R.id._back).setOnClickListener(this);
		m_pulltorefreshview.setOnRefreshListener(this);
		m_pulltorefreshview.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData(String lastId) {
		// Returns nothing; the result arrives later as a MyShuzaiEvent.
		SynchroDataUtil.getInstance().getMyShuZhai(lastId);
	}

	
	/**
	 * 网络请求返回（主线程）
	 * @param httpEvent
	 */
	public void onEventMainThread(MyShuzaiEvent httpEvent){
		// A non-null flag carries an error message. The list is left unchanged and only the
		// refresh spinner is stopped.
		if(httpEvent.getFlag()!=null){//判断是否联网失败
            T.showShort(httpEvent.getFlag());
            m_pulltorefreshview.onRefreshComplete();
        }else{
        	MyShuzhaiData myShuzhaiData=httpEvent.getList();
        	List<MyShuzhai> list=myShuzhaiData.getList();
        	if(list!=null&&list.size()>0){
        		lastId=list.get(list.size()-1).getBookTalkId();
            	listAll.addAll(list);
        	}else{
        		if(!listAll.isEmpty()){
        			m_pulltorefreshview.onRefreshComplete();
        			m_pulltorefreshview.setMode(Mode.DISABLED);
        		}
        	}
        	if(listAll.isEmpty()){
        		m_pulltorefreshview.setEmptyView(empty);
        		m_pulltorefreshview.onRefreshComplete();
        		m_pulltorefreshview.setMode(Mode.DISABLED);
        	}else{
        		 // The adapter is built once over the accumulated list and refreshed on later responses.
        		 if(adapter==null||m_pulltorefreshview.getRefreshableView().getAdapter()==null){
        			 adapter=new MyShuzhaiAdapter(getActivity(), listAll);
                     m_pulltorefreshview.setAdapter(adapter);
        		 }else{
        			 adapter.notifyDataSetChanged();
        		 }
                 m_pulltorefreshview.onRefreshComplete();
        	}
        }
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {//点击事件
		case R.id._back:
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		
	}

	@Override//上拉加载更多
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(lastId);//初始化数据
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		
		 MyShuzhai myshuzhai= (MyShuzhai) parent.getItemAtPosition(position);	 
		 BookInfo itemBook=new BookInfo();
		 // Long.parseLong throws NumberFormatException if the book id is not a plain decimal
		 // number.
		 itemBook.setId(Long.parseLong(myshuzhai.getBookId()));
		 itemBook.setName(myshuzhai.getBookName());
		 itemBook.setType(myshuzhai.getType());
		 itemBook.setPagePic(myshuzhai.getBookPic());
	        ShuzhaiDetailFragment shuzhai = ShuzhaiDetailFragment
	                .newInstance(itemBook, true);
	        FragmentUtils.hideFragment(getFragmentManager())
	                .add(R.id.totalfragment, shuzhai).show(shuzhai)
	                .addToBackStack(null).commit();
	        
	        // Emptying the list means the reload with "0", when this fragment is shown again,
	        // refills from the first page instead of appending duplicates.
	        listAll.clear();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
