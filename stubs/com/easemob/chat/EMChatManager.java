// Stand-in for the Easemob chat SDK (not served by any registry): the chat service itself can't be had,
// so this keeps the signed-in chat user and the conversations in memory. A sent message lands in the
// conversation with its receiver; nothing is ever received.
package com.easemob.chat;

import java.util.Hashtable;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Signs in as username; there is no chat server to check the password against. */
	public synchronized void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		callback.onSuccess();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Called when an activity comes to the front; the stand-in shows no notifications to clear. */
	public void activityResumed() {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/** The conversation with username, created empty on first use. */
	public EMConversation getConversation(String username) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username, false);
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	/** All conversations by user name: the live table, so lock it while iterating. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/**
	 * Removes the conversation with username. Its messages live only in memory, so they go with it
	 * whatever deleteMessages says. Returns false when there was no such conversation.
	 */
	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		return conversations.remove(username) != null;
	}

	/** Sends message from the signed-in user to its receipt and adds it to that conversation. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		synchronized (this) {
			message.from = currentUser;
		}
		message.msgTime = System.currentTimeMillis();
		getConversation(message.getTo()).addMessage(message, false);
		callback.onSuccess();
	}

	/** Unread messages of all conversations. */
	public int getUnreadMsgsCount() {
		int count = 0;
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	public void resetAllUnreadMsgCount() {
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				conversation.resetUnreadMsgCount();
			}
		}
	}
}
