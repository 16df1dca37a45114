// Stand-in for the app's backend: the wallet paths (tips received and given, the balance, the
// six-digit withdrawal password, withdrawals to a bank card and their log), as SynchroDataUtil calls
// them. Tips are kept in 元; the wallet answers in 分, as the app's entities read them. Nothing pays a
// tip (see Reviews), so the money is the seeded tips.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class Wallet {

	private static final int PAGE = 10;
	/** The withdrawals a user may apply for in one month. */
	static final int MONTHLY_TAKES = 3;
	private static final Gson GSON = new Gson();

	private final Store store;

	Wallet(Store store) {
		this.store = store;
	}

	/** The caller, or null with the request refused when no one is logged in. */
	private Store.User member(Call call) {
		Store.User u = call.user(store);
		if (u == null) {
			call.refuse("请先登录");
		}
		return u;
	}

	/** The user's reviews' tips (received true) or the user's own tips, newest first. */
	private List<Store.Tip> tips(long uid, boolean received) {
		List<Store.Tip> list = new ArrayList<Store.Tip>();
		for (int i = store.tips.size() - 1; i >= 0; i--) {
			Store.Tip t = store.tips.get(i);
			Store.Review r = store.review(String.valueOf(t.rid));
			if (received ? r != null && r.userId == uid : t.userId == uid) {
				list.add(t);
			}
		}
		return list;
	}

	/** 分 of the tips the user received, on the day (yyyy-MM-dd) or, when null, all told. */
	private long received(long uid, String day) {
		long fen = 0;
		for (Store.Tip t : tips(uid, true)) {
			if (day == null || t.showTime.startsWith(day)) {
				fen += Math.round(Double.parseDouble(t.amount) * 100);
			}
		}
		return fen;
	}

	/** 分 the user applied to take (failed withdrawals give it back), or only what was paid out. */
	private long taken(long uid, boolean paidOnly) {
		long fen = 0;
		for (Store.Take t : store.takes) {
			if (t.userId == uid && t.tradeStatus != 2 && (!paidOnly || t.tradeStatus == 1)) {
				fen += t.takeFee;
			}
		}
		return fen;
	}

	private long balance(long uid) {
		return received(uid, null) - taken(uid, false);
	}

	/** /m/clientview/view_tipmanager {uid}: today's tips (dayAmount) and the balance (totalAmount). */
	void tipManager(Call call) throws IOException {
		long uid = Long.parseLong(call.text("uid"));
		JsonObject answer = new JsonObject();
		answer.addProperty("dayAmount", received(uid, Store.now().substring(0, 10)));
		answer.addProperty("totalAmount", balance(uid));
		call.ok(answer);
	}

	/**
	 * /m/clientview/view_tiplist_by_uid {uid, type, lastId}: type 50 the tips on the user's reviews,
	 * 0 the user's own; ten below lastId ("0": the first ten), newest first, and how many in all.
	 * The user fetching its tips received has seen them (the tips badge, see Settings.notices).
	 */
	void tipList(Call call) throws IOException {
		long uid = Long.parseLong(call.text("uid"));
		boolean received = "50".equals(call.text("type"));
		List<Store.Tip> tips = tips(uid, received);
		Store.User viewer = call.user(store);
		if (received && viewer != null && viewer.id == uid) {
			for (Store.Tip t : tips) {
				store.seen(uid, "newRewardCount").add(t.id);
			}
		}
		String lastId = call.text("lastId");
		long after = "0".equals(lastId) ? Long.MAX_VALUE : Long.parseLong(lastId);
		JsonArray list = new JsonArray();
		for (Store.Tip t : tips) {
			if (t.id < after && list.size() < PAGE) {
				JsonObject o = Entities.tip(t, Entities.user(store.users.get(t.userId)));
				o.add("resourceInfo", Entities.review(store, store.review(String.valueOf(t.rid))));
				list.add(o);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		answer.addProperty("size", tips.size());
		call.ok(answer);
	}

	/** /m/clientview/getAccAmt: map {AccAmt balance, AccTakeTotal paid out, WaitAccTakeTotal applied}. */
	void amount(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		JsonObject map = new JsonObject();
		map.addProperty("AccAmt", balance(u.id));
		map.addProperty("AccTakeTotal", taken(u.id, true));
		map.addProperty("WaitAccTakeTotal", taken(u.id, false));
		answer(call, map);
	}

	private static void answer(Call call, JsonObject map) {
		JsonObject answer = new JsonObject();
		answer.add("map", map);
		call.ok(answer);
	}

	private static void status(Call call, boolean status) {
		JsonObject map = new JsonObject();
		map.addProperty("status", status ? 1 : 0);
		answer(call, map);
	}

	/** /m/clientview/getTakePasswordStatus: map.status 1 when the caller set a password, else 0. */
	void passwordStatus(Call call) throws IOException {
		Store.User u = member(call);
		if (u != null) {
			status(call, store.takePasswords.containsKey(u.id));
		}
	}

	/** /m/clientview/setTakePassword {password}. */
	void setPassword(Call call) throws IOException {
		Store.User u = member(call);
		if (u != null) {
			store.takePasswords.put(u.id, call.text("password"));
			call.ok(new JsonObject());
		}
	}

	/** /m/clientview/updateTakePassword {password, oldpassword}: refused when the old one is wrong. */
	void updatePassword(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		if (!call.text("oldpassword").equals(store.takePasswords.get(u.id))) {
			call.refuse("原密码错误");
			return;
		}
		store.takePasswords.put(u.id, call.text("password"));
		call.ok(new JsonObject());
	}

	/** /m/clientview/getTakeStatus: map.status 1 once this month's withdrawals reach the limit, else 0. */
	void takeStatus(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		int count = 0;
		for (Store.Take t : store.takes) {
			then.setTimeInMillis(t.applyTime);
			if (t.userId == u.id && then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& then.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				count++;
			}
		}
		status(call, count >= MONTHLY_TAKES);
	}

	/** Stores a withdrawal of the user applied for at the time (ms), with the balance it leaves. */
	Store.Take take(Store.User u, long fen, int takeType, long applyTime) {
		Store.Take t = new Store.Take();
		t.id = store.newId();
		t.userId = u.id;
		t.takeNo = "T" + t.id;
		t.takeFee = fen;
		t.restFee = balance(u.id) - fen;
		t.takeType = takeType;
		t.applyTime = applyTime;
		store.takes.add(t);
		return t;
	}

	/**
	 * /m/clientview/applyTake {password, take_type, take_fee (分), receive_account, receive_name,
	 * receive_bank}: refused on a wrong password or more than the balance; else the pending
	 * withdrawal as map.
	 */
	void apply(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		long fen = Math.round(Double.parseDouble(call.text("take_fee")));
		if (!call.text("password").equals(store.takePasswords.get(u.id))) {
			call.refuse("提现密码错误");
			return;
		}
		if (fen > balance(u.id)) {
			call.refuse("余额不足");
			return;
		}
		Store.Take t = take(u, fen, Integer.parseInt(call.text("take_type")), System.currentTimeMillis());
		t.receiveAccount = call.text("receive_account");
		t.receiveName = call.text("receive_name");
		t.receiveBank = call.text("receive_bank");
		answer(call, GSON.toJsonTree(t).getAsJsonObject());
	}

	/** /m/clientview/getAccTakeRecords {pageno}: the caller's withdrawals, ten a page from 0, newest first. */
	void records(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		List<Store.Take> mine = new ArrayList<Store.Take>();
		for (int i = store.takes.size() - 1; i >= 0; i--) {
			if (store.takes.get(i).userId == u.id) {
				mine.add(store.takes.get(i));
			}
		}
		mine.sort((a, b) -> Long.compare(b.applyTime, a.applyTime));
		int from = Integer.parseInt(call.text("pageno")) * PAGE;
		JsonObject answer = new JsonObject();
		answer.add("list", GSON.toJsonTree(mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size()))));
		call.ok(answer);
	}
}
