/*
 * Drives the app's start through Robolectric, taking each started intent and building the activity
 * it names by hand. The first test finds the launcher from the manifest, follows it to the main
 * screen and waits for the seeded review in the feed. It then draws that screen into a PNG. The
 * advert tests share advert(), which puts an advert on the server and checks that the splash
 * screen goes to AdvertisementActivity. They then follow the advert's image click, its timer and
 * its label.
 */
package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltelio.poison.activities.AdvertisementActivity;
import com.jaltelio.poison.activities.HAdDetailActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.SplashActivity12;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The start: the manifest's launcher logs in as a guest and leads to the main screen, which shows
 * the server's feed. Also the README's start command: it draws that screen into target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends StandinTestCase {

	@Test
	public void firstStartLogsInAsGuestAndShowsTheSeededFeed() throws Exception {
		// Resolving ACTION_MAIN with CATEGORY_LAUNCHER within this package means the test follows
		// whichever activity the manifest marks as launcher, so the launcher can change without
		// editing the test.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		// asSubclass makes a launcher that is not an Activity fail here with ClassCastException
		// rather than inside buildActivity; if nothing matched, resolveActivity gives null and
		// launcher.activityInfo throws.
		Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcherClass, launch).setup().get();

		// Waiting, rather than one getNextStartedActivity read, allows the splash screen to start
		// its next screen some time after setup() returns.
		Intent next = waitForStarted(splash);
		assertEquals(HMainActivity.class.getName(), next.getComponent().getClassName());
		final HMainActivity main = Robolectric.buildActivity(HMainActivity.class, next).setup().get();
		// The feed comes from the server after setup(), so the review text is polled for; drawing
		// before it shows would capture an empty feed.
		waitUntil("the seeded movie review in the feed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return showsText(main.getWindow().getDecorView(), "一节一节车厢找下去");
			}
		});

		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is zero; the class's NATIVE graphics mode makes Canvas drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory has to exist; the
		// quality 100 is ignored for PNG, which is lossless.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The server hands out a start advert: the launcher starts the advert screen, whose intent this answers. */
	private Intent advert() throws Exception {
		// The URL given here is the one later expected as the ad_url extra and as the WebView's
		// last loaded URL.
		server.setAdvert(1, "", "http://ad.example/page");
		Activity splash = Robolectric.buildActivity(SplashActivity12.class).setup().get();
		Intent advert = waitForStarted(splash);
		assertEquals(AdvertisementActivity.class.getName(), advert.getComponent().getClassName());
		return advert;
	}

	@Test
	public void anAdvertShowsFirstItsImageOpensItsPageAndTheMainScreenFollows() throws Exception {
		Intent advert = advert();
		AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, advert).setup().get();
		ad.findViewById(R.id.img_advert).performClick();
		// getNextStartedActivity removes the intent it returns, so each started intent can be
		// checked only once.
		Intent page = shadowOf(ad).getNextStartedActivity();
		assertEquals(HAdDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://ad.example/page", page.getStringExtra("ad_url"));
		HAdDetailActivity detail = Robolectric.buildActivity(HAdDetailActivity.class, page).setup().get();
		assertEquals("http://ad.example/page", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

		// A second AdvertisementActivity is built from the same intent, since the first has
		// already gone to the detail page; idling the main looper for 4 seconds runs its delayed
		// steps, which must then start the main screen.
		ad = Robolectric.buildActivity(AdvertisementActivity.class, advert).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(HMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}

	/** On the start advert the user taps 即将进入毒药 before the timer runs out and the main screen opens. */
	@Test
	public void tappingTheAdvertsLabelOpensTheMainScreenAtOnce() throws Exception {
		AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, advert()).setup().get();
		TextView label = (TextView) ad.findViewById(R.id.tv_goto_main);
		assertEquals("即将进入毒药", label.getText().toString());
		// The click has to both start HMainActivity and finish the advert activity, which the
		// isFinishing check covers.
		label.performClick();
		Intent main = shadowOf(ad).getNextStartedActivity();
		assertNotNull("tapping the label started nothing", main);
		assertEquals(HMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(ad.isFinishing());
	}
}
