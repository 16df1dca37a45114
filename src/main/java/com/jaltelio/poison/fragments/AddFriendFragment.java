/*
 * Turns taps on the friend hub screen into navigation. onCreateView inflates the layout and points
 * all seven buttons at onClick. The feed, recommend and square tiles start CircleFriendActivity
 * with different friend_flag values. The movie, book, search and ranking tiles push a fragment
 * over R.id.totalfragment, and the movie, book and recommend branches first log an analytics event
 * with the current hour.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.CircleFriendActivity;
import com.jaltelio.poison.utils.FragmentUtils;
import com.umeng.analytics.MobclickAgent;

public class AddFriendFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the layout's root are not resolved
		// against a container.
		view = inflater.inflate(R.layout.fragment_add_friend, null);
		setListener();
		return view;
	}

	private void setListener() {
		// Each button registered here needs a matching case in onClick; the switch there has no
		// default, so an unmatched id does nothing.
		findViewById(R.id.friend_circle).setOnClickListener(this); // 朋友圈
		findViewById(R.id.app_dashang).setOnClickListener(this); // 排行
		findViewById(R.id.app_square).setOnClickListener(this); // 广场
		findViewById(R.id.app_tuijian).setOnClickListener(this); // 推荐
		findViewById(R.id.add_friend_btn2).setOnClickListener(this); // 查找
		findViewById(R.id.movie_btn).setOnClickListener(this);
		findViewById(R.id.book_btn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The transaction from hideFragment is obtained on every click, but only the four fragment
		// branches add to it and commit it.
		FragmentTransaction transaction = FragmentUtils
				.hideFragment(getFragmentManager());
		// Time.hour is the local hour, 0 to 23, and is passed to app.getMp for the analytics
		// events.
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;

		switch (v.getId()) {
		case R.id.friend_circle: // 朋友圈
			// The three activity branches differ only in friend_flag: 1 here, 3 for app_tuijian
			// and 2 for app_square.
			Intent fc = new Intent(actvity, CircleFriendActivity.class);
			fc.putExtra("friend_flag", 1);
			startActivity(fc);
			break;

		case R.id.movie_btn: // 电影
			MobclickAgent.onEvent(actvity, "counting_entry_filter_movie",
					app.getMp(hour));
			// The movie and book branches differ only in the event name and the newInstance
			// argument, 1 for movies and 2 for books.
			DongtaiFragment df1 = DongtaiFragment.newInstance(1);
			// Adding to the back stack lets Back remove the pushed fragment and return to this
			// screen.
			transaction.add(R.id.totalfragment, df1).show(df1)
					.addToBackStack(null).commit();
			break;
		case R.id.book_btn: // 图书
			MobclickAgent.onEvent(actvity, "counting_entry_filter_book",
					app.getMp(hour));
			DongtaiFragment df2 = DongtaiFragment.newInstance(2);
			transaction.add(R.id.totalfragment, df2).show(df2)
					.addToBackStack(null).commit();
			break;
		case R.id.app_tuijian: // 推荐
			MobclickAgent.onEvent(actvity, "counting_entry_recommend",
					app.getMp(hour));
			Intent ft = new Intent(actvity, CircleFriendActivity.class);
			ft.putExtra("friend_flag", 3);
			startActivity(ft);
			break;
		case R.id.add_friend_btn2: // 查找
			AddContactsFragment sff = new AddContactsFragment();
			transaction.add(R.id.totalfragment, sff).show(sff)
					.addToBackStack(null).commit();
			break;
		case R.id.app_dashang: // 排行
			RankingFragment rf = new RankingFragment();
			transaction.add(R.id.totalfragment, rf).show(rf)
					.addToBackStack(null).commit();
			break;
		case R.id.app_square: // 广场
			Intent fs = new Intent(actvity, CircleFriendActivity.class);
			fs.putExtra("friend_flag", 2);
			startActivity(fs);
			break;
		}
	}
}
