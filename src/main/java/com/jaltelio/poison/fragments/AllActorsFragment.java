/*
 * Lists the cast and crew for the id given to newIntance and opens an actor's detail screen on
 * tap. The id is sent to SynchroDataUtil.getAllActors. The matching AllActorsEvent on the default
 * EventBus fills one flat list with a director heading, the directors, an actor heading and the
 * starring actors, and only then is the adapter set. Tapping a row pushes an ActorDetailFragment
 * onto the back stack.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.AllActorsAdapter;
import com.jaltelio.poison.entity.AllActorInfo;
import com.jaltelio.poison.eventbus.AllActorsEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 全体演职人员
 */
public class AllActorsFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final String ALLACTORSID = "ALLACTORSID";

	private ListView mListView;

	private AllActorsAdapter mAllActorsAdapter;

	/**
	 * Headings and people share this one list; a heading is an AllActorInfo with only its title
	 * set.
	 */
	private ArrayList<AllActorInfo> list=new ArrayList<AllActorInfo>();

	private String mAllActorsID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		getValue();
	}

	public static AllActorsFragment newIntance(String id) {
		AllActorsFragment mAllActorsFragment = new AllActorsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ALLACTORSID, id);
		mAllActorsFragment.setArguments(bundle);
		return mAllActorsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allactors, container, false);
		initView();
		initData();
		return view;
	}

	private void getValue() {
		// Null when no arguments were passed, and that null id is then what initData sends.
		mAllActorsID = getArguments() != null ? getArguments().getString(
				ALLACTORSID) : null;
	}

	private void initView() {
		setTitle("全体演职员");
		mListView = (ListView) view.findViewById(R.id.lv_allactors_listview);
		setDefaultEmptyView(mListView);
		view.findViewById(R.id._back).setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		SynchroDataUtil.getInstance().getAllActors(mAllActorsID);

	}

	public void onEventMainThread(AllActorsEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			// Only events whose id equals this fragment's id are used, since the default bus is
			// shared.
			if (httpEvent.getId().equals(mAllActorsID)) {
				AllActorInfo mdirector = new AllActorInfo();
				mdirector.setTitle("导演");
				list.add(mdirector);
				list.addAll(httpEvent.getmAllActors().getActorInfoDirector());
				
				AllActorInfo mstarring = new AllActorInfo();
				mstarring.setTitle("演员");
				list.add(mstarring);
				list.addAll(httpEvent.getmAllActors().getActorInfoStarring());
				mAllActorsAdapter = new AllActorsAdapter(getActivity(), list);
				mListView.setAdapter(mAllActorsAdapter);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every row, heading or person, is an AllActorInfo, and its getId value becomes the detail
		// fragment's actor id.
		AllActorInfo mActorInfo = (AllActorInfo) parent
				.getItemAtPosition(position);
		ActorDetailFragment mActorDetailFragment = ActorDetailFragment
				.newInstance(mActorInfo.getId());
		// The detail fragment is added into the totalfragment container on the transaction
		// returned by FragmentUtils.hideFragment and put on the back stack, so popBackStack there
		// returns here.
		FragmentUtils.hideFragment(getFragmentManager())
				.add(R.id.totalfragment, mActorDetailFragment).addToBackStack(null)
				.show(mActorDetailFragment).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
