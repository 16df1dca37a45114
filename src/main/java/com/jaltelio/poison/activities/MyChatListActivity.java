/*
 * Picks a contact from the current user's local contact table, filling that table from the server
 * first when it is empty. Rows are read sorted by sort_key into the contacts list the
 * ContactAdapter shows, and an AlphabetIndexer over the same cursor maps rows to the 27 sections
 * of alphabet, driving both the sticky section header and the touch index on alphabetButton. What
 * a tap does depends on the flag from the intent: insert a name into text through the default bus,
 * or open a chat.
 */
package com.jaltelio.poison.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.chat.ChatActivity;
import com.jaltelio.poison.adapter.ContactAdapter;
import com.jaltelio.poison.db.ChatListDao;
import com.jaltelio.poison.db.DbOpenHelper;
import com.jaltelio.poison.db.PoisonDao;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.chat.PoisonUser;
import com.jaltelio.poison.eventbus.PlusListEvent;
import com.jaltelio.poison.eventbus.ShareTextEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class MyChatListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout titleLayout;
	private RelativeLayout sectionToastLayout;
	private TextView title;
	private TextView sectionToastText;
	private ListView contactsListView;
	private ContactAdapter adapter;
	private AlphabetIndexer indexer;

	private Button alphabetButton;
	/**
	 * Section letters; index 0 '#' collects every sort key not starting with A-Z, matching
	 * getSortKey and the 27-slot touch index.
	 */
	private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * First visible row at the previous scroll callback; -1 ensures the header title is set on the
	 * first callback.
	 */
	private int lastFirstVisibleItem = -1;
	private List<UserEntity> contacts = new ArrayList<>();
	public static final String FLAG = "enter_flag";
	private int flag;
	public static final int AT_TA = 10;
	public static final int TO_CHAT = 11;
	public static final int AT_TEXT_WHATHER = 12;
	private EventBus eventBus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = new EventBus();
		eventBus.register(this);
		setContentView(R.layout.activity_my_chat_list);
		initBundle();
		initView();
		initData1();
	}

	private void initBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing key gives TO_CHAT; with no extras at all flag stays 0, which matches
				// no case in onItemClick.
				flag = bundle.getInt(FLAG, TO_CHAT);
			}
		}
	}

	private void initView() {
		adapter = new ContactAdapter(this, R.layout.item_my_chat_list, contacts);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		title = (TextView) findViewById(R.id.title);

		sectionToastText = (TextView) findViewById(R.id.section_toast_text);
		alphabetButton = (Button) findViewById(R.id.alphabetButton);

		contactsListView = (ListView) findViewById(R.id.contacts_list_view);
		setDefaultEmptyView(contactsListView);
		contactsListView.setOnItemClickListener(this);
		setmTitle("选择联系人");
		findViewById(R.id._back).setOnClickListener(this);
	}

	/**
	 * An empty table for this user means contacts were never stored, so they are fetched from the
	 * server; the response reaches onEventMainThread and is written by intoDb before being read.
	 */
	private void initData1() {
		int chatListSize = ChatListDao.me().getChatListSize(
				app.getmUserEntity().getId() + "");
		if (chatListSize == 0) {
			// 服务器请求
			SynchroDataUtil.getInstance().pluslist(
					app.getmUserEntity().getId() + "", "-1", eventBus);
		} else {
			initData();
		}
	}

	public void onEventMainThread(PlusListEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		// Flag 198 carries the contact list; flag 0 only shows the message, so the list stays
		// empty.
		case 198:
			List<UserEntity> mPlusList = httpEvent.getmParsePlusList();
			intoDb(mPlusList);
			break;

		default:
			break;
		}

	}

	/**
	 * Creates the user's table and inserts the rows off the main thread; onPostExecute runs back
	 * on the main thread, so initData reads the table only after the insert has finished.
	 */
	private void intoDb(final List<UserEntity> mPlusList) {
		L.i("doInBackground List<UserEntity>mPlusList: " + mPlusList);
		new AsyncTask<List<UserEntity>, Void, Void>() {

			@Override
			protected Void doInBackground(List<UserEntity>... params) {
				// 存入数据库
				ChatListDao.me().createChatListTable(
						MyApplication.getInstance().getmUserEntity().getId()
								+ "");
				ChatListDao.me().insert(app.getmUserEntity().getId() + "",
						params[0]);
				L.e("doInBackground List<UserEntity>params: " + params);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				initData();
			}

		}.execute(mPlusList);
	}

	/**
	 * Reads the table ordered by sort_key because AlphabetIndexer finds section positions on this
	 * cursor and needs that order. The cursor is left open for the indexer and handed to
	 * startManagingCursor; only an empty result closes it here.
	 */
	private void initData() {
		Cursor c = DbOpenHelper
				.getInstance(this)
				.getWritableDatabase()
				.query("chat_list" + app.getmUserEntity().getId(), null, null,
						null, null, null, "sort_key");
		if (c.moveToFirst()) {
			do {
				String contactUserName = c.getString(c
						.getColumnIndex("username"));
				long userid = c
						.getLong(c.getColumnIndex("userid"));
				String userface = c.getString(c
						.getColumnIndex("userface"));
				// The stored key is reduced to one section letter, e.g. "zhang" becomes "Z" and
				// "3d" becomes "#".
				String sortKey = getSortKey(c.getString(c
						.getColumnIndex("sort_key")));
				UserEntity chatUser = new UserEntity();
				chatUser.setNickName(contactUserName);
				chatUser.setId(userid + "");
				chatUser.setFace_url(userface);
				chatUser.setSortKey(sortKey);
				contacts.add(chatUser);
			} while (c.moveToNext());
			startManagingCursor(c);
			indexer = new AlphabetIndexer(c,
					c.getColumnIndex("sort_key"),
					alphabet);
			adapter.setIndexer(indexer);
			// Adapter, sticky header and touch index are wired only when rows were read.
			if (contacts.size() > 0) {
				setupContactsListView();
				setAlpabetListener();
			}
			L.i("contacts: " + contacts);
		} else {
			c.close();
			T.showShort("联系人列表为空");
		}
	}

	private void setupContactsListView() {
		contactsListView.setAdapter(adapter);
		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// section is the alphabet index of the top row; nextSecPosition is the first row
				// of the following section.
				int section = indexer.getSectionForPosition(firstVisibleItem);
				int nextSecPosition = indexer.getPositionForSection(section + 1);

				// On a new top row the header is put back in place and shows that row's section
				// letter.
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
							.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					title.setText(alphabet.charAt(section) + "");
				}
				// When the next section starts at the second visible row, the header is pushed up
				// as the top row's bottom rises past it: with a 60 px header and a top row ending
				// at 40 px the margin becomes 40 - 60 = -20.
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = titleLayout.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
								.getLayoutParams();
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(params);
						} else {
							// Restores the margin once scrolling back leaves room for the full
							// header.
							if (params.topMargin != 0) {
								params.topMargin = 0;
								titleLayout.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setAlpabetListener() {
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Turns the touch height into a section: with a 540 px button and y = 110, 110 /
				// 540 / 0.037 is about 5.5, truncated to 5, giving 'E'; touches above or below the
				// button are clamped to '#' or 'Z'.
				float alphabetHeight = alphabetButton.getHeight();
				float y = event.getY();
				// 每个字母占按钮高度的 1/27
				int sectionPosition = (int) (y / alphabetHeight / 0.037037037F);
				if (sectionPosition < 0) {
					sectionPosition = 0;
				} else if (sectionPosition > 26) {
					sectionPosition = 26;
				}
				String sectionLetter = String.valueOf(alphabet
						.charAt(sectionPosition));
				int position = indexer.getPositionForSection(sectionPosition);
				// Down fades the letter toast in, down and move jump the list to the section's
				// first row, and any other action fades the toast out.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sectionToastLayout.animate().alpha(1).start();
					sectionToastText.setText(sectionLetter);
					contactsListView.setSelection(position);
					break;
				case MotionEvent.ACTION_MOVE:
					sectionToastText.setText(sectionLetter);
					contactsListView.setSelection(position);
					break;
				default:
					sectionToastLayout.animate().alpha(0).start();
					break;
				}
				// Returning true consumes the whole gesture so move and up events keep arriving.
				return true;
			}
		});
	}

	@SuppressLint("DefaultLocale")
	private String getSortKey(String sortKeyString) {
		alphabetButton.getHeight();
		String key = sortKeyString.substring(0, 1).toUpperCase();
		return key.matches("[A-Z]") ? key : "#";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserEntity ue = adapter.getItem(position);
		// AT_TA posts the name as " @nick " and AT_TEXT_WHATHER as "nick " on the default bus,
		// then both close; TO_CHAT saves the contact locally and opens a chat keyed by the MD5 of
		// the user id, leaving this screen open.
		switch (flag) {
		case AT_TA:
			ShareTextEvent event = new ShareTextEvent();
			event.setSelectRes(" @" + ue.getNickName() + " ");
			EventBus.getDefault().post(event);
			finish();
			break;
		case TO_CHAT:
			PoisonUser user = new PoisonUser();
			user.setUsername(AndroidUtils.md5(ue.getId() + ""));
			user.setUserid(ue.getId() + "");
			user.setUserurl(ue.getFace_url());
			user.setUsernick(ue.getNickName());
			PoisonDao.getInstance(this).addContact(user);
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId",
					AndroidUtils.md5(ue.getId() + ""));
			startActivity(intent);
			break;
		case AT_TEXT_WHATHER:
			ShareTextEvent event1 = new ShareTextEvent();
			event1.setSelectRes(ue.getNickName() + " ");
			EventBus.getDefault().post(event1);
			finish();
			break;
		}

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_no_anim,
				R.anim.slide_bottum_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the private bus was registered here, so only it is unregistered.
		eventBus.unregister(this);
	}

}
