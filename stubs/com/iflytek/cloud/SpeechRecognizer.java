// Stand-in for the iFlytek speech SDK (not served by any registry): a plain stand-in that lets the
// app's code run. There is no speech engine, so it never listens and recognises nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

	private SpeechRecognizer() {
	}

	/** The listener learns at once that no engine could be started. */
	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		listener.onInit(ErrorCode.ERROR_ENGINE_NOT_SUPPORTED);
		return new SpeechRecognizer();
	}

	/** Returns the error code instead of starting; the listener hears nothing. */
	public int startListening(RecognizerListener listener) {
		return ErrorCode.ERROR_ENGINE_NOT_SUPPORTED;
	}

	public boolean isListening() {
		return false;
	}

	public void stopListening() {
	}
}
