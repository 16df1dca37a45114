/*
 * Shows one topic, found by the title given to newInstance, followed by its comments. The view
 * requests the topic detail, and the flag 6 reply stores the topic, installs the adapter and
 * requests the first comments; flag 7 replies then fill or extend the adapter. Comments are paged
 * by a cursor: lastId starts at "0" and is set to the last loaded row's id after each comment
 * reply, and pull-to-refresh requests the comments after it. An EditTopicEvent with flag 1 swaps
 * the edited topic into the adapter.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ShareActivity;
import com.jaltelio.poison.adapter.TopicDetailAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.EditTopicEvent;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TopicFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	public static final String TOPIC_TITLE = "title";
	private PullToRefreshListView mRefreshView;
	private TopicDetailAdapter adapter;
	/**
	 * lastId "0" marks the first comment request; later it holds the last loaded comment's rid.
	 */
	private String topicTitle, topicId, lastId = "0";
	/**
	 * Set by the flag 6 reply and null until then; the edit action checks it before opening the
	 * editor.
	 */
	private TopicDetailEvent.TopicDetail topic;

	public static TopicFragment newInstance(String title) {
		TopicFragment tf = new TopicFragment();
		Bundle args = new Bundle();
		args.putString(TOPIC_TITLE, title);
		tf.setArguments(args);
		return tf;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before the view requests the detail so the reply has a receiver; unregistered
		// in onDestroy.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		initArguments();
	}
	private void initArguments() {
		Bundle arguments = getArguments();
		if(arguments != null) {
			topicTitle = arguments.getString(TOPIC_TITLE);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_topic, null);
		initView();
		setListener();
		initData(true);
		return view;
	}
	private void initView() {
		setTitle("话题");
		setRight1Drawable(R.drawable.selector_write, this);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv);
	}
	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshView.setOnRefreshListener(this);
	}

	private void initData(boolean showD) {
		if(showD) {
			// Only the first load shows the dialog; every TopicDetailEvent handled while visible
			// dismisses it.
			showDialog1();
		}
		SynchroDataUtil.getInstance().getTopicDetail(topicTitle, EventBus.getDefault());
	}
	
	
	private void initTopicComments() {
		SynchroDataUtil.getInstance().getTopicList(topicId, lastId, EventBus.getDefault());
	}
	
	public void onEventMainThread(TopicDetailEvent httpEvent) {
		// Replies are ignored while the fragment is hidden, for example behind a screen it opened.
		if(!isHidden()) {
			switch (httpEvent.getFlag()) {
			case 0:
				T.showShort(httpEvent.getMsg());
				mRefreshView.onRefreshComplete();
				break;
				
			case 6:
				topic = httpEvent.getTopic();
				// The edit button appears only when the topic's user id matches the signed-in
				// user's id as text.
				if(topic.getUserid().equals(app.getmUserEntity().getId()+"")) {
					setRight2Drawable(R.drawable.selector_compile, this);
				}
				adapter = new TopicDetailAdapter(topic, actvity);
				mRefreshView.setAdapter(adapter);
				topicId = topic.getId();
				initTopicComments();
				break;
				
			case 7:
				List<ResourceInfo> list = httpEvent.getTopicComments();
				if(!AndroidUtils.isEmptyCollection(list)) {
					// Cursor "0" means a first page: it replaces the rows and turns on pull from
					// end for more.
					if("0".equals(lastId)) {
						adapter.setList(list);
						mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}else {
						adapter.addList(list);
						mRefreshView.onRefreshComplete();
					}
				}else {
					mRefreshView.onRefreshComplete();
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// Moves the cursor to the last row so the next refresh continues after it.
				lastId = adapter.getLastItem().getRidStr();
				break;
			}
			dismissDialog1();
		}
	}
	
	public void onEventMainThread(EditTopicEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1:
			TopicDetailEvent.TopicDetail topic = httpEvent.getTopic();
			// Only the topic header is replaced; loaded comments stay.
			adapter.setTopic(topic);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;

		case R.id._right1:
			Intent intent = new Intent(actvity,ShareActivity.class);
			Bundle extras = new Bundle();
			extras.putInt("type", 33);
			extras.putInt("pageCase",101);
			extras.putStringArray("topic_olist", new String[]{"33","0","0",""});
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case R.id._right2:
			if(topic != null) {
				// Opens the editor over this screen with a back-stack entry; the commit is allowed
				// even after state is saved.
				EditMovieListFragment f = EditMovieListFragment.newInstance(topic);
				FragmentUtils.hideFragment(getFragmentManager())
				.add(R.id.totalfragment, f).show(f).addToBackStack(null).commitAllowingStateLoss();
			}
			break;
		}
		
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull asks for the comments after the current lastId rather than reloading from the
		// start.
		initTopicComments();
	}
}
