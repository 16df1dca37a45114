// Stand-in for the app's backend: the home page feeds (carousel, selected resources, the original
// ranking), made from the stored reviews of books and movies, the published lists and the topics.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Feeds {

	private static final int PAGE = 10;
	private static final int CAROUSEL = 3;

	private final Store store;

	Feeds(Store store) {
		this.store = store;
	}

	private List<Store.Review> reviews(boolean movies) {
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.reviews) {
			if ((movies ? r.movieId : r.bookId) != 0) {
				list.add(r);
			}
		}
		return list;
	}

	private static List<Store.Review> page(List<Store.Review> list, int from) {
		return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
	}

	/**
	 * /m/clientview/fuck_business, the app's many-purpose path chosen by caseType. Served: the
	 * carousels, caseType 130 (movies) and 611 (books): the most read reviews of that kind.
	 */
	void business(Call call) throws IOException {
		String caseType = call.text("caseType");
		if (!"130".equals(caseType) && !"611".equals(caseType)) {
			call.refuse("不支持的caseType: " + caseType);
			return;
		}
		List<Store.Review> list = reviews("130".equals(caseType));
		Collections.sort(list, (a, b) -> b.readingCount - a.readingCount);
		JsonObject answer = new JsonObject();
		answer.add("list", Entities.reviews(store, list.subList(0, Math.min(CAROUSEL, list.size()))));
		call.ok(answer);
	}

	/**
	 * /m/clientview/view_selectedresources: the home list, type "1" movies and "2" books, newest
	 * first: the reviews and the published lists of that kind, then the topics (type 33). score is
	 * the paging cursor: "0" for the first page; the answer's score asks for the next one.
	 */
	void selectedResources(Call call) throws IOException {
		String type = call.text("type");
		if (!"1".equals(type) && !"2".equals(type)) {
			call.refuse("不支持的type: " + type);
			return;
		}
		List<JsonObject> list = Lists.published(store, call, "1".equals(type));
		for (JsonElement r : Entities.reviews(store, reviews("1".equals(type)))) {
			list.add(r.getAsJsonObject());
		}
		Collections.sort(list, (a, b) -> b.get("btime").getAsString().compareTo(a.get("btime").getAsString()));
		JsonArray rows = new JsonArray();
		list.forEach(rows::add);
		for (Store.Topic t : store.topics) {
			rows.add(Circle.feedRow(call, t));
		}
		Entities.scoredPage(call, "list", rows);
	}

	/**
	 * /m/clientview/view_rankingList, restype "191" (毒药原创榜): all reviews, most praised first,
	 * then most read; pageIndex counts pages from 1.
	 */
	void rankingList(Call call) throws IOException {
		if (!"191".equals(call.text("restype"))) {
			call.refuse("不支持的restype: " + call.text("restype"));
			return;
		}
		List<Store.Review> list = new ArrayList<Store.Review>(store.reviews);
		Collections.sort(list, (a, b) -> a.zNum != b.zNum ? b.zNum - a.zNum : b.readingCount - a.readingCount);
		int pageIndex = Integer.parseInt(call.text("pageIndex"));
		JsonObject answer = new JsonObject();
		answer.add("resourceInfos", Entities.reviews(store, page(list, (pageIndex - 1) * PAGE)));
		call.ok(answer);
	}
}
