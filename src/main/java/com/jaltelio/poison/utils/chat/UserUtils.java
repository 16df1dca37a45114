/*
 * Finds a contact's avatar URL in the local database by username and shows it in an ImageView
 * through Universal Image Loader, passing a fixed drawable to the display options.
 */
package com.jaltelio.poison.utils.chat;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.db.PoisonDao;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserUtils {
	/**
	 * 设置用户头像
	 * 
	 * @param username
	 */
	public static void setUserAvatarFrom(Context context, String username,
			ImageView imgView) {
		String imageurl = "";
		Cursor cursor = PoisonDao.getInstance(context).selectContactList(
				username);
		try {
			// A null cursor throws here, the catch swallows it, and imageurl stays "".
			if (cursor.moveToFirst()) {
				int columnPoisonurl = cursor
						.getColumnIndex("poisonurl");
				int rowCount = cursor.getCount();
				// 取最后一行的头像地址
				for (int i = 0; i < rowCount; i++) {
					cursor.moveToPosition(i);
					imageurl = cursor.getString(columnPoisonurl);
				}
			}
		} catch (Exception e) {
			// 查询失败时使用已取得的地址（或空地址）显示默认头像
		} finally {
			if (cursor != null) 
				cursor.close();
		}
		// Runs even when nothing matched, in which case an empty URL is passed.
		ImageLoader.getInstance().displayImage(imageurl, imgView, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
		
	}

}
