/*
 * Shows a book's selected digests in a list and opens one in ReviewDetailActivity on tap. The book
 * id from newInstance is sent to SynchroDataUtil.viewBookDigests along with a private EventBus.
 * The BookCommentEvent posted on that bus replaces the adapter's list. The adapter and its
 * ViewHolder4 bind a title and a cover image for each row.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.BookCommentEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllDegistBookDetailsFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String bookId;
	private ListView mListView;
	private EventBus eventBus;
	private mAdapter adapter;

	public static AllDegistBookDetailsFragment newInstance(String id) {
		AllDegistBookDetailsFragment mAllMessageFragment = new AllDegistBookDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("bookId", id);
		mAllMessageFragment.setArguments(bundle);
		return mAllMessageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A private bus rather than the default one, so only results of requests made with it
		// reach this fragment; it is handed to viewBookDigests in initData.
		eventBus = new EventBus();
		eventBus.register(this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			bookId = arguments.getString("bookId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allmessage_layout, container,
				false);
		mListView = (ListView) findViewById(R.id.lv_allmessage);
		setDefaultEmptyView(mListView);
		mListView.setOnItemClickListener(this);
		adapter = new mAdapter();
		mListView.setAdapter(adapter);
		setTitle("精选书摘");
		findViewById(R.id._back).setOnClickListener(this);
		initData();
		return view;
	}

	private void initData() {
		SynchroDataUtil.getInstance().viewBookDigests(bookId, "0", eventBus);
	}

	public void onEventMainThread(BookCommentEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		// Flag 104 carries the digests; they replace the adapter's whole list rather than being
		// appended.
		case 104:
			ArrayList<ResourceInfo> list = httpEvent.getResourceInfos();
			adapter.list = list;
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view is given this listener, so any click here leaves the screen.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	private class mAdapter extends BaseAdapter {
		private List<ResourceInfo> list;
		private LayoutInflater inflater = LayoutInflater.from(actvity);

		@Override
		public int getCount() {
			// list is null until the first 104 event, so the count goes through
			// AndroidUtils.getCollectionSize rather than list.size().
			return AndroidUtils.getCollectionSize(list);
		}

		@Override
		public ResourceInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; 0 is returned for every position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_bookdetail_digest_item, parent, false);
			}
			// The holder's constructor stores it as the row's tag, so a recycled row reuses its
			// holder and a new row gets one on first bind.
			ViewHolder4 h = (ViewHolder4) convertView.getTag();
			if (h == null) {
				h = new ViewHolder4(convertView);
			}
			ResourceInfo rinfo = getItem(position);
			h.title.setText(rinfo.getTitle());
			// Loads the cover asynchronously with the book/movie display options, which are built
			// with the divider drawable.
			ImageLoader.getInstance().displayImage(rinfo.getImageUrl(), h.img,
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			return convertView;
		}
	}

	private class ViewHolder4 {
		TextView title;
		ImageView img;

		ViewHolder4(View convertView) {
			convertView.setTag(this);
			img = (ImageView) convertView.findViewById(R.id.img);
			title = (TextView) convertView.findViewById(R.id.title);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			Intent intent = new Intent(actvity, ReviewDetailActivity.class);
			intent.putExtra("zhuge_entry", "书籍详情页/全部书摘");
			// The chosen ResourceInfo is handed over through a static field on
			// ReviewDetailActivity, so it must be set before startActivity.
			ReviewDetailActivity.sResourceInfo = (ResourceInfo) obj;
			actvity.startActivity(intent);
		}
	}
}
