package com.jaltelio.poison.eventbus;

import java.util.ArrayList;

/**
 * A page of the replies made to the current user; the list is null on failure. The inner types
 * are parsed by Gson from the JSON array of msg/view_comment, so their field names are the JSON
 * keys.
 */
public class CommentMeEvent extends BaseHttpEvent {
	private ArrayList<CommentMe> commentMes;

	public CommentMeEvent(int flag, String msg, ArrayList<CommentMe> commentMes) {
		super(flag, msg);
		this.commentMes = commentMes;
	}

	public ArrayList<CommentMe> getCommentMes() {
		return commentMes;
	}

	/**
	 * One entry of the array, wrapping the reply itself.
	 */
	public static class CommentMe {
		private ReComment recomment;

		public ReComment getRecomment() {
			return recomment;
		}
	}

	/**
	 * A comment another user made to me: its text and time, the user, the resource it is on, and
	 * the comment of mine it answers. The id is the paging cursor sent back as "rid".
	 */
	public static class ReComment {
		private String id;
		private String comment;
		private String showTime;
		private User user;
		private Res res;
		private Reply reply;

		public String getId() {
			return id;
		}

		public String getComment() {
			return comment;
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

		public Reply getReply() {
			return reply;
		}
	}

	/**
	 * My comment that was answered; replyId is null when the comment was made on the resource
	 * directly.
	 */
	public static class Reply {
		private String replyId;
		private String replyComment;

		public String getReplyId() {
			return replyId;
		}

		public String getReplyComment() {
			return replyComment;
		}
	}

	/**
	 * The user who commented.
	 */
	public static class User {
		private String userId;
		private String name;
		private int type;
		private String faceAddress;

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public String getFaceAddress() {
			return faceAddress;
		}
	}

	/**
	 * The resource commented on: id, type, name, picture, text, and its owner's id, name and
	 * face.
	 */
	public static class Res {
		private String rid;
		private int restype;
		private String rrname;
		private String rpic;
		private String rcomment;
		private String ruserid;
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

		public String getRcomment() {
			return rcomment;
		}

		public String getRuserid() {
			return ruserid;
		}

		public String getRusername() {
			return rusername;
		}

		public String getRuserface() {
			return ruserface;
		}
	}
}
