/*
 * Searches users by nickname and lists the results with pull-up loading of more pages. An editor
 * action starts a new search: pager goes back to 1, listAll is cleared and page 1 is requested.
 * Pulling from the list end requests the page in pager. SearchUserEntity events are handled on the
 * main thread. A reply for any page other than pager is dropped; a matching one is merged into
 * listAll and redrawn, and pager then advances. Tapping a row opens MyDataActivity for that user.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.adapter.AddFriendAdapter;
import com.jaltelio.poison.entity.SearchUserEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendFragment extends BaseFragment implements TextView.OnEditorActionListener,View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView> {
	private EditText friend_search_edit;
	private InputMethodManager inputManager;
	private PullToRefreshListView listview;
	private AddFriendAdapter adapter;
	/**
	 * Holds the results of every page of the current search; a new search clears it.
	 */
	private List<UserEntity> listAll = new ArrayList<UserEntity>();
	boolean flag;
	/**
	 * The page sent with the next request. It starts at 1 and goes up after every result event
	 * for it, including empty ones.
	 */
	int pager = 1;
	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	    inputManager =  MyApplication.getInstance().getInputMethodManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_contact, null);
		initView();
		return view;
	}
	
	private void initView(){
		friend_search_edit = (EditText) view.findViewById(R.id.contact_name_edit);
		friend_search_edit.setOnEditorActionListener(this);
		friend_search_edit.setHint("请输入昵称查找好友");
		listview = (PullToRefreshListView) view.findViewById(R.id.contact_listview);
		listview.setOnItemClickListener(this);
		// Only a pull at the bottom of the list triggers onRefresh, and it loads the next page.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setOnRefreshListener(this);
		view.findViewById(R.id.contact_return_btn).setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		friend_search_edit.requestFocus();
		// Focuses the search field and raises the keyboard each time the screen resumes.
		MyApplication.getInstance().getInputMethodManager().showSoftInput(friend_search_edit, 0);
	}
	
	/**
	 * 获取数据
	 */
	private void getData(String name,int page){
		SynchroDataUtil.getInstance().search_Friends(name,page+"");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action counts as a new search. An empty field still clears listAll but
			// sends no request.
			pager = 1;
			listAll.clear();
			String search_value = friend_search_edit.getText().toString();
			if(!TextUtils.isEmpty(search_value))
			getData(search_value, pager);
			// The keyboard is hidden only while the field is still attached to a window.
			if(inputManager.isActive() && friend_search_edit != null){
				if(friend_search_edit.getWindowToken() != null){
					inputManager.hideSoftInputFromWindow(friend_search_edit
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			// Returning true consumes the action.
			return true;
	}
	public void onEventMainThread(SearchUserEntity httpEvent) {
		// A page other than the one due answers a load-more sent before the current search.
		if (!(pager + "").equals(httpEvent.getPage())) {
			// Ends the refresh animation even for a dropped reply.
			listview.onRefreshComplete();
			return;
		}
		List<UserEntity> list = httpEvent.getUserEntity();
		L.i("SearchUserEntity:" + list);
		// A page whose users are all already in listAll is not added again. An empty page passes
		// this check and also adds nothing.
		if (!listAll.containsAll(list)) {
			if(!list.isEmpty()){
				listAll.addAll(list);
			}
		}
		// A later page that comes back empty after earlier results shows the end-of-list notice.
		if(!listAll.isEmpty() && list.isEmpty()){
			T.showShort("已经加载完全部评论数据");
		}
		if (listAll.isEmpty()) {
			T.showShort("没有符合条件的用户");
		} else {
			// A new adapter is built over the whole listAll on every accepted reply.
			adapter = new AddFriendAdapter(getActivity(), 2, false);
			listview.setAdapter(adapter);
			adapter.setList(listAll);
		}
		listview.onRefreshComplete();
		// Advances even after an empty page. For example, a search answered with page "1" sets
		// pager to 2, so the next pull asks for page 2.
		pager++;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_return_btn:
			MyApplication.getInstance().getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(),0);
			getFragmentManager().popBackStack();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserEntity obj = (UserEntity) parent.getItemAtPosition(position);
		Intent is = new Intent(actvity, MyDataActivity.class);
		// The clicked user's id is passed as a string extra under "user_id".
		is.putExtra("user_id", obj.getId()+"");
		startActivity(is);
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the field's current text, so text edited without submitting is searched at the
		// current page number.
		getData(friend_search_edit.getText().toString(), pager);
	}
}
