/*
 * Drives the splash activity's account flows under Robolectric: registering with a sent code,
 * completing the profile with a picked picture, logging in, a wrong password, resetting a
 * forgotten password and an empty phone. Each test builds the login screen, clicks views by id,
 * types into fields, and then waits for a view, a toast or a started activity before it goes on.
 * The server object seeds users, and its lastCode for the phone is what gets typed as the code.
 * Gallery and installGallery play the device's picture store, answering MediaStore queries and an
 * image ACTION_PICK; BookDetailTest reuses them and withText.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.fragments.RegistFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

public class AccountTest extends StandinTestCase {

	/**
	 * Every test here registers, logs in or resets with this one number, and the server's users
	 * and codes are looked up by it.
	 */
	private static final String PHONE = "13800138000";

	/**
	 * setup() takes the activity through create, start and resume, so its views exist before the
	 * test clicks them.
	 */
	private SplashActivity openLoginScreen() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The condition holds only once the view exists and isShown, that is, it and its ancestors are
	 * visible; the resource entry name only labels the wait.
	 */
	private void waitForView(final Activity activity, final int id) throws Exception {
		waitUntil("view " + activity.getResources().getResourceEntryName(id), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View v = activity.findViewById(id);
				return v != null && v.isShown();
			}
		});
	}

	/**
	 * Only the latest toast is compared, so a matching toast no longer counts once another one has
	 * been shown after it.
	 */
	private void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Depth-first search for the first TextView, buttons included, whose whole text equals the
	 * given one. It returns null when none matches, so a caller that clicks the result throws
	 * NullPointerException on a missing label.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Asks for a code in the open code form (register or forgotten password), waits until it
	 * reached the form, types it and the password and sends the form.
	 */
	private void fillCodeForm(SplashActivity splash, String password) throws Exception {
		splash.findViewById(R.id.get_check_num).performClick();
		// The form is taken to be the last fragment the manager lists.
		List<Fragment> shown = splash.getSupportFragmentManager().getFragments();
		final Fragment form = shown.get(shown.size() - 1);
		// RegistFragment's private CheckCode field is read by reflection, and the wait ends once
		// it is non-null on the form. This is how the test knows the requested code has reached
		// the form.
		final Field received = RegistFragment.class.getDeclaredField("CheckCode");
		received.setAccessible(true);
		waitUntil("the code to reach the form", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return received.get(form) != null;
			}
		});
		// The code is read from the server only after that wait, so it is the one the click just
		// requested.
		type(splash, R.id.check_num, server.lastCode(PHONE));
		type(splash, R.id.passwd, password);
		// The login screen's own register button has the same id as the form's: click the form's.
		form.getView().findViewById(R.id.regist).performClick();
	}

	/**
	 * Opens the login form, waits for its button and then submits the phone and the password. The
	 * caller checks the outcome, which is a started activity or a toast.
	 */
	private void logIn(SplashActivity splash, String password) throws Exception {
		splash.findViewById(R.id.login).performClick();
		waitForView(splash, R.id.login_btn);
		type(splash, R.id.login_pnum, PHONE);
		type(splash, R.id.login_passwd, password);
		splash.findViewById(R.id.login_btn).performClick();
	}

	/** The device's gallery, played by the test: it holds one picture and answers ACTION_PICK. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the first picture, which installGallery sets; it is static so it can be set
		 * without a provider instance.
		 */
		static String picture;
		/** More pictures after the first, listed too. */
		static List<String> more = new java.util.ArrayList<String>();

		/** A row per picture, the asked columns: its file as DATA, "1" as any id or name. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection == null ? new String[] { MediaStore.Images.Media.DATA } : projection;
			MatrixCursor cursor = new MatrixCursor(columns);
			// The first picture is put ahead of the others, so row 0 is always it, even when it is
			// null.
			List<String> pictures = new java.util.ArrayList<String>(more);
			pictures.add(0, picture);
			for (String each : pictures) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					// Example: the projection {_id, _data} gives each row {"1", path}.
					row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? each : "1";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		/** Scanning a file (MediaStore.scanFile, as for a camera's output) answers the file's own address. */
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// Whatever the method, the answer carries arg as a file: Uri under EXTRA_STREAM. A
			// null arg makes new File throw.
			android.os.Bundle scanned = new android.os.Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes an 80×60 all-black JPEG into the cache dir as the gallery's picture and registers
	 * Gallery under the MediaStore authority. It then lets the package manager resolve an image
	 * ACTION_PICK to a made-up activity, so the app finds a picker. The return value is the
	 * content Uri with id 1, which the tests give back as the picker's result.
	 */
	static Uri installGallery() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Gallery.picture = photo.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "test.gallery";
		gallery.activityInfo.name = "test.gallery.Pick";
		Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
	}

	@Test
	public void registerWithTheSentCodeCompleteTheProfileAndReachTheMainScreen() throws Exception {
		Uri picked = installGallery();
		SplashActivity splash = openLoginScreen();
		splash.findViewById(R.id.regist).performClick();
		waitForView(splash, R.id.get_check_num);
		type(splash, R.id.pnum, PHONE);
		fillCodeForm(splash, "secret1");
		waitForView(splash, R.id.finish_data);

		type(splash, R.id.username, "读者甲");
		splash.findViewById(R.id.add_header).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		withText(sheet.getWindow().getDecorView(), "相册选择").performClick();
		// The app's pick intent is answered at once with the gallery Uri, as if a user had chosen
		// the picture.
		Intent pick = shadowOf(splash).getNextStartedActivity();
		shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitForToast("头像上传成功");

		splash.findViewById(R.id.finish_data).performClick();
		Intent next = waitForStarted(splash);
		assertEquals(HMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		// The user is seeded first. The nickname check afterwards shows that the application kept
		// the server's user after logging in.
		server.addUser(PHONE, "secret1", "读者乙");
		SplashActivity splash = openLoginScreen();
		logIn(splash, "secret1");
		Intent next = waitForStarted(splash);
		assertEquals(HMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("读者乙", MyApplication.getInstance().getmUserEntity().getNickName());
	}

	@Test
	public void aWrongPasswordShowsTheServersError() throws Exception {
		server.addUser(PHONE, "secret1", "读者乙");
		logIn(openLoginScreen(), "wrong12");
		waitForToast("密码错误");
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSentCodeAndTheNewOneLogsIn() throws Exception {
		server.addUser(PHONE, "secret1", "读者乙");
		SplashActivity splash = openLoginScreen();
		// The forgotten-password link is on the login form, so that form has to open first.
		splash.findViewById(R.id.login).performClick();
		waitForView(splash, R.id.login_forget);
		splash.findViewById(R.id.login_forget).performClick();
		waitForView(splash, R.id.get_check_num);
		type(splash, R.id.pnum, PHONE);
		fillCodeForm(splash, "secret2");
		waitForToast("密码修改成功");

		SplashActivity again = openLoginScreen();
		logIn(again, "secret2");
		Intent next = waitForStarted(again);
		assertEquals(HMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anEmptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
		SplashActivity splash = openLoginScreen();
		splash.findViewById(R.id.login).performClick();
		waitForView(splash, R.id.login_btn);
		type(splash, R.id.login_passwd, "secret1");
		splash.findViewById(R.id.login_btn).performClick();
		// This is asserted right after the click with no wait, so the refusal has to come
		// synchronously, before any request.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
	}
}
