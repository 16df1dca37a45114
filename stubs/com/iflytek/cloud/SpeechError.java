// Stand-in for the iFlytek speech SDK (not served by any registry): why recognition failed.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	public SpeechError(String message) {
		super(message);
	}
}
