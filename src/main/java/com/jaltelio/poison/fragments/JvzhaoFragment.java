/*
 * Shows the current movie's photo addresses, taken from the application's movie detail, in a grid;
 * tapping a cell opens PublicViewPagerActivity at that cell's position. onCreateView inflates the
 * layout, then runs initView, setClick and initData in that order, because setClick and initData
 * both use the grid that initView looks up.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.adapter.JvzhaoAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

/**
 * 剧照
 */
public class JvzhaoFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView mGridView;
	private ArrayList<String> list;
	private JvzhaoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jvzhao, null);
		initView();
		setClick();
		initData();
		return view;
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.jvzhao_gridview);
		setTitle("剧照");
	}

	private void setClick() {
		findViewById(R.id._back).setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter is built on the photo list held by the app's movie detail, so the grid shows
		// whatever that detail object holds when the fragment is created.
		list = app.getMovieInfoDetails().getPhotos();
		// With pauseOnScroll true and pauseOnFling false, Universal Image Loader stops loading
		// while the finger drags the grid but keeps loading during a fling.
		mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
		adapter = new JvzhaoAdapter(actvity, list);
		mGridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// Back removes this screen by popping the latest transaction from the fragment
			// manager's back stack.
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(actvity, PublicViewPagerActivity.class);
		// Only the tapped index goes into the Intent, under the key "pos"; tapping the third photo
		// sends 2.
		intent.putExtra("pos", position);
		actvity.startActivity(intent);
		actvity.overridePendingTransition(R.anim.fade_in,
				R.anim.slide_no_anim);
	}

}
