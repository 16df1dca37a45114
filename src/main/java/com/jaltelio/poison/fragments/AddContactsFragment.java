/*
 * Offers four actions for adding contacts: go back, search by name, browse phone contacts, or scan
 * a code. Clicks either pop the back stack, push a new fragment over totalfragment, or start the
 * scanner activity.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.ercode.MipcaActivityCapture;
import com.jaltelio.poison.utils.FragmentUtils;

public class AddContactsFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_addcontacts, null);
		initView();
		setListener();
		return view;
	}

	private void initView() {

	}

	private void setListener() {
		view.findViewById(R.id.contact_return_btn).setOnClickListener(this);
		view.findViewById(R.id.tongxunlu_friend_btn).setOnClickListener(this);
		view.findViewById(R.id.saomiao_friend_btn).setOnClickListener(this);
		view.findViewById(R.id.contact_name_edit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A transaction is created on every click, but only the search and contacts branches
		// commit it.
		FragmentTransaction transaction = FragmentUtils.hideFragment(getFragmentManager());
		switch (v.getId()) {
		case R.id.contact_return_btn:
			getFragmentManager().popBackStack();
			break;
		case R.id.contact_name_edit:
			SearchFriendFragment sff = new SearchFriendFragment();
			transaction.add(R.id.totalfragment, sff).show(sff).addToBackStack(null).commit();
			break;
		case R.id.tongxunlu_friend_btn:
			ContactFragment cf = new ContactFragment();
			transaction.add(R.id.totalfragment, cf).show(cf).addToBackStack(null).commit();
			break;
		case R.id.saomiao_friend_btn:
			// 扫码结果按添加好友处理
			app.isWho = 1908;
			Intent intent1 = new Intent(actvity, MipcaActivityCapture.class);
			actvity.startActivityForResult(intent1, 29);
			break;
		}
	}

}
