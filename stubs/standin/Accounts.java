// Stand-in for the app's backend: the account paths (login, verification code, register, forgotten
// password, profile edit, nickname check, user info), as SynchroDataUtil and RegistFragment call them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

	private final Store store;

	Accounts(Store store) {
		this.store = store;
	}

	/**
	 * /m/clientaction/login. type "100": a new guest user; type "0": pnum and passwd of a
	 * registered user. Answers the user, whether its profile is complete (initialized) and the
	 * session headers.
	 */
	void login(Call call) throws IOException {
		String type = call.text("type");
		Store.User u;
		if ("100".equals(type)) {
			u = store.newUser();
			u.guest = true;
			u.nickName = "游客" + u.id;
		} else if ("0".equals(type)) {
			u = store.userByPhone(call.text("pnum"));
			if (u == null) {
				call.refuse("用户不存在");
				return;
			}
			if (!u.password.equals(call.text("passwd"))) {
				call.refuse("密码错误");
				return;
			}
		} else {
			call.refuse("不支持的登录方式");
			return;
		}
		call.giveSession(store.newSession(u));
		JsonObject answer = new JsonObject();
		answer.addProperty("initialized", u.initialized ? 1 : 0);
		answer.add("userEntity", Entities.user(u));
		call.ok(answer);
	}

	/** /m/clientaction/code: sends (stores) a new verification code for the phone pnum. */
	void code(Call call) throws IOException {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", store.newCode(call.text("pnum")));
		call.ok(answer);
	}

	/**
	 * /m/clientaction/register: pnum, passwd and name. The app checks the typed code itself and
	 * sends none, so the server asks that a code was sent to the phone; the code is then used up.
	 * The new user's profile is not complete yet.
	 */
	void register(Call call) throws IOException {
		String phone = call.text("pnum");
		if (store.userByPhone(phone) != null) {
			call.refuse("该手机号已注册");
			return;
		}
		if (store.codes.remove(phone) == null) {
			call.refuse("请先获取验证码");
			return;
		}
		Store.User u = store.newUser();
		u.phone = phone;
		u.password = call.text("passwd");
		u.nickName = call.text("name");
		u.initialized = false;
		call.giveSession(store.newSession(u));
		JsonObject answer = new JsonObject();
		answer.add("userEntity", Entities.user(u));
		call.ok(answer);
	}

	/** /m/clientaction/forget_password: mobilePhone and newPassword, after a code was sent to it. */
	void forgetPassword(Call call) throws IOException {
		String phone = call.text("mobilePhone");
		Store.User u = store.userByPhone(phone);
		if (u == null) {
			call.refuse("用户不存在");
			return;
		}
		if (store.codes.remove(phone) == null) {
			call.refuse("请先获取验证码");
			return;
		}
		u.password = call.text("newPassword");
		call.ok(new JsonObject());
	}

	/**
	 * /m/clientaction/edit_user: changes the given profile values of the session's user (keys as
	 * ToJsonUtils.getUserParams and SynchroDataUtil.editUser send them) and marks the profile
	 * complete. A nickname another user has is refused.
	 */
	void editUser(Call call) throws IOException {
		Store.User u = call.user(store);
		if (u == null) {
			call.refuse("请先登录");
			return;
		}
		String nickName = call.text("uname");
		Store.User holder = store.userByNickName(nickName);
		if (holder != null && holder != u) {
			call.refuse("昵称已被占用");
			return;
		}
		if (nickName != null) {
			u.nickName = nickName;
		}
		if (call.data.has("face_url")) {
			u.face_url = call.text("face_url");
		}
		if (call.data.has("sex")) {
			u.sex = call.text("sex");
		}
		if (call.data.has("sign")) {
			u.sign = call.text("sign");
		}
		if (call.data.has("introduction")) {
			u.introduction = call.text("introduction");
		}
		if (call.data.has("affective")) {
			u.affective = call.text("affective");
		}
		if (call.data.has("birthday")) {
			u.birthday = call.text("birthday");
		}
		if (call.data.has("residence")) {
			u.residence = call.text("residence");
		}
		if (call.data.has("profession")) {
			u.profession = call.text("profession");
		}
		if (call.data.has("userTagsInfos")) {
			u.userTagsInfos = tags(call.data.get("userTagsInfos"));
		}
		u.initialized = true;
		call.ok(new JsonObject());
	}

	/**
	 * The tags as sent: a JSON array (editUser), or the text of a Java list such as "[科幻, 动作]"
	 * (getUserParams puts the List itself, which org.json writes as its toString).
	 */
	private static List<String> tags(JsonElement value) {
		List<String> tags = new ArrayList<String>();
		if (value.isJsonArray()) {
			for (JsonElement e : value.getAsJsonArray()) {
				tags.add(e.getAsString());
			}
		} else {
			String text = value.getAsString().trim();
			if (text.startsWith("[") && text.endsWith("]")) {
				text = text.substring(1, text.length() - 1);
			}
			for (String tag : text.split(",")) {
				if (!tag.trim().isEmpty()) {
					tags.add(tag.trim());
				}
			}
		}
		return tags;
	}

	/**
	 * /m/clientaction/check_nickname: refuses a nickname (key uname, as edit_user names it) that
	 * another user has. No screen of the app calls it yet.
	 */
	void checkNickname(Call call) throws IOException {
		Store.User holder = store.userByNickName(call.text("uname"));
		if (holder != null && holder != call.user(store)) {
			call.refuse("昵称已被占用");
			return;
		}
		call.ok(new JsonObject());
	}

	/**
	 * /m/clientview/userinfo: the user with the given id as an InfoEntity, as the caller sees it, its
	 * counts computed from what is stored. Lists, collections, diaries and articles are not kept
	 * yet, so those are zero and empty.
	 */
	void userInfo(Call call) throws IOException {
		Store.User u = null;
		for (Store.User each : store.users.values()) {
			if (String.valueOf(each.id).equals(call.text("id"))) {
				u = each;
			}
		}
		if (u == null) {
			call.refuse("用户不存在");
			return;
		}
		// The user's resources by the tab of the user page that lists them (Users.tab).
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (Store.Review r : store.reviews) {
			if (r.userId == u.id) {
				counts.merge(Users.tab(r), 1, Integer::sum);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("fansNum", Users.fans(store, u.id));
		answer.addProperty("plusNum", store.followed(u.id).size());
		answer.addProperty("resourceNum", counts.values().stream().mapToInt(Integer::intValue).sum());
		answer.add("userEntity", Users.user(store, u, call.user(store)));
		answer.addProperty("affective", u.affective);
		answer.addProperty("birthday", u.birthday);
		answer.addProperty("residence", u.residence);
		answer.addProperty("profession", u.profession);
		answer.add("movieListInfos", new JsonArray());
		answer.add("bookListInfos", new JsonArray());
		JsonArray tags = new JsonArray();
		for (String tag : u.userTagsInfos) {
			tags.add(tag);
		}
		answer.add("userTagInfos", tags);
		answer.addProperty("totalAmount", "0.00");
		answer.addProperty("collectNum", 0);
		answer.addProperty("diaryNum", counts.getOrDefault(Writing.DIARY, 0));
		answer.addProperty("bkCommentNum", counts.getOrDefault(Entities.BOOK_REVIEW, 0));
		answer.addProperty("mvCommentNum", counts.getOrDefault(Entities.MOVIE_REVIEW, 0));
		answer.addProperty("articleNum", counts.getOrDefault(Writing.ARTICLE, 0));
		call.ok(answer);
	}
}
