package com.jaltelio.poison.eventbus;

import java.util.ArrayList;

/**
 * A page of the "@ me" notifications; the list is null on failure. The inner types are parsed by
 * Gson from the JSON array of msg/view_at, so their field names are the JSON keys.
 */
public class AtMeEvent extends BaseHttpEvent {
	private ArrayList<AtMe> atMe;

	public AtMeEvent(int flag, String msg, ArrayList<AtMe> atMe) {
		super(flag, msg);
		this.atMe = atMe;
	}

	public ArrayList<AtMe> getAtMe() {
		return atMe;
	}

	/**
	 * One entry of the array, wrapping the notification itself.
	 */
	public static class AtMe {
		private AtInfo atinfo;

		public AtInfo getAtinfo() {
			return atinfo;
		}
	}

	/**
	 * The mention: who wrote it, on which resource, and when. The id is the paging cursor sent
	 * back as "rid".
	 */
	public static class AtInfo {
		private String id;
		private User user;
		private Res res;
		private String reply;
		/** Milliseconds since the epoch. */
		private long creatTime;

		public String getId() {
			return id;
		}

		public User getUser() {
			return user;
		}

		public Res getRes() {
			return res;
		}

		public String getReply() {
			return reply;
		}

		public long getCreatTime() {
			return creatTime;
		}
	}

	/** The same user as in the comment notices. */
	public static class User extends CommentMeEvent.User {
	}

	/**
	 * The resource the mention was made on: its id and type, its name, picture, and its owner's
	 * name and face.
	 */
	public static class Res {
		private String rid;
		private int restype;
		private String rrname;
		private String rpic;
		private String rusername;
		private String ruserface;

		public String getRid() {
			return rid;
		}

		public int getRestype() {
			return restype;
		}

		public String getRrname() {
			return rrname;
		}

		public String getRpic() {
			return rpic;
		}

		public String getRusername() {
			return rusername;
		}

		public String getRuserface() {
			return ruserface;
		}
	}
}
