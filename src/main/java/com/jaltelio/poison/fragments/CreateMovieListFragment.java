/*
 * Shows a form for naming and describing a new list: a book list when the "type" argument is 0, a
 * movie list when it is 1. Saving copies the typed name and reason into an entity prepared in
 * onCreate and sends it through SynchroDataUtil. The reply comes back on the default EventBus and,
 * on success, closes the screen and notifies the ISaveListener.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.eventbus.CreateBookEvent;
import com.jaltelio.poison.eventbus.CreateMovieEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.interfaces.ISaveListener;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CreateMovieListFragment extends BaseFragment implements
		View.OnClickListener {
	private int type;
	private MovieListInfo mMovieListInfo;
	private EditText jieShaoEdit;
	private EditText edit;
	private InputMethodManager inputManager;
	private ISaveListener mSaveListener;
	private BookListInfo mBookListInfo;

	/**
	 * The type goes into the arguments and is read back in onCreate, while the listener is set
	 * directly on the new instance.
	 */
	public static CreateMovieListFragment newInstance(ISaveListener listener,int type) {
		CreateMovieListFragment cmlFragment = new CreateMovieListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		cmlFragment.setArguments(args);
		cmlFragment.setISaveListener(listener);
		return cmlFragment;
	}

	private void setISaveListener(ISaveListener listener) {
		mSaveListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// initArguments must run before initNullList because the switch there reads type; with no
		// arguments type stays 0 and a book list is prepared.
		initArguments();
		initNullList();
	}

	private void initArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			type = arguments.getInt("type");
		}
	}

	/**
	 * Seeds id 0 and empty fields so the entity is complete before save adds name and reason; a
	 * type other than 0 or 1 creates neither entity, leaving both null.
	 */
	private void initNullList() {
		switch (type) {
		case 0:
			mBookListInfo = new BookListInfo();
			mBookListInfo.setId(0l);
			mBookListInfo.setName("");
			mBookListInfo.setReason("");
			mBookListInfo.setTags(new ArrayList<>());
			mBookListInfo.setFristBookPicUrl("");
			break;
		case 1:
			mMovieListInfo = new MovieListInfo();
			mMovieListInfo.setId(0l);
			mMovieListInfo.setName("");
			mMovieListInfo.setReason("");
			mMovieListInfo.setTags(new ArrayList<>());
			mMovieListInfo.setFirstMoviePic("");
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_movielist_create, null);
		initView();
		initViewData();
		return view;
	}

	private void initView() {
		inputManager = app.getInputMethodManager();
		edit = (EditText) view.findViewById(R.id.moviecreate_name_edit);
		jieShaoEdit = (EditText) view.findViewById(R.id.movie_list_jieshao);
		view.findViewById(R.id._back).setOnClickListener(this);
		setRight1("保存", this);
	}

	private void initViewData() {
		switch (type) {
		case 0:
			setTitle("创建书单");
			edit.setHint("书单名称");
			jieShaoEdit.setHint("输入书单介绍");
			break;
		case 1:
			setTitle("创建影单");
			edit.setHint("影单名称");
			jieShaoEdit.setHint("输入影单介绍");
			break;
		}
	}
	
	/**
	 * Because this listens on the shared default bus, every registered instance gets each event.
	 * Flag 0 shows the server message; flag 1 pops this fragment synchronously before calling the
	 * listener.
	 */
	public void onEventMainThread(CreateMovieEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0://失败
			T.showShort(httpEvent.getMsg());
			break;
		case 1:// 创建成功
			T.showShort("保存成功");
			getFragmentManager().popBackStackImmediate();
			if (mSaveListener != null) {
				mSaveListener.onSuccessListener();
			}
			break;
		}
	}

	public void onEventMainThread(CreateBookEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0://失败
			T.showShort(httpEvent.getMsg());
			break;
		case 1:// 创建成功
			T.showShort("保存成功");
			// This pop is queued rather than immediate, so the listener runs before the fragment
			// is actually removed.
			getFragmentManager().popBackStack();
			if (mSaveListener != null) {
				mSaveListener.onSuccessListener();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			getFragmentManager().popBackStack();
			break;
		case R.id._right1:
			String name = edit.getText().toString();
			// Only spaces are stripped for the emptiness check, so "  " counts as empty, while the
			// saved name keeps its spaces, e.g. " A " is sent as " A ".
			String nameTest = name.replaceAll(" ", "");
			if(!TextUtils.isEmpty(nameTest)){
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				switch(type){
				case 0:
					mBookListInfo.setName(name);
					mBookListInfo.setReason(jieShaoEdit.getText().toString());
					SynchroDataUtil.getInstance().createBookList(mBookListInfo, EventBus.getDefault());
					break;
				case 1:
					mMovieListInfo.setName(name);
					mMovieListInfo.setReason(jieShaoEdit.getText().toString());
					SynchroDataUtil.getInstance().createMovieList(mMovieListInfo, EventBus.getDefault());
					break;
				}
				// Returning skips the prompt below; with a type other than 0 or 1 nothing is sent,
				// though the keyboard is still hidden.
				return;
			}
			T.showShort("请输入影单名称");
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the name field regains focus and the keyboard reopens whenever
		// this screen comes back to the front.
		edit.requestFocus();
		MyApplication.getInstance().getInputMethodManager().showSoftInput(edit, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
