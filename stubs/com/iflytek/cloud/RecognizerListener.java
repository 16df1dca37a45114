// Stand-in for the iFlytek speech SDK (not served by any registry): follows one recognition.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

	void onVolumeChanged(int volume);

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onBeginOfSpeech();

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
