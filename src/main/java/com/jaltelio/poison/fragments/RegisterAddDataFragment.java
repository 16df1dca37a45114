/*
 * Completes a new user's profile with a nickname, a sex and an avatar. Tapping the avatar opens an
 * action sheet for the album or the camera. The chosen path returns through onActivityResult and
 * is uploaded with UploadUtil, and the returned URL is stored in meUser. Finishing needs both a
 * nickname and an uploaded avatar, then sends meUser through SynchroDataUtil on the host
 * activity's event bus.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.BaseSplashActivity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterAddDataFragment extends BaseFragment implements View.OnClickListener {

	private ImageView headerView;
	private EditText username;
	private RadioGroup sexGroup;

	/**
	 * Holds only the fields this screen sends: the id copied from the logged-in user, the face URL
	 * after upload, and the sex and nickname added at submit.
	 */
	private UserEntity meUser;
	private BaseSplashActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (BaseSplashActivity) actvity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_register_add_data, container, false);

		// Sets the inherited compression mode to the head-photo setting before any photo can be
		// picked.
		compressType = BaseActivity.COMPRESS_HEAD;
		
		initView();
		
		initMeUser();

		return view;
	}

	private void initView() {
		headerView = (ImageView) findViewById(R.id.add_header);
		username = (EditText) findViewById(R.id.username);
		sexGroup = (RadioGroup) findViewById(R.id.sex_group);

		headerView.setOnClickListener(this);
		findViewById(R.id.finish_data).setOnClickListener(this);
	}

	private void initMeUser() {
		meUser = new UserEntity();

		UserEntity ue = app.getmUserEntity();
		meUser.setId(ue.getId() + "");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.add_header:
			showDialog();
			break;

		case R.id.finish_data:
			String nickName = username.getText().toString();

			if (TextUtils.isEmpty(nickName)) {
				T.showShort("用户名不能为空");
				break;
			} else if (TextUtils.isEmpty(meUser.getFace_url())) {
				T.showShort("头像不能为空");
				break;
			}

			finishData(nickName);
			break;

		default:
			break;
		}
	}

	/**
	 * 完成信息注册
	 */
	private void finishData(String nickName) {
		showDialog2("注册中...");

		meUser.setSex(getSex());
		meUser.setNickName(nickName);
		String req = ToJsonUtils.getParams("", ToJsonUtils.getUserParams(meUser));

		SynchroDataUtil.getInstance().updataUserInfo(req, mActivity.getEventBus());
	}

	/**
	 * Only the sex_nv button gives "1"; any other button, or none checked, gives "0".
	 */
	private String getSex() {
		String s;
		switch (sexGroup.getCheckedRadioButtonId()) {
		case R.id.sex_nv:
			s = "1";
			break;
		default:
			s = "0";
			break;
		}
		return s;
	}
	
	@Override
	protected void onActivityResult(int type, Object data) {
		switch (type) {
		case BaseActivity.SYSTEM_CAMERA:
		case BaseActivity.SYSTEM_ALBUM:
			// Exceptions from the upload, including a data value that is not a String, are printed
			// and not rethrown.
			try {
				uploadHeader((String) data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param path
	 * @throws Exception
	 */
	private void uploadHeader(final String path) throws Exception {
		// An empty path does nothing, so no upload dialog is left open.
		if (!TextUtils.isEmpty(path)) {

			showDialog2("上传中...");
			Map<String, Object> paths = new ArrayMap<String, Object>();
			List<String> list = new ArrayList<String>();
			list.add(path);
			paths.put("images", list);
			UploadUtil uploadUtil = new UploadUtil(new UploadUtil.OnUploadeSuccess() {
				@Override
				public void onUploadSuccess(Map<String, Object> urls) {
					// The first URL under "images" belongs to the single path sent. The header
					// view shows the local file, not the uploaded URL.
					List<String> list = (List<String>) urls.get("images");

					meUser.setFace_url(list.get(0));

					T.showShort("头像上传成功");
					ImageLoader.getInstance().displayImage("file://" + path, headerView,
							ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
					dismissDialog2();
				}

				@Override
				public void onUploadFail() {
					T.showShort("头像上传失败，请重试！");
					dismissDialog2();
				}
			}, "user");
			uploadUtil.updateFileList(paths);
		}
	}

	private void showDialog() {
		new ActionSheetDialog(actvity).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle("选择头像")
				.addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startSinglePhotoActivity();
					}
				}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startTakePhotoActivity();
					}
				}).show();
	}
}
