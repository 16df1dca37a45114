/*
 * Shows the book's chapters. onCreate registers on the default bus, and the arguments, read in the
 * parent's onCreate, must already hold the book. onCreateView then asks viewXS for the book, and
 * the XSDetailEvent answer fills the pull-to-refresh list with a ZhjieListAdapter. Tapping a row
 * starts XSContentActivity.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.XSContentActivity;
import com.jaltelio.poison.adapter.ZhjieListAdapter;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.XSDetailEvent;
import com.jaltelio.poison.http.SynchroDataUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 书籍目录: the book's chapters (view_chapter_list); a tap opens the chapter in the reader.
 */
public class BookMenuFragment extends BookIntroductionFragment implements AdapterView.OnItemClickListener {

	private PullToRefreshListView mRefreshView;
	private ArrayList<ResourceInfo> chapters;

	public static BookMenuFragment newInstance(BookInfo bookInfo) {
		// Builds the fragment through withBook, which puts the book in the arguments that the
		// inherited onCreate reads back.
		return withBook(new BookMenuFragment(), bookInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before onCreateView sends the request, so the answer can reach
		// onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_comment_me, container, false);
		setTitle(mBookInfo.getName());
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);
		// Until the adapter is set, the empty view stands in for the list, and a failed answer
		// puts its message there.
		setDefaultEmptyView(mRefreshView.getRefreshableView());
		mRefreshView.setOnItemClickListener(this);
		// Each new view sends the request again. Appending "" turns the id into the String the
		// call takes.
		SynchroDataUtil.getInstance().viewXS(mBookInfo.getId() + "", mBookInfo.getType());
		return view;
	}

	/** Flag 1 carries the book with its chapters; otherwise the empty view shows the error. */
	public void onEventMainThread(XSDetailEvent httpEvent) {
		if (httpEvent.getFlag() == 1) {
			chapters = httpEvent.getXsInfo().getChapterList();
			// Each answer replaces the adapter, so a repeated request shows only the latest
			// chapter list.
			mRefreshView.setAdapter(new ZhjieListAdapter(actvity, chapters));
		} else {
			setDefaultEmptyViewShowText(httpEvent.getMsg());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped chapter comes from the list's own item lookup, not from an index into
		// chapters.
		ResourceInfo chapter = (ResourceInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(actvity, XSContentActivity.class);
		intent.putExtra("zhjie_id", chapter.getRid() + "");
		intent.putExtra("xs_id", mBookInfo.getId() + "");
		intent.putExtra("zhjie_title", chapter.getTitle());
		// The whole chapter list goes with the intent, along with the tapped chapter's id and
		// title and the book's id.
		intent.putExtra("zhjie_list", chapters);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the registration made in onCreate, so the destroyed fragment gets no more events.
		EventBus.getDefault().unregister(this);
	}
}
