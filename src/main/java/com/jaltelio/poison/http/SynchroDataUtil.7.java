package com.jaltelio.poison.http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.HotSearch;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.PhoneNum;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TuJieEvent;
import com.jaltelio.poison.entity.TuJieMovie;
import com.jaltelio.poison.eventbus.AutoDataEvent;
import com.jaltelio.poison.eventbus.BookListDetailEvent;
import com.jaltelio.poison.eventbus.ContactEvent;
import com.jaltelio.poison.eventbus.MovieCommentEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.eventbus.MovieListDetailEvent;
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
 * Wrappers around the app's HTTP endpoints. Each request turns its JSON through
 * ToJsonUtils.getParams and sends it as the single form field "req". Results are posted as
 * EventBus events, not returned.
 */
public class SynchroDataUtil {

	/**
	 * These strings are resolved once, when the class is first loaded, so
	 * MyApplication.getInstance() must already be set by then.
	 */
	private static String noNetConnection = MyApplication.getInstance().getString(
			R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance().getString(
			R.string.net_exception);

	/**
	 * 获取评论列表，结果发送到默认 EventBus
	 * 
	 * @param lastId
	 * @param movieId
	 * @param type
	 */
	public void getMovieComments(String lastId,
			final String movieId, final String type) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// Offline is reported as state 0 with an empty message. Request failures below carry
			// netExcption instead.
			EventBus.getDefault().post(
					new MovieCommentEvent(
							0, "", null, type, movieId));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// org.json drops a key whose value is null, so a null lastId sends no "lastId" key
				// at all.
				jsonObject.put("lastId", lastId);
				jsonObject.put("movieId", movieId);
				jsonObject.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i("评论列表参数：" + ToJsonUtils.getParams("", jsonObject));
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_movie_comment_list",
					new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							EventBus.getDefault().post(
									new MovieCommentEvent(
											0,
											netExcption, null, type, movieId));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							// A missing "res", "data", "flag" or "list" throws here. The catch
							// only logs it, so no event is posted for this call.
							try {
								L.i("评论列表返回：" + response.toString());
								JSONObject respData = response.getJSONObject("res").getJSONObject("data");
								String flag = respData.getString("flag");
								// A flag of "0" marks success. Any other value comes with a
								// message in "error".
								if ("0".equals(flag)) {
									String resourceInfoStrs = respData.getJSONArray("list").toString();
									ArrayList<ResourceInfo> resourceInfos = ParseUtil.getResourceInfos(resourceInfoStrs);
									EventBus.getDefault().post(
											new MovieCommentEvent(
													1,
													"", resourceInfos, type, movieId));
								} else {
									// Server-side errors are posted with state 1 and a null list,
									// carrying the server's "error" text.
									EventBus.getDefault().post(
											new MovieCommentEvent(
													1,
													respData.getString("error"), null, type, movieId));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Same endpoint as getMovieComments, but it posts to the caller's bus and sends the type under
	 * "resourceType". Only the success event carries title.
	 */
	public void getMovieComment(String lastId,
			final String movieId, final String type,final String title, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(
					new MovieCommentEvent(
							0, "", null, type, movieId));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("lastId", lastId);
				jsonObject.put("movieId", movieId);
				jsonObject.put("resourceType", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i("评论列表参数：" + ToJsonUtils.getParams("", jsonObject));
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_movie_comment_list",
					new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							bus.post(
									new MovieCommentEvent(
											0,
											netExcption, null, type, movieId));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								L.i("评论列表返回：" + response.toString());
								JSONObject respData = response.getJSONObject("res").getJSONObject("data");
								String flag = respData.getString("flag");
								if ("0".equals(flag)) {
									String resourceInfoStrs = respData.getJSONArray("list").toString();
									ArrayList<ResourceInfo> resourceInfos = ParseUtil.getResourceInfos(resourceInfoStrs);
									bus.post(
											new MovieCommentEvent(
													1,
													"", resourceInfos, type, title, movieId));
								} else {
									// Unlike getMovieComments, a server-side error here is posted
									// with state 0.
									bus.post(
											new MovieCommentEvent(
													0,
													respData.getString("error"), null, type, movieId));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	/**
	 * 获取热门评论
	 * 
	 * @param one
	 *            请求类别（0、1、2），决定资源类型、排序方式和返回事件的标志
	 * @param id
	 *            资源ID
	 */
	public void getMovieHotComment(final int one, final String id, final int page, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(
					new MovieDetailOtherEvent(
							0,
							noNetConnection));
		} else {
			JSONObject jsonObject = new JSONObject();
			// For a value of one outside 0..2, the request sends resourceType "0", no "type" key,
			// and sort as the string "null". A successful answer is then posted with flag -1.
			int resourceType = 0;
			String type = null;
			String sort = null;
			try {
				// For example, one=1 and page=2 send resourceType "24", type "28", page "2", sort
				// "0" and version "1".
				switch (one) {
				case 0:
					resourceType = 24;
					type = "28";
					sort = "1";
					break;
				case 1:
					resourceType = 24;
					type = "28";
					sort = "0";
					break;
				case 2:
					// type stays null, so "type" is omitted from the request for this category.
					resourceType = 7;
					sort = "1";
					break;
				default:
					break;
				}
				jsonObject.put("id", id);
				jsonObject.put("resourceType", resourceType + "");
				jsonObject.put("type", type);

				jsonObject.put("page", page + "");
				// Concatenation turns a null sort into the text "null" rather than dropping the
				// key.
				jsonObject.put("sort", sort + "");
				jsonObject.put("version", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i("热门评论：" + ToJsonUtils.getParams("", jsonObject));
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_movie_hotcomment_list",
					new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							bus.post(
									new MovieDetailOtherEvent(
											0,
											netExcption));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								L.i(one + "热门评论返回：" + response.toString());
								JSONObject respData = response.getJSONObject("res").getJSONObject("data");
								String flag = respData.getString("flag");
								int mFlag = -1;
								if ("0".equals(flag)) {
									// All categories post MovieDetailOtherEvent on the same bus,
									// so the success flag tells subscribers which one answered: 0
									// gives 105, 1 gives 103, 2 gives 106.
									switch (one) {
									case 0:
										mFlag = 105;
										break;
									case 1:
										mFlag = 103;
										break;
									case 2:
										mFlag = 106;
										break;

									default:
										break;
									}

									// The message is null on success. The parsed list is attached
									// before posting.
									MovieDetailOtherEvent event = new MovieDetailOtherEvent(
											mFlag, null);

									String resourceInfoStrs = respData.getJSONArray("list").toString();
									ArrayList<ResourceInfo> resourceInfos = ParseUtil
											.getResourceInfos(resourceInfoStrs);
									event.setjReviews(resourceInfos);

									bus.post(event);
								} else {
									bus.post(
											new MovieDetailOtherEvent(
													0,
													respData.getString("error")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 获取影单内容列表
	 * 
	 * @param id
	 * @param page
	 * @param linkedLastId
	 */
	public void getMovieListData(final String id, final int page,
			 String linkedLastId, final EventBus bus) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(
					new MovieListDetailEvent(
							0, netExcption,
							0, null, null));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// 影单ID、当前页数、linkedLastID
				jsonObject.put("id", id);
				// page goes out as a JSON number here, while getBooklistData sends it as a string.
				jsonObject.put("page", page);
				jsonObject.put("lastId", linkedLastId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i("获取影单内容接口：" + Constant.SERVER_URL
					+ "/m/clientview/view_newonemovielist\r\n参数：" + jsonObject);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_newonemovielist",
					new RequestParams("req", ToJsonUtils.getParams("",
							jsonObject)), new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							bus.post(
									new MovieListDetailEvent(
											0,
											netExcption, 0, null, null));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							L.i("获取影单内容返回：" + response);
							try {
								JSONObject respData = response.getJSONObject("res").getJSONObject("data");
								String flag = respData.getString("flag");
								if ("0".equals(flag)) {
									// "size" is read only on success and becomes the event's
									// count.
									int count = respData.getInt("size");
									String resourceInfoStrs = respData.getJSONArray("list").toString();
									ArrayList<ResourceInfo> resourceInfos = ParseUtil.getResourceInfos(resourceInfoStrs);
									
									MovieListInfo movieListInfo = null;
									// 影单头部信息只在第一页返回
									if (page <= 1) {
										String resourceStrs = respData.getJSONObject("movieListInfo").toString();
										movieListInfo = ParseUtil.getPerson(resourceStrs, MovieListInfo.class);
										// optInt yields 0 when "collectCount" is absent. That
										// value overwrites fNum parsed from the header.
										int collectCount = respData.optInt(("collectCount"));
										movieListInfo.setfNum(collectCount);
									}
									bus.post(
											new MovieListDetailEvent(
													1,
													"", count, movieListInfo, resourceInfos));
								} else {

									// Server errors post state 0 with an empty message. The
									// "error" text is not read.
									bus.post(
											new MovieListDetailEvent(
													0,
													"", 0, null, null));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 获取书单内容列表
	 *
	 * @param id
	 * @param page
	 * @param linkedLastId
	 */
	public void getBooklistData(final String id, final int page,
                                 String linkedLastId, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(
					new BookListDetailEvent(
							0, noNetConnection, 0,
							null, null));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// 书单ID、当前页数、linkedLastID
			jsonObject.put("id", id);
			jsonObject.put("page", page + "");
			jsonObject.put("lastId", linkedLastId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("书单内容 接口：" + Constant.SERVER_URL + "/m/clientview/view_newonebooklist"
				+ "书单内容参数：" + jsonObject);
		HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_newonebooklist",
				new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
				new JsonHttpResponseHandler() {

					// Both onFailure overloads are overridden, so failures with JSON and non-JSON
					// bodies both post the failure event.
					@Override
					public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
						bus.post(
								new BookListDetailEvent(
										0,
										netExcption, 0, null, null));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						bus.post(
								new BookListDetailEvent(
										0,
										netExcption, 0, null, null));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						L.i("书单内容返回：" + response);
						try {
							JSONObject respData = response.getJSONObject("res").getJSONObject("data");
							String flag = respData.getString("flag");
							// "size" is read before the flag check. An error response without
							// "size" therefore throws and posts nothing.
							int count = respData.getInt("size");
							if ("0".equals(flag)) {
								String resourceInfoStrs = respData.getJSONArray("list").toString();
								ArrayList<ResourceInfo> resourceInfos = ParseUtil.getResourceInfos(resourceInfoStrs);

								BookListInfo bookListInfo = null;
								// 书单头部信息只在第一页返回
								if (page <= 1) {
									// For page 0 or 1 the "bookListInfo" object is required. If it
									// is missing, no event is posted.
									String resourceInfoStr = respData.getJSONObject("bookListInfo").toString();
									bookListInfo = ParseUtil.getPerson(resourceInfoStr, BookListInfo.class);
									int collectCount = respData.optInt(("collectCount"));
									bookListInfo.setfNum(collectCount);
								}
								bus.post(
										new BookListDetailEvent(
												1,
												"", count, bookListInfo, resourceInfos));
							} else {
								bus.post(
										new BookListDetailEvent(
												0,
												"", 0, null, null));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	
	}

	/**
	 * Posts to the default bus. The URL is fixed instead of being built from Constant.SERVER_URL.
	 */
	public void search_AutoData(final String type) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault()
					.post(
							new AutoDataEvent(
									0, "", null));
		} else {
			JSONObject jsonObject = new JSONObject();
			String url = null;
			try {
				url = "http://m.appserver.example/m/clientview/view_search_tag_new";
				jsonObject.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i(new RequestParams("req", ToJsonUtils.getParams("",
					jsonObject)).toString());
			HttpUtils.post(
					url,
					
					new RequestParams("req", ToJsonUtils.getParams("",
							jsonObject)), new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus
									.getDefault()
									.post(
											new AutoDataEvent(
													0,
													netExcption, null));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								L.i("tag", response.toString());
								JSONObject jresponse = response.getJSONObject(
										"res").getJSONObject("data");
								JSONArray jDataArray = jresponse
										.getJSONArray("tagList");
								ArrayList<HotSearch> list = ParseUtil
										.parseHotSearch(jDataArray.toString());
								// Only the success event carries the requested type. Offline and
								// failure events are built without it.
								EventBus.getDefault().post(
										new AutoDataEvent(
												1,
												"", list, type));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		}
	}

	/**
	 * 获取图解电影信息
	 * 
	 * @param id
	 */
	public void getTujieMovie(final String id) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(
					new TuJieEvent(0, noNetConnection,
							null));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", id);
				jsonObject.put("caseType", "111");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/fuck_business",
					new RequestParams("req", ToJsonUtils.getParams("",
							jsonObject)), new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(
									new TuJieEvent(0,
											netExcption, null));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								L.i("图解详情数据：" + response.toString());
								JSONObject jResponse = response.getJSONObject("res").getJSONObject("data");
								JSONArray jDataArray = jResponse.getJSONArray("list");
								// isNull(0) is true for an empty list or a null first entry. The
								// method then returns without posting any event.
								if (jDataArray.isNull(0)) return;
								// Only the first entry's "images" are used. Every image needs
								// "title" and "url", otherwise the whole batch is dropped without
								// an event.
								JSONArray imagesArray = jDataArray.getJSONObject(0).getJSONArray("images");
								int len = imagesArray.length();
								ArrayList<TuJieMovie> tujieList = new ArrayList<TuJieMovie>();
								for (int i = 0; i < len; i++) {
									JSONObject jmovieObject = imagesArray.getJSONObject(i);
									TuJieMovie tujie = new TuJieMovie();
									tujie.setTitle(jmovieObject.getString("title"));
									tujie.setUrl(jmovieObject.getString("url"));
									tujieList.add(tujie);
								}
								EventBus.getDefault().post(
										new TuJieEvent(1, "", tujieList));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 联系人请求
	 * 
	 * @param listPnum
	 */
	public void sendReq(ArrayList<String> listPnum) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(
					new ContactEvent(0,
							noNetConnection, null));
		} else {
			// A null listPnum throws NullPointerException here.
			int num = listPnum.size();
			JSONArray ulistJsonArray = new JSONArray();
			try {
				// Two numbers a and b become {"ulist":[{"pnum":a},{"pnum":b}]}. An empty list
				// sends an empty "ulist".
				for (int i = 0; i < num; i++) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("pnum", listPnum.get(i));
					ulistJsonArray.put(i, jsonObject);
				}
				JSONObject params = new JSONObject();
				params.put("ulist", ulistJsonArray);
				RequestParams req = new RequestParams("req",
						ToJsonUtils.getParams("", params));
				L.i("电话不参数：" + req);
				// The request is issued inside the try, so a JSONException while building the body
				// skips the request and posts nothing.
				HttpUtils.post(Constant.SERVER_URL
						+ "/m/clientaction/scanaddress", req,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								EventBus
										.getDefault()
										.post(
												new ContactEvent(
														0,
														netExcption, null));
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								L.i("电话不：" + response.toString());
								try {
									JSONObject jsonObject = response
											.getJSONObject("res").getJSONObject(
													"data");
									JSONArray ulistJsonArray = jsonObject
											.getJSONArray("list");
									int len = ulistJsonArray.length();
									ArrayList<PhoneNum> ulistPhone = new ArrayList<PhoneNum>();
									for (int i = 0; i < len; i++) {
										JSONObject jsonObject2 = ulistJsonArray.getJSONObject(i);
										PhoneNum pn = new PhoneNum();
										pn.setUid(jsonObject2.getString("uid"));
										// Returned numbers are trimmed of surrounding whitespace.
										// uid and type are kept as strings.
										pn.setPnum(jsonObject2.getString("pnum").trim());
										pn.setType(jsonObject2.getString("type"));
										L.i("TEST", pn.toString());
										ulistPhone.add(pn);
									}
									EventBus.getDefault().post(
											new ContactEvent(
													1, "",
													ulistPhone));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When offline nothing is sent and handler is never called, so the caller must cover that case
	 * itself.
	 */
	public void getMyInfo(String id, JsonHttpResponseHandler handler) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (flag) {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("getMyInfo参数：" + params);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/userinfo", params, handler);
		}
	}
}
