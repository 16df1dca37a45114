package com.jaltelio.poison.http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.HotSearch;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.BookCommentEvent;
import com.jaltelio.poison.eventbus.HHotSearchEvent;
import com.jaltelio.poison.eventbus.HomePageSelectorMovieEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.eventbus.SelectedResEvent;
import com.jaltelio.poison.eventbus.ShareDataEvent;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method here follows one pattern: check connectivity, post a failure event and
 * return without sending if offline, otherwise post one event from the response callback. A status
 * of 0 marks failure on every event type.
 */
public class SynchroDataUtil {
	/**
	 * Read once when the class is first loaded, so MyApplication.getInstance() must already return
	 * the application by then, and a later change of locale is not picked up.
	 */
	private static String noNetConnection = MyApplication.getInstance()
			.getString(R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance()
			.getString(R.string.net_exception);

	// 精选影视-即将上映
	public void getjijiangMovie(int page, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new HomePageSelectorMovieEvent(0, noNetConnection, 3));
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			// Values go out as strings, e.g. page 2 becomes "2". A JSONException while building
			// the parameters is only printed and the request is still sent.
			paramsJson.put("page", page + "");
			paramsJson.put("id", 0 + "");
			paramsJson.put("newType", "171");
			paramsJson.put("caseType", "171");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);
		L.i("精选影视-即将上映：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
		HttpUtils.post(Urls.WAN_NENG_INTERFACE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.i("精选影视-即将上映返回：" + response);
						try {
							// Here "res" is a string holding JSON that parseJson unpacks, unlike
							// viewBookDigests, viewHotSearch and shareData, where "res" is an
							// object with a "data" child.
							String res = response.getString("res");
							JSONObject dataJson = parseJson(res);
							// Only flag 1 is treated as an error; any other integer takes the list
							// branch.
							int flag = dataJson.getInt("flag");
							String msg = "";
							if (flag == 1) {// 有错误提示
								msg = dataJson.getString("error");
								bus.post(new HomePageSelectorMovieEvent(0, msg,
										3));
							} else {
								JSONArray json = dataJson.getJSONArray("list");
								ArrayList<ResourceInfo> resources = ParseUtil
										.getSoonResourceInfos(json);
								// The 3 tags this as the coming-soon list; getSelectorDigest posts
								// the same event type with 5, and subscribers tell them apart by
								// it.
								HomePageSelectorMovieEvent event = new HomePageSelectorMovieEvent(
										1, msg, 3);
								event.setList(resources);
								bus.post(event);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						bus.post(new HomePageSelectorMovieEvent(0, netExcption,
								3));
					}
				});
	}

	// 精选影评、精选书评、影视动态、图书动态、书摘列表
	public void getSelectedRes(String restype, final String score,
			final String type, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new SelectedResEvent(0,
					noNetConnection, null));
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("restype", restype);
			paramsJson.put("score", score);
			paramsJson.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);
		L.e("精选影评、精选书评、影视动态、图书动态、书摘列表：" + Constant.SERVER_URL
				+ "/m/clientview/view_selectedres" + "\n参数：" + params);
		HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_selectedres",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.e("精选影评、精选书评、影视动态、图书动态、书摘列表返回：" + response);
						try {
							String res = response.getString("res");
							JSONObject jsonObject = parseJson(res);
							int flag = jsonObject.getInt("flag");
							// Read before the flag check, so an error response without "score"
							// throws and no event is posted. On success this value travels in the
							// event's message slot, which carries error text on failure.
							String newScore = jsonObject.getString("score");
							if (flag == 1) {
								bus.post(new SelectedResEvent(
										0, jsonObject
												.getString("error"), null));
							} else {
								String list = jsonObject.getJSONArray("list")
										.toString();
								ArrayList<ResourceInfo> listr = ParseUtil
										.getResourceInfos(list);
								// A score of "0" marks the first request. Only then is "toplist"
								// read, and it must be present or the catch drops the whole
								// response.
								if ("0".equals(score)) {
									String toplist = jsonObject.getJSONArray(
											"toplist").toString();
									ArrayList<ResourceInfo> toplistr = ParseUtil
											.getResourceInfos(toplist);
									if (!AndroidUtils.isEmptyCollection(toplistr)) {
										for (ResourceInfo resourceInfo : toplistr) {
											resourceInfo.setFirsting(true);
										}
										// Pinned items go ahead of the regular ones in their own
										// order, e.g. 2 pinned and 10 regular give 12 items with
										// the pinned ones at 0 and 1.
										listr.addAll(0, toplistr); // 置顶的数据放到集合
																	// index 0 的位置
									}
								}
								SelectedResEvent event = new SelectedResEvent(
										1, newScore,
										listr);
								bus.post(event);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						bus.post(new SelectedResEvent(0,
								netExcption, null));
					}
				});
	}

	/**
	 *  获取精彩影评
	 */
	public void getMovieJingcaiReview(String movieid, int page,
			final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new MovieDetailOtherEvent(
					0, noNetConnection));
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("page", page + "");
			paramsJson.put("id", movieid);
			paramsJson.put("sort", "");
			paramsJson.put("caseType", "608");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);
		L.i("电影详情-精彩影评：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
		HttpUtils.post(Urls.WAN_NENG_INTERFACE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.i("电影详情-精彩影评返回：" + response);
						try {
							String res = response.getString("res");
							JSONObject dataJson = parseJson(res);
							int flag = dataJson.getInt("flag");
							String msg = "";
							if (flag == 1) {// 有错误提示
								msg = dataJson.getString("error");
								bus.post(new MovieDetailOtherEvent(
										0, msg));
							} else {
								String json = dataJson.getJSONArray("list")
										.toString();
								ArrayList<ResourceInfo> resources = ParseUtil
										.getResourceInfos(json);
								// Codes 100, 101 and 102 separate reviews, quotes and news on the
								// shared MovieDetailOtherEvent. All three requests post 0 on
								// failure, so a failure event does not say which request it
								// answers.
								MovieDetailOtherEvent event = new MovieDetailOtherEvent(
										100,
										msg);
								event.setjReviews(resources);
								bus.post(event);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						bus.post(new MovieDetailOtherEvent(
								0, netExcption));
					}
				});
	}

	/**
	 * 获取电影详情-经典台词
	 */
	public void getMovieJingdianWords(String movieid, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new MovieDetailOtherEvent(
					0, noNetConnection));
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("id", movieid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);
		L.i("电影详情-经典台词：/m/clientview/view_moviescoop" + "\n参数："
				+ params);
		HttpUtils.post(Constant.SERVER_URL
				+ "/m/clientview/view_moviescoop", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.i("电影详情-经典台词返回：" + response);
						try {
							String res = response.getString("res");
							JSONObject dataJson = parseJson(res);
							int flag = dataJson.getInt("flag");
							String msg = "";
							if (flag == 1) {// 有错误提示
								msg = dataJson.getString("error");
								bus.post(new MovieDetailOtherEvent(
										0, msg));
							} else {
								// This endpoint returns its items under "diaryInfos", not "list".
								String json = dataJson.getJSONArray(
										"diaryInfos").toString();
								ArrayList<MovieDetailOtherEvent.DiaryInfo> diaryInfos = ParseUtil
										.getDiaryInfos(json);
								MovieDetailOtherEvent event = new MovieDetailOtherEvent(
										101,
										msg);
								event.setDiaryInfos(diaryInfos);
								bus.post(event);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						bus.post(new MovieDetailOtherEvent(
								0, netExcption));
					}
				});
	}

	public void getMovieNewsZixun(String movieid, int page, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new MovieDetailOtherEvent(
					0, noNetConnection));
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("page", page + "");
			paramsJson.put("id", movieid);
			paramsJson.put("sort", "");
			paramsJson.put("caseType", "110");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);
		L.i("电影详情-资讯：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
		HttpUtils.post(Urls.WAN_NENG_INTERFACE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.i("电影详情-资讯返回：" + response);
						try {
							String res = response.getString("res");
							JSONObject dataJson = parseJson(res);
							int flag = dataJson.getInt("flag");
							String msg = "";
							if (flag == 1) {// 有错误提示
								msg = dataJson.getString("error");
								bus.post(new MovieDetailOtherEvent(
										0, msg));
							} else {
								String json = dataJson.getJSONArray("list")
										.toString();
								ArrayList<ResourceInfo> resources = ParseUtil
										.getResourceInfos(json);
								// News reuses setjReviews, so code 102 is the only thing
								// separating it from the 100 review result.
								MovieDetailOtherEvent event = new MovieDetailOtherEvent(
										102,
										msg);
								event.setjReviews(resources);
								bus.post(event);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						bus.post(new MovieDetailOtherEvent(
								0, netExcption));
					}
				});
	}

	/**
	 * 精选图书/精选书摘
	 */
	public void getSelectorDigest(int page, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new HomePageSelectorMovieEvent(0, noNetConnection, 5));
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("id", "0");
			paramsJson.put("sort", "");
			paramsJson.put("page", page + "");
			paramsJson.put("caseType", "610");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);
		L.e("精选图书/精选书摘：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
		HttpUtils.post(Urls.WAN_NENG_INTERFACE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.e("精选图书/精选书摘：" + response);
						try {
							String res = response.getString("res");
							JSONObject dataJson = parseJson(res);
							int flag = dataJson.getInt("flag");
							if (flag == 1) {// 有错误提示
								bus.post(new HomePageSelectorMovieEvent(0,
										dataJson.getString("error"), 5));
							} else {
								String json = dataJson.getJSONArray("list")
										.toString();
								ArrayList<ResourceInfo> list = ParseUtil
										.getResourceInfos(json);
								// The message is empty on success; 5 tags this as the book digest
								// list.
								HomePageSelectorMovieEvent event = new HomePageSelectorMovieEvent(
										1, "", 5);
								event.setList(list);
								bus.post(event);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						bus.post(new HomePageSelectorMovieEvent(0, netExcption,
								5));
					}
				});
	}

	/**
	 * 查看图书的精选书摘
	 */
	public void viewBookDigests(String bookId, String lastId, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new BookCommentEvent(0, netExcption));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", bookId);
			jsonObject.put("lastId", lastId);
			jsonObject.put("type", "27");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("图书精选书摘接口："
				+ Constant.SERVER_URL
				+ "/m/clientview/view_book_digest_list"
				+ "参数："
				+ ToJsonUtils
						.getParams("", jsonObject));
		HttpUtils.post(Constant.SERVER_URL
				+ "/m/clientview/view_book_digest_list", new RequestParams("req",
				ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				bus.post(new BookCommentEvent(0, netExcption));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					L.i("图书精选书摘返回：" + response.toString());
					JSONObject responseJson = response.getJSONObject("res");
					JSONObject dataObject = responseJson.getJSONObject("data");
					// The flag is compared as a string here and in shareData: "0" is success and
					// every other value is an error, the reverse test of the methods that check
					// for flag 1.
					String flag = dataObject.getString("flag");
					if ("0".equals(flag)) {
						String json = dataObject.getJSONArray("list")
								.toString();
						ArrayList<ResourceInfo> resources = ParseUtil
								.getResourceInfos(json);
						// 104 identifies the digest list among BookCommentEvent results.
						bus.post(new BookCommentEvent(104, "", resources));
					} else {
						bus.post(new BookCommentEvent(0, dataObject.getString("error")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 热搜
	 */
	public void viewHotSearch(final String type, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new HHotSearchEvent(0, noNetConnection));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		L.i("热搜接口：" + Constant.SERVER_URL
				+ "/m/clientview/view_search_tag_new" + "\n参数：" + jsonObject);
		HttpUtils.post(Constant.SERVER_URL
				+ "/m/clientview/view_search_tag_new", new RequestParams("req",
				ToJsonUtils.getParams("", jsonObject)),
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						bus.post(new HHotSearchEvent(
								0, netExcption, null));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							L.i("热搜返回：" + response.toString());
							JSONObject responseJson = response
									.getJSONObject("res");
							JSONObject dataJson = responseJson
									.getJSONObject("data");
							JSONArray jsonArray = dataJson
									.getJSONArray("tagList");
							ArrayList<HotSearch> list = ParseUtil
									.parseHotSearch(jsonArray.toString());
							int mFlag = -1;
							// A switch on String needs Java 7 or later. Types other than 180, 181
							// and 185 still post the parsed list, with code -1. Failure posts 0
							// whatever the type.
							switch (type) {
							case "180":
								mFlag = 110;
								break;
							case "181":
								mFlag = 111;
								break;
							case "185":
								mFlag = 112;
								break;
							default:
								break;
							}
							bus.post(new HHotSearchEvent(mFlag, "", list));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The caller builds the URL and parameters. longType is not sent; it is only echoed back in
	 * the success event so the subscriber can tell which post finished.
	 */
	public void shareData(String url,RequestParams params,final int longType,final EventBus bus){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new ShareDataEvent(0, 
					noNetConnection));
			return;
		}
		L.i("发布评论：" + url + "\n参数：" + params);
		HttpUtils.post(url, 
				params,
				new JsonHttpResponseHandler() {
			// Both failure overloads are overridden, so an event is posted whether the error body
			// parses as JSON or arrives as plain text.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				bus.post(new ShareDataEvent(0, netExcption));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				bus.post(new ShareDataEvent(0, netExcption));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.i("发布评论返回：" + response);
				try {
					JSONObject responseJson = response.getJSONObject("res");
					JSONObject dataJson = responseJson.getJSONObject("data");
					String flag = dataJson.getString("flag");
					if ("0".equals(flag)) {
						bus.post(new ShareDataEvent(
								1, longType));

					} else {
						bus.post(new ShareDataEvent(
								0, 
								dataJson.optString("error", netExcption)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
