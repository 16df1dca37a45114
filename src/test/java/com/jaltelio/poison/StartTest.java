package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.SplashActivity12;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class StartTest extends StandinTestCase {

	@Test
	public void firstStartLogsInAsGuestAndShowsTheSeededFeed() throws Exception {
		SplashActivity12 splash = Robolectric.buildActivity(SplashActivity12.class).setup().get();
		Intent next = waitForStarted(splash);
		assertEquals(HMainActivity.class.getName(), next.getComponent().getClassName());
		final HMainActivity main = Robolectric.buildActivity(HMainActivity.class, next).setup().get();
		waitUntil("the seeded movie review in the feed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return showsText(main.getWindow().getDecorView(), "一节一节车厢找下去");
			}
		});
	}
}
