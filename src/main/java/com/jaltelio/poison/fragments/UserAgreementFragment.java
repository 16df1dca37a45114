/*
 * Picks a title and URL by the code in the arguments, loads the URL in a WebView and pops the back
 * stack on back.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Urls;

/**
 * A rules or agreement page: 100 the withdrawal rules, 102 the user agreement, 104 the film review
 * contest's rules, 106 the novel contest's rules.
 */
public class UserAgreementFragment extends BaseFragment {

	private static final String CODE = "code";

	/**
	 * Needed because onCreateView reads the code from the arguments, which the plain constructor
	 * leaves null.
	 */
	public static UserAgreementFragment newInstance(int code) {
		UserAgreementFragment f = new UserAgreementFragment();
		Bundle args = new Bundle();
		args.putInt(CODE, code);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
		String url;
		switch (getArguments().getInt(CODE)) {
		case 100:
			setTitle("提现规则");
			url = Urls.TIXIAN_AG;
			break;
		case 104:
			setTitle("影评大赛规则");
			url = Urls.YP_AG;
			break;
		case 106:
			setTitle("小说大赛规则");
			url = Urls.XS_AG;
			break;
		// Code 102 and any unlisted code, e.g. 0, fall here and show the user agreement.
		default:
			setTitle("用户协议");
			url = Urls.YONGHUXIEYI;
			break;
		}
		((WebView) findViewById(R.id.agreement_web)).loadUrl(url);
		findViewById(R.id._back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		return view;
	}
}
