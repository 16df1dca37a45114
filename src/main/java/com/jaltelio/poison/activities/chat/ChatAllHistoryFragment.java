/*
 * Lists chat conversations from EMChatManager with the newest first, under a header showing badge
 * counts for comments, praise and @-mentions. The isGuanzhu argument picks the mode. In true mode
 * the header is shown; for users of type 50 each mode keeps only conversations with followed or
 * with unfollowed contacts, taken from the local PoisonDao and ChatListDao. The fragment stays
 * registered on HMainActivity.hMainEventBus from onCreate to onDestroy, and a NewCountNotifyEvent
 * redraws the badges and rebuilds the list. A long press deletes a conversation from the contact
 * table, the chat SDK and the invite-message store.
 */
package com.jaltelio.poison.activities.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.MyChatListActivity;
import com.jaltelio.poison.adapter.chat.ChatAllHistoryAdapter;
import com.jaltelio.poison.db.ChatListDao;
import com.jaltelio.poison.db.InviteMessgeDao;
import com.jaltelio.poison.db.PoisonDao;
import com.jaltelio.poison.entity.chat.PoisonUser;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent.NewCountNotify;
import com.jaltelio.poison.fragments.AtMeFragment;
import com.jaltelio.poison.fragments.BaseFragment;
import com.jaltelio.poison.fragments.CommentMeFragment;
import com.jaltelio.poison.fragments.PraiseMeFragment;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话列表
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class ChatAllHistoryFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener, OnTouchListener {

	private boolean hidden;
	private ListView listView;
	private ChatAllHistoryAdapter adapter;
	private TextView commentMeBadge;
	private TextView atMeBadge;
	private TextView praiseMeBadge;
	private TextView noPlasMeCount;
	private View headerView;
	/**
	 * Defaults to true and is replaced by the "isGuanzhu" argument in initArgument.
	 */
	private boolean isGuanzhu = true;
	private PoisonDao mDao;
	
	/**
	 * Stores the mode in the arguments so initArgument can read it back after onCreateView.
	 */
	public static ChatAllHistoryFragment newInstance(boolean isGuanzhu) {
		ChatAllHistoryFragment cf = new ChatAllHistoryFragment();
		Bundle args = new Bundle();
		args.putBoolean("isGuanzhu", isGuanzhu);
		cf.setArguments(args);
		return cf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HMainActivity.hMainEventBus.register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_conversation_history,
				container, false);
		// mDao must exist before initView, because loadConversationsWithRecentChat queries it.
		// initNotify must come after initView, because it needs the badge views and calls refresh
		// on the adapter.
		mDao = PoisonDao.getInstance(actvity);
		initArgument();
		initView(inflater);
		initNotify();
		return view;
	}

	private void initArgument(){
		Bundle arguments = getArguments();
		if(arguments != null){
			isGuanzhu = arguments.getBoolean("isGuanzhu",true);
		}
	}
	
	private void initView(LayoutInflater inflater) {
		findViewById(R.id._back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		headerView = inflater.inflate(R.layout.layout_msg_fragment_header, listView, false);
		commentMeBadge = (TextView) headerView.findViewById(R.id.comment_me_num);
		atMeBadge = (TextView) headerView.findViewById(R.id.at_me_num);
		praiseMeBadge = (TextView) headerView.findViewById(R.id.praise_me_num);
		noPlasMeCount =(TextView) headerView.findViewById(R.id.no_plas_me_num);
		// In false mode the header is inflated and wired but never added, so badge updates go to
		// views that are not shown.
		if(isGuanzhu){
			setTitle("消息中心");
			setRight1("发起聊天", this);
			listView.addHeaderView(headerView,listView,false);
		}else{
			setTitle("未关注人消息");
		}
		headerView.findViewById(R.id.comment_me).setOnClickListener(this);
		headerView.findViewById(R.id.praise_me).setOnClickListener(this);
		headerView.findViewById(R.id.at_me).setOnClickListener(this);
		View noRme = headerView.findViewById(R.id.no_r_me);
		// The entry for unfollowed-contact messages exists only for user type 50, the same type
		// for which the list is filtered.
		if(app.getmUserEntity().getType()!=50){
			noRme.setVisibility(View.GONE);
			headerView.findViewById(R.id.line_short).setVisibility(View.GONE);
		}else{
			noRme.setOnClickListener(this);
		}
		List<EMConversation> conversationList = loadConversationsWithRecentChat();
		L.i("conversationList", new StringBuilder().append(conversationList.size()).toString());
		adapter = new ChatAllHistoryAdapter(actvity, 1, conversationList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
		listView.setOnTouchListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		actvity.getMenuInflater().inflate(R.menu.delete_message,
				menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// deleteMessage only affects the flag passed to deleteConversation and the return value;
		// the removal steps below run for the selected row either way.
		boolean deleteMessage = false;
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
			handled = true;
		} 

		// ListView.getItemAtPosition counts the header, so the menu position maps straight to the
		// conversation.
		EMConversation tobeDeleteCons = (EMConversation) listView
				.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) item
						.getMenuInfo()).position);
		
		PoisonUser user = new PoisonUser();
		user.setUsername( tobeDeleteCons.getUserName());
		mDao.deldeteContactList(user);
		
		EMChatManager.getInstance().deleteConversation(
				tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),
				deleteMessage);
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
		inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
		adapter.remove(tobeDeleteCons);
		adapter.notifyDataSetChanged();
		// Stores the current notify object again to trigger the unread-count update.
		app.setNewCountNotify(app.getNewCountNotify());
		// 更新消息未读数
		return handled ? true : super.onContextItemSelected(item);
	}

	/**
	 * Rebuilds the whole adapter contents from the SDK on every call.
	 */
	public void refresh() {
		adapter.clear();
		adapter.addAll(loadConversationsWithRecentChat());
	}

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Locks the Hashtable while its values are iterated.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Conversations with no messages are skipped. Each kept one is paired with its
				// last message time as the sort key.
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation
							.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		try {
			// If sorting fails, the exception is printed and the list keeps its Hashtable order.
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			// For type 50, each contact row stored under the username is checked for follow status
			// against the current mode. A username with no rows is dropped, and one with two
			// matching rows is added twice. The cursor is closed in both cases.
			if(app.getmUserEntity().getType()==50){
				String username = sortItem.second.getUserName();
				Cursor cursor = mDao.selectContactList(username);
				if(cursor.moveToFirst()){
					int id = cursor.getColumnIndex("poisonid");
					int length = cursor.getCount();
					for (int i = 0; i < length; i++) {
						cursor.moveToPosition(i);
						int userid = cursor.getInt(id);
						if(ChatListDao.me().isGuanzhu(new StringBuilder().append(app.getmUserEntity().getId()).toString(), userid)&&isGuanzhu){
							list.add(sortItem.second);
						}else if(!ChatListDao.me().isGuanzhu(new StringBuilder().append(app.getmUserEntity().getId()).toString(), userid)&&!isGuanzhu){
							list.add(sortItem.second);
						}
					}
				}
				cursor.close();
			}else{
				list.add(sortItem.second);
			}
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(final Pair<Long, EMConversation> con1,
							final Pair<Long, EMConversation> con2) {

						// Compares long values rather than boxed Longs. Sorting is descending, so
						// times 200 and 100 put the 200 conversation first.
						if (con1.first.longValue() == con2.first.longValue()) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list on resume unless the fragment is hidden or HMainActivity.isConflict is
		// set.
		if (!hidden && !HMainActivity.isConflict) {
			refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (HMainActivity.isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (HMainActivity.isCurrentAccountRemoved) {
			outState.putBoolean("account_removed", true);
		}
	}

	public void onEventMainThread(NewCountNotifyEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			L.e("小红点获取失败了");
			break;
		case 1:
			L.i(""+app.getNewCountNotify());
			initNotify();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the app-wide counters. The reward count is only logged, and the list is refreshed
	 * after the badges.
	 */
	private void initNotify(){
		NewCountNotify notify=app.getNewCountNotify();
		int newCommentCount=notify.getNewCommentCount();
		int newPraiseCount=notify.getNewUsefulNotic();
		int newRewardCount=notify.getNewRewardCount();
		int newAtMeCount = notify.getNewAtCount();
		
		int noPlasCount = notify.getNoPlasCount();
		
		L.i("newCommentCount: "+newCommentCount+"newPraiseCount: "+newPraiseCount+"newRewardCount: "+newRewardCount);
		setBadgeCount(newCommentCount,commentMeBadge);
		setBadgeCount(newPraiseCount,praiseMeBadge);
		setBadgeCount(newAtMeCount,atMeBadge);
		
		setBadgeCount(noPlasCount, noPlasMeCount);
		refresh();
	}
	
	/**
	 * A count of 0 hides the badge, 42 shows "42" and 150 shows "99+".
	 */
	private void setBadgeCount(int count,TextView redDot) {
		if(count==0){
			redDot.setVisibility(View.GONE);
		}else{
			redDot.setVisibility(View.VISIBLE);
			redDot.setText(count>99?"99+":new StringBuilder().append(count).toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each entry zeroes its own counter and stores the object back before opening its screen,
		// so that badge clears.
		NewCountNotify notify=app.getNewCountNotify();
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		case R.id.praise_me:
			notify.setNewUsefulNotic(0);
			app.setNewCountNotify(notify);
			ZhugeSDK.getInstance().track(actvity.getApplicationContext(), "浏览赞我的");
			PraiseMeFragment pmf = PraiseMeFragment.newInstance(new StringBuilder().append(app.getmUserEntity().getId()).toString());
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, pmf)
			.show(pmf).addToBackStack(null).commit();
			break;
		case R.id.at_me:
			notify.setNewAtCount(0);
			app.setNewCountNotify(notify);
			ZhugeSDK.getInstance().track(actvity.getApplicationContext(), "浏览@我的");
			AtMeFragment f = new AtMeFragment();
			// Unlike the other entries, this one commits with commitAllowingStateLoss.
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, f)
			.show(f).addToBackStack(null).commitAllowingStateLoss();
			break;
		case R.id.comment_me:
			notify.setNewCommentCount(0);
			app.setNewCountNotify(notify);
			ZhugeSDK.getInstance().track(actvity.getApplicationContext(), "浏览评论我的");
			CommentMeFragment cmf = CommentMeFragment.newInstance(new StringBuilder().append(app.getmUserEntity().getId()).toString());
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, cmf)
			.show(cmf).addToBackStack(null).commit();
			break;
		case R.id.no_r_me:
			// Opens a second instance of this fragment in unfollowed mode on the same container.
			ChatAllHistoryFragment msgFragment = newInstance(false);
			FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, msgFragment)
			.addToBackStack(null).show(msgFragment).commit();
			break;
		case R.id._right1:
			Intent intent=new Intent(actvity,MyChatListActivity.class);
			intent.putExtra("enter_flag", MyChatListActivity.TO_CHAT);
			actvity.startActivity(intent);
			actvity.overridePendingTransition(R.anim.slide_bottum_in, R.anim.slide_no_anim);
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the soft keyboard on a list touch when one has focus. Returning false lets the
		// list still scroll and take clicks.
		if (actvity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// 隐藏软键盘
			if(actvity.getCurrentFocus() != null)
				app.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = (EMConversation) parent.getItemAtPosition(position);
		String username = conversation.getUserName();
		// A self chat is detected by comparing the conversation's username with the user's
		// nickname.
		if (username.equals(app.getmUserEntity().getNickName()))
			T.showShort("不能和自己聊天");
		else {
			// 进入聊天页面
			Intent intent = new Intent(actvity, ChatActivity.class);
			// Group chats pass chatType 2 and groupId; single chats pass userId only.
			if (conversation.isGroup()) {
					// it is group chat
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", username);
			} else {
				intent.putExtra("userId", username);
			}
			if(username != null)
				startActivity(intent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so events stop reaching a destroyed fragment.
		HMainActivity.hMainEventBus.unregister(this);
	}

}
