// Stand-in for the Pinguo photo editor SDK (not served by any registry): the outcome of an edit.
package us.pinguo.edit.sdk.base;

import android.graphics.Bitmap;

public class PGEditResult {

	private final String returnPhotoPath;
	private final Bitmap thumbNail;

	PGEditResult(String returnPhotoPath, Bitmap thumbNail) {
		this.returnPhotoPath = returnPhotoPath;
		this.thumbNail = thumbNail;
	}

	/** The file of the edited photo, null when nothing was edited. */
	public String getReturnPhotoPath() {
		return returnPhotoPath;
	}

	public Bitmap getThumbNail() {
		return thumbNail;
	}
}
