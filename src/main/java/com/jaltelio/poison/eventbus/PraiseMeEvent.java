package com.jaltelio.poison.eventbus;

import java.util.ArrayList;

/**
 * A page of the praises the current user received; the list is null on failure. The inner types
 * are parsed by Gson from the JSON array of msg/view_praise, so their field names are the JSON
 * keys.
 */
public class PraiseMeEvent extends BaseHttpEvent {
	private ArrayList<PraiseMe> commentMes;

	public PraiseMeEvent(int flag, String msg, ArrayList<PraiseMe> commentMes) {
		super(flag, msg);
		this.commentMes = commentMes;
	}

	public ArrayList<PraiseMe> getCommentMes() {
		return commentMes;
	}

	/**
	 * One entry of the array, wrapping the praise itself.
	 */
	public static class PraiseMe {
		private PraiseList praiselist;

		public PraiseList getPraiselist() {
			return praiselist;
		}
	}

	/**
	 * A praise: who gave it, on which resource, and when. The id is the paging cursor sent back as
	 * "rid".
	 */
	public static class PraiseList {
		private String id;
		private String showTime;
		private User user;
		private Res res;

		public String getId() {
			return id;
		}

		public String getShowTime() {
			return showTime;
		}

		public User getUser() {
			return user;
		}

		public Res getRes() {
			return res;
		}
	}

	/** The same user as in the comment notices. */
	public static class User extends CommentMeEvent.User {
	}

	/**
	 * The resource praised: id, type, name, picture and text.
	 */
	public static class Res {
		private String rid;
		private int restype;
		private String rrname;
		private String rpic;
		private String rcomment;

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

		public String getRcomment() {
			return rcomment;
		}
	}
}
