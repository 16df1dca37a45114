// Stand-in for the app's backend: the user pages' paths (whom a user follows, who follows a user,
// a user's resources of one kind) and users as a viewer sees them (isInterest), as SynchroDataUtil
// and HDynamicMeActivity call them. Follows are kept in Store.follows; plusinter stores them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Users {

	private static final int PAGE = 20;

	private final Store store;

	Users(Store store) {
		this.store = store;
	}

	/**
	 * The user's entity as the viewer sees it: isInterest 2 when the viewer doesn't follow it, 1
	 * when it does, 0 when they follow each other.
	 */
	static JsonObject user(Store store, Store.User u, Store.User viewer) {
		JsonObject o = Entities.user(u);
		boolean follows = viewer != null && store.followed(viewer.id).contains(u.id);
		boolean back = viewer != null && store.followed(u.id).contains(viewer.id);
		o.addProperty("isInterest", !follows ? 2 : back ? 0 : 1);
		return o;
	}

	/** How many users follow the user. */
	static int fans(Store store, long userId) {
		int fans = 0;
		for (Long id : store.users.keySet()) {
			fans += store.followed(id).contains(userId) ? 1 : 0;
		}
		return fans;
	}

	/** /m/clientview/pluslist {id, lastId}: whom the user id follows. */
	void plusList(Call call) throws IOException {
		List<Long> ids = new ArrayList<Long>(store.followed(Long.parseLong(call.text("id"))));
		answerUsers(call, ids);
	}

	/** /m/clientview/fanslist {id, lastId}: who follows the user id. */
	void fansList(Call call) throws IOException {
		long id = Long.parseLong(call.text("id"));
		List<Long> ids = new ArrayList<Long>();
		for (Long fan : store.users.keySet()) {
			if (store.followed(fan).contains(id)) {
				ids.add(fan);
			}
		}
		Store.User me = call.user(store);
		if (me != null && me.id == id) {
			// My own fans list marks my fans seen (newFansCount of the badge counts).
			store.seen(id, "newFansCount").addAll(ids);
		}
		answerUsers(call, ids);
	}

	/**
	 * A page of the users in ulist [{userEntity}] by id, those above lastId ("0", or "-1", for the
	 * first page). An empty first page is refused with the text the app takes for an empty list.
	 */
	private void answerUsers(Call call, List<Long> ids) {
		long lastId = Long.parseLong(call.text("lastId"));
		Collections.sort(ids);
		Store.User viewer = call.user(store);
		JsonArray ulist = new JsonArray();
		for (Long id : ids) {
			if (id > lastId && ulist.size() < PAGE) {
				JsonObject o = new JsonObject();
				o.add("userEntity", user(store, store.users.get(id), viewer));
				ulist.add(o);
			}
		}
		if (ulist.size() == 0 && lastId <= 0) {
			call.refuse("您要操作的数据不存在");
			return;
		}
		JsonObject answer = new JsonObject();
		answer.add("ulist", ulist);
		call.ok(answer);
	}

	/** The tab of a user page that lists the resource: 7 影评, 6 书评, 34 长文, 3 短文 (see friendDynamic). */
	static int tab(Store.Review r) {
		int type = Entities.type(r);
		return type == 24 ? 7 : type == 23 ? 6 : type == 22 ? 34 : type;
	}

	/**
	 * /m/clientview/friend_dynamic {friendId, id, resType}: the user's resources of resType (7 影评
	 * with long movie reviews 24, 6 书评 with long book reviews 23, 34 articles with 22, 3 diaries),
	 * newest first, ten with rid below id ("0" for the first page).
	 */
	void friendDynamic(Call call) throws IOException {
		long userId = Long.parseLong(call.text("friendId"));
		long below = "0".equals(call.text("id")) ? Long.MAX_VALUE : Long.parseLong(call.text("id"));
		int resType = Integer.parseInt(call.text("resType"));
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.reviews) {
			if (r.userId == userId && tab(r) == resType && r.rid < below) {
				list.add(r);
			}
		}
		Collections.sort(list, (a, b) -> Long.compare(b.rid, a.rid));
		JsonObject answer = new JsonObject();
		answer.add("list", Entities.reviews(store, list.subList(0, Math.min(10, list.size()))));
		call.ok(answer);
	}
}
