// Stand-in for the Umeng social SDK (not served by any registry): receives the result of a
// platform's own sign-in screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
