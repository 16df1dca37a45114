/*
 * Fills the screen with a frame built in code and adds one of three fragments to it when the
 * activity is created. The integer extra stored under FLAG picks the fragment, and the frame's id
 * is the container that the fragment transaction targets.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltelio.poison.R;
import com.jaltelio.poison.fragments.FindFragment;
import com.jaltelio.poison.fragments.FriendCircleFragment;
import com.jaltelio.poison.fragments.InDongtaiFragment;
import com.jaltelio.poison.utils.FragmentUtils;

/**
 * 朋友圈
 * 
 */
public class CircleFriendActivity extends BaseActivity {

	/**
	 * Extras key whose int value must be one of the three constants below.
	 */
	public static final String FLAG = "friend_flag";
	
	public static final int FRIEND_CIRCLE = 1;
	public static final int POISON_SQUARE = 2;
	public static final int POISON_TUIJIAN = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FrameLayout mainLayout = new FrameLayout(this);
        mainLayout.setId(R.id.totalfragment);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mainLayout);

		init();
	}

	private void init() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				// getInt returns 0 when the key is absent, so no case matches and no fragment is
				// added.
				int flag = bundle.getInt(FLAG);
				initPager(flag);
			}
		}
	}
	
	private void initPager(int flag) {
		Fragment f = null;
		switch (flag) {
		case FRIEND_CIRCLE:
			f = FriendCircleFragment.newInstance(flag);
			break;
		case POISON_SQUARE:
			f = FindFragment.newInstance(true);
			break;
		case POISON_TUIJIAN:
			f = new InDongtaiFragment();
			break;
		}
		if (null != f) {
			// Allowing state loss lets the commit go through even if the activity state has
			// already been saved.
			FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, f).show(f).commitAllowingStateLoss();
		}
	}
}
