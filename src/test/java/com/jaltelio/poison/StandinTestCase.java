package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.activities.SplashActivity12;
import com.jaltelio.poison.eventbus.BaseHttpEvent;
import com.jaltelio.poison.fragments.SettingFragment;
import com.jaltelio.poison.http.HttpUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import de.greenrobot.event.EventBus;
import standin.Server;

/**
 * Runs the app against the stand-in server started for each test, on 127.0.0.1 at a free port.
 * Answers arrive on the HTTP client's threads and are posted to the main looper, which the waits
 * here keep idling.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandinTestCase {

	protected Server server;

	@Before
	public void startServer() throws Exception {
		server = new Server(0);
		server.start();
		// async-http shares one HttpContext among its requests: two running at once can swap their
		// connections in it, and one fails (ConnectionShutdownException). Each thread gets its own.
		java.lang.reflect.Field context = AsyncHttpClient.class.getDeclaredField("httpContext");
		context.setAccessible(true);
		if (!(context.get(client()) instanceof ThreadContext)) {
			context.set(client(), new ThreadContext((HttpContext) context.get(client())));
		}
		System.setProperty("poison.server", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() throws Exception {
		// Requests still under way answer within this test: a late answer would reach the next one.
		waitForRequests();
		server.stop();
		System.clearProperty("poison.server");
		// Statics outlive a test in Robolectric's sandbox: the next test starts without them.
		HMainActivity.main = null;
		EditTextActivity.eventBus = null;
		ImageLoader.getInstance().destroy();
		java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		java.lang.reflect.Field settings = SettingFragment.class.getDeclaredField("stFragment");
		settings.setAccessible(true);
		settings.set(null, null);
	}

	/**
	 * Starts the app, as the member 读者丙 with a saved login or as a guest, and opens its main
	 * screen.
	 */
	protected HMainActivity start(boolean member) throws Exception {
		if (member) {
			server.addUser("13800138001", "secret1", "读者丙");
			FileUtil.addPreferencesData("username", "13800138001");
			FileUtil.addPreferencesData("psd", "secret1");
		}
		Activity splash = Robolectric.buildActivity(SplashActivity12.class).setup().get();
		return Robolectric.buildActivity(HMainActivity.class, waitForStarted(splash)).setup().get();
	}

	/** Idles the main looper until no request of the app is under way and none has an answer queued. */
	protected static void waitForRequests() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) client().getThreadPool();
		waitUntil("requests under way", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pool.getActiveCount() == 0 && !parsingAnswer() && shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	/** The app's AsyncHttpClient (HttpUtils.client). */
	private static AsyncHttpClient client() throws Exception {
		java.lang.reflect.Field client = HttpUtils.class.getDeclaredField("client");
		client.setAccessible(true);
		return (AsyncHttpClient) client.get(null);
	}

	/** A context of the thread's own over the client's shared one. */
	private static final class ThreadContext implements HttpContext {

		private final ThreadLocal<HttpContext> local;

		ThreadContext(HttpContext shared) {
			local = ThreadLocal.withInitial(() -> new BasicHttpContext(shared));
		}

		@Override
		public Object getAttribute(String id) {
			return local.get().getAttribute(id);
		}

		@Override
		public void setAttribute(String id, Object obj) {
			local.get().setAttribute(id, obj);
		}

		@Override
		public Object removeAttribute(String id) {
			return local.get().removeAttribute(id);
		}
	}

	/** Whether a thread of async-http is still parsing a JSON answer (it posts the answer after). */
	private static boolean parsingAnswer() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("com.loopj.android.http.JsonHttpResponseHandler")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Idles the main looper until the condition holds, failing after ten seconds. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the activity to start another one, and returns that Intent. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		waitUntil("a started activity", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Whether a shown TextView under the view holds exactly this text. */
	protected static boolean showsText(View view, String text) {
		return shown(view, text) != null;
	}

	/** The shown TextView under the view that holds exactly this text, or null. */
	protected static View shown(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Logs in with the phone and password on the login screen; answers the main screen it starts. */
	protected static Intent logIn(String phone, String password) throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.login).performClick();
		waitUntil("the login form", () -> splash.findViewById(R.id.login_btn) != null);
		((EditText) splash.findViewById(R.id.login_pnum)).setText(phone);
		((EditText) splash.findViewById(R.id.login_passwd)).setText(password);
		splash.findViewById(R.id.login_btn).performClick();
		return waitForStarted(splash);
	}

	/** Taps the book or movie card (d_bm) of the review page and opens the page it starts. */
	protected static <T extends Activity> T openCard(final ReviewDetailActivity review, Class<T> screen)
			throws Exception {
		waitUntil("the card", () -> review.findViewById(R.id.d_bm) != null && review.findViewById(R.id.d_bm).isShown());
		review.findViewById(R.id.d_bm).performClick();
		Intent started = waitForStarted(review);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Drags a finger up over the view in small steps, from near its bottom to above its top. */
	protected static void pullUp(View view) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() * 0.9f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 100; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, x, y - step * 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 101, MotionEvent.ACTION_UP, x, y - 1000, 0));
	}

	/** Keeps the last event of one class that the bus (the default one unless given) posts after it is made. */
	protected static class LastEvent {
		private final Class<? extends BaseHttpEvent> type;
		private BaseHttpEvent last;

		LastEvent(Class<? extends BaseHttpEvent> type) {
			this(EventBus.getDefault(), type);
		}

		LastEvent(EventBus bus, Class<? extends BaseHttpEvent> type) {
			this.type = type;
			bus.register(this);
		}

		public void onEvent(BaseHttpEvent event) {
			if (type.isInstance(event)) {
				last = event;
			}
		}

		/** Waits for the event and answers it. */
		BaseHttpEvent await() throws Exception {
			waitUntil(type.getSimpleName(), () -> last != null);
			return last;
		}
	}
}
