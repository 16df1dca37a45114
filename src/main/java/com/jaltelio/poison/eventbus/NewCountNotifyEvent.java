/*
 * Event carrying a NewCountNotify snapshot of new-activity counts, given at construction or later
 * through setNo. NewCountNotify is a plain holder of one string flag and seven int counters, each
 * 0 until set, and its toString prints all eight fields in declaration order.
 */
package com.jaltelio.poison.eventbus;

public class NewCountNotifyEvent extends BaseHttpEvent{
	private NewCountNotify no;
	
	/**
	 * Leaves no null; getNo returns null until setNo is called.
	 */
	public NewCountNotifyEvent(int flag, String data) {
		super(flag, data);
	}
	
	public NewCountNotifyEvent(int flag, String data,NewCountNotify no) {
		super(flag, data);
		this.no=no;
	}

	public NewCountNotify getNo() {
		return no;
	}

	public void setNo(NewCountNotify no) {
		this.no = no;
	}



	public static class NewCountNotify {
		/**
		 * Belongs only to NewCountNotify and is separate from the int flag passed to the event
		 * constructor.
		 */
		private String flag;
		private int newPraiseCount;//点赞数
		private int newRewardCount;//打赏数
		private int newCommentCount;//评论数
		private int newFansCount;//新增粉丝
		private int newAtCount;//@我数
		private int newUsefulNotic;//有用公告数
		/**
		 * Counters have no range check; a negative value given to a setter is stored as is.
		 */
		private int noPlasCount;//参与解冻数

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
		
		public int getNewPraiseCount() {
			return newPraiseCount;
		}

		public void setNewPraiseCount(int newPraiseCount) {
			this.newPraiseCount = newPraiseCount;
		}

		public int getNewRewardCount() {
			return newRewardCount;
		}

		public void setNewRewardCount(int newRewardCount) {
			this.newRewardCount = newRewardCount;
		}

		public int getNewCommentCount() {
			return newCommentCount;
		}

		public void setNewCommentCount(int newCommentCount) {
			this.newCommentCount = newCommentCount;
		}

		public int getNewFansCount() {
			return newFansCount;
		}

		public void setNewFansCount(int newFansCount) {
			this.newFansCount = newFansCount;
		}

		public int getNoPlasCount() {
			return noPlasCount;
		}

		public void setNoPlasCount(int noPlasCount) {
			this.noPlasCount = noPlasCount;
		}
		
		public int getNewAtCount() {
			return newAtCount;
		}

		public void setNewAtCount(int newAtCount) {
			this.newAtCount = newAtCount;
		}

		public int getNewUsefulNotic() {
			return newUsefulNotic;
		}

		public void setNewUsefulNotic(int newUsefulNotic) {
			this.newUsefulNotic = newUsefulNotic;
		}

		@Override
		public String toString() {
			
			// With nothing set, this yields NewCountNotify [flag=null, newPraiseCount=0,
			// newRewardCount=0, newCommentCount=0, newFansCount=0, newAtCount=0, newUsefulNotic=0,
			// noPlasCount=0].
			return "NewCountNotify [flag=" + flag + ", newPraiseCount="
					+ newPraiseCount + ", newRewardCount=" + newRewardCount
					+ ", newCommentCount=" + newCommentCount + ", newFansCount="
					+ newFansCount + ", newAtCount=" + newAtCount
					+ ", newUsefulNotic=" + newUsefulNotic + ", noPlasCount="
					+ noPlasCount + "]";
		}
		
	}
	
}
