/*
 * Runs app searches for one tab at a time. serchData builds a URL from the tab, page and keyword.
 * Topics, movie lists and book lists go straight to SynchroDataUtil. Movies and books first query
 * an external search, and its result decides the second request sent to the app server. Each
 * branch logs an analytics event with the current hour. The singleton's list, list2 and allUrl
 * fields hold the latest results and URL, shared by every caller of getInstance.
 */
package com.jaltelio.poison.fragments;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.Search_DouBan_Subjects;
import com.jaltelio.poison.entity.Subjects;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ParseUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AppsearchSub extends AppSearch_base {

	private static AppsearchSub instance = null;

	/**
	 * The inner null check, made under the class lock, means only one thread creates the instance
	 * when several arrive at once.
	 */
	public static AppsearchSub getInstance() {
		if (instance == null) {
			synchronized (AppsearchSub.class) {
				if (instance == null) {
					instance = new AppsearchSub();
				}
			}
		}
		return instance;
	}

	/**
	 * Page size placed before the page number in every app-server URL; the external URLs use a
	 * fixed count of 10 instead.
	 */
	private int pagers = 10;
	/**
	 * Latest movie results from the external search, passed to getSerachData as its third
	 * argument.
	 */
	private List<Subjects> list;
	/**
	 * Latest book results from the external search, passed to getSerachData as its fourth
	 * argument.
	 */
	private List<Book> list2;

	/**
	 * @param auto
	 *            自动搜索
	 */
	@Override
	public void autoData(String auto) {
		SynchroDataUtil.getInstance().search_AutoData(auto);
	}

	/**
	 * The URL last built by serchData, overwritten on every call.
	 */
	private String allUrl;

	/**
	 * @param currIndex
	 *            当前搜索页卡 0电影，1图书，2话题，3影单，4书单
	 * @param cPager
	 *            本页卡，当前搜索页数
	 * @param searchContent
	 *            关键字
	 * @param auto
	 *            自动搜索所用
	 */
	@Override
	public void serchData(final int currIndex, final int cPager,
			String searchContent, String auto, String res) {
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		// trim() needs searchContent to be non-null; a keyword of only whitespace counts as blank
		// and goes to autoData(auto) without an analytics event.
		if (TextUtils.isEmpty(searchContent.trim())) {
			// 空字符串
			autoData(auto);
		} else {
			switch (currIndex) {
			case MOVIE:
				// cPager times the fixed count of 10 goes into the start parameter of the external search.
				allUrl = Constant.DOUBAN_SERVER_HOST
						+ "/v2/movie/search" + "?q="
						+ AndroidUtils.encodeParams(searchContent) + "&start="
						+ cPager * 10 + "&count=10"
						+ "&apikey=YOUR_DOUBAN_API_KEY";
				// Example: cPager 2 gives start=20&count=10.
				getSerachData_ByDouBan_movie(allUrl, currIndex, cPager,
						searchContent, res);
				MobclickAgent.onEvent(MyApplication.getInstance()
						.getApplicationContext(), "counting_search_movie",
						MyApplication.getInstance().getMp(hour));
				break;

			case BOOK:
				allUrl = Constant.DOUBAN_SERVER_HOST
						+ "/v2/book/search" + "?q="
						+ AndroidUtils.encodeParams(searchContent) + "&start="
						+ cPager * 10 + "&count=10"
						+ "&apikey=YOUR_DOUBAN_API_KEY";
				getSerachData_ByDouBan_book(allUrl, currIndex, cPager,
						searchContent, res);
				MobclickAgent.onEvent(MyApplication.getInstance()
						.getApplicationContext(), "counting_search_book",
						MyApplication.getInstance().getMp(hour));
				break;
			case TOPIC:
				// Example: cPager 0 gives SERVER_URL + "/api/v2/topic/search/10/0?q=..."; unlike
				// the movie and book fallbacks, the page number is used unchanged.
				allUrl = Constant.SERVER_URL
						+ "/api/v2/topic/search/" + pagers + "/"
						+ cPager + "?q="
						+ AndroidUtils.encodeParams(searchContent);
				// The two nulls mean these tabs send no external results along with the request.
				SynchroDataUtil.getInstance().getSerachData(allUrl, currIndex,
						null, null, res);
				MobclickAgent.onEvent(MyApplication.getInstance()
						.getApplicationContext(), "counting_search_topic",
						MyApplication.getInstance().getMp(hour));
				break;
			case MOVIELIST:
				allUrl = Constant.SERVER_URL
						+ Constant.MOVIELIST_SEARCH + pagers
						+ "/" + cPager + "?q="
						+ AndroidUtils.encodeParams(searchContent);
				SynchroDataUtil.getInstance().getSerachData(allUrl, currIndex,
						null, null, res);
				MobclickAgent.onEvent(MyApplication.getInstance()
						.getApplicationContext(), "counting_search_movie_group",
						MyApplication.getInstance().getMp(hour));
				break;
			case BOOKLIST:
				allUrl = Constant.SERVER_URL
						+ Constant.BOOKLIST_SEARCH + pagers
						+ "/" + cPager + "?q="
						+ AndroidUtils.encodeParams(searchContent);
				SynchroDataUtil.getInstance().getSerachData(allUrl, currIndex,
						null, null, res);
				MobclickAgent.onEvent(MyApplication.getInstance()
						.getApplicationContext(), "counting_search_book_group",
						MyApplication.getInstance().getMp(hour));
				break;
			}

		}

	}

	/**
	 * When called with MOVIE, every outcome ends in one getSerachData request with page cPager +
	 * 1: a failure or any exception sends set=all, while non-empty results send set=new with the
	 * list.
	 */
	public List<Subjects> getSerachData_ByDouBan_movie(String allUrl,
			final int currIndex, final int cPager,
			final String searchContent, final String res) {
		// 请求豆瓣搜索
		HttpUtils_2.get(allUrl, new JsonHttpResponseHandler() {
			private String allUrls;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// The JSON failure passes on to the String version, so both kinds of failure share
				// one fallback; String.valueOf turns a null body into "null".
				onFailure(statusCode, headers, String.valueOf(errorResponse),
						throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.i("豆瓣电影搜索数据", responseString);
				// Clears the shared field so a failed search leaves no earlier results behind.
				AppsearchSub.this.list = null;
				// 当豆瓣执行失败后先执行本项目电影搜索，注意pager前移一位，因为第一页给豆瓣接口搜索，所以其实中间pager与服务器返回的滞后一位
				allUrls = Constant.SERVER_URL
						+ Constant.MOVIE_SEARCH + pagers + "/"
						+ (cPager + 1) + "?q="
						+ AndroidUtils.encodeParams(searchContent)
						+ "&set=all";
				// 并且不管本项目搜索结果好不好，都将本id传入，根据回调合并再展示
				SynchroDataUtil.getInstance().getSerachData(allUrls, currIndex,
						null, null, res);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("豆瓣电影搜索数据", response.toString());
				try {
					// The response text is parsed into Search_DouBan_Subjects; any exception while
					// parsing or reading the list lands in the catch fallback below.
					final Search_DouBan_Subjects ss = ParseUtil
							.getPerson(response.toString(),
									Search_DouBan_Subjects.class);

					list = ss.getSubjects();
					Log.i("豆瓣电影数据长度", list.size() + "条数据");
					switch (currIndex) {
					case MOVIE:
						boolean b1 = (list != null);
						boolean b2 = (list.size() == 0 ? false : true);
						// Non-empty results ask the server for set=new; an empty list asks for
						// set=all.
						if (b1 & b2) {
							// 不为空才去取出相关数据
							allUrls = Constant.SERVER_URL
									+ Constant.MOVIE_SEARCH + pagers
									+ "/" + (cPager + 1) + "?q="
									+ AndroidUtils.encodeParams(searchContent)
									+ "&set=new";
						} else {
							allUrls = Constant.SERVER_URL
									+ Constant.MOVIE_SEARCH + pagers
									+ "/" + (cPager + 1) + "?q="
									+ AndroidUtils.encodeParams(searchContent)
									+ "&set=all";
						}
						// The movie list goes in the third position, and the book slot is null.
						SynchroDataUtil.getInstance().getSerachData(allUrls,
								currIndex, list, null, res);
						break;

					}
				} catch (Exception e) {
					// Same fallback as onFailure, except it passes list, which is null by now.
					AppsearchSub.this.list = null;
					// 当豆瓣执行失败后先执行本项目电影搜索，注意pager前移一位，因为第一页给豆瓣接口搜索，所以其实中间pager与服务器返回的滞后一位
					allUrls = Constant.SERVER_URL
							+ Constant.MOVIE_SEARCH + pagers + "/"
							+ (cPager + 1) + "?q="
							+ AndroidUtils.encodeParams(searchContent)
							+ "&set=all";
					// 并且不管本项目搜索结果好不好，都将本id传入，根据回调合并再展示
					SynchroDataUtil.getInstance().getSerachData(allUrls, currIndex,
							list, null, res);

				}

			}

		});
		return list;
	}

	/**
	 * Follows the movie flow but uses BOOK_SEARCH and list2, puts the results in the fourth
	 * position, and only chains a request when currIndex is BOOK.
	 */
	public List<Book> getSerachData_ByDouBan_book(String allUrl,
			final int currIndex, final int cPager,
			final String searchContent, final String res) {
		// 请求豆瓣搜索
		HttpUtils_2.get(allUrl, new JsonHttpResponseHandler() {
			private String allUrls;

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse),
						throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Clears the shared book results before the set=all fallback.
				AppsearchSub.this.list2 = null;
				// 当豆瓣执行失败后先执行本项目图书搜索，注意pager前移一位，因为第一页给豆瓣接口搜索，所以其实中间pager与服务器返回的滞后一位
				allUrls = Constant.SERVER_URL
						+ Constant.BOOK_SEARCH + pagers + "/"
						+ (cPager + 1) + "?q="
						+ AndroidUtils.encodeParams(searchContent) + "&set=all";
				// 并且不管本项目搜索结果好不好，都将本id传入，根据回调合并再展示
				SynchroDataUtil.getInstance().getSerachData(allUrls, currIndex,
						null, null, res);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.i("豆瓣图书搜索数据", response.toString());
				try {
					Search_DouBan_Subjects ss = ParseUtil.getPerson(
							response.toString(), Search_DouBan_Subjects.class);
					// Books come from the same Search_DouBan_Subjects type, through getBooks.
					list2 = ss.getBooks();
					L.i("豆瓣图书数据长度", list2.size() + "条数据");
					switch (currIndex) {
					case BOOK:
						if (list2 != null && list2.size() != 0) {
							allUrls = Constant.SERVER_URL
									+ Constant.BOOK_SEARCH + pagers
									+ "/" + (cPager + 1) + "?q="
									+ AndroidUtils.encodeParams(searchContent)
									+ "&set=new";
						} else {
							allUrls = Constant.SERVER_URL
									+ Constant.BOOK_SEARCH + pagers
									+ "/" + (cPager + 1) + "?q="
									+ AndroidUtils.encodeParams(searchContent)
									+ "&set=all";
						}
						// The book list goes in the fourth position, and the movie slot is null.
						SynchroDataUtil.getInstance().getSerachData(allUrls,
								currIndex, null, list2, res);
						break;
					}
				} catch (Exception e) {
					list2 = null;
					// 当豆瓣执行失败后先执行本项目图书搜索，注意pager前移一位，因为第一页给豆瓣接口搜索，所以其实中间pager与服务器返回的滞后一位
					allUrls = Constant.SERVER_URL
							+ Constant.BOOK_SEARCH + pagers + "/"
							+ (cPager + 1) + "?q="
							+ AndroidUtils.encodeParams(searchContent) + "&set=all";
					// 并且不管本项目搜索结果好不好，都将本id传入，根据回调合并再展示
					SynchroDataUtil.getInstance().getSerachData(allUrls, currIndex,
							null, list2, res);

				}

			}

		});
		return list2;
	}
}
