/*
 * Hosts a two-page ViewPager whose pages and tab labels depend on the "what" argument: 1 gives
 * movie and movie-list pages, 2 gives book and book-list pages. The radio tabs and the pager drive
 * each other: checking a tab selects its page, and selecting a page checks the matching tab. A
 * search button opens AppSearchFragment over the current screen through the back stack.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MRadioButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.JxFragmentPagerAdapter;
import com.jaltelio.poison.utils.FragmentUtils;

import java.util.ArrayList;

public class DongtaiFragment extends BaseFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private int currentFragmentIndex;
	private int value;
	private int mScreenWidth;
	private ImageView mImageView;
	private int item_width;
	private int beginPosition;
	private int endPosition;
	private ArrayList<Fragment> fragments;
	private RelativeLayout layout;
	private ViewPager pager;
	private MRadioButton[] mTaps;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private int movie_type = 1;
	private int book_type = 2;
	private FragmentActivity activity;
	private boolean isEnd;
	private RadioGroup radioGroup;

	public static DongtaiFragment newInstance(int what) {
		DongtaiFragment df = new DongtaiFragment();
		Bundle args = new Bundle();
		args.putInt("what", what);
		df.setArguments(args);
		return df;
	}

	/**
	 * Without arguments value is 0, which matches no case in initViewPager, so the pager gets an
	 * empty page list and the tabs keep their layout text.
	 */
	private void getValue() {
		value = getArguments() != null ? getArguments().getInt("what") : 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		getValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dongtai, null);
		initView();
		initViewPager();
		return view;
	}

	private void initView() {
		radioGroup = (RadioGroup) view.findViewById(R.id.dongtai_tab_group);
		radioGroup.setOnCheckedChangeListener(this);
		mTaps = new MRadioButton[2];
		mTaps[0] = (MRadioButton) view.findViewById(R.id.j_movie);
		mTaps[1] = (MRadioButton) view.findViewById(R.id.j_yingdan);
		pager = (ViewPager) view.findViewById(R.id.pager);
		view.findViewById(R.id.dongtai_sousuo).setOnClickListener(this);
		findViewById(R.id._back).setOnClickListener(this);
	}

	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		switch (value) {
		case 1:
			fragments.add(new MovieFragment());
			fragments.add(new YingdanFragment());
			mTaps[0].setText("电影");
			mTaps[1].setText("影单");
			break;
		case 2:
			fragments.add(new BookFragment());
			fragments.add(new ShudanFragment());
			mTaps[0].setText("图书");
			mTaps[1].setText("书单");
			break;
		}
		// Pages are managed by the child fragment manager, so they belong to this fragment rather
		// than to the activity.
		JxFragmentPagerAdapter fragmentPagerAdapter = new JxFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		pager.setAdapter(fragmentPagerAdapter);
		pager.setOnPageChangeListener(this);
		// With only two pages, a limit of 1 keeps both alive, so switching tabs does not rebuild
		// either page.
		pager.setOffscreenPageLimit(1);
		pager.setCurrentItem(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.j_movie:
			pager.setCurrentItem(0);
			break;
		case R.id.j_yingdan:
			pager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		case R.id.dongtai_sousuo:
			AppSearchFragment searchviewFragment = new AppSearchFragment();
			// hideFragment supplies the transaction; the search fragment goes into the
			// totalfragment container and onto the back stack, so Back removes it and returns
			// here.
			FragmentTransaction transaction = FragmentUtils
					.hideFragment(getFragmentManager());
			transaction.add(R.id.totalfragment, searchviewFragment);
			transaction.show(searchviewFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Relies on the radio group's children following page order. Checking the tab calls
	 * onCheckedChanged, which sets the same page again, so the round trip stops there.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
	}
}
