/*
 * Builds a two-tab screen whose pages are HomePageDynamic feeds: the first page is built with page
 * type "50" and the second with "0". The screen opens on the first tab only when the current
 * user's type is 50. The isPoison argument is read in onCreate before onCreateView runs, and it
 * switches the header. When it is true, the scan button is hidden, a back button is shown and the
 * right button opens a write popup. When it is false, the right button opens ReadFlowActivity and
 * the scan button starts the capture activity. initView must run before initPagerData and
 * setListener, since both use the views it looks up.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReadFlowActivity;
import com.jaltelio.poison.adapter.JxFragmentPagerAdapter;
import com.jaltelio.poison.ercode.MipcaActivityCapture;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.view.PagerSlidingTabStrip;
import com.jaltelio.poison.view.WritePopupWindow;
import com.jaltelio.poison.widget.ActionItem;
import com.jaltelio.poison.widget.TitlePopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Find界面
 *
 */
public class FindFragment extends BaseFragment implements View.OnClickListener, TitlePopup.OnItemOnClickListener {
	private ViewPager pager;
	private PagerSlidingTabStrip tab;
	/**
	 * Tab labels, matched by index to the pages added in initPagerData.
	 */
	private String[] titles = {"大神", "广场"};
	private DisplayMetrics dm;
	/**
	 * Pages in tab order; autoRefresh indexes this list by the strip's selected position, so its
	 * order must stay in step with titles.
	 */
	private List<Fragment> fs;
	private boolean isPoison;
	private TextView mSearchEdit;
	private ImageButton right;

	/**
	 * Stores the flag in the arguments bundle, where onCreate reads it back, defaulting to false
	 * when the bundle is missing.
	 */
	public static FindFragment newInstance(boolean isPoison) {
		FindFragment ff = new FindFragment();
		Bundle args = new Bundle();
		args.putBoolean("isPoison", isPoison);
		ff.setArguments(args);
		return ff;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			isPoison = bundle.getBoolean("isPoison", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view, app and actvity are inherited fields; view must be set here because initView and
		// setListener look up every control through it.
		view = inflater.inflate(R.layout.fragment_find, null);
		initView();
		initPagerData();
		setListener();
		return view;
	}

	private void initView() {
		mSearchEdit = (TextView) view.findViewById(R.id.search_name_edit);
		right = (ImageButton) view.findViewById(R.id.search);
		if (isPoison) {
			view.findViewById(R.id.erweima).setVisibility(View.INVISIBLE);
			view.findViewById(R.id._back).setVisibility(View.VISIBLE);
		}
		tab = (PagerSlidingTabStrip) view.findViewById(R.id.rdoGp_tab);
		pager = (ViewPager) view.findViewById(R.id.pager);
		dm = getResources().getDisplayMetrics();
	}

	private void initPagerData() {
		fs = new ArrayList<>();
		// 最新和毒药
		fs.add(HomePageDynamic.newInstance(2, "50"));
		fs.add(HomePageDynamic.newInstance(2, "0"));
		JxFragmentPagerAdapter adapter = new JxFragmentPagerAdapter(getChildFragmentManager(), fs, titles);
		pager.setAdapter(adapter);
		tab.setViewPager(pager);
		// 判断用户类型，跳转到相应的页面
		int i = app.getmUserEntity().getType() == 50 ? 0 : 1;
		pager.setCurrentItem(i);
		tab.setShouldExpand(true);
		tab.setDividerColor(0);
		tab.setUnderlineHeight(0);
		// Converts 3 dp and 16 sp to pixels with the display metrics read in initView, so dm must
		// already be set.
		tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tab.setIndicatorColor(getResources().getColor(R.color.blue_text_));
		tab.setSelectedTextColor(getResources().getColor(R.color.blue_text_));
		tab.setTabBackground(0);
	}

	private void setListener() {
		// Only the header button that initView left visible gets a listener, so only that one of
		// erweima and _back can reach onClick.
		if (isPoison) {
			right.setImageResource(R.drawable.selector_write);
			view.findViewById(R.id._back).setOnClickListener(this);
		} else {
			right.setImageResource(R.drawable.selector_duyao_shuoyishuo);
			view.findViewById(R.id.erweima).setOnClickListener(this);
		}
		right.setOnClickListener(this);
		mSearchEdit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The hour (0-23) is used only as the analytics argument in the non-poison search branch.
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		switch (v.getId()) {
			case R.id.search_name_edit:
				AppSearchFragment searchviewFragment1 = new AppSearchFragment();
				// The search screen is added to the parent fragment manager's totalfragment
				// container on the transaction that FragmentUtils.hideFragment returns, and it is
				// put on the back stack so Back reverses the whole transaction.
				FragmentTransaction transaction1 = FragmentUtils.hideFragment(getFragmentManager());
				transaction1.add(R.id.totalfragment, searchviewFragment1).show(searchviewFragment1);
				transaction1.addToBackStack(null);
				transaction1.commit();
				break;
			case R.id.search:
				if (isPoison) {
					WritePopupWindow wp = new WritePopupWindow(actvity);
					wp.showPopup(null);
				} else {
					L.i("说一说");
					MobclickAgent.onEvent(actvity, "counting_entry_voice_search", app.getMp(hour));
					Intent i = new Intent(actvity, ReadFlowActivity.class);
					startActivity(i);
				}
				break;
			case R.id.erweima:
				L.i("扫一扫");
				Intent intent = new Intent(actvity, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Sets a shared application field to -120 before the capture screen starts; the
				// request is started on the host activity, so its result with request code 29 goes
				// to the activity's onActivityResult rather than to this fragment's.
				app.isWho = 0 - 120;
				actvity.startActivityForResult(intent, 29);
				break;
			case R.id._back:
				actvity.finish();
				break;
		}
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		switch (position) {
			case 0:
				L.i("说一说");
				MobclickAgent.onEvent(actvity, "counting_entry_voice_search", app.getMp(hour));
				Intent i = new Intent(actvity, ReadFlowActivity.class);
				startActivity(i);
				break;
			case 1:
				L.i("扫一扫");
				Intent intent = new Intent(actvity, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				app.isWho = 0 - 120;
				actvity.startActivityForResult(intent, 29);
				break;
		}
	}

	/**
	 * The cast holds because initPagerData adds only HomePageDynamic pages; getRefreshView returns
	 * at once if the selected page has no list view yet.
	 */
	public void autoRefresh() {
		HomePageDynamic hpd = (HomePageDynamic) fs.get(tab.getSelectedPosition());
		hpd.getRefreshView();
	}
}
