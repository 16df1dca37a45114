// Stand-in for the app's backend: logging in on the website by a code shown there (PC login). The
// site's code holds "login_poison:<token>"; the app, signed in, sends the scanned code
// (login_from_twocode), then the user's confirmation (definity_weblogin).
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;

final class WebLogins {

	static final String PREFIX = "login_poison:";

	private final Store store;

	WebLogins(Store store) {
		this.store = store;
	}

	/** The PC login of the code sent as uniqune, or null when no site showed it. */
	private Store.WebLogin webLogin(Call call) {
		String code = call.text("uniqune");
		return code == null || !code.startsWith(PREFIX) ? null : store.webLogins.get(code.substring(PREFIX.length()));
	}

	/**
	 * /m/clientaction/login_from_twocode: the session's user (not a guest) scanned the code. A code
	 * no site showed, or one already confirmed, is refused.
	 */
	void scanned(Call call) throws IOException {
		Store.User u = call.user(store);
		if (u == null || u.guest) {
			call.refuse("请先登录");
			return;
		}
		Store.WebLogin login = webLogin(call);
		if (login == null || login.confirmedBy != 0) {
			call.refuse("二维码已失效");
			return;
		}
		login.scannedBy = u.id;
		call.ok(new JsonObject());
	}

	/** /m/clientaction/definity_weblogin: the user who scanned the code confirms; the site is logged in. */
	void confirm(Call call) throws IOException {
		Store.User u = call.user(store);
		Store.WebLogin login = webLogin(call);
		if (u == null || login == null || login.scannedBy != u.id || login.confirmedBy != 0) {
			call.refuse("二维码已失效");
			return;
		}
		login.confirmedBy = u.id;
		call.ok(new JsonObject());
	}
}
