/*
 * Provides a search screen with five tabs, each backed by an HSearchFragment created with its own
 * type code. Tab changes, the keyboard search key and clearing the text all go to the visible
 * fragment, which searches the query or loads hot data when the query is empty. The scan button
 * starts the QR capture activity, and its string result is dispatched by content. A string with a
 * fixed URL prefix opens HDynamicMeActivity. A login code is posted to the server and opens
 * OKLoginPCActivity on success. A code of 10 to 13 characters is looked up as a book, saved
 * through SearchByErcodeEvent, and opened when SaveBMEvent succeeds.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.ercode.MipcaActivityCapture;
import com.jaltelio.poison.eventbus.SaveBMEvent;
import com.jaltelio.poison.eventbus.SearchByErcodeEvent;
import com.jaltelio.poison.fragments.HSearchFragment;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.ScrollRadioGroup;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ScrollRadioGroup.OnCheckedListener, TextWatcher {
	private EventBus eventBus;
	private EditText mSearchEditView;
	private ScrollRadioGroup mTabs;
	/**
	 * The list index matches the tab index; onChecked and getShowFragment index it by the checked
	 * tab id, so the order here must follow the titles.
	 */
	private List<HSearchFragment> fragments = new ArrayList<HSearchFragment>();

	public EditText getSearchEdit() {
		return mSearchEditView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = new EventBus();
		eventBus.register(this);
		setContentView(R.layout.activity_h_search);
		initView();
	}

	private void initView() {
		// 头布局
		findViewById(R.id._back).setOnClickListener(this);
		findViewById(R.id._scan_erwm).setOnClickListener(this);

		// 搜索框
		mSearchEditView = (EditText) findViewById(R.id.contact_name_edit);
		mSearchEditView.setHint(" 搜索影视、图书、话题");
		mSearchEditView.setOnEditorActionListener(this);
		mSearchEditView.addTextChangedListener(this);

		// 搜索类型
		mTabs = (ScrollRadioGroup) findViewById(R.id.mTags);
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("影视");
		titles.add("影评");
		titles.add("图书");
		titles.add("书评");
		titles.add("找人");
		mTabs.setTitles(titles);
		mTabs.setOnCheckedListener(this);

		// 内容页
		fragments.add(HSearchFragment.newInstance(108));
		fragments.add(HSearchFragment.newInstance(110));
		fragments.add(HSearchFragment.newInstance(109));
		fragments.add(HSearchFragment.newInstance(111));
		fragments.add(HSearchFragment.newInstance(112));
		// 显示第一个tab+fragment
		mTabs.getRB(0).setChecked(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:// 返回
			finish();
			break;
		case R.id._scan_erwm:// 扫码
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			startActivityForResult(intent, ERCODE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onChecked(int checkedId, RadioButton rb) {
		String searchName = mSearchEditView.getText().toString();
		// checkedId is used directly as the list index.
		HSearchFragment fragment = fragments.get(checkedId);
		// Unlike onEditorAction, text made only of spaces counts as a query here and is searched.
		if (TextUtils.isEmpty(searchName)) {
			fragment.searchHotData();
		} else {
			fragment.search(searchName);
		}
		showFragment(fragment);
	}

	private void showFragment(HSearchFragment fragment) {
		FragmentTransaction trans = FragmentUtils.hideFragment(getSupportFragmentManager());
		// Added to the container only the first time; later it is just shown after FragmentUtils
		// hides the others.
		if (!fragment.isAdded()) {
			trans.add(R.id.h_search_main, fragment);
		}
		trans.show(fragment);
		trans.commit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String search = mSearchEditView.getText().toString();
			// Spaces are stripped only for this check, so "   " loads hot data, while a real query
			// is passed on with its spaces intact.
			if (!TextUtils.isEmpty(search.replaceAll(" ", ""))) {
				// 隐藏软键盘
				app.getInputMethodManager().hideSoftInputFromWindow(mSearchEditView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				getShowFragment().search(search);
			} else {
				getShowFragment().searchHotData();
			}
		}
		// Returning false leaves the key event to the default editor handling as well.
		return false;
	}

	// 文字清空时，显示热门内容
	@Override
	public void afterTextChanged(Editable s) {
		// Called on every edit but acts only when the field becomes empty.
		if (TextUtils.isEmpty(s)) {
			getShowFragment().searchHotData();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	private HSearchFragment getShowFragment() {
		return fragments.get(mTabs.getCheckedId());
	}

	@Override
	protected void onActivityResult(int type, Object data) {
		switch (type) {
		case ERCODE:
			String ewmRes = (String) data;
			if (TextUtils.isEmpty(ewmRes)) {
				T.showShort("二维码扫描结果为空！");
			} else {
				MobclickAgent.onEvent(this, "counting_use_scan");
				// The text after the last "/" becomes the userId; for example "a/b/42" yields
				// "42".
				if (ewmRes.contains("http://m.example")) {
					String userId = ewmRes.substring(ewmRes.lastIndexOf("/") + 1);
					Intent is = new Intent(this, HDynamicMeActivity.class);
					is.putExtra("userId", userId);
					startActivity(is);
				}else if(ewmRes.contains("login_poison:")){
					// When DealYoukeUtils.dealYouke() returns true, the login request is not sent.
					if (!DealYoukeUtils.dealYouke()) {
						LoginPC1(ewmRes);
					} 
				} else {
					// Only lengths 10 to 13 inclusive are looked up; a 13-character code is
					// searched, while 9 or 14 characters show the unsupported toast.
					if (ewmRes.length() >= 10 && ewmRes.length() <= 13) {
						SynchroDataUtil.getInstance().searchBookByErcode(ewmRes, eventBus);
					} else {
						T.showShort("暂不支持搜索该内容！");
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void	LoginPC1(final	String	ewmRes){
		// Without a connection, only a toast is shown and no request is made.
		if(!NetUtils.isConnected(app)){
			T.showShort("您未连接网络");
		}else{
			JSONObject	jsonObject	=	new	JSONObject();
			try {
				// The whole scanned string is sent under "uniqune"; a JSONException is only
				// printed, and the request is still sent.
				jsonObject.put("uniqune", ewmRes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params=	new	RequestParams("req", ToJsonUtils.getParams("", jsonObject));
			L.i("11网页登录参数");
			HttpUtils_2.post(Constant.SERVER_URL+"/m/clientaction/login_from_twocode", params, new JsonHttpResponseHandler(){
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
					L.i("11网页登录返回："+response);
					JSONObject	jo	=	response.optJSONObject("res").optJSONObject("data");
					// The server's flag "0" inside res.data means success here, the opposite of
					// the event flags below, where 1 means success.
					if("0".equals(jo.optString("flag"))){
						toLoginPCOK(ewmRes);
					}else{
						T.showShort(jo.optString("error"));
					}
				};
				
				// Any failure, whatever the status, shows the same generic toast.
				public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
					T.showShort("网络异常");
				};
			});
		}
	}
	
	private void	toLoginPCOK(String	ewmRes){
			Intent	intent	=	new	Intent(this, OKLoginPCActivity.class);
			// The scanned string is passed on unchanged as eq_flag.
			intent.putExtra("eq_flag", ewmRes);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_bottum_in, R.anim.slide_no_anim);
	}

	public void onEventMainThread(SearchByErcodeEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		// Flag 1 converts the found Book to JSON and saves it; the save reply comes back as
		// SaveBMEvent.
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			Book book = httpEvent.getBook();
			JSONObject data = ToJsonUtils.book2json(book);
			String req = ToJsonUtils.getParams("", data);
			RequestParams params = new RequestParams("req", req);
			String url = Constant.SERVER_URL + "/m/clientaction/save_value";
			SynchroDataUtil.getInstance().saveResToMy(url, params, eventBus);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(SaveBMEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			Intent intent = new Intent(this, HBookDetailsActivity.class);
			// resId is sent as a String, together with the fixed type 27 and an entry label.
			intent.putExtra("bookId", httpEvent.getResId() + "");
			intent.putExtra("type", 27);
			intent.putExtra("zhuge_entry", "搜索/扫码");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so this activity stops receiving bus events once
		// it is destroyed.
		eventBus.unregister(this);
	}
}
