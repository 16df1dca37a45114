// Stand-in for the iFlytek speech SDK (not served by any registry): result codes of its calls.
package com.iflytek.cloud;

public class ErrorCode {

	public static final int SUCCESS = 0;

	/** No speech engine is available in this build. */
	public static final int ERROR_ENGINE_NOT_SUPPORTED = 1;
}
