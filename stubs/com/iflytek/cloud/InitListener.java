// Stand-in for the iFlytek speech SDK (not served by any registry): told how the engine started.
package com.iflytek.cloud;

public interface InitListener {

	/** code is ErrorCode.SUCCESS or the reason of the failure. */
	void onInit(int code);
}
