package com.jaltelio.poison.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.NewContactAdapter;
import com.jaltelio.poison.entity.PhoneNum;
import com.jaltelio.poison.eventbus.ContactEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友: the phone book's numbers go to the server (scanaddress); the numbers of the app's users
 * come back with whether I follow them, every other contact is offered an SMS invite.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener {

	private ListView listView;
	/** The phone book: number to name, in the phone book's order. */
	private Map<String, String> contacts = new LinkedHashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_contact_layout, container, false);
		setTitle("通讯录好友");
		findViewById(R.id._back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.contact_listview);
		readContacts();
		SynchroDataUtil.getInstance().sendReq(new ArrayList<String>(contacts.keySet()));
		return view;
	}

	private void readContacts() {
		Cursor cursor = actvity.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// The server answers with the numbers as sent, so they go without spaces or dashes.
			contacts.put(cursor.getString(1).replaceAll("[ -]", ""), cursor.getString(0));
		}
		cursor.close();
	}

	public void onEventMainThread(ContactEvent httpEvent) {
		if (httpEvent.getFlag() != 1) {
			T.showShort(httpEvent.getMsg());
			return;
		}
		Map<String, PhoneNum> users = new HashMap<String, PhoneNum>();
		for (PhoneNum user : httpEvent.getList()) {
			users.put(user.getPnum(), user);
		}
		List<PhoneNum> rows = new ArrayList<PhoneNum>();
		for (Map.Entry<String, String> contact : contacts.entrySet()) {
			PhoneNum row = users.get(contact.getKey());
			if (row == null) {
				// Type "1", neither followed ("0") nor to follow ("2"): only in the phone book.
				row = new PhoneNum();
				row.setPnum(contact.getKey());
				row.setType("1");
			}
			row.setName(contact.getValue());
			rows.add(row);
		}
		listView.setAdapter(new NewContactAdapter(actvity, rows));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id._back) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
