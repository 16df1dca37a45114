package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;

import java.util.ArrayList;

/**
 * A page of the selected users with their recommended resource. score is the paging cursor the
 * server returned, to be sent with the next request; it is "" on failure, when the list is null.
 */
public class ChoiAllEvent extends BaseHttpEvent {
	private ArrayList<ChoiAll> choiAll;
	private String score;

	public ChoiAllEvent(int flag, String msg, ArrayList<ChoiAll> choiAll, String score) {
		super(flag, msg);
		this.choiAll = choiAll;
		this.score = score;
	}

	public ArrayList<ChoiAll> getChoiAll() {
		return choiAll;
	}

	public String getScore() {
		return score;
	}

	/**
	 * One entry of "userlist", parsed by Gson: the user and the resource recommended by them.
	 */
	public static class ChoiAll {
		private UserEntity user;
		private ResourceInfo res;

		public UserEntity getUser() {
			return user;
		}

		public ResourceInfo getRes() {
			return res;
		}
	}
}
