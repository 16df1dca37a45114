/*
 * Shows a movie's classic lines as plain text rows. The movie id from newInstance goes to
 * SynchroDataUtil.getMovieJingdianWords together with a private EventBus. The
 * MovieDetailOtherEvent with flag 101 on that bus supplies the DiaryInfo list that replaces the
 * adapter's data. Rows are TextViews built in code rather than inflated.
 */
package com.jaltelio.poison.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent.DiaryInfo;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllJingdianTaiciFragment extends BaseFragment implements View.OnClickListener{
	private ListView mListView;
	private	mAdapter adapter;
	private String movieID;
	private EventBus eventBus;
	public static AllJingdianTaiciFragment newInstance(String id) {
		AllJingdianTaiciFragment mAllMessageFragment = new AllJingdianTaiciFragment();
		Bundle bundle = new Bundle();
		bundle.putString("movieId", id);
		mAllMessageFragment.setArguments(bundle);
		return mAllMessageFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Own bus instead of the default one, so only this request's results arrive; it is
		// registered here and unregistered in onDestroy.
		eventBus = new EventBus();
		eventBus.register(this);
		Bundle arguments = getArguments();
		if(arguments != null){
			movieID = arguments.getString("movieId");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allmessage_layout, container, false);
		mListView = (ListView) findViewById(R.id.lv_allmessage);
		setDefaultEmptyView(mListView);
		adapter = new mAdapter();
		mListView.setAdapter(adapter);
		setTitle("经典台词");
		findViewById(R.id._back).setOnClickListener(this);
		initData();
		return view;
	}
	
	
	private void initData() {
		SynchroDataUtil.getInstance().getMovieJingdianWords(movieID,eventBus);
	}
	
	public void onEventMainThread(MovieDetailOtherEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:T.showShort(httpEvent.getMsg());
		break;
		// Flag 101 holds the lines; the adapter's list is swapped whole and the view is refreshed.
		case 101:
		List<MovieDetailOtherEvent.DiaryInfo> reviews = httpEvent.getDiaryInfos();
		adapter.list = reviews;
		adapter.notifyDataSetChanged();
		break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back view uses this listener, so any click pops the back stack.
		getFragmentManager().popBackStack();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}
	private class mAdapter extends BaseAdapter{
		private List<DiaryInfo> list;
		@Override
		public int getCount() {
			// list stays null until the first 101 event, so its size is read through
			// AndroidUtils.getCollectionSize.
			return AndroidUtils.getCollectionSize(list);
		}

		@Override
		public DiaryInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A new row is a black 16sp TextView, padded by dp_15 on the sides and dp_10 at
				// the top and bottom.
				TextView tv = new TextView(actvity);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				int leftRight = getResources().getDimensionPixelSize(R.dimen.dp_15);
				int topBottom = getResources().getDimensionPixelSize(R.dimen.dp_10);
				tv.setPadding(leftRight, topBottom, leftRight, topBottom);
				convertView = tv;
			}
			// Every row this adapter creates is a TextView, so a recycled convertView can be cast
			// directly.
			TextView tv = (TextView) convertView;
			DiaryInfo diaryInfo = getItem(position);
			if(diaryInfo!=null){
				tv.setText(diaryInfo.getContent());
			}
			return convertView;
		}
		
	}
}
