// Stand-in for the iFlytek speech SDK (not served by any registry): a plain stand-in that lets the
// app's code run. There is no speech engine, so showing it only reports an error to the listener.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		initListener.onInit(ErrorCode.ERROR_ENGINE_NOT_SUPPORTED);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		listener.onError(new SpeechError("no speech engine"));
	}
}
