/*
 * Shows the signed-in user's own profile page. onCreate registers on a private EventBus and on
 * HMainActivity's shared bus, binds the views, paints the profile cached in app, then requests a
 * fresh copy whose GetMyInfoEvent repaints it. Red-dot badges are read from app's NewCountNotify
 * plus the chat manager's unread count, and are redrawn whenever a successful NewCountNotifyEvent
 * arrives. A click either pushes a fragment onto the back stack over R.id.totalfragment or starts
 * another activity; the title-bar popup starts HShareActivity, and its result bumps the dynamic
 * count and opens HDynamicMeActivity. onDestroy must unregister from both buses.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.chat.ChatAllHistoryFragment;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.GetMyInfoEvent;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent;
import com.jaltelio.poison.fragments.BaseFragment;
import com.jaltelio.poison.fragments.GuanzhuFensiListFragment;
import com.jaltelio.poison.fragments.HEditMyDataFragment;
import com.jaltelio.poison.fragments.ListAllFragment;
import com.jaltelio.poison.fragments.MyCollectFragment;
import com.jaltelio.poison.fragments.SettingFragment;
import com.jaltelio.poison.fragments.ShuzhaiMeFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.ActionItem;
import com.jaltelio.poison.widget.TitlePopup;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 首页-> 我的页面
 * 
 */
public class HMeActivity extends BaseActivity implements View.OnClickListener, TitlePopup.OnItemOnClickListener {

	/**
	 * Private bus handed to SynchroDataUtil, so the GetMyInfoEvent replies to this activity's own
	 * requests arrive here.
	 */
	private EventBus eventBus;
	/**
	 * Set only from a loaded InfoEntity; while it is null, the book list, movie list and reward
	 * clicks open nothing.
	 */
	private UserEntity userEntity;
	/**
	 * Overwritten by initMeId during onCreate before initData sends it, so requests carry the
	 * signed-in user's id.
	 */
	private String userId = "360";

	private View headerView;
	private ImageView userIcon;
	private TextView userName, fensNotify, msgNotify, rewardNotify;// 小红点
	private TextView guanzhu, fensi, jianjie, renzheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both registrations are undone in onDestroy; the shared bus lets events posted by
		// HMainActivity reach the handlers below.
		eventBus = new EventBus();
		eventBus.register(this);
		HMainActivity.hMainEventBus.register(this);
		setContentView(R.layout.activity_h_me);
		// initMeId must precede initData because the request carries userId, and initView must
		// precede setRedDotNotify and setMeInfo because they write into the views it binds.
		initMeId();
		initView();
		setRedDotNotify(); // 设置我的页面的小红点的显示隐藏
		// Painting the cached copy first keeps the page filled until the network reply repaints
		// it.
		infoEntity = app.getMyInfoEntity();
		setMeInfo(infoEntity);
		initData();
	}

	private void initMeId() {
		// Appending "" turns the numeric id into the String form used in requests and extras.
		userId = app.getmUserEntity().getId() + "";
	}

	private void initView() {
        findViewById(R.id.edit_me_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id._back).setOnClickListener(this);
        setRight1Drawable(R.drawable.h_jiaohao, this);
		/**
		 * 我的页面
		 */
		findViewById(R.id.me_my_dynamic).setOnClickListener(this);
		findViewById(R.id.me_friend_dynamic).setOnClickListener(this);
		findViewById(R.id.me_setting).setOnClickListener(this);
		findViewById(R.id.me_booklist).setOnClickListener(this);
		findViewById(R.id.me_movielist).setOnClickListener(this);
		findViewById(R.id.me_shuzhai).setOnClickListener(this);
		findViewById(R.id.me_dashang).setOnClickListener(this);
		findViewById(R.id.me_share_advise).setOnClickListener(this);
		findViewById(R.id.me_shoucang).setOnClickListener(this);
		findViewById(R.id.me_xiaoxi).setOnClickListener(this);

		findViewById(R.id.user_edit).setOnClickListener(this);
		headerView = findViewById(R.id.header_view);
		userIcon = (ImageView) findViewById(R.id.user_icon);
		userName = (TextView) findViewById(R.id.user_name);
		guanzhu = (TextView) findViewById(R.id.guanzhu);
		guanzhu.setOnClickListener(this);
		fensi = (TextView) findViewById(R.id.fensi);
		fensi.setOnClickListener(this);
		jianjie = (TextView) findViewById(R.id.jianjie);
		renzheng = (TextView) findViewById(R.id.renzheng);

		fensNotify = (TextView) findViewById(R.id.me_notify_fens);
		msgNotify = (TextView) findViewById(R.id.me_notify_xiaoxi);
		rewardNotify = (TextView) findViewById(R.id.me_notify_dashang);

		// Kept hidden; setMeInfo later writes the count into it but never changes its visibility.
		dynamicNotify = (TextView) findViewById(R.id.me_dynamic_number);
		dynamicNotify.setVisibility(View.GONE);
	}

	private InfoEntity infoEntity;

	public void initData() {
		// The reply is posted to eventBus and handled by onEventMainThread(GetMyInfoEvent).
		SynchroDataUtil.getInstance().getMyInfo(userId, eventBus);
	}

	/**
	 * 获取我的页面信息
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(GetMyInfoEvent httpEvent) {
		// Flag 0 shows the server message, flag 1 replaces infoEntity and repaints, and any other
		// flag is ignored.
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			infoEntity = httpEvent.getInfoEntity();
			setMeInfo(infoEntity);
			break;
		default:
			break;
		}
	}

	private void setMeInfo(InfoEntity infoEntity) {
		// Runs on every call, even when infoEntity is null, so the title bar always ends up
		// transparent.
		getTitleBar().setBackgroundColor(0);
		if (infoEntity != null) {
			userEntity = infoEntity.getUserEntity();
			AndroidUtils.setUserNick(userName, userEntity);
			fensi.setText("粉丝: " + infoEntity.getFansNum());
			guanzhu.setText("关注: " + infoEntity.getPlusNum());
			dynamicNotify.setText(infoEntity.getResourceNum() + "");
			String identification = userEntity.getIdentification();
			// Exactly one of the two lines is shown: the introduction when there is no
			// certification text, otherwise the certification.
			if (TextUtils.isEmpty(identification)) {
				renzheng.setVisibility(View.GONE);
				jianjie.setVisibility(View.VISIBLE);
				jianjie.setText("简介: " + userEntity.getIntroduction());
			} else {
				renzheng.setVisibility(View.VISIBLE);
				// The ImageSpan covers index 0 to 1, so the first of the two leading spaces
				// becomes the badge icon and the second stays as a gap; for example "  ABC" shows
				// icon, space, ABC.
				SpannableString ss = new SpannableString("  " + identification);
				ss.setSpan(new ImageSpan(HMeActivity.this, R.drawable.h_renzheng), 0, 1, 0);
				renzheng.setText(ss);
				jianjie.setVisibility(View.GONE);
			}

			ImageLoader.getInstance()
					.displayImage(userEntity.getFace_url(), userIcon, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
		}

	}

	/**
	 * 获取我的页面新消息数
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(NewCountNotifyEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			L.e("小红点获取失败了");
			break;
		case 1:
			// On success the counts are re-read from app rather than from the event, because
			// setRedDotNotify always reads app's shared state.
			setRedDotNotify();
			break;
		default:
			break;
		}
	}

	// 设置我的页面的小红点的显示隐藏
	private void setRedDotNotify() {
		NewCountNotifyEvent.NewCountNotify notify = app.getNewCountNotify();
		int fens = notify.getNewFansCount();
		int reward = notify.getNewRewardCount();
		// For example, 50 comments, 30 notices, 10 mentions and 20 unread chats sum to 110, which
		// the code below shows as "99+".
		int msg = notify.getNewCommentCount() + notify.getNewUsefulNotic() + notify.getNewAtCount() + EMChatManager.getInstance().getUnreadMsgsCount();
		// A zero count hides the badge; any count above 99 shows "99+", so 100 shows "99+" and 7
		// shows "7".
		if (fens == 0) {
			fensNotify.setVisibility(View.GONE);
		} else {
			fensNotify.setVisibility(View.VISIBLE);
			fensNotify.setText(fens > 99 ? "99+" : fens + "");
		}
		if (reward == 0) {
			rewardNotify.setVisibility(View.GONE);
		} else {
			rewardNotify.setVisibility(View.VISIBLE);
			rewardNotify.setText(reward > 99 ? "99+" : reward + "");
		}
		if (msg == 0) {
			msgNotify.setVisibility(View.GONE);
		} else {
			msgNotify.setVisibility(View.VISIBLE);
			msgNotify.setText(msg > 99 ? "99+" : msg + "");
		}
	}

	private TitlePopup titlePopup;
	private TextView dynamicNotify;

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Position 0 sends pageCase 105, 1 sends 104, 2 sends 103 and 3 sends 100; any other
		// position starts the activity without pageCase. The result returns under LIST_ADD_MB.
		Intent intent = new Intent(this, HShareActivity.class);
		switch (position) {
		case 0:// 写影评
			intent.putExtra("pageCase", 105);
			break;
		case 1:// 写书评
			intent.putExtra("pageCase", 104);
			break;
		case 2:// 写图文
			intent.putExtra("pageCase", 103);
			break;
		case 3:// 写文章
			intent.putExtra("pageCase", 100);
			break;
		default:
			break;
		}
		startActivityForResult(intent, LIST_ADD_MB);
	}

	@Override
	public void onClick(View v) {
		// Each case sets at most one of fragment or intent, and the shared block after the switch
		// launches whichever was set.
		BaseFragment fragment = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.me_shoucang:// 我的收藏
			fragment = new MyCollectFragment();
			break;
		case R.id.me_xiaoxi:// 消息
			fragment = new ChatAllHistoryFragment();
			break;
		case R.id.me_my_dynamic:// 我的动态
			intent = new Intent(this, HDynamicMeActivity.class);
			intent.putExtra("userId", userId);
			break;
		case R.id.me_friend_dynamic:// 朋友圈
			intent = new Intent(this, PoisonFriendCircleActivity.class);
			break;
		case R.id.me_share_advise:// 反馈建议
			intent = new Intent(this, HShareActivity.class);
			intent.putExtra("pageCase", 106);
			break;
		case R.id.me_movielist:// 我的影单
			// The second argument is 1 for the movie list and 0 for the book list.
			if (userEntity != null)
				fragment = ListAllFragment.newInstance(userEntity.getId(), 1);
			break;
		case R.id.me_booklist:// 我的书单
			if (userEntity != null)
				fragment = ListAllFragment.newInstance(userEntity.getId(), 0);
			break;
		case R.id.me_shuzhai:// 书斋
			fragment = new ShuzhaiMeFragment();
			break;
		case R.id.me_dashang:// 打赏
			if (userEntity != null) {
				NewCountNotifyEvent.NewCountNotify notifr = app.getNewCountNotify();
				// Zeroing the stored reward count makes the next setRedDotNotify hide the reward
				// badge.
				if (notifr.getNewRewardCount() != 0) {
					// 清零新打赏计数
					notifr.setNewRewardCount(0);
					app.setNewCountNotify(notifr);
				}
				intent = new Intent(this, RewardMeActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("UserEntity", userEntity);
				intent.putExtras(extras);
			}
			break;
		case R.id.me_setting:// 设置
			fragment = SettingFragment.newInstance();
			break;
		case R.id._back:
			this.finish();
			break;
		case R.id.user_edit:// 编辑我的信息
			fragment = new HEditMyDataFragment();
			break;
		case R.id.guanzhu:// 关注
			fragment = GuanzhuFensiListFragment.newInstance(userId, GuanzhuFensiListFragment.TYPE_GUANZHU);
			break;
		case R.id.fensi:// 粉丝
		{
			NewCountNotifyEvent.NewCountNotify notif = app.getNewCountNotify();
			// Same reset as for rewards, applied to the fans count before the fans list opens.
			if (notif.getNewFansCount() != 0) {
				notif.setNewFansCount(0);
				app.setNewCountNotify(notif);
			}

			fragment = GuanzhuFensiListFragment.newInstance(userId, GuanzhuFensiListFragment.TYPE_FANS);
		}
			break;
		// The right title-bar button wired by setRight1Drawable in initView.
		case	R.id._right1:
			showPop(v);
			break;
		default:
			break;
		}

		if (fragment != null) {
			// Other fragments are hidden and a new instance is added on every click; the
			// back-stack entry lets Back pop it.
			FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, fragment).show(fragment).addToBackStack(null).commit();

		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void showPop(View v) {
		// Built lazily once; the order of the items must match the positions handled in
		// onItemClick.
		if (titlePopup == null) {
			titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			titlePopup.setOnItemClickListener(this);
			titlePopup.addAction(new ActionItem(null, "写影评"));
			titlePopup.addAction(new ActionItem(null, "写书评"));
			titlePopup.addAction(new ActionItem(null, "写图文"));
			titlePopup.addAction(new ActionItem(null, "写文章"));
		}
		// When DealYoukeUtils.dealYouke() returns true, the popup is not shown.
		if (!DealYoukeUtils.dealYouke()) {
			titlePopup.show(v);
		}

	}

	@Override
	protected void onActivityResult(int type, Object data) {
		// Adds one to the dynamic count for any returned item, whatever its type.
		if (infoEntity != null) {
			int resourceNum = infoEntity.getResourceNum();
			infoEntity.setResourceNum(resourceNum + 1);
			dynamicNotify.setText(infoEntity.getResourceNum() + "");// 动态数量加一
		}

		// A BookInfo long type of 2 or 3 selects tab 1, 4 selects tab 3 and 5 selects tab 2; any
		// other type, or data that is not a BookInfo, keeps tab 0.
		int position = 0;
		if (data instanceof BookInfo) {
			BookInfo bookInfo = (BookInfo) data;
			switch (bookInfo.getLongType()) {
			case 2:
			case 3:
				position = 1;
				break;
			case 4:
				position = 3;
				break;
			case 5:
				position = 2;
				break;

			default:
				break;
			}
		}
		Intent intent = new Intent(this, HDynamicMeActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("currPosition", position);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the same two buses registered in onCreate, so the destroyed activity
		// stops receiving their events.
		eventBus.unregister(this);
		HMainActivity.hMainEventBus.unregister(this);
		super.onDestroy();
	}

}
