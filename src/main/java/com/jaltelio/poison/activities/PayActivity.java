package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.CreateReloadOrderNumberEvent;
import com.jaltelio.poison.eventbus.RewardSuccessEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward (打赏) screen: shows whom and what the reward is for. The item comes in the extra
 * "ResourceInfo" (a ResourceInfo, or a book/movie list from the review adapters), "BookListInfo"
 * or "MovieListInfo". Paying places the reward order for the typed amount and note with the server
 * (Alipay or WeChat), then hands the order to that payment service; a refused order shows the
 * server's error. Only a payment the service reports as made counts: then RewardSuccessEvent goes
 * out; otherwise the screen closes with RESULT_CANCELED and says it is unpaid.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private String title;
	private UserEntity user;
	private String sourceId;
	private int sourceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setmTitle("打赏");
		findViewById(R.id._back).setOnClickListener(this);
		findViewById(R.id.pay_btn).setOnClickListener(this);
		findViewById(R.id.pay_wx).setOnClickListener(this);
		showPaidItem();
	}

	@Override
	public int registEventBusLocation() {
		return REGIST_ON_CREATE;
	}

	private void showPaidItem() {
		Intent intent = getIntent();
		Serializable obj = intent.getSerializableExtra("ResourceInfo");
		if (obj == null)
			obj = intent.getSerializableExtra("BookListInfo");
		if (obj == null)
			obj = intent.getSerializableExtra("MovieListInfo");
		if (obj instanceof ResourceInfo) {
			title = ((ResourceInfo) obj).getTitle();
			user = ((ResourceInfo) obj).getUserEntity();
			sourceId = ((ResourceInfo) obj).getRid() + "";
			sourceType = ((ResourceInfo) obj).getType();
		} else if (obj instanceof BookListInfo) {
			title = ((BookListInfo) obj).getName();
			user = ((BookListInfo) obj).getUserEntity();
			sourceId = ((BookListInfo) obj).getId() + "";
		} else if (obj instanceof MovieListInfo) {
			title = ((MovieListInfo) obj).getName();
			user = ((MovieListInfo) obj).getUserEntity();
			sourceId = ((MovieListInfo) obj).getId() + "";
			sourceType = 1;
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
		case R.id.pay_wx:
			String amount = ((EditText) findViewById(R.id.pay_amount)).getText().toString().trim();
			String note = ((EditText) findViewById(R.id.pay_note)).getText().toString();
			UserEntity me = app.getmUserEntity();
			String userId = user == null ? "" : user.getId() + "";
			String userName = user == null ? "" : user.getNickName();
			if (v.getId() == R.id.pay_wx) {
				SynchroDataUtil.getInstance().createRewardWxOrder(amount, me.getId() + "", me.getNickName(), "127.0.0.1",
						userId, userName, note, sourceId, title, sourceType + "");
			} else {
				SynchroDataUtil.getInstance().createRewardAlipayOrder(amount, me.getId() + "", me.getNickName(),
						"mobile.securitypay.pay", userId, userName, note, sourceId, title, sourceType + "");
			}
			break;
		}
	}

	/** The placed order (flag 1 Alipay, 20 WeChat) goes to its payment service; flag 0 is a refusal. */
	public void onEventMainThread(CreateReloadOrderNumberEvent event) {
		boolean paid;
		switch (event.getFlag()) {
		case 1:
			String result = new PayTask(this).pay(event.getOrderSpec() + "&sign=\"" + event.getSign() + "\"", true);
			paid = result.contains("resultStatus={9000}");
			break;
		case 20:
			PayReq req = new PayReq();
			try {
				req.prepayId = new JSONObject(event.getOrderSpec()).optString("prepayid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			req.packageValue = "Sign=WXPay";
			// WeChat pays in its own app and reports the payment itself; a request it can't take
			// leaves the order unpaid.
			if (WXAPIFactory.createWXAPI(this, null, false).sendReq(req))
				return;
			paid = false;
			break;
		default:
			T.showShort(event.getMsg());
			return;
		}
		if (paid) {
			setResult(RESULT_OK);
			EventBus.getDefault().post(new RewardSuccessEvent(1, null));
		} else {
			setResult(RESULT_CANCELED);
			T.showShort("支付服务暂不可用，未支付");
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_bottum_out);
	}
}
