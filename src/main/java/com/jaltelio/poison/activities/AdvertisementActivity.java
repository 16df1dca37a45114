/*
 * Shows a splash advertisement and then hands off to the main screen. onCreate reads an Advert
 * from the launching intent's extras, takes its image and link URLs, loads the image and wires the
 * two click targets. Each onResume posts a delayed message, and when it arrives the handler opens
 * the main screen. Tapping the skip text or pressing back cancels that message and goes to the
 * main screen at once. Tapping the image opens the detail page only when a link is present.
 */
package com.jaltelio.poison.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.Advert;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 开机广告显示页面
 */
public class AdvertisementActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mImageView;
	private TextView mTextView;
	private Advert mAdvert;
	private String imageUrl;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		getValue();
		initView();
	}

	/**
	 * If the intent, its extras or the "Advert" entry is absent, imageUrl and url stay null.
	 */
	private void getValue() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mAdvert = (Advert) bundle.getSerializable("Advert");
			}
			if (mAdvert != null) {
				imageUrl = mAdvert.getImage();
				url = mAdvert.getUrl();
			}
		}
	}

	private void initView() {
		mImageView = (ImageView) findViewById(R.id.img_advert);
		mTextView = (TextView) findViewById(R.id.tv_goto_main);
		ImageLoader.getInstance().displayImage(imageUrl, mImageView,
				ImageOptions.getInstance().getBook_MovieOption(
						R.drawable.divider));
		mImageView.setOnClickListener(this);
		mTextView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts a fresh message 1, so coming back from the detail page starts another
		// 4 * 1000 = 4000 ms countdown.
		mHandler.sendEmptyMessageDelayed(1, 4 * 1000);// 启动延时4秒

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_advert:
			// A null or empty link ignores the tap and leaves the countdown running.
			if (!TextUtils.isEmpty(url)) {
				// Cancels the pending jump so the main screen does not open over the detail page;
				// this activity is not finished, so back returns here.
				mHandler.removeMessages(1);
				Intent intent = new Intent(AdvertisementActivity.this,
						HAdDetailActivity.class);
				intent.putExtra("ad_url", url);
				AdvertisementActivity.this.startActivity(intent);
			}
			break;

		case R.id.tv_goto_main:
			mHandler.removeMessages(1);// 从消息队列中移除
			Intent mainIntent = new Intent(AdvertisementActivity.this,
					HMainActivity.class);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// Finishing removes the ad from the back stack, so back from the main screen does not
			// show it again.
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the skip link and is consumed by returning true; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			mHandler.removeMessages(1);// 从消息队列中移除

			// 跳转至 “主页”
			Intent intent = new Intent(this, HMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();

			return true;
		}

		return false;

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Ignores msg.what, so any message sent to this handler opens the main screen and closes
		// the ad.
		@Override
		public void handleMessage(Message msg) {
			// 跳转至 “主页”
			Intent intent = new Intent(AdvertisementActivity.this,
					HMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();

		}

	};

}
