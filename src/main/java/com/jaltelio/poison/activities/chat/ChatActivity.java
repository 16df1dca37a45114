package com.jaltelio.poison.activities.chat;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.db.PoisonDao;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.chat.CommonUtils;
import com.jaltelio.poison.utils.chat.UserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one user: the conversation's messages and a box to send a text.
 * Extras: "userId", the other user's chat name (md5 of the poison user id, as stored in
 * PoisonDao with nick and face); or "chatType" 2 with "groupId" for a group.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private static final int CHATTYPE_SINGLE = 1;
	private static final int CHATTYPE_GROUP = 2;

	/** Messages closer in time than this share the time shown above the first of them. */
	private static final long TIME_GAP = 5 * 60 * 1000L;

	private String toChatUsername;
	private EMConversation conversation;
	private ListView listView;
	private EditText mEditTextContent;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		int chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
		}
		setmTitle(getContactNick(toChatUsername));

		listView = (ListView) findViewById(R.id.list);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening the chat reads what the other side sent.
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		refreshMessages();
	}

	/**
	 * The nick stored with the contact in PoisonDao by the screen that opened the chat; the chat
	 * name itself when there is none.
	 */
	private String getContactNick(String username) {
		String nick = null;
		Cursor cursor = PoisonDao.getInstance(this).selectContactList(username);
		if (cursor.moveToLast()) {
			nick = cursor.getString(cursor.getColumnIndex(PoisonDao.COLUMN_POISON_NAME));
		}
		cursor.close();
		return TextUtils.isEmpty(nick) ? username : nick;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String content = mEditTextContent.getText().toString();
			if (content.trim().length() > 0) {
				sendText(content);
			}
			break;
		default:
			break;
		}
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		if (getIntent().getIntExtra("chatType", CHATTYPE_SINGLE) == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		// The receiver's notification starts with this name (BaseActivity.notifyNewMessage).
		message.setAttribute("fromUserName", app.getmUserEntity().getNickName());
		mEditTextContent.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort("发送失败：" + error);
					}
				});
			}
		});
	}

	/** Shows the conversation's messages and scrolls to the newest. */
	private void refreshMessages() {
		adapter.setMessages(conversation.getAllMessages());
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * One row per message: the other side's on the left with the contact's face, mine on the
	 * right with my face.
	 */
	private static class MessageAdapter extends BaseAdapter {
		private final Context context;
		private List<EMMessage> messages = new ArrayList<EMMessage>();

		MessageAdapter(Context context) {
			this.context = context;
		}

		void setMessages(List<EMMessage> messages) {
			this.messages = messages;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
				holder = new ViewHolder();
				holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
				holder.row = (LinearLayout) convertView.findViewById(R.id.row_message);
				holder.headOther = (ImageView) convertView.findViewById(R.id.iv_userhead_other);
				holder.headMine = (ImageView) convertView.findViewById(R.id.iv_userhead_mine);
				holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EMMessage message = messages.get(position);

			long time = message.getMsgTime();
			if (position == 0 || time - messages.get(position - 1).getMsgTime() >= TIME_GAP) {
				holder.timestamp.setText(AndroidUtils.time2Tip(time));
				holder.timestamp.setVisibility(View.VISIBLE);
			} else {
				holder.timestamp.setVisibility(View.GONE);
			}

			holder.content.setText(CommonUtils.getMessageDigest(message, context));

			boolean mine = TextUtils.equals(message.getFrom(), EMChatManager.getInstance().getCurrentUser());
			if (mine) {
				holder.row.setGravity(Gravity.RIGHT);
				holder.headOther.setVisibility(View.GONE);
				holder.headMine.setVisibility(View.VISIBLE);
				holder.content.setBackgroundResource(R.color.chat_bubble_mine);
				UserEntity me = MyApplication.getInstance().getmUserEntity();
				ImageLoader.getInstance().displayImage(me.getFace_url(), holder.headMine,
						ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
			} else {
				holder.row.setGravity(Gravity.LEFT);
				holder.headMine.setVisibility(View.GONE);
				holder.headOther.setVisibility(View.VISIBLE);
				holder.content.setBackgroundResource(R.color.chat_bubble_other);
				// In a group the face is the sender's; with one user it is that user's.
				UserUtils.setUserAvatarFrom(context, message.getFrom(), holder.headOther);
			}
			return convertView;
		}

		private static class ViewHolder {
			TextView timestamp;
			LinearLayout row;
			ImageView headOther;
			ImageView headMine;
			TextView content;
		}
	}
}
