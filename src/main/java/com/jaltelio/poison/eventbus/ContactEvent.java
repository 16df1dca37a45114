package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.PhoneNum;

import java.util.ArrayList;

/**
 * The phone contacts that are users of the app, answer of the address book scan; null on
 * failure.
 */
public class ContactEvent extends BaseHttpEvent {
	private ArrayList<PhoneNum> list;

	public ContactEvent(int flag, String msg, ArrayList<PhoneNum> list) {
		super(flag, msg);
		this.list = list;
	}

	public ArrayList<PhoneNum> getList() {
		return list;
	}
}
