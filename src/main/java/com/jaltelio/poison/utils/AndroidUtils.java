package com.jaltelio.poison.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.UserEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * 常用的util: sizes, dates, strings, images and system checks.
 */
public class AndroidUtils {

	/** The form of a full time as date2String writes it and timeTip reads it. */
	private static final String FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** The user type of a 大神 (verified author), whose name carries the badge. */
	private static final int USER_TYPE_VERIFIED = 50;

	/** Longest side of a picture compressed with no bound of its own, in pixels. */
	private static final int DEFAULT_MAX_SIDE = 1280;
	/** Bound of the small pictures (heads, covers): compressImage with kind 0. */
	private static final int SMALL_MAX_SIDE = 640;
	private static final int JPEG_QUALITY = 80;

	// ---- collections

	public static boolean isEmptyCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** The size, 0 for null. */
	public static int getCollectionSize(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	// ---- sizes

	/** dp to pixels with the density of the context. */
	public static float dip2px(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	/** dp to whole pixels with the screen density the application read at start. */
	public static int transform(int dp) {
		return (int) (dp * MyApplication.mDensity + 0.5f);
	}

	/**
	 * The screen size in pixels: Float values under "width" and "height".
	 */
	public static HashMap<String, Object> getAndroidScreenInfos(Context context, WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("width", (float) dm.widthPixels);
		map.put("height", (float) dm.heightPixels);
		return map;
	}

	// ---- dates

	/** A full time, e.g. "2016-03-08 14:05:09"; timeTip reads it back. */
	public static String date2String(Date date) {
		return new SimpleDateFormat(FULL_DATE_FORMAT, Locale.CHINA).format(date);
	}

	/**
	 * A full time written by date2String, shortened for a "last updated" line: "今天 14:05",
	 * "昨天 14:05", "03-08 14:05", or "2015-03-08 14:05" for another year. A text that is no such
	 * time (e.g. "" before the first refresh) is given back as it is.
	 */
	public static String timeTip(String fullDate) {
		Date date;
		try {
			date = new SimpleDateFormat(FULL_DATE_FORMAT, Locale.CHINA).parse(fullDate);
		} catch (ParseException e) {
			return fullDate;
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		String hourMinute = format(date, "HH:mm");
		if (isSameDay(then, now)) {
			return "今天 " + hourMinute;
		}
		now.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(then, now)) {
			return "昨天 " + hourMinute;
		}
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * A moment in milliseconds since 1970 as the lists show it: "刚刚", "5分钟前", "3小时前",
	 * "昨天 14:05", "03-08 14:05", or "2015-03-08" for another year.
	 */
	public static String time2Tip(long millis) {
		long ago = System.currentTimeMillis() - millis;
		if (ago < 60 * 1000L) {
			return "刚刚";
		}
		if (ago < 60 * 60 * 1000L) {
			return ago / (60 * 1000L) + "分钟前";
		}
		Date date = new Date(millis);
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		if (ago < 24 * 60 * 60 * 1000L && isSameDay(then, now)) {
			return ago / (60 * 60 * 1000L) + "小时前";
		}
		now.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(then, now)) {
			return "昨天 " + format(date, "HH:mm");
		}
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, "yyyy-MM-dd");
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	// ---- strings

	/** A value for a URL query, UTF-8 encoded. */
	public static String encodeParams(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Full-width characters to their half-width (DBC) forms, e.g. "ＡＢ，１" to "AB,1", so that
	 * mixed text wraps evenly in a TextView.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** A random name for an uploaded file: 32 hex digits. */
	public static String getArc4Random() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A score such as "8.55" as shown under a cover: "8.6分"; "暂无评分" when there is none. */
	public static String getScore(String score) {
		float value;
		try {
			value = Float.parseFloat(score);
		} catch (NullPointerException | NumberFormatException e) {
			return "暂无评分";
		}
		if (value <= 0) {
			return "暂无评分";
		}
		return String.format(Locale.CHINA, "%.1f分", value);
	}

	/** A reading count for display: 9876 stays "9876", 12345 becomes "1.2万". */
	public static String getReadNumber(long count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		String tenThousands = String.format(Locale.CHINA, "%.1f", count / 10000f);
		if (tenThousands.endsWith(".0")) {
			tenThousands = tenThousands.substring(0, tenThousands.length() - 2);
		}
		return tenThousands + "万";
	}

	/**
	 * True for 16 to 19 digits whose last one is the Luhn check digit of the others.
	 */
	public static boolean isBankCard(String cardNo) {
		if (!cardNo.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		boolean twice = false;
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int d = cardNo.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/**
	 * Shows the user's nickname; a 大神 (type 50) gets the verified badge after it.
	 */
	public static void setUserNick(TextView textView, UserEntity user) {
		textView.setText(user.getNickName());
		int badge = user.getType() == USER_TYPE_VERIFIED ? R.drawable.h_renzheng : 0;
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, badge, 0);
	}

	// ---- system

	/** True when some activity on the device can handle the intent. */
	public static boolean exitAct(Intent intent, Context context) {
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/** The device's Android id, sent as its identity with logins and searches. */
	public static String getDeviceId() {
		return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Asks the media scanner to look at each file in the folder where pictures are saved to the
	 * phone, so the gallery shows pictures saved there.
	 */
	public static void refreshAlumn(Context context) {
		File folder = new File(FileUtil.getCacheFile(), "saveImage");
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			}
		}
	}

	// ---- images

	public static int getBitmapDegree(String path) {
		return BitmapUtils.getBitmapDegree(path);
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		return BitmapUtils.rotateBitmapByDegree(bm, degree);
	}

	/**
	 * Writes a smaller JPEG copy of a picture to a new file in the camera folder and returns its
	 * path. The copy fits in maxWidth x maxHeight (0, 0: in 1280 x 1280). When the picture can't
	 * be read or written, the original path is returned.
	 */
	public static String newCompressImage(String path, int maxWidth, int maxHeight) {
		if (maxWidth <= 0 || maxHeight <= 0) {
			maxWidth = DEFAULT_MAX_SIDE;
			maxHeight = DEFAULT_MAX_SIDE;
		}
		File dest = new File(FileUtil.getCamoraFile(), "pic_small_" + System.currentTimeMillis() + ".jpg");
		return compress(path, maxWidth, maxHeight, dest) ? dest.getAbsolutePath() : path;
	}

	/**
	 * Writes a smaller JPEG copy of the picture at srcPath to destPath: kind 0 for a head or
	 * cover (within 640 x 640), any other kind for a picture of a post (within 1280 x 1280).
	 *
	 * @return whether the copy was written
	 */
	public static boolean compressImage(String srcPath, int kind, String destPath) {
		int maxSide = kind == 0 ? SMALL_MAX_SIDE : DEFAULT_MAX_SIDE;
		return compress(srcPath, maxSide, maxSide, new File(destPath));
	}

	private static boolean compress(String srcPath, int maxWidth, int maxHeight, File dest) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width <= 0 || height <= 0) {
			return false;
		}
		float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
		int targetWidth = Math.max(1, Math.round(width * scale));
		int targetHeight = Math.max(1, Math.round(height * scale));

		// Decode at the largest power-of-two reduction that still is at least the target size.
		int sample = 1;
		while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
