/*
 * Shows a fixed grid of twelve hobby tiles and sends the chosen ones as tags in a user profile
 * update. onCreateView inflates the layout, and initView then wires the grid, the submit button
 * and the back control before initData builds the hobby list and its adapter. On submit, the
 * adapter's selected tags are stored on mUser, turned into JSON request parameters and sent
 * through SynchroDataUtil. The result returns as a RegeditEvent on the main thread. The fragment
 * is registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.adapter.RegeistAdapter;
import com.jaltelio.poison.entity.Hobby;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.RegeditEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RegeditFragment extends BaseFragment implements View.OnClickListener{
	private FragmentActivity activity;
	private List<Hobby> list;
	private GridView gridview;
	private RegeistAdapter adapter;
	private Button finishBtn;
	private View view;
	private UserEntity mUser;
	/**
	 * Starts from an empty UserEntity, so submit always has a user object to put the tags on.
	 */
	public RegeditFragment(){
		mUser = new UserEntity();
	}
	/**
	 * Uses the given user, so the submitted request carries that user's other fields along with
	 * the new tags.
	 */
	public RegeditFragment(UserEntity userEntity) {
		mUser = userEntity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_regeist, null);
		// initView must run first, because initData sets the adapter on the gridview that initView
		// looks up.
		initView();
		initData();
		return view;
	}
	private void initData(){
		list = new ArrayList<Hobby>();
		list.add(new Hobby(R.drawable.dianshiju, "电视剧"));
		list.add(new Hobby(R.drawable.dianying, "电影"));
		list.add(new Hobby(R.drawable.donghua, "动画"));
		list.add(new Hobby(R.drawable.doub, "逗比"));
		list.add(new Hobby(R.drawable.duanzi, "段子"));
		list.add(new Hobby(R.drawable.erciyuan, "二次元"));
		list.add(new Hobby(R.drawable.kongbu, "恐怖"));
		list.add(new Hobby(R.drawable.manhua, "漫画"));
		list.add(new Hobby(R.drawable.tushu, "图书"));
		list.add(new Hobby(R.drawable.wangluotushu, "网络小说"));
		list.add(new Hobby(R.drawable.xiaoshuo, "小说"));
		list.add(new Hobby(R.drawable.zhongkouwei, "重口味"));
		// The adapter holds the selection state that getTags reads when the user submits.
		adapter = new RegeistAdapter(getActivity(), list);
		gridview.setAdapter(adapter);
	}
	
	private void initView(){
		gridview = (GridView) view.findViewById(R.id.regeditfragment_gridview);
		finishBtn = (Button) view.findViewById(R.id.regeditfragment_btn);
		finishBtn.setOnClickListener(this);
		view.findViewById(R.id._back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regeditfragment_btn:
			// Blocks repeated submits while the request is pending; onEventMainThread re-enables
			// the button on flag -2 or 2.
			finishBtn.setClickable(false);
			Toast.makeText(activity, "正在提交。。。", Toast.LENGTH_SHORT).show();
			List<String> tags = adapter.getTags();
			
			mUser.setUserTagsInfos(tags);
			// The parameters are built after setUserTagsInfos, so they include the tags just
			// chosen.
			String title = ToJsonUtils.getParams("",ToJsonUtils.getUserParams(mUser));
			L.i("修改资料参数","" + title);
			// The reply is posted to the default EventBus and handled by onEventMainThread below.
			SynchroDataUtil.getInstance().updataUserInfo(title, EventBus.getDefault());
			break;
		case R.id._back:
			// Leaves without sending anything; picked tags are not kept.
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Flag -2 only re-enables the button. Flag 2 opens HMainActivity, finishes the host activity
	  * and shows the message. Other flags are ignored.
	  */
	 public void onEventMainThread(RegeditEvent httpEvent) {
			switch(httpEvent.getFlag()){
				case -2:
					finishBtn.setClickable(true);
					break;
				case 2:
					Intent intent = new Intent(activity, HMainActivity.class);
					startActivity(intent);
					activity.finish();
					T.showShort(httpEvent.getMsg());
					finishBtn.setClickable(true);
					break;
			}
			
		}
		
		@Override
		public void onDestroy() {
			EventBus.getDefault().unregister(this);
			super.onDestroy();
		}
}
