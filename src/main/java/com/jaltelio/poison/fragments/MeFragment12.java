/*
 * Shows the signed-in user's profile screen: follow, fan, post and collection counts, name, round
 * avatar, signature, and badges for new fans and new rewards. Values come from the InfoEntity
 * cached on the application; when none is cached, it shows a dialog and asks SynchroDataUtil for
 * it, and the answer returns as a GetMyInfoEvent on the default EventBus, which runs initViewData
 * again. The fragment is registered on the bus in onCreate and unregistered in onDestroy, and it
 * re-requests the data in onResume and whenever it is unhidden. Taps open activities, or add
 * fragments into R.id.totalfragment over the hidden current one with a back stack entry.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.activities.RewardMeActivity;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.EditUserForMeEvent;
import com.jaltelio.poison.eventbus.GetMyInfoEvent;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/***
 * 我的页面
 */
public class MeFragment12 extends BaseFragment implements View.OnClickListener {

	private RelativeLayout mTopLayout;
	private ImageView mIconImage;
	private TextView mUserNameText, mUserSignText;
	private TextView mDongtaiText, mGuanzhuText, mFensiText, mCollectText;
	/**
	 * Cached profile read from the application on each initViewData; null until the first
	 * GetMyInfoEvent success has filled the cache.
	 */
	private InfoEntity myInfoEntity;
	/**
	 * Set from myInfoEntity, or from the application's logged-in user in getNetData; its id drives
	 * the info request and it is handed to the QR, reward and list screens.
	 */
	private UserEntity userEntity;
	/**
	 * Plain TextView for the new-reward count, toggled through setDot.
	 */
	private TextView dsBadge ;
	/**
	 * Badge drawn over the fans text for the new-fan count, updated in initNotify.
	 */
	private BadgeView fensBadge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here rather than in onCreateView, and paired with unregister in onDestroy, so
		// the handlers outlive view recreation.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_me12, null);
		initView();
		initViewData();
		return view;
	}

	private void initView() {
		mTopLayout = (RelativeLayout) findViewById(R.id.me_top_layout);
		mDongtaiText = (TextView) findViewById(R.id.me_top_content_dongtai_text);
		mGuanzhuText = (TextView) findViewById(R.id.me_top_content_guanzhu_text);
		mFensiText = (TextView) findViewById(R.id.me_top_content_fensi_text);
		mCollectText = (TextView) findViewById(R.id.me_top_content_collect_text);
		mIconImage = (ImageView) findViewById(R.id.me_top_icon);
		mUserNameText = (TextView) findViewById(R.id.me_top_name_textView);
		mUserSignText = (TextView) findViewById(R.id.me_top_sign_textView);
		dsBadge = (TextView) findViewById(R.id.reward_me_num);
		
		// The margin is 10 dp converted to pixels and applied horizontally only.
		fensBadge = new BadgeView(actvity, mFensiText);
		fensBadge.setTextSize(10);
		fensBadge.setBadgePosition(2);
		fensBadge.setBadgeMargin((int) AndroidUtils.dip2px(actvity, 10), 0);
		// Applies the counts already cached on the application so the badges are right before any
		// NewCountNotifyEvent arrives.
		initNotify(app.getNewCountNotify());
	}

	private void initNotify(NewCountNotifyEvent.NewCountNotify notify) {
		// A null notify leaves both badges as they are.
		if (notify == null) {
			return;
		}
		int newDsCount = notify.getNewRewardCount();
		setDot(newDsCount,dsBadge);
		int newFansCount = notify.getNewFansCount();
		// Zero hides the badge, 1 to 99 shows the number, and larger counts are capped, e.g. 150
		// shows "99+"; negative counts fall to the last branch and show as is.
		if(newFansCount==0){
			fensBadge.hide();
		}else if (newFansCount > 99) {
			fensBadge.setText("99+");
			fensBadge.show();
		} else {
			fensBadge.setText(newFansCount + "");
			fensBadge.show();
		}
	}
	/**
	 * 设置标注
	 * @param count
	 * @param badge
	 */
	private void setDot(int count, TextView badge) {
		// Same mapping as the fan badge, but hiding uses GONE so the view takes no space.
		if(count ==0){
			badge.setVisibility(View.GONE);
		}else if (count > 99) {
			badge.setText("99+");
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setText(count + "");
			badge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Serves both the first fill and later refreshes; click listeners are attached only once info
	 * exists, so until data arrives the taps do nothing.
	 */
	private void initViewData() {
		myInfoEntity = app.getMyInfoEntity();
		if (myInfoEntity != null) {
			// Each count is a label, a line break and the number, e.g. "粉丝\n12".
			mGuanzhuText.setText("关注\n" + myInfoEntity.getPlusNum());
			mFensiText.setText("粉丝\n" + myInfoEntity.getFansNum());
			mDongtaiText.setText("动态\n" + myInfoEntity.getResourceNum());
			mCollectText.setText("收藏\n" + myInfoEntity.getCollectNum());
			userEntity = myInfoEntity.getUserEntity();
			if (userEntity != null) {
				mUserNameText.setText(userEntity.getNickName());
				ImageLoader.getInstance().displayImage(
						userEntity.getFace_url(),
						mIconImage,
						ImageOptions.getInstance().getRoundOption(
								R.drawable.wode_icon_toux_n));
				String sign = userEntity.getSign();
				mUserSignText.setText(TextUtils.isEmpty(sign)?"您还没有填写签名":sign);
				// Type 50 reveals the tag view; once shown, nothing here hides it again.
				if(userEntity.getType() == 50){
					findViewById(R.id.shenren_biaoqian).setVisibility(View.VISIBLE);
				}
			}
			mTopLayout.setOnClickListener(this);
			mDongtaiText.setOnClickListener(this);
			mFensiText.setOnClickListener(this);
			mGuanzhuText.setOnClickListener(this);
			mCollectText.setOnClickListener(this);
			findViewById(R.id.me_top_forword_meerweima).setOnClickListener(this);
			findViewById(R.id.my_reward).setOnClickListener(this);
			findViewById(R.id.movielist_me).setOnClickListener(this);
			findViewById(R.id.booklist_me).setOnClickListener(this);
			findViewById(R.id.shuzhai_me).setOnClickListener(this);
			findViewById(R.id.my_setting_btn).setOnClickListener(this);
		} else {
			// The dialog opened here is closed by the GetMyInfoEvent handler when the request
			// answers.
			showDialog1();
			getNetData();
		}
	}

	public void onEventMainThread(GetMyInfoEvent httpEvent) {
		// Flag 0 toasts the server message and flag 1 re-reads the now cached info; the dialog is
		// dismissed for every flag, including ones not listed.
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			initViewData();
			break;
		}
		dismissDialog1();
	}

	public void onEventMainThread(NewCountNotifyEvent httpEvent) {
		// Only flag 1 acts, and the counts are re-read from the application rather than from the
		// event.
		switch (httpEvent.getFlag()) {
		case 1:
			NewCountNotifyEvent.NewCountNotify notify = app.getNewCountNotify();
			initNotify(notify);
			break;
		}
	}
	public void onEventMainThread(EditUserForMeEvent httpEvent) {
		// Same handling as GetMyInfoEvent but without closing the dialog.
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			initViewData();
			break;
		}
	}
	private void getNetData() {
		// Falls back to the application's logged-in user when no profile has been loaded; with
		// neither, no request is sent and no event follows.
		if (userEntity == null) {
			userEntity = app.getmUserEntity();
		}
		if (userEntity != null) {
			SynchroDataUtil.getInstance().getMyInfo(
					userEntity.getId() + "", EventBus.getDefault());
		}
	}

	@Override
	public void onClick(View v) {
		// Fragment targets share one pattern: hideFragment returns a transaction that hides what
		// is showing, the new fragment is added to totalfragment, and the back stack entry lets
		// Back restore the hidden one.
		switch (v.getId()) {
		case R.id.my_setting_btn:
			SettingFragment settingFragment = SettingFragment.newInstance();
			FragmentTransaction transaction = FragmentUtils.hideFragment(getFragmentManager());
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.add(R.id.totalfragment, settingFragment).show(settingFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case R.id.me_top_layout:
			//个人资料界面
			Intent intent = new Intent(actvity, MyDataActivity.class);
			intent.putExtra("user_id", app.getmUserEntity().getId()+"");
			startActivity(intent);
			break;
			
		case R.id.me_top_forword_meerweima:
			/**
			 * 二维码Fragment界面
			 */
			ErWeiMaFragment fragment = ErWeiMaFragment.newInstace(userEntity);
			transaction = FragmentUtils.hideFragment(getFragmentManager());
			transaction.add(R.id.totalfragment, fragment)
					.show(fragment)
					.addToBackStack(null);
			transaction.commit();
			break;
		case R.id.me_top_content_dongtai_text:
			// 点击动态--进入个人资料界面的动态页
			Intent intent3 = new Intent(actvity, MyDataActivity.class);
			intent3.putExtra("user_id", app.getmUserEntity().getId()+"");
			// Tab index 1 opens the profile screen on its posts tab.
			intent3.putExtra("curr_tab", 1);
			startActivity(intent3);
			break;
		case R.id.me_top_content_guanzhu_text:
			/**
			 * 关注Fragment页面
			 */

			GuanzhuFensiListFragment guanzhuFragment = GuanzhuFensiListFragment
					.newInstance(app.getmUserEntity().getId() + "",
							0);
			transaction = FragmentUtils
					.hideFragment(getFragmentManager());
			transaction
					.add(R.id.totalfragment, guanzhuFragment)
					.show(guanzhuFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case R.id.me_top_content_fensi_text:
			/**
			 * 粉丝Fragment页面
			 */
			MyApplication myApplication = MyApplication.getInstance();
			NewCountNotifyEvent.NewCountNotify notify = myApplication.getNewCountNotify();
			// The stored new-fan count is cleared before the list opens; the visible badge only
			// changes when initNotify runs again.
			if (notify != null) {
				notify.setNewFansCount(0);
				myApplication.setNewCountNotify(notify);
			}
			GuanzhuFensiListFragment fensiFragment = GuanzhuFensiListFragment
					.newInstance(app.getmUserEntity().getId() + "",
							1);
			transaction = FragmentUtils
					.hideFragment(getFragmentManager());
			transaction
					.add(R.id.totalfragment, fensiFragment)
					.show(fensiFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			
			break;
		case R.id.me_top_content_collect_text:
			/**
			 * 收藏的Fragment页面
			 */
			MyCollectFragment collectFragment = new MyCollectFragment();
			FragmentUtils
					.hideFragment(getFragmentManager())
					.add(R.id.totalfragment, collectFragment)
					.addToBackStack(null).show(collectFragment).commit();
			
			break;
		case R.id.my_reward://进入打赏 Activity界面
			NewCountNotifyEvent.NewCountNotify notify2 = app.getNewCountNotify();
			if (notify2 != null) {
				// Clears the stored new-reward count in the same way before opening the reward
				// screen.
				notify2.setNewRewardCount(0);
				app.setNewCountNotify(notify2);
			}
			Intent rewardIntent = new Intent(actvity, RewardMeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("UserEntity", userEntity);
			rewardIntent.putExtras(bundle);
			startActivity(rewardIntent);
			break;
		case R.id.shuzhai_me://书寨
			ShuzhaiMeFragment shuzhaiFragment = new ShuzhaiMeFragment();
			transaction = FragmentUtils.hideFragment(getFragmentManager());
			transaction.add(R.id.totalfragment, shuzhaiFragment).show(shuzhaiFragment)
					.addToBackStack(null);
			transaction.commit();
			break;
		case R.id.booklist_me://书单
			// Type 0 and 1 are the values the book-list and movie-list taps pass to
			// ListAllFragment.
			toListFrgmt(0);
			break;
		case R.id.movielist_me://影单
			toListFrgmt(1);
			break;
		}
	}

	private void toListFrgmt(int type) {
		// commitAllowingStateLoss keeps the commit from throwing if it happens after the activity
		// state was saved.
		ListAllFragment listFragment =ListAllFragment.newInstance(userEntity.getId(),type);
		FragmentUtils
				.hideFragment(getFragmentManager())
				.add(R.id.totalfragment, listFragment).show(listFragment)
				.addToBackStack(null).commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden instance skips the fetch here and gets it from onHiddenChanged when shown.
		if(!isHidden()){
			getNetData();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			L.i("Mefragment  不隐藏了");
			getNetData();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
