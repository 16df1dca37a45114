// Stand-in for the app's backend: the settings paths (push switches, password change) and the counts
// of new notices behind the me page's badges, as SynchroDataUtil calls them.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Settings {

	private final Store store;

	Settings(Store store) {
		this.store = store;
	}

	/** /m/clientview/view_setting: the session user's push switches, 0 on. */
	void viewSetting(Call call) throws IOException {
		Store.User u = call.user(store);
		if (u == null) {
			call.refuse("请先登录");
			return;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("giveSwitch", u.switches.getOrDefault(60, 0));
		answer.addProperty("commentSwitch", u.switches.getOrDefault(70, 0));
		answer.addProperty("atSwitch", u.switches.getOrDefault(80, 0));
		answer.addProperty("searchDuYao", 0);
		call.ok(answer);
	}

	/** /m/clientaction/save_setting: type 60, 70 or 80 and its value (0 on, 1 off). */
	void saveSetting(Call call) throws IOException {
		Store.User u = call.user(store);
		int type = Integer.parseInt(call.text("type"));
		if (u == null) {
			call.refuse("请先登录");
		} else if (type != 60 && type != 70 && type != 80) {
			call.refuse("未知的设置: " + type);
		} else {
			u.switches.put(type, Integer.parseInt(call.text("value")));
			call.ok(new JsonObject());
		}
	}

	/** /m/clientaction/edit_password: oldPassword, newPassword and verifyPassword of a member. */
	void editPassword(Call call) throws IOException {
		Store.User u = call.user(store);
		String password = call.text("newPassword");
		if (u == null || u.guest) {
			call.refuse("请先登录");
		} else if (!call.text("oldPassword").equals(u.password)) {
			call.refuse("原密码错误");
		} else if (!password.equals(call.text("verifyPassword"))) {
			call.refuse("两次密码不一致");
		} else {
			u.password = password;
			call.ok(new JsonObject());
		}
	}

	/**
	 * /m/clientview/notic/view_comment_notic (GET): per kind, how many of the session user's events
	 * the user has not seen (Store.seen): tips on the user's reviews, followers, and the message
	 * centre's comments, 有用 votes and mentions (Messages). Other kinds are not stored yet: 0.
	 */
	void notices(Call call) throws IOException {
		Store.User u = call.user(store);
		if (u == null) {
			call.refuse("请先登录");
			return;
		}
		List<Long> tips = new ArrayList<Long>();
		for (Store.Tip t : store.tips) {
			Store.Review r = store.review(String.valueOf(t.rid));
			if (r != null && r.userId == u.id) {
				tips.add(t.id);
			}
		}
		List<Long> fans = new ArrayList<Long>();
		for (Map.Entry<Long, Set<Long>> follow : store.follows.entrySet()) {
			if (follow.getValue().contains(u.id)) {
				fans.add(follow.getKey());
			}
		}
		tips.removeAll(store.seen(u.id, "newRewardCount"));
		fans.removeAll(store.seen(u.id, "newFansCount"));
		JsonObject answer = new JsonObject();
		answer.addProperty("newRewardCount", tips.size());
		answer.addProperty("newFansCount", fans.size());
		for (String kind : new String[] { "newCommentCount", "newAtCount", "newUsefulNotic" }) {
			List<Long> ids = new Messages(store).ids(u, kind);
			ids.removeAll(store.seen(u.id, kind));
			answer.addProperty(kind, ids.size());
		}
		answer.addProperty("newPraiseCount", 0);
		answer.addProperty("noPlasCount", 0);
		call.ok(answer);
	}
}
