/*
 * Shows a web page in a WebView with JavaScript enabled, loading the URL passed in the fragment
 * arguments under "url", and offers a back control that pops the fragment back stack. onCreateView
 * inflates the layout, then initView sets up the WebView and starts loading, then initClick
 * attaches the click handler; onDestroy tears the WebView down.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltelio.poison.R;

public class TrailerVideoFragment extends BaseFragment implements OnClickListener{

	private TextView go_back;
	private WebView mwebView;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_trailervideo,
				null);
		initView();
		initClick();
		return view;
	}
	private void initView() {
		mwebView=(WebView)	view.findViewById(R.id.mywebview);
		WebSettings mWebSetting=mwebView.getSettings();
		mWebSetting.setJavaScriptEnabled(true);
		go_back=(TextView) view.findViewById(R.id._back);
		// Requires arguments holding a String under "url"; a null arguments bundle throws a
		// NullPointerException, and a non-String value fails the cast.
		String url=(String) getArguments().get("url");
		// A plain WebViewClient keeps link navigation inside this WebView.
		mwebView.setWebViewClient(new WebViewClient());
		mwebView.loadUrl(url);
	}
	class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	private void initClick() {
		go_back.setOnClickListener(this);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mwebView.removeAllViews();
		mwebView.destroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStackImmediate();
			break;
		default:
			break;
		}
		
	}

}
