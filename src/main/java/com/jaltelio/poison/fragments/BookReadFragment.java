/*
 * Shows the book's trial chapter in its parent's text page. The text is cleared, a dialog is shown
 * and view_bookread is requested; the ViewBookReadEvent answer comes back on the default bus.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.eventbus.ViewBookReadEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

/**
 * 书籍试读: the book's trial chapter (view_bookread), shown like its introduction.
 */
public class BookReadFragment extends BookIntroductionFragment {

	public static BookReadFragment newInstance(BookInfo bookInfo) {
		return withBook(new BookReadFragment(), bookInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent inflates the page, sets the title and back click and fills mTextView with the
		// introduction, so mTextView is ready here.
		super.onCreateView(inflater, container, savedInstanceState);
		// Clears the introduction that the parent just set, so it isn't shown while the trial text
		// loads.
		mTextView.setText("");
		showDialog1();
		SynchroDataUtil.getInstance().view_bookread(mBookInfo.getId() + "");
		return view;
	}

	/** Flag 1 carries the trial text; any other flag the error message. */
	public void onEventMainThread(ViewBookReadEvent httpEvent) {
		// Closes the dialog on success and on failure alike.
		dismissDialog1();
		if (httpEvent.getFlag() == 1) {
			mTextView.setText(httpEvent.getMsg());
		} else {
			T.showShort(httpEvent.getMsg());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
