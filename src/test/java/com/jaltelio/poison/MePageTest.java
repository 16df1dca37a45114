package com.jaltelio.poison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.PoisonFriendCircleActivity;
import com.jaltelio.poison.activities.RewardMeActivity;
import com.jaltelio.poison.activities.SplashActivity;
import com.jaltelio.poison.activities.SplashActivity12;
import com.jaltelio.poison.activities.chat.ChatAllHistoryFragment;
import com.jaltelio.poison.fragments.GuanzhuFensiListFragment;
import com.jaltelio.poison.fragments.HEditMyDataFragment;
import com.jaltelio.poison.fragments.ListAllFragment;
import com.jaltelio.poison.fragments.MyCollectFragment;
import com.jaltelio.poison.fragments.SettingFragment;
import com.jaltelio.poison.fragments.ShuzhaiMeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The me page: main_me on the main screen opens it with the user's profile, and each of its
 * entries opens its screen. The paths behind the entries are not served yet: their failures must
 * not break the screens.
 */
public class MePageTest extends StandinTestCase {

	static final String PHONE = "13800138001";

	/** Logs in with the phone and password on the login screen and opens the main screen. */
	static HMainActivity logIn(String password) throws Exception {
		return Robolectric.buildActivity(HMainActivity.class, logIn(PHONE, password)).setup().get();
	}

	/** Taps main_me and opens the page it starts, which waits until the profile shows. */
	static HMeActivity openMePage(HMainActivity main, final String nick) throws Exception {
		main.findViewById(R.id.main_me).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HMeActivity.class.getName(), started.getComponent().getClassName());
		final HMeActivity me = Robolectric.buildActivity(HMeActivity.class, started).setup().get();
		waitUntil("the profile of " + nick, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return showsText(me.findViewById(R.id.user_name).getRootView(), nick)
						&& ((TextView) me.findViewById(R.id.fensi)).getText().toString().startsWith("粉丝: ");
			}
		});
		return me;
	}

	/** Lets the requests of what was just opened come back and be handled. */
	static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Taps the entry: its fragment shows over the page; back leaves it. */
	private void opensFragment(HMeActivity me, int entry, Class<? extends Fragment> screen) throws Exception {
		me.findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> shown = me.getSupportFragmentManager().getFragments();
		Fragment top = shown.get(shown.size() - 1);
		assertEquals(screen, top.getClass());
		assertTrue(top.getView().isShown());
		settle();
		me.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the entry: it starts the screen, which opens and handles its answers. */
	private void opensActivity(HMeActivity me, int entry, Class<? extends Activity> screen) throws Exception {
		me.findViewById(entry).performClick();
		Intent started = shadowOf(me).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(screen, started).setup();
		settle();
	}

	@Test
	public void aMemberOpensTheMePageWithProfileAndEachEntryOpensItsScreen() throws Exception {
		server.addUser(PHONE, "secret1", "读者丙");
		HMeActivity me = openMePage(logIn("secret1"), "读者丙");
		assertTrue(showsText(me.findViewById(R.id.fensi).getRootView(), "粉丝: 0"));

		opensFragment(me, R.id.me_setting, SettingFragment.class);
		opensFragment(me, R.id.me_xiaoxi, ChatAllHistoryFragment.class);
		opensFragment(me, R.id.me_shoucang, MyCollectFragment.class);
		opensFragment(me, R.id.me_booklist, ListAllFragment.class);
		opensFragment(me, R.id.me_movielist, ListAllFragment.class);
		opensFragment(me, R.id.me_shuzhai, ShuzhaiMeFragment.class);
		opensFragment(me, R.id.user_edit, HEditMyDataFragment.class);
		opensFragment(me, R.id.guanzhu, GuanzhuFensiListFragment.class);
		opensFragment(me, R.id.fensi, GuanzhuFensiListFragment.class);
		opensActivity(me, R.id.me_my_dynamic, HDynamicMeActivity.class);
		opensActivity(me, R.id.me_friend_dynamic, PoisonFriendCircleActivity.class);
		opensActivity(me, R.id.me_dashang, RewardMeActivity.class);
		opensActivity(me, R.id.me_share_advise, HShareActivity.class);
	}

	@Test
	public void aGuestSeesTheGuestProfileAndWritingLeadsToTheLoginScreen() throws Exception {
		Activity start = Robolectric.buildActivity(SplashActivity12.class).setup().get();
		HMainActivity main = Robolectric.buildActivity(HMainActivity.class, waitForStarted(start)).setup().get();
		HMeActivity me = openMePage(main, MyApplication.getInstance().getmUserEntity().getNickName());

		me.findViewById(R.id._right1).performClick();
		assertEquals(SplashActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}
}
