/*
 * Edits the name, introduction, tags and cover of a book list, a movie list or a topic, choosing
 * the mode from whichever entity its arguments carry. onCreate reads the arguments and registers
 * on EventBus. onCreateView builds the view, adjusts it per mode in initEnv and fills it from the
 * entity. The right title button copies the text into the entity, then uploadHeader optionally
 * compresses and uploads a new cover before handing the entity to SynchroDataUtil. The result
 * returns as a CreateBookEvent, CreateMovieEvent or EditTopicEvent, whose handler closes the
 * progress dialog and, on flag 1, leaves the screen.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.eventbus.CreateBookEvent;
import com.jaltelio.poison.eventbus.CreateMovieEvent;
import com.jaltelio.poison.eventbus.EditTopicEvent;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.interfaces.ISaveListener;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMovieListFragment extends BaseFragment {

	/**
	 * Argument keys; each factory sets exactly one of the three, and initArguments decides the
	 * mode by which key holds a value.
	 */
	public static final String M_L = "MovieListInfo";
	public static final String B_L = "BookListInfo";
	public static final String T_P= "TopicDetail";

	private MovieListInfo mMovieListInfo;
	private BookListInfo mBookListInfo;
	private ImageView coverImage;
	private EditText nameEdit,reasonEdit;
	private RelativeLayout tagLayout;
	private TextView tagText1,tagText2;
	private LinearLayout layout;
	// 0: book list, 1: movie list, 33: topic
	private int type;
	/**
	 * Local path of the cover to upload. The camera item sets it as soon as the camera is
	 * launched, and the flag-19 callback sets it after an album pick; while it is empty, saving
	 * skips the upload.
	 */
	private String mHeaderPathInlocal;
	private RelativeLayout coverLayout;
	/**
	 * Notified after a book or movie list is saved. The topic factory never sets it, so it stays
	 * null in topic mode.
	 */
	private ISaveListener mSaveListener;
	private InputMethodManager mInputMethodManager;
	private View nameP;

	private TopicDetailEvent.TopicDetail mTopic;

	public static EditMovieListFragment newInstance(MovieListInfo info,ISaveListener listener) {
		EditMovieListFragment fragment = new EditMovieListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(M_L, info);
		fragment.setArguments(bundle);
		fragment.setISaveListener(listener);
		return fragment;
	}


	public static EditMovieListFragment newInstance(BookListInfo info,ISaveListener listener) {
		EditMovieListFragment fragment = new EditMovieListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(B_L, info);
		fragment.setArguments(bundle);
		fragment.setISaveListener(listener);
		return fragment;
	}


	public static EditMovieListFragment newInstance(TopicDetailEvent.TopicDetail info) {
		EditMovieListFragment fragment = new EditMovieListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(T_P, info);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setISaveListener(ISaveListener mSaveListener) {
		this.mSaveListener = mSaveListener;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initArguments();
	}

	/**
	 * Checks book, then movie, then topic. The first key that holds a value decides type, so a
	 * Bundle carrying more than one entity is treated as the earlier kind.
	 */
	private void initArguments() {
		Bundle bundle = getArguments();
		if(bundle != null){
			mBookListInfo = (BookListInfo) bundle.getSerializable(B_L);
			if(mBookListInfo!=null){
				type = 0;
			}else{
				mMovieListInfo = (MovieListInfo) bundle.getSerializable(M_L);
				if(mMovieListInfo!=null){
					type = 1;
				}else{
					mTopic = (TopicDetailEvent.TopicDetail) bundle.getSerializable(T_P);
					if(mTopic != null) type = 33;
				}
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_movielist_edit, null);
		initView();
		initViewData();
		return view;
	}

	private void initView() {
		mInputMethodManager = app.getInputMethodManager();
		coverLayout = (RelativeLayout)findViewById(R.id.movieedit_cover_image_layout);
		layout = (LinearLayout) findViewById(R.id.cont_layout);
		tagLayout = (RelativeLayout)findViewById(R.id.movieedit_tag_layout);
		tagText1 = (TextView)findViewById(R.id.movieedit_tag_text1);
		tagText2 = (TextView)findViewById(R.id.movieedit_tag_text2);

		coverImage = (ImageView)findViewById(R.id.movieedit_cover_image);
		reasonEdit = (EditText)findViewById(R.id.movieedit_name_edit);
		nameEdit = (EditText)findViewById(R.id.movieedit_editname_edit);
		nameP = findViewById(R.id.name_p);
		findViewById(R.id._back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				getFragmentManager().popBackStack();
			}
		});
		initEnv();
	}

	/**
	 * Per-mode setup. The list modes lock the name field when isDefault is 0 and enable tag
	 * picking. Topic mode caps the introduction at 50 characters and removes the tag and name rows
	 * from layout, so those views never show.
	 */
	private void initEnv() {
		switch(type){
		case 0:
			if(mBookListInfo != null){
				if(mBookListInfo.getIsDefault() == 0) nameEdit.setEnabled(false);
			}
			reasonEdit.setHint("填写书单介绍");
			setTagListener();
			setTitle("编辑书单信息");
			break;
		case 1:
			if(mMovieListInfo != null){
				if(mMovieListInfo.getIsDefault() == 0) nameEdit.setEnabled(false);
			}
			reasonEdit.setHint("填写影单介绍");
			setTagListener();
			setTitle("编辑影单信息");
			break;
		case 33:
			setTitle("编辑话题信息");
			reasonEdit.setHint("填写50子以内介绍");
			reasonEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			layout.removeView(tagLayout);
			layout.removeView(nameP);
			break;
		}
		setRight1("完成", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				save();
			}
		});
		coverLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		

	}

	/**
	 * Opens TagsFragment with the mode as a string and the current tags joined by spaces. Its
	 * callback splits the returned string on spaces, stores the list in the entity and redraws the
	 * two tag labels. Only modes 0 and 1 install this listener.
	 */
	private void setTagListener() {
		tagLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				TagsFragment fragment = null;
				switch(type){
				case 0:
					fragment = new TagsFragment(type+"",new TagsFragment.GetTagsCallBack(){
						@Override
						public void newTags(String Tags) {
							mBookListInfo.setTags(getListTags(Tags));
							initTag(getListTags(Tags));
						}
					},getStringTags(mBookListInfo.getTags()));
					break;
				case 1:
					fragment = new TagsFragment(type+"",new TagsFragment.GetTagsCallBack(){
						@Override
						public void newTags(String Tags) {
							mMovieListInfo.setTags(getListTags(Tags));
							initTag(getListTags(Tags));
						}
					},getStringTags(mMovieListInfo.getTags()));
					break;
				}
				// Hides the fragments currently shown and adds the tag picker into
				// R.id.totalfragment on the back stack, so Back returns to this screen.
				FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, fragment).show(fragment).addToBackStack(null).commit();
			}
		});
	}

	/**
	 * Only the list entities receive name and reason here. The topic's description is read from
	 * reasonEdit inside uploadHeader, and its name is never edited.
	 */
	private void save() {
		String name = nameEdit.getText().toString();
		String reason = reasonEdit.getText().toString();
		switch(type){
		case 0:
			mBookListInfo.setName(name);
			mBookListInfo.setReason(reason);
			break;
		case 1:
			mMovieListInfo.setName(name);
			mMovieListInfo.setReason(reason);
			break;
		case 33:
			break;
		}

		try {
			// The dialog stays up until an event handler or an upload callback closes it.
			// The catch only covers exceptions thrown before the request is sent.
			showDialog1();	
			uploadHeader();
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog1();
		}
		mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Topic mode has no name or tags, so name and tags stay null, and the tag labels keep their
	 * layout state.
	 */
	private void initViewData() {
		String pager = null,name = null,reason = null;
		List<String> tags =null;
		switch (type) {
		case 0:
			pager = mBookListInfo.getFristBookPicUrl();
			name = mBookListInfo.getName();
			reason = mBookListInfo.getReason();
			tags = mBookListInfo.getTags();
			break;
		case 1:
			pager = mMovieListInfo.getFirstMoviePic();
			name = mMovieListInfo.getName();
			reason = mMovieListInfo.getReason();
			tags = mMovieListInfo.getTags();
			break;
		case 33:
			pager = mTopic.getCover();
			reason = mTopic.getDescription();
			break;
		}
		ImageLoader.getInstance().displayImage(pager, coverImage);
		nameEdit.setText(name);
		reasonEdit.setText(reason);
		initTag(tags);
	}

	/**
	 * Shows at most two tags. Null changes nothing, an empty list hides both labels and one tag
	 * shows only the first label. For [a, b, c] the labels show a and b, and c is not displayed.
	 */
	private void initTag(List<String> tags) {
		if(tags != null){
			if(tags.size() > 0){
				tagText1.setVisibility(View.VISIBLE);
				tagText1.setText(tags.get(0));
				if(tags.size() > 1){
					tagText2.setText(tags.get(1));
					tagText2.setVisibility(View.VISIBLE);
				}else{
					tagText2.setVisibility(View.INVISIBLE);
				}
			}else{
				tagText1.setVisibility(View.INVISIBLE);
				tagText2.setVisibility(View.INVISIBLE);
			}
			
		}
	}

	/**
	 * Flag 0 shows the server message and stays on this screen. Flag 1 notifies the listener,
	 * confirms and pops the back stack. Every flag dismisses the progress dialog opened by save.
	 */
	public void onEventMainThread(CreateMovieEvent event){
		switch (event.getFlag()) {
		case 0:
			T.showShort(event.getMsg());
			break;

		case 1:
			if (mSaveListener != null) {
				mSaveListener.onSuccessListener();
			}
			T.showShort("保存成功");
			getFragmentManager().popBackStack();
			break;
		}
		dismissDialog1();
	}

	public void onEventMainThread(CreateBookEvent event){
		switch (event.getFlag()) {
		case 0:
			T.showShort(event.getMsg());
			break;

		case 1:
			if (mSaveListener != null) {
				mSaveListener.onSuccessListener();
			}
			T.showShort("保存成功");
			getFragmentManager().popBackStack();
			break;
		}
		dismissDialog1();
	}


	/**
	 * Works like the list handlers, except that success pops the back stack without notifying a
	 * listener or showing a toast.
	 */
	public void onEventMainThread(EditTopicEvent event){
		switch (event.getFlag()) {
		case 0:
			T.showShort(event.getMsg());
			break;

		case 1:
			getFragmentManager().popBackStack();
			break;
		}
		dismissDialog1();
	}

	/**
	 * Splits on single spaces. String.split drops trailing empty strings, so the "a b " made by
	 * getStringTags becomes [a, b], while "a  b" yields [a, , b]. Null or empty input gives an
	 * empty list.
	 */
	private List<String> getListTags(String tags){
		List<String> list = new ArrayList<String>();
		if(!TextUtils.isEmpty(tags)){
			String[] tag = tags.split(" ");
			for(String str : tag){
				list.add(str);
			}
		}
		return list;
	}

	/**
	 * Appends a space after every tag, so [a, b] becomes "a b ". Null gives an empty string.
	 */
	private String getStringTags(List<String> tags){
		if(tags != null){
			StringBuffer sb = new StringBuffer();
			for (String tag : tags) {
				sb.append(tag).append(" ");
			}
			return sb.toString();
		}
		return "";
	}


	/**
	 * With a local cover path, this writes a compressed copy to a timestamped file in the cache
	 * directory and uploads it; the entity goes to SynchroDataUtil only in onSuccess. A failed
	 * compression throws, so save's catch can close the dialog. Without a path, the entity is sent
	 * at once.
	 */
	private void uploadHeader() throws Exception{
		if (!TextUtils.isEmpty(mHeaderPathInlocal)) {
			L.i("图片上传 :  "+mHeaderPathInlocal);
			String afterFilePath  = new File(FileUtil.getCacheFile(), "pic_small_"+System.currentTimeMillis()+".jpg").getAbsolutePath();
			boolean success = AndroidUtils.compressImage(mHeaderPathInlocal, 0, afterFilePath);
			if (success) {
				// All three modes upload under the same "movieList" key.
				UploadUtil uploadUtil = new UploadUtil(null,"movieList");
				uploadUtil.uploadFile(afterFilePath, Urls.getUploadImageUrl("movieList"), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							// Expects a JSON body whose "message" array holds the stored image
							// address first. For example, {"message":["x.jpg"]} gives img x.jpg,
							// which becomes the new cover before the save request is made.
							String msg = new String(arg2,"UTF-8");
							JSONObject json = new JSONObject(msg);
							JSONArray array = json.getJSONArray("message");
							String img = array.get(0).toString();
							L.i("图片返回地址："+img);
							switch(type){
							case 0:
								mBookListInfo.setFristBookPicUrl(img);
								SynchroDataUtil.getInstance().createBookList(mBookListInfo, EventBus.getDefault());
								break;
							case 1:
								mMovieListInfo.setFirstMoviePic(img);
								SynchroDataUtil.getInstance().createMovieList(mMovieListInfo, EventBus.getDefault());
								break;
							case 33:
								mTopic.setDescription(reasonEdit.getText().toString());
								mTopic.setCover(img);
								SynchroDataUtil.getInstance().editTopic(mTopic, EventBus.getDefault());
								break;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							T.showShort("保存失败");
							dismissDialog1();
						}catch (JSONException e) {
							e.printStackTrace();
							T.showShort("保存失败");
							dismissDialog1();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						T.showShort("连接失败");
						dismissDialog1();
					}
				});
			} else {
				throw new Exception("compressImage returned false");
			}
		}else{
			switch(type){
			case 0:
				SynchroDataUtil.getInstance().createBookList(mBookListInfo, EventBus.getDefault());
				break;
			case 1:
				SynchroDataUtil.getInstance().createMovieList(mMovieListInfo, EventBus.getDefault());
				break;
			case 33:
				mTopic.setDescription(reasonEdit.getText().toString());
				SynchroDataUtil.getInstance().editTopic(mTopic, EventBus.getDefault());
				break;
			}
		}
		
	}

	/**
	 * Builds the cover chooser. The album and camera items start activities on the host activity
	 * with request codes 1 and 2, and the chosen path comes back through the DataCallback.
	 */
	private void showDialog() {
		new ActionSheetDialog(actvity).builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.setTitle("选择封面")
		.setOnDataCallbackListener(new BaseActivity.DataCallback() {

			@Override
			public void newData(int flag, Object obj) {
				switch (flag) {
				// 19: path of the chosen cover image
				case 19:
					mHeaderPathInlocal = (String) obj;
					BitmapFactory.Options options = new BitmapFactory.Options();
					// BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8: a
					// 4000x3000 photo decodes at 500x375. This decode is only for the preview;
					// uploadHeader compresses the full file.
					options.inSampleSize = 10;
					Bitmap bitmap = BitmapFactory.decodeFile(mHeaderPathInlocal,options);
					coverImage.setImageBitmap(bitmap);
					break;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 10;
				Bitmap bitmap = BitmapFactory.decodeFile(mHeaderPathInlocal,options);
				coverImage.setImageBitmap(bitmap);

			}
		})
		.addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				actvity.startActivityForResult(intent, 1);
			}
		}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				// The path is stored before the camera runs because the capture writes to this
				// file through EXTRA_OUTPUT.
				File file = new File(FileUtil.getCamoraFile(), "pic_"+System.currentTimeMillis()+".jpg");
				mHeaderPathInlocal = file.getAbsolutePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
				actvity.startActivityForResult(intent, 2);
			}
		}).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so events stop reaching the destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}
}
