package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.T;

import java.io.Serializable;

/**
 * Reward (打赏) screen: shows whom and what the reward is for. The item comes in the extra
 * "ResourceInfo" (a ResourceInfo, or a book/movie list from the review adapters), "BookListInfo"
 * or "MovieListInfo". No payment service can be reached, so paying always ends unpaid: the screen
 * closes with RESULT_CANCELED and says so; it never reports a payment as made.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setmTitle("打赏");
		findViewById(R.id._back).setOnClickListener(this);
		findViewById(R.id.pay_btn).setOnClickListener(this);
		showPaidItem();
	}

	private void showPaidItem() {
		Intent intent = getIntent();
		Serializable obj = intent.getSerializableExtra("ResourceInfo");
		if (obj == null)
			obj = intent.getSerializableExtra("BookListInfo");
		if (obj == null)
			obj = intent.getSerializableExtra("MovieListInfo");
		String title = null;
		UserEntity user = null;
		if (obj instanceof ResourceInfo) {
			title = ((ResourceInfo) obj).getTitle();
			user = ((ResourceInfo) obj).getUserEntity();
		} else if (obj instanceof BookListInfo) {
			title = ((BookListInfo) obj).getName();
			user = ((BookListInfo) obj).getUserEntity();
		} else if (obj instanceof MovieListInfo) {
			title = ((MovieListInfo) obj).getName();
			user = ((MovieListInfo) obj).getUserEntity();
		}
		if (user != null)
			((TextView) findViewById(R.id.pay_to)).setText("打赏给 " + user.getNickName());
		((TextView) findViewById(R.id.pay_item)).setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		case R.id.pay_btn:
			setResult(RESULT_CANCELED);
			T.showShort("支付服务暂不可用，未支付");
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_bottum_out);
	}
}
