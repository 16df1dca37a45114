/*
 * Uploads a list of images, one voice file and one video file to their upload URLs, then reports
 * the collected server paths through OnUploadeSuccess. updateFileList resets the per-run state and
 * sends the images one after another. It starts the voice and video uploads without waiting for
 * the images. Each response handler stores its part's server path in paths, sets that part's flag
 * to 1 and calls upLoadfinish, which reports success once all three flags are 1. A failed request
 * or an unreadable reply reports onUploadFail.
 */
package com.jaltelio.poison.http;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadUtil {
	private int upFileSize;//需要上传的图片数量
	/**
	 * Result map handed to onUploadSuccess: "images" holds the list of returned image paths, and
	 * "voice" and "video" each hold one returned path; a key is present only if that part was
	 * sent.
	 */
	private Map<String,Object> paths;
	private OnUploadeSuccess onUploadeSuccess;
	private List<String> imagePaths;//图片路径，根据图片路径一个一个上传
	private int currImgPosition;//当前上传的图片在imagePaths列表中的位置
	private List<String> upSuccess;//成功上传的图片路径
	private int voiceSuccess;//0未返回，1上传成功
	private int videoSuccess;//0未返回，1上传成功
	private int imagesSuccess;//0未返回，1上传成功
	private String menuName;//资源工具type标识
	
	public UploadUtil(OnUploadeSuccess onUploadeSuccess,String menuName){
		this.onUploadeSuccess = onUploadeSuccess;
		this.menuName = menuName;
	}
	
	/**
	 * Callback for one updateFileList run; onUploadSuccess receives the result map described on
	 * paths.
	 */
	public interface OnUploadeSuccess {
		void onUploadSuccess(Map<String, Object> paths);
		void onUploadFail();
	}
	
	/**
	 * Image replies drive the sequence: each success adds the returned path and either sends the
	 * next image or, after the last one, closes the image part.
	 */
	private AsyncHttpResponseHandler uploadImageHandler=new AsyncHttpResponseHandler(){
		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			Log.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize + "bit");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
			error.printStackTrace();
			onUploadeSuccess.onUploadFail();
		}

		@Override
		public synchronized void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			try {
				String str=new String(responseBody,"UTF-8");
				L.i("上传图片返回： ", str);
				// 上传成功后的url
				String upUrl = new JSONObject(str).optJSONArray("message").optString(0);
				L.i("上传成功后返回路径："+upUrl);

				upSuccess.add(upUrl);//保存上传成功的图片路径

				// currImgPosition already points past the image just sent. With three images it
				// reads 1, 2 and 3 on the three replies, so the first two replies send the next
				// image and the third finishes the part.
				if(currImgPosition < upFileSize){
					goOnUploadImg();
				}else{
					paths.put("images",upSuccess);
					imagesSuccess = 1;
					upLoadfinish();
				}

			} catch (Exception e) {
				e.printStackTrace();
				onUploadeSuccess.onUploadFail();
			}

		}

	};

	private AsyncHttpResponseHandler uploadVoiceHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			L.e("上传 Progress>>>>>" + bytesWritten + " / " + totalSize);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
			onUploadeSuccess.onUploadFail();
		}

		@Override
		public synchronized void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String str = new String(responseBody, "UTF-8");
				L.i("上传音频成功返回：" + str);
				// getString throws when the array has no first element, so an empty "message"
				// array counts as a failure.
				str = new JSONObject(str).optJSONArray("message").getString(0);
				L.i("音频上传成功: " + str);
				paths.put("voice", str);
				voiceSuccess = 1;
				upLoadfinish();
			} catch (Exception e) {
				e.printStackTrace();
				onUploadeSuccess.onUploadFail();
			}
		}
	};

	private AsyncHttpResponseHandler uploadVideoHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			Log.e("\ufffd\u03f4\ufffd Progress>>>>>", bytesWritten + " / " + totalSize);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
			onUploadeSuccess.onUploadFail();
		}

		@Override
		public synchronized void onSuccess(int statusCode, Header[] headers,
										   byte[] responseBody) {

			try {
				String str = new String(responseBody, "UTF-8");
				L.i("上传视频成功返回：" + str);
				str = new JSONObject(str).optJSONArray("message").getString(0);
				L.i("视频上传成功: " + str);
				paths.put("video", str);
				videoSuccess = 1;
				upLoadfinish();
			} catch (Exception e) {
				e.printStackTrace();
				onUploadeSuccess.onUploadFail();
			}

		}
	};

	/**
	 * Sends nothing when the file is missing or empty, and reports it to the given handler as a
	 * failure.
	 */
	public void uploadFile(String srcPath,String url,AsyncHttpResponseHandler handler) throws Exception {
		File file=new File(srcPath);
		if (file.exists()&&file.length()>0) {
			RequestParams _params = new RequestParams();
			// The server-side file name is a new random value from AndroidUtils.getArc4Random with
			// a .jpg suffix, whatever the file holds.
			_params.put("filename", AndroidUtils.getArc4Random()+".jpg");
			_params.put("files", file, "application/octet-stream");
			HttpUtils_2.post(url, _params, handler);
		} else {
			// Status 0 and null headers and body mark a failure raised locally; the handler's
			// onFailure then reports onUploadFail.
			handler.onFailure(0, null, null, new FileNotFoundException(srcPath));
		}
	}
	
	//上传参数为：Map<String, Object> paths
	public void updateFileList(Map<String,Object> paths) {// 用于文件上传/表单提交
		L.e("上传-------Map<String, Object> paths: "+paths);
		if(paths==null) {
			return;
		}
		
		boolean 	network= NetUtils.isConnected(MyApplication.getInstance());
		// Without a connection the run fails before any per-run state is reset.
		if(!network){
			onUploadeSuccess.onUploadFail();
			return;
		}
		// Per-call image state and the completion flags are rebuilt here, so the callbacks for this
		// run fill a fresh result map.
		currImgPosition = 0;//初始当前上传的图片为第一张
		upSuccess = new ArrayList<String>();//保存上传成功的图片路径
		imagesSuccess = voiceSuccess = videoSuccess = 0;
		this.paths = new HashMap<String, Object>();//修改成成功后返回当前上传的图集路径

		// The "images" value must be a List<String>, and "voice" and "video" must be Strings; any
		// other type fails the cast with ClassCastException.
		imagePaths = (List<String>) paths.get("images");//获取所有图片地址
		upFileSize = AndroidUtils.getCollectionSize(imagePaths);
		if (!AndroidUtils.isEmptyCollection(imagePaths)) {
			goOnUploadImg();
		} else {
			// With no images, the image part counts as done at once, so only the voice and video
			// results decide the outcome.
			imagesSuccess = 1;
		}

		//添加了语音
		String voicPath = (String)paths.get("voice");
		if (!TextUtils.isEmpty(voicPath)) {
			try {
				uploadFile(voicPath, Urls.getUploadAudioUrl(menuName), uploadVoiceHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			voiceSuccess = 1;
		}

		//添加了视频
		String videoPath = (String)paths.get("video");
		if (!TextUtils.isEmpty(videoPath)) {
			try {
				uploadFile(videoPath, Urls.getUploadVideoUrl(menuName), uploadVideoHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			videoSuccess = 1;
		}


	}
	
	//继续上传图片
	private void goOnUploadImg(){
		try {
			// The position advances only after the request was handed off; if uploadFile throws,
			// the position stays where it is and the run fails.
			uploadFile(imagePaths.get(currImgPosition), Urls.getUploadImageUrl(menuName), uploadImageHandler);
			currImgPosition ++;
		} catch (Exception e) {
			e.printStackTrace();
			onUploadeSuccess.onUploadFail();
		}
	}
	
	private void upLoadfinish(){
		// A part still at 0 means its reply is outstanding, so the call returns and the last part
		// to finish triggers the report.
		if(videoSuccess == 0 || imagesSuccess == 0 || voiceSuccess == 0){
			return;
		}else{
			if(videoSuccess == 1 && imagesSuccess == 1 && voiceSuccess == 1 ){
				onUploadeSuccess.onUploadSuccess(paths);
			}else{
				onUploadeSuccess.onUploadFail();
			}
		}
	} 
}
