/*
 * Base for the app's fragments. It caches the host BaseActivity and the application, forwards
 * dialog calls to the activity, and fills the shared title bar and list empty view found in the
 * subclass's layout. Subclasses must assign the protected view field in their own onCreateView,
 * because findViewById and the title and empty-view helpers search it. Shared request headers and
 * the logged-in user are saved with the instance state and put back into HttpUtils_2 and the
 * application on recreation. It also launches the camera, the gallery and the multi-image picker,
 * compresses and rotates the picture that comes back, and hands the result to subclasses through
 * onActivityResult(int, Object).
 */
package com.jaltelio.poison.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.morephoto.ImageChooseActivity;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 基类fragment
 * 
 */
public class BaseFragment extends Fragment {
	/**
	 * Set in onCreate. The host activity must be a BaseActivity, or the cast throws
	 * ClassCastException.
	 */
	protected BaseActivity actvity;
	protected MyApplication app;
	
	/**
	 * Root view of the fragment. Subclasses assign it in onCreateView, and the base onCreateView
	 * returns it unchanged.
	 */
	protected View view;
	/**
	 * 压缩类型    12宽高640压缩  13 自己计算压缩
	 */
    protected int compressType = BaseActivity.COMPRESS_OTHER;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actvity = (BaseActivity) getActivity();
        app = MyApplication.getInstance();
        // Puts the saved headers and user back, so requests made after recreation still carry
        // them.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Runs only when a subclass calls super.onCreateView. Repeating the restore from onCreate
    	// just sets the same values again.
    	if (savedInstanceState != null) {
    		onRestoreInstanceState(savedInstanceState);
    	}
    	return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// Gives a swipe-back root a reference to the fragment it belongs to.
    	if (this.view instanceof SwipeBackLayout) {
    		SwipeBackLayout layout = (SwipeBackLayout) this.view;
    		layout.setResource(this);
    	}
    }
    
    public Context getApplicationContext() {
    	// Needs onCreate to have run, since actvity is null before it. The dialog helpers below
    	// have the same precondition.
    	return actvity.getApplicationContext();
    }

	public void showDialog1() {
		actvity.showDialog1();
	}

	public void dismissDialog1() {
		actvity.dismissDialog1();
	}

	public void showDialog2() {
		actvity.showDialog2();
	}
	
	public void showDialog2(String message) {
		actvity.showDialog2(message);
	}

	public void dismissDialog2() {
		actvity.dismissDialog2();
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Saves the shared request headers and the current user so they survive recreation.
    	// onRestoreInstanceState reads them back under the same keys.
    	super.onSaveInstanceState(outState);
    	
    	/** 获取设置的公共header */
    	HashMap<String, String> headers = HttpUtils_2.getHeader();
    	/** 对公共header做数据备份 */
    	outState.putSerializable("AppHeaders", headers); 
    	
    	/** 获取自定义的属性,用户信息 */
    	UserEntity userEntity = app.getmUserEntity();
    	outState.putSerializable("UserEntity", userEntity);
    }
    
	private void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			/** 获取备份的公共header */
			HashMap<String, String> headers = (HashMap<String, String>) savedInstanceState.getSerializable("AppHeaders");
			// A missing headers entry leaves HttpUtils_2 unchanged. Otherwise each saved pair is
			// set again one at a time.
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					HttpUtils_2.setHeader(entry.getKey(), entry.getValue());
				}
			}
			
			/** 获取备份的 用户信息 */
			UserEntity userEntity = (UserEntity) savedInstanceState.getSerializable("UserEntity");
			// The user is set even when the saved value is null, which replaces whatever the
			// application held.
			app.setmUserEntity(userEntity);
		}
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // Every fragment reports the same page name to analytics, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    
	/**
	 * 获取页面标志布局
	 * */
	protected View getTitleBar() {
		return findViewById(R.id.title_bar);
	}
	/**
	 * @description 设置标题
	 * @param _title
	 */
	protected void setTitle(CharSequence _title) {
		// Does nothing before the view is inflated, or when the layout has no _title view. The
		// same guards apply to the int overload and to the right-button helpers.
		if (view != null) {
			TextView title = (TextView) view.findViewById(R.id._title);
			if (title != null) {
				title.setText(_title);
				title.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void setTitle(int _resId) {
		if (view != null) {
			TextView title = (TextView) view.findViewById(R.id._title);
			if (title != null) {
				title.setText(_resId);
				title.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * @description 设置标题文本颜色
	 * @param color
	 */
	protected void setTitleColor(int color){
		// Unlike setTitle this goes through findViewById without checking view, so it must be
		// called after view has been assigned. The same applies to setBackColor.
		TextView title = (TextView) findViewById(R.id._title);
		if(title != null){
			title.setTextColor(color);
		}
	}

	protected void setBackColor(int color){
		TextView back = (TextView) findViewById(R.id._back);
		if(back != null){
			back.setTextColor(color);
		}
	}

	/**
	 * Makes the first right-hand title button visible, with text and a click handler. The _right2
	 * variants do the same for the second button.
	 */
	protected void setRight1(CharSequence _right1, android.view.View.OnClickListener l) {
		if (view != null) {
			TextView right1 = (TextView) view.findViewById(R.id._right1);
			if (right1 != null) {
				right1.setVisibility(View.VISIBLE);
				right1.setText(_right1);
				right1.setOnClickListener(l);
			}
		}
	}

	protected void setRight1(int _resId, android.view.View.OnClickListener l) {
		if (view != null) {
			TextView right1 = (TextView) view.findViewById(R.id._right1);
			if (right1 != null) {
				right1.setVisibility(View.VISIBLE);
				right1.setText(_resId);
				right1.setOnClickListener(l);
			}
		}
	}

	protected void setRight2(CharSequence _right2, android.view.View.OnClickListener l) {
		if (view != null) {
			TextView right2 = (TextView) view.findViewById(R.id._right2);
			if (right2 != null) {
				right2.setVisibility(View.VISIBLE);
				right2.setText(_right2);
				right2.setOnClickListener(l);
			}
		}
	}

	protected void setRight2(int _resId, android.view.View.OnClickListener l) {
		if (view != null) {
			TextView right2 = (TextView) view.findViewById(R.id._right2);
			if (right2 != null) {
				right2.setVisibility(View.VISIBLE);
				right2.setText(_resId);
				right2.setOnClickListener(l);
			}
		}
	}
	/**
	 * @description 放置文字左边的图片
	 * @param resId
	 * @param l
	 */
	protected void setRight1Drawable(int resId, android.view.View.OnClickListener l) {
		if (view != null) {
			TextView right1 = (TextView) view.findViewById(R.id._right1);
			if (right1 != null) {
				right1.setVisibility(View.VISIBLE);
				// Places the icon to the left of the text at its own size. The zeros mean no
				// drawable on the other three sides.
				right1.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
				right1.setOnClickListener(l);
			}
		}
	}

	protected void setRight2Drawable(int resId, android.view.View.OnClickListener l) {
		if (view != null) {
			TextView right2 = (TextView) view.findViewById(R.id._right2);
			if (right2 != null) {
				right2.setVisibility(View.VISIBLE);
				right2.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
				right2.setOnClickListener(l);
			}
		}
	}

	protected View findViewById(int resId) {
		// view must already be assigned, or this throws NullPointerException.
		return  view.findViewById(resId);
	}
	/**
	 * 设置缺省的空View
	 * @param lv
	 */
	protected void setDefaultEmptyView(ListView lv){
		// Starts the loading animation, so load_img's drawable must be an AnimationDrawable or the
		// cast fails. The list then shows this view whenever its adapter is empty.
		if(lv != null){
			View emptyView = findViewById(R.id.lv_empty_view);
			if(emptyView != null){
				ImageView iv = (ImageView) emptyView.findViewById(R.id.load_img);
				AnimationDrawable drawable = (AnimationDrawable) iv.getDrawable();
				drawable.start();
				lv.setEmptyView(emptyView);
			}
		}
	}
	/**
	 * 展示文字信息
	 * @param text
	 */
	protected void setDefaultEmptyViewShowText(String text){
		View emptyView = findViewById(R.id.lv_empty_view);
		if(emptyView != null){
			TextView tv = (TextView) emptyView.findViewById(R.id.load_text);
			tv.setVisibility(View.VISIBLE);
			emptyView.findViewById(R.id.load_img).setVisibility(View.GONE);
            // With null or empty text the view keeps the text set in the layout.
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);//设置显示的文字
            }
        }
	}
	
	protected void setDefaultEmptyViewShowText(){
		setDefaultEmptyViewShowText(null);
    }
	
	/**
	 * 展示progress
	 */
	protected void setDefaultEmptyViewShowProgressBar(){
		// Switches the empty view back from the text to the loading image.
		View emptyView = findViewById(R.id.lv_empty_view);
		if(emptyView != null){
			emptyView.findViewById(R.id.load_text).setVisibility(View.GONE);
			emptyView.findViewById(R.id.load_img).setVisibility(View.VISIBLE);
		}
	}
	
	public void startTakePhotoActivity(){
		// Uses the SYSTEM_CAMERA request code, which onActivityResult treats the same as
		// SELECT_CAMERA_COVER.
		startTakePhotoActivity(BaseActivity.SYSTEM_CAMERA); //系统相机
    }
	
	public void startTakePhotoActivity(int requestCode){
		File camoraFile = FileUtil.getCamoraFile();
		File file = new File(camoraFile, "pic_" + System.currentTimeMillis() + ".jpg");
		// The path is stored because the camera writes to EXTRA_OUTPUT, and onActivityResult needs
		// this path to find the photo.
		takePhotoPath = file.getAbsolutePath();
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When exitAct returns false, a toast is shown and no activity starts.
		if (AndroidUtils.exitAct(i, actvity)) {
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(i, requestCode);
		} else {
			T.showShort("系统相机出现异常");
		}
	}
	
	private String takePhotoPath; //系统相机的拍照路径
	
	public void startSinglePhotoActivity(){
		startSinglePhotoActivity(BaseActivity.SYSTEM_ALBUM); //相片
    }

    /**
     * startFor 使用系统相档
     *
     */
    public void startSinglePhotoActivity(int requestCode){
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*"); //它把所有的图片都搜索出来
        if (AndroidUtils.exitAct(i, actvity)) {
            startActivityForResult(i, requestCode); //系统相档
        } else {
            T.showShort("系统相册出现异常");
        }
    }
    
    public void startMorePhotoActivity(int size){
    	Intent intent = new Intent(actvity, ImageChooseActivity.class);
    	// availableSize tells the picker how many images may still be chosen. The choice comes
    	// back as the image_list extra.
    	intent.putExtra("availableSize", size);
        startActivityForResult(intent, BaseActivity.SYSTEM_MORE_ALBUM);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored, and subclasses get no callback.
		if (resultCode == Activity.RESULT_OK) {
			String afterFilePath;
			switch (requestCode) {
			case BaseActivity.SYSTEM_CAMERA:
			case BaseActivity.SELECT_CAMERA_COVER: {
				// COMPRESS_HEAD limits the photo to 640 by 640. COMPRESS_OTHER passes 0, 0,
				// leaving the size to newCompressImage. Any other type returns without a callback.
				switch (compressType) {
				case BaseActivity.COMPRESS_HEAD:
					afterFilePath = AndroidUtils.newCompressImage(takePhotoPath, 640, 640); //压缩
					break;
				case BaseActivity.COMPRESS_OTHER:
					afterFilePath = AndroidUtils.newCompressImage(takePhotoPath, 0, 0); //压缩
					break;
				default:
					return;
				}

				/** 判断图片是否需要旋转的代码 */
				int bitmapDegree = AndroidUtils.getBitmapDegree(takePhotoPath);
				
				// Orientation is read from the original photo, but rotation is applied to the
				// compressed file. That file is decoded, rotated and overwritten in place as a
				// quality-100 JPEG before the callback.
				if (bitmapDegree != 0) {
					//这里使用的是压缩后的图片路径
					Bitmap decodeFile = BitmapFactory.decodeFile(afterFilePath);
					Bitmap bm = AndroidUtils.rotateBitmapByDegree(decodeFile, bitmapDegree);
					try {
						FileOutputStream fos = new FileOutputStream(afterFilePath);
						bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);//把Bitmap 对象写入流 100表示的是图片质量
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The callback runs only if the file could be opened for writing. On
						// FileNotFoundException nothing is reported.
						onActivityResult(requestCode, afterFilePath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// This return stops the plain callback below from firing for the same photo.
					return;
				}
				onActivityResult(requestCode, afterFilePath);
			}
				break;

			case BaseActivity.SYSTEM_ALBUM:
			case BaseActivity.SELECT_ALBUM_COVER: {
				String filePath = null;
				try{
					// The gallery returns a content URI, and the DATA column is queried to turn it
					// into a file path for compression. Any exception in this block, such as null
					// data or an empty cursor, is caught at the end and no result is delivered.
					Uri uri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor = actvity.getContentResolver().query(uri, proj, null, null, null);
					try {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						filePath = cursor.getString(column_index);
					} finally {
						try {
							cursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					switch (compressType) {
					case BaseActivity.COMPRESS_HEAD:
						afterFilePath = AndroidUtils.newCompressImage(filePath, 640, 640);
						break;
					case BaseActivity.COMPRESS_OTHER:
						afterFilePath = AndroidUtils.newCompressImage(filePath, 0, 0);
						break;
					default:
						return;
					}

					/** 判断图片是否需要旋转的代码 */
					int bitmapDegree = AndroidUtils.getBitmapDegree(filePath);
					// Same rotation as the camera branch, with orientation taken from the gallery
					// file's path.
					if (bitmapDegree != 0) {
						//这里使用的是压缩后的图片路径
						Bitmap decodeFile = BitmapFactory.decodeFile(afterFilePath);
						Bitmap bm = AndroidUtils.rotateBitmapByDegree(decodeFile, bitmapDegree);
						try {
							FileOutputStream fos = new FileOutputStream(afterFilePath);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);//把Bitmap 对象写入流 100表示的是图片质量
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							onActivityResult(requestCode, afterFilePath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						return;
					}
					onActivityResult(requestCode, afterFilePath);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
				break;

			case BaseActivity.SYSTEM_MORE_ALBUM: {
				@SuppressWarnings("unchecked")
				ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>)data.getSerializableExtra("image_list");
				onActivityResult(requestCode,imageItems);
			}
				break;
			}
		}
	}
	
	 /**
	  * Hook for subclasses, and does nothing by default. type is the request code. data is the
	  * compressed file path for the camera and album, or the ImageItem list for multi-select.
	  */
	 protected void onActivityResult(int type, Object data) {
	 }

}
