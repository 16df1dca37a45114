/*
 * Edits the logged-in user's nickname, introduction and avatar, then saves them in one request.
 * The edits go into a separate UserEntity built from the app's current user, so the app's own
 * entity is not changed here. Picking a photo or taking one leads to onActivityResult, which
 * compresses and uploads the image and records only the returned URL in that entity. Save sends
 * the whole entity on a private EventBus. A RegeditEvent then either closes the screen and tells
 * the host to reload, or shows the error and re-enables the buttons.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.RegeditEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 编辑资料
 *
 */
public class HEditMyDataFragment extends BaseFragment implements View.OnClickListener {

	private EventBus eventBus;
	/**
	 * The working copy that collects all edits; it is sent to the server only when the save button
	 * is pressed.
	 */
	private UserEntity meUser;
	private ImageView touxiang;
	private EditText nicheng,jianjie;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = new EventBus();
		eventBus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_h_edit_mydata, container, false);
		initMeUser();
		initView();
		return view;
	}


	/**
	 * Copies the listed fields one by one into a new entity; the tag list is set through the same
	 * getter, not rebuilt.
	 */
	private void initMeUser() {
		UserEntity ue = app.getmUserEntity();
		meUser = new UserEntity();
		meUser.setId(ue.getId() + "");
		meUser.setSex(ue.getSex());
		meUser.setIntroduction(ue.getIntroduction());
		meUser.setFace_url(ue.getFace_url());
		meUser.setAffective(ue.getAffective());
		meUser.setNickName(ue.getNickName());
		meUser.setBirthday(ue.getBirthday());
		meUser.setResidence(ue.getResidence());
		meUser.setSign(ue.getSign());
		meUser.setUserTagsInfos(ue.getUserTagsInfos());
	}

	private void initView() {
		setTitle("编辑资料");
		setRight1("保存", this);
		findViewById(R.id._back).setOnClickListener(this);
		nicheng=(EditText) findViewById(R.id.nicheng);
		nicheng.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// 昵称中不允许出现空格
			@Override
			public void afterTextChanged(Editable edt) {
				String temp = edt.toString();  
                int posDot = temp.indexOf(" ");  
                if (posDot == -1) return;  
                // Removes only the first space. The delete changes the text again, which calls
                // this watcher again, so "a b c" becomes "ab c" and then "abc" before the calls
                // stop.
                edt.delete(posDot, posDot + 1);  
			}

		});
		nicheng.setText(meUser.getNickName());
		jianjie=(EditText) findViewById(R.id.jianjie);
		jianjie.setText(meUser.getIntroduction());
		touxiang = (ImageView) findViewById(R.id.touxiang);
		ImageLoader.getInstance().displayImage(
				meUser.getFace_url(),
				touxiang,
				ImageOptions.getInstance().getDetailsFaceOptions(
						R.drawable.ss_zr_x));
		touxiang.setOnClickListener(this);
	}

	private void showDialog() {
		new ActionSheetDialog(actvity).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true).setTitle("选择头像")
				.addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startSinglePhotoActivity();
					}
				})
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startTakePhotoActivity();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int type, Object data) {
		switch (type) {
		// Both codes are handled alike, with data used as an image file path. Any failure while
		// starting the upload is printed and reported to the user.
		case BaseActivity.SYSTEM_CAMERA:
		case BaseActivity.SYSTEM_ALBUM:
			try {
				compressType = BaseActivity.COMPRESS_HEAD;
				uploadHeader((String) data);
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort("头像上传失败，请重试！");
			}
			break;
		}
	}

	private void uploadHeader(final String path) throws Exception {
		if (!TextUtils.isEmpty(path)) {
			// The upload uses the compressed file at 640 by 640, not the picked original; an empty
			// path does nothing and shows no message.
			final String afterFilePath = AndroidUtils.newCompressImage(path, 640, 640);
			Map<String, Object> paths = new ArrayMap<String, Object>();
			List<String> list = new ArrayList<String>();
			list.add(afterFilePath);
			paths.put("images", list);
			new UploadUtil(new UploadUtil.OnUploadeSuccess() {
				@Override
				public void onUploadSuccess(Map<String, Object> urls) {
					List<String> list = (List<String>) urls.get("images");
					// Only the first returned URL is kept, and only in meUser, so the new avatar
					// is saved on the server only when the user presses save.
					meUser.setFace_url(list.get(0));
					T.showShort("头像上传成功");
					// Shows the local compressed file rather than loading the uploaded URL again.
					ImageLoader.getInstance().displayImage("file://"+afterFilePath, touxiang, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
				}

				@Override
				public void onUploadFail() {
					T.showShort("头像上传失败，请重试！");
				}
			}, "user").updateFileList(paths);

		}
	}

	public void onEventMainThread(RegeditEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		// Flag 2 is success: the screen closes through the back handler, and then the host, cast
		// to HMeActivity, reloads its data.
		case 2:
			T.showShort("修改成功");
			onClick(findViewById(R.id._back));
			((HMeActivity)actvity).initData();
			break;
		case -2:
			T.showShort(httpEvent.getMsg());
			// Makes both buttons usable again after a failed save, so the user can retry or leave.
			findViewById(R.id._back).setClickable(true);
			findViewById(R.id._right1).setClickable(true);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			app.getInputMethodManager().hideSoftInputFromWindow(
					v.getWindowToken(), 0);
			setUpDialog();
			getFragmentManager().popBackStack();
			break;
		case R.id.touxiang:
			showDialog();
			break;
		case R.id._right1:
			// The button stays disabled until a RegeditEvent arrives, so one click sends one save
			// request.
			v.setClickable(false);
			meUser.setIntroduction(jianjie.getText().toString());
			meUser.setNickName(nicheng.getText().toString());
			// Reads the latest text from both fields into meUser first, so the request carries
			// these along with any avatar URL set by an earlier upload.
			String req = ToJsonUtils.getParams("",
					ToJsonUtils.getUserParams(meUser));
			SynchroDataUtil.getInstance().updataUserInfo(req, eventBus);
			break;
		}

	}
	

	private void setUpDialog() {
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base class tears down, so no reply is handled during or after
		// destruction.
		eventBus.unregister(this);
		super.onDestroy();
	}
}
