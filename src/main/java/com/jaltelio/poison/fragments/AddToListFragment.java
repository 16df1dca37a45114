/*
 * Lets the user add one resource to a list and create a new list from the title bar. It hosts a
 * MovingListFragment child in R.id.moving_list, built from the resource's id. It listens for
 * AddListEvent on EventBus, registering in onCreate and unregistering in onDestroy, so events only
 * arrive while the fragment exists. Flag 1024 relabels the caller's button, sets inList to 0 and
 * closes the screen; flag 1025 only shows a toast. A resource type of 6 picks book data wherever
 * the code branches on type.
 */
package com.jaltelio.poison.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.AddListEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.interfaces.ISaveListener;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

public class AddToListFragment extends BaseFragment implements View.OnClickListener {
	private MovingListFragment listFragment;
	/**
	 * The _right1 title-bar view; its clicks open the create-list screen.
	 */
	private TextView mNewListBtn;

	/**
	 * The caller's button; it is relabelled after a successful add and also handed to
	 * MovingListFragment.
	 */
	private TextView mAddListBtn;

	/**
	 * The resource being added; its type picks book or movie handling and its id goes to the child
	 * list.
	 */
	private ResourceInfo mResourceInfo;

	/**
	 * Used by the system to recreate the screen: mResourceInfo comes back from the arguments in
	 * onCreate, while mAddListBtn and comment stay null.
	 */
	public AddToListFragment() {
	}

	/**
	 * Stores the resource both in the field and in the arguments under "resourceInfo", so onCreate
	 * can restore it when the no-argument constructor is used instead.
	 */
	public AddToListFragment(Context context, ResourceInfo mResourceInfo,
			TextView addList) {
		this.mResourceInfo = mResourceInfo;
		this.mAddListBtn = addList;
		setArguments(new Bundle());
		getArguments().putSerializable("resourceInfo", mResourceInfo);

	}

	/**
	 * Only tested for emptiness: when non-empty, a successful add also recolours the button with
	 * already_add_to_list.
	 */
	private String comment;

	public AddToListFragment(Context context, ResourceInfo mResourceInfo,
			TextView addList, String comment) {
		this.mResourceInfo = mResourceInfo;
		this.mAddListBtn = addList;
		setArguments(new Bundle());
		getArguments().putSerializable("resourceInfo", mResourceInfo);
		this.comment = comment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set already when a constructor with arguments was used; otherwise read back from the
		// arguments bundle.
		if (mResourceInfo == null)
			mResourceInfo = (ResourceInfo) getArguments().getSerializable("resourceInfo");
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * With EventBus's onEventMainThread naming, the handler runs on the main thread, so it may
	 * update views directly.
	 */
	public void onEventMainThread(AddListEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1024:
			if (mResourceInfo.getType() == 6) {
				mAddListBtn.setText("已加入书单");
				if (!TextUtils.isEmpty(comment))
					mAddListBtn.setBackgroundColor(getResources().getColor(
							R.color.already_add_to_list));
				// Sets the inList value on mResourceInfo's book info to 0, just as the movie
				// branch does for movie info.
				mResourceInfo.getBookInfo().setInList(0);

			} else {
				mAddListBtn.setText("已加入影单");
				if (!TextUtils.isEmpty(comment))
					mAddListBtn.setBackgroundColor(getResources().getColor(
							R.color.already_add_to_list));
				mResourceInfo.getMovieInfo().setInList(0);

			}
			T.showShort("添加成功");

			// A success closes this screen immediately; the "already added" case leaves it open.
			getFragmentManager().popBackStackImmediate();
			break;

		case 1025:
			T.showShort("已经加入过了，亲");
			break;

		}
		// Runs for every flag, including flags neither case handles.
		dismissDialog1();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.add_to_list_layout, null);
		initView();
		initEvent();
		return view;
	}

	private void initView() {
		this.setTitle(R.string.movingto);
		mNewListBtn = (TextView) view.findViewById(R.id._right1);
		if (mResourceInfo.getType() == 6) {
			mNewListBtn.setText("");
			setRight1("创建书单", this);
		} else
			setRight1("创建影单", this);
		boolean isBook = mResourceInfo.getType() == 6;
		// Example: a book resource gives newInstance(27, bookId + "", ...), and any other type
		// gives 28 with the movie id; adding "" turns the id into a String.
		listFragment = MovingListFragment.newInstance(isBook ? 27 : 28, (isBook ? mResourceInfo.getBookInfo().getId()
				: mResourceInfo.getMovieInfo().getId()) + "", mResourceInfo, mAddListBtn);

		// Uses the child fragment manager, so the list lives inside this fragment's view and goes
		// away with it.
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.add(R.id.moving_list, listFragment).show(listFragment);
		transaction.commit();
	}

	private void initEvent() {
		this.findViewById(R.id._back).setOnClickListener(this);
		this.findViewById(R.id._right1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStackImmediate();
			break;
		case R.id._right1:

			// Resource type 6 maps to 0 and type 7 maps to 1; any other type stays -1 and is
			// passed on as is.
			int type = -1;
			switch (mResourceInfo.getType()) {
			case 6:
				type = 0;
				break;
			case 7:
				type = 1;
				break;
			}

			CreateMovieListFragment createBookFragment = CreateMovieListFragment
					.newInstance(new ISaveListener() {
						@Override
						public void onSuccessListener() {
							syncList();
						}

						@Override
						public void onFinish() {
						}

					}, type);

			// Pushed on the parent manager over R.id.totalfragment with a back stack entry, so
			// Back returns here.
			getFragmentManager().beginTransaction()
					.add(R.id.totalfragment, createBookFragment)
					.show(createBookFragment).addToBackStack(null).commit();

			break;

		}

	}

	/**
	 * Requests the current user's book lists (type 6) or movie lists (type 7) by user id and hands
	 * over the default EventBus; other types send no request.
	 */
	private void syncList() {
		UserEntity ue = app.getmUserEntity();
		switch (mResourceInfo.getType()) {
		case 6:
			SynchroDataUtil.getInstance().getBooklist(
					ue.getId() + "", EventBus.getDefault());
			break;
		case 7:
			SynchroDataUtil.getInstance().getMovielist(
					ue.getId() + "", EventBus.getDefault());
			break;
		}
	}

}
