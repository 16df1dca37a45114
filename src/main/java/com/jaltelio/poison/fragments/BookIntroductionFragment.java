package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookInfo;

/**
 * 书籍简介: the book's introduction as one scrolling text under the book's name. The book's other
 * pages (试读, 目录) build on it: each shows one book, given in its arguments.
 */
public class BookIntroductionFragment extends BaseFragment implements View.OnClickListener {

	protected BookInfo mBookInfo;
	protected TextView mTextView;

	public BookIntroductionFragment() {
	}

	public BookIntroductionFragment(BookInfo bookInfo) {
		withBook(this, bookInfo);
	}

	/** The book goes in the arguments, so that it survives the fragment being recreated. */
	protected static <F extends BookIntroductionFragment> F withBook(F fragment, BookInfo bookInfo) {
		Bundle args = new Bundle();
		args.putSerializable("BookInfo", bookInfo);
		fragment.setArguments(args);
		return fragment;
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
