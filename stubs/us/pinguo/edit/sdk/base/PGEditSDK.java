// Stand-in for the Pinguo photo editor SDK (not served by any registry): a plain stand-in that lets
// the app's code run. The editor is not part of this build, so it never edits a photo.
package us.pinguo.edit.sdk.base;

import android.content.Intent;

public class PGEditSDK {

	private static final PGEditSDK INSTANCE = new PGEditSDK();

	public static PGEditSDK instance() {
		return INSTANCE;
	}

	/** Reads what the editor returned: without the editor there is no edited photo. */
	public PGEditResult handleEditResult(Intent data) {
		return new PGEditResult(null, null);
	}
}
