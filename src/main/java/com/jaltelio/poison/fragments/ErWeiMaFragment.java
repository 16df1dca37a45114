/*
 * Shows a user's nickname, round avatar and an image whose address the server supplies; the user
 * arrives as a serialized UserEntity argument. onCreate registers on EventBus and reads the user.
 * onCreateView starts the request through SynchroDataUtil, and the MeErWeiMaEvent handler loads
 * the returned address into the image view. Back pops the fragment immediately.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.MeErWeiMaEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class ErWeiMaFragment extends BaseFragment implements View.OnClickListener {
	private ImageView erWriMa;
	private ImageView face;
	private TextView name;
	private UserEntity user;
	private String erWeiMaStr;
	private View mView;


	/**
	 * Returns a new instance whose arguments hold the given user.
	 */
	public static ErWeiMaFragment newInstace(UserEntity u){
		ErWeiMaFragment fragment = new ErWeiMaFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("UserEntity", u);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initArgument();
	}

	private void initArgument() {
		Bundle bundle = getArguments();
		if(bundle !=null ){
			user = (UserEntity) bundle.getSerializable("UserEntity");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_me_erweima, null);
		initView();
		initData();
		return mView;
	}

	private void initData() {
		// The reply arrives later as a MeErWeiMaEvent, not as a return value. user must already be
		// set, because its id builds the request.
		SynchroDataUtil.getInstance().getMeErWeiMa(user.getId()+"", "32", "1");
		name.setText(user.getNickName());
		ImageLoader.getInstance().displayImage(user.getFace_url(), face, ImageOptions.getInstance().getRoundOption(R.drawable.wode_icon_toux_n));
		// Type 50 makes the shenren_biaoqian view visible; for any other type it keeps its layout
		// state.
		if(user.getType() == 50){
			mView.findViewById(R.id.shenren_biaoqian).setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		erWriMa = (ImageView) mView.findViewById(R.id.me_erweima);
		name = (TextView)mView.findViewById(R.id.me_name);
		face = (ImageView) mView.findViewById(R.id.me_image);
		mView.findViewById(R.id._back).setOnClickListener(this);
	}

	/**
	 * Only flag 1 is handled, and its message is the image address. Other flags leave the image
	 * unchanged.
	 */
	public void onEventMainThread(MeErWeiMaEvent event){
		switch (event.getFlag()) {
		case 1:
			erWeiMaStr = event.getMsg();
			ImageLoader.getInstance().displayImage(erWeiMaStr, erWriMa, ImageOptions.getInstance().getRoundOption(R.drawable.wode_icon_toux_n));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStackImmediate();
			break;
		}
	}

}
