/*
 * Hosts one HomePageDynamic child chosen by the entrance argument: 1 builds the friend feed and
 * passes on the onRefresh flag, and 2 builds the feed for page type "50". Any other value sets no
 * title and adds no child. It also wires a back button and a right-hand write button.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.CircleFriendActivity;
import com.jaltelio.poison.view.WritePopupWindow;

/**
 * 朋友圈界面
 *
 */
@SuppressWarnings("all")
public class FriendCircleFragment extends BaseFragment implements View.OnClickListener {
	private int entrance_by;
	AddFriendFragment addFragment;
	private boolean onRefresh_un;

	/**
	 * Leaves onRefresh out of the bundle, so onCreate falls back to false.
	 */
	public static FriendCircleFragment newInstance(int entrance) {
		FriendCircleFragment f = new FriendCircleFragment();
		Bundle args = new Bundle();
		args.putInt("entrance", entrance);
		f.setArguments(args);
		return f;
	}

	public static FriendCircleFragment newInstance(int entrance, boolean onRefresh) {
		FriendCircleFragment f = new FriendCircleFragment();
		Bundle args = new Bundle();
		args.putInt("entrance", entrance);
		args.putBoolean("onRefresh", onRefresh);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Both factories put entrance, so the cast and unboxing succeed for fragments they
			// built.
			entrance_by = (Integer) bundle.get("entrance");
			try {
				// With the one-argument factory the key is absent, so bundle.get returns null;
				// unboxing that null throws NullPointerException, and the catch turns it into
				// false.
				onRefresh_un = (Boolean) bundle.get("onRefresh");
			} catch (Exception e) {
				onRefresh_un = false;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_friend_circle, null);

		initView();
		setClick();
		return view;
	}

	private void initView() {
		switch (entrance_by) {
			case 1: // 朋友圈
				setTitle("朋友圈");
				HomePageDynamic inf1 = HomePageDynamic.newInstance(entrance_by, onRefresh_un);
				getChildFragmentManager().beginTransaction().add(R.id.fragment_layout, inf1).show(inf1).commit();
				break;

			case 2: // 毒药广场
				setTitle("毒药广场");
				HomePageDynamic inf2 = HomePageDynamic.newInstance(entrance_by, "50");
				getChildFragmentManager().beginTransaction().add(R.id.fragment_layout, inf2).show(inf2).commit();
				break;
		}
	}

	private void setClick() {
		findViewById(R.id._back).setOnClickListener(this);
		setRight1Drawable(R.drawable.selector_write, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id._back:
				// Finishes the host when it is a CircleFriendActivity; otherwise it pops the
				// parent fragment manager's back stack immediately.
				if (actvity instanceof CircleFriendActivity) {
					actvity.finish();
				} else {
					getFragmentManager().popBackStackImmediate();
				}
				break;
			case R.id._right1:
				new WritePopupWindow(actvity).showPopup(null);
				break;
		}
	}
}
