// Stand-in for the iFlytek speech SDK (not served by any registry): a piece of recognised text.
package com.iflytek.cloud;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	/** The recognised words as JSON: {"ws":[{"cw":[{"w":"..."}]}]}. */
	public String getResultString() {
		return resultString;
	}
}
