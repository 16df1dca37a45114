package com.jaltelio.poison.activities;

import android.os.Bundle;

import com.jaltelio.poison.R;
import com.jaltelio.poison.fragments.FindFragment;

/**
 * 毒毒广场 
 * 
 */
public class PoisonSquareActivity extends BaseActivity  {
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poison);
		initView();
	}

 
	private void initView() {	
		FindFragment findFragment = FindFragment.newInstance(true);
		// The add is kept off the back stack, so back leaves the activity directly.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.pagefragment, findFragment)
				.show(findFragment).commit();
	}
 
}
