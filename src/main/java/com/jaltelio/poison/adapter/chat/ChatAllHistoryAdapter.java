/*
 * Builds each chat history row from an EMConversation held by the ArrayAdapter. The display name
 * comes from the local PoisonDao contact table and the avatar comes through UserUtils. The unread
 * badge, last message digest and time come from the conversation itself. The name lookup queries
 * the database on every bind of every row.
 */
package com.jaltelio.poison.adapter.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.jaltelio.poison.R;
import com.jaltelio.poison.db.PoisonDao;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.chat.CommonUtils;
import com.jaltelio.poison.utils.chat.UserUtils;

import java.util.List;

/**
 * 会话列表的行: the other user's nick and avatar, the last message, its time and the unread count.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}
		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		((TextView) convertView.findViewById(R.id.name)).setText(nick(username));
		UserUtils.setUserAvatarFrom(getContext(), username, (ImageView) convertView.findViewById(R.id.avatar));
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		int count = conversation.getUnreadMsgCount();
		// Hidden at zero, but the text is still set on every bind, so a recycled row never shows
		// an old count once it becomes visible.
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		unread.setText(String.valueOf(count));
		// Digest and time are both read from this one last message, so they always describe the
		// same message.
		EMMessage last = conversation.getLastMessage();
		((TextView) convertView.findViewById(R.id.message)).setText(CommonUtils.getMessageDigest(last, getContext()));
		((TextView) convertView.findViewById(R.id.time)).setText(AndroidUtils.time2Tip(last.getMsgTime()));
		return convertView;
	}

	/** The nick kept for the chat name, else the chat name. */
	private String nick(String username) {
		// Looks up the contact rows for this username. When several rows share it, the first row's
		// name wins, and the cursor is closed in finally on both return paths.
		Cursor cursor = PoisonDao.getInstance(getContext()).selectContactList(username);
		try {
			if (cursor.moveToFirst()) {
				// For example, username "u123" with a stored row named "Reader" shows "Reader";
				// with no row it shows "u123".
				return cursor.getString(cursor.getColumnIndex(PoisonDao.COLUMN_POISON_NAME));
			}
			return username;
		} finally {
			cursor.close();
		}
	}
}
