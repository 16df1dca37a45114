// Stand-in for the Easemob chat SDK (not served by any registry): one chat message, kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VOICE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private final Type type;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private MessageBody body;
	private String to;
	String from;
	long msgTime;

	private EMMessage(Type type) {
		this.type = type;
	}

	/** A message to send; EMChatManager.sendMessage stamps its sender and time. */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	/** The user name of the other side of the conversation. */
	public void setReceipt(String to) {
		this.to = to;
	}

	/** Group messages go to a group id; the stand-in keeps them in that id's conversation alike. */
	public void setChatType(ChatType chatType) {
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	/** Milliseconds since 1970 when the message was sent. */
	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** @throws EaseMobException when the message has no such attribute */
	public String getStringAttribute(String name) throws EaseMobException {
		String value = attributes.get(name);
		if (value == null) {
			throw new EaseMobException("no attribute " + name);
		}
		return value;
	}
}
