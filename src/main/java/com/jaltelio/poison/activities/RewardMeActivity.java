/*
 * Hosts RewardManagerFragment for the UserEntity passed as an intent extra, inside a white
 * FrameLayout built in code that fills the screen and carries the id totalfragment. It also holds
 * an AmctMap that other code sets and reads through the getter and setter.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.fragments.RewardManagerFragment;
import com.jaltelio.poison.utils.FragmentUtils;

public class RewardMeActivity extends BaseActivity {
	private SeeAmountEvent.AmctMap mAmctMap;
	private UserEntity userEntity;

	private void initBundle() {
		Intent intent = getIntent();
		if (intent != null)
			this.userEntity = (UserEntity) intent.getExtras().getSerializable("UserEntity");
	}

	private void toRewardManagerFragment() {
		RewardManagerFragment fragment = RewardManagerFragment.newInstance(this.userEntity);
		FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, fragment)
				.show(fragment).commitAllowingStateLoss();
	}

	public SeeAmountEvent.AmctMap getmAmctMap() {
		return this.mAmctMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBundle();
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.totalfragment);
		// -1 is MATCH_PARENT for both width and height.
		container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		container.setBackgroundResource(R.color.white);
		setContentView(container);
		// On recreation the fragment manager restores the existing fragment, so adding it again
		// only on first creation avoids a duplicate.
		if (savedInstanceState == null)
			toRewardManagerFragment();
	}

	public void setmAmctMap(SeeAmountEvent.AmctMap amctMap) {
		this.mAmctMap = amctMap;
	}
}
