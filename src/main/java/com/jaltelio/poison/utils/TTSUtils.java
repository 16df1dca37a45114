/*
 * Wraps the iFlytek speech recognizer for dictation and hands recognized text to an OnVoiceSuccess
 * callback. The constructor creates the recognizer. startTST then either shows the SDK's
 * recognition dialog, whose results arrive at this object's onResult, or listens directly through
 * recognizerListener. Both paths turn each result's JSON into plain text with parseIatResult
 * before calling back. In direct mode errors are signalled through the handler given to
 * setHandler, which therefore has to be set before listening.
 */
package com.jaltelio.poison.utils;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TTSUtils implements InitListener,RecognizerDialogListener {
	private FragmentActivity context;
	private OnVoiceSuccess onVoiceSuccess;
	private boolean isDialog;
	private Handler readHanlder; 
	// 语音识别对象
	private SpeechRecognizer mIat;
	private RecognizerDialog iatDialog; // 语音听写UI

	public interface OnVoiceSuccess {
		public void getVoiceStr(String voiceStr);
	}
	
	public TTSUtils(FragmentActivity context, boolean isDialog, OnVoiceSuccess onVoiceSuccess){
		this.onVoiceSuccess = onVoiceSuccess;
		this.context = context;
		this.isDialog = isDialog;
		mIat = SpeechRecognizer.createRecognizer(context, this);
	}

	/********************************************************** 语音识别 **************************************************/
	
	@Override
	public void onInit(int code) {
		if (code != ErrorCode.SUCCESS) {
			L.i("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				L.e("语音识别初始化失败！code = " + code);
			}
		}
	}
	
	public void setHandler(Handler readHanlder) {
		this.readHanlder = readHanlder;
	}
	
	@Override
	public void onError(SpeechError error) {
		
	}

	/**
	 * Only results with isLast false are forwarded; the final result of a session is not passed
	 * on.
	 */
	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		if(!isLast){
			String voice = parseIatResult(result.getResultString());
			onVoiceSuccess.getVoiceStr(voice);
		}
	}
	
	// 听写监听器
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onVolumeChanged(int v) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			L.e("tester", "语音识别结果："+results.getResultString());
			if (!isLast) {
				String voice = parseIatResult(results.getResultString());
				onVoiceSuccess.getVoiceStr(voice);
			} 
		}

		@Override
		public void onError(SpeechError error) {
			// Errors become an empty message with what 1 on the handler set through setHandler.
			readHanlder.sendEmptyMessage(1);
		}

		@Override
		public void onEndOfSpeech() {
			L.i("结束说话", "STOP");
		}

		@Override
		public void onBeginOfSpeech() {
			L.i("开始说话", "START");
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	public void startTST() {
		if (isDialog) {
			// The dialog is built once and reused on later calls.
			if (iatDialog == null) {
				iatDialog = new RecognizerDialog(context,this);
				iatDialog.setListener(this);
			}
			iatDialog.show();
		} else {
			int ret = mIat.startListening(recognizerListener);
			if (ret != ErrorCode.SUCCESS) {
				T.showShort("语音引擎初始化失败,错误码：" + ret);
			}
		}
	}

	/**
	 * Only the direct listener is stopped; a dialog that is showing is not touched.
	 */
	public void cancelTST(){
		if (mIat.isListening()) {
			mIat.stopListening();
		}
	}
	
	// 听写结果解析
	private String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，这里直选取得点排在首位的结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
