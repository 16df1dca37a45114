package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookInfo;

/**
 * 书籍简介: the book's introduction as one scrolling text under the book's name.
 */
public class BookIntroductionFragment extends BaseFragment implements View.OnClickListener {

	protected BookInfo mBookInfo;
	protected TextView mTextView;

	public BookIntroductionFragment() {
	}

	public BookIntroductionFragment(BookInfo bookInfo) {
		// Kept in the arguments, so the book survives the fragment being recreated.
		Bundle args = new Bundle();
		args.putSerializable("BookInfo", bookInfo);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBookInfo = (BookInfo) getArguments().getSerializable("BookInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_book_text, container, false);
		setTitle(mBookInfo.getName());
		findViewById(R.id._back).setOnClickListener(this);
		mTextView = (TextView) findViewById(R.id.book_text);
		mTextView.setText(mBookInfo.getIntroduction());
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id._back) {
			getFragmentManager().popBackStackImmediate();
		}
	}
}
