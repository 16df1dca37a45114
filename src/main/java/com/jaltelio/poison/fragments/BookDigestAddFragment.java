/*
 * Screen for posting a book digest. The user enters a page number and picks a photo from the album
 * or camera; the photo is compressed and uploaded, and the uploaded path is then sent with the
 * page number as the digest. Results arrive as EventBus events handled on the main thread, so
 * registering in onCreate and unregistering in onDestroy must stay paired. A successful post
 * resets the form and marks the book for reloading when the user goes back.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.eventbus.ImageUpdateEvent;
import com.jaltelio.poison.eventbus.WriteBooktalkEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDigestAddFragment extends BaseFragment {

	private ImageView image;
	private EditText edit;
	private BookInfo mBookInfo;

	/**
	 * Local path of the chosen photo; an empty or null value means no photo is chosen, which
	 * blocks publishing.
	 */
	private String imagePath = "";
	private boolean isMy;
	/**
	 * Set after a successful post; the back handler uses it to reload the book details.
	 */
	private boolean isTakeDigest;
	/**
	 * Page text captured at publish time and sent once the upload finishes.
	 */
	private String page;
	private boolean notmy;

	public static BookDigestAddFragment newInstance(BookInfo mBookInfo,boolean isMy) {
		BookDigestAddFragment fragment = new BookDigestAddFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookInfo", mBookInfo);
		bundle.putBoolean("isMy", isMy);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static BookDigestAddFragment newInstance(BookInfo mBookInfo,boolean isMy,boolean notmy) {
		BookDigestAddFragment fragment = new BookDigestAddFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookInfo", mBookInfo);
		bundle.putBoolean("isMy", isMy);
		bundle.putBoolean("notmy", notmy);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		getBundle();
	}

	private void getBundle() {
		Bundle bundle = getArguments();
		// Missing arguments leave the book null and both flags false.
		mBookInfo = (BookInfo) (bundle != null ? bundle.getSerializable("bookInfo") : null);
		isMy = bundle != null ? bundle.getBoolean("isMy") : false;
		notmy = bundle != null ? bundle.getBoolean("notmy") : false;
	}
	
	
	/**
	 * Flag 0 only dismisses the progress dialog. Flag 1 also clears the page text, restores the
	 * placeholder image and clears the chosen path, so a second post needs a new photo.
	 */
	public void onEventMainThread(WriteBooktalkEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			dismissDialog2();
			break;
		case 1:
			isTakeDigest=true;
			dismissDialog2();
			T.showShort("发表书摘成功");
			edit.setText("");
			image.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.xieshuzhai_btn_photo_p));
			imagePath = null;
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(ImageUpdateEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort("发布图片失败," +
					"亲!您的网络不是很给力哦...");
			dismissDialog2();
			break;
		case 1:
			// The upload succeeded: the returned path is wrapped by getImagePath and sent with the
			// book id and the saved page number.
			String str = httpEvent.getMsg();
			SynchroDataUtil.getInstance().write_booktalk(mBookInfo.getId() + "",
					page, getImagePath(str));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_book_digest_add, container,
				false);
		initView();
		return view;
	}

	private void initView() {
		setTitle("写书摘");
		image = (ImageView) findViewById(R.id.bookdigest_add_image);
		edit = (EditText) findViewById(R.id.bookdigest_add_edit);
		initViewEvent();
	}

	private void initViewEvent() {
		findViewById(R.id._back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				app.getInputMethodManager().hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				// Pops this fragment, then asks the book details activity to reload only if a
				// digest was posted.
				getFragmentManager().popBackStackImmediate();
				if (actvity instanceof HBookDetailsActivity)
				if(isTakeDigest)
					((HBookDetailsActivity) actvity).reLoadBookInfo();
			}
		});
		setRight1("发布", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the page text and a photo are required before uploading.
				page = edit.getText().toString();
				if (TextUtils.isEmpty(page)) {
					T.showShort("页码不能为空");
				} else if(TextUtils.isEmpty(imagePath)){
					T.showShort("图片不能为空");
				}else{
					ZhugeSDK.getInstance().track(app.getApplicationContext(), "拍书摘");
					try {
						showDialog2("上传中...");
						File compressFile = new File(FileUtil.getBookCamoraFile(), "pic_small_" + System.currentTimeMillis() + ".jpg");
						String newCompressImage = compressFile.getAbsolutePath();
						// The compressed image path comes from AndroidUtils.newCompressImage; the
						// upload result arrives later through ImageUpdateEvent.
						newCompressImage = AndroidUtils.newCompressImage(imagePath,0,0);
						SynchroDataUtil.uploadFile(newCompressImage, "shuzhai");
					} catch (Exception e) {
						e.printStackTrace();
						dismissDialog2();
						T.showShort("发布图片失败");
					}
				}
			}
		});

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initDialog();
			}
		});
	}

	/**
	 * Builds a one-element array of the form [{"type":"1","content":path}].
	 */
	public JSONArray getImagePath(String tmpImagePath) {
		JSONArray jsonArray = new JSONArray();
		JSONObject object2 = new JSONObject();
		try {
			object2.put("type", "1");
			object2.put("content", tmpImagePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(object2);
		return jsonArray;
	}

	private void initDialog() {
		new ActionSheetDialog(actvity)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setTitle("添加书摘图片")
				.addSheetItem("图库相册", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								startSinglePhotoActivity();
							}
						})
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								startTakePhotoActivity();
							}
						}).show();
	}


	@Override
	protected void onActivityResult(int flag, Object dataIntent) {
		// Camera and album results both store the path and preview it as a local file URI; other
		// flags are ignored.
		switch (flag) {
		case BaseActivity.SYSTEM_CAMERA:
			imagePath = (String) dataIntent;
			ImageLoader.getInstance().displayImage("file://"+imagePath, image,ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			break;
		case BaseActivity.SYSTEM_ALBUM:
			imagePath = (String) dataIntent;
			ImageLoader.getInstance().displayImage("file://"+imagePath, image,ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
