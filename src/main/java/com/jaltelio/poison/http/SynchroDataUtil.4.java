package com.jaltelio.poison.http;
import android.text.TextUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.booktalk.BookDigest;
import com.jaltelio.poison.eventbus.AddListEvent;
import com.jaltelio.poison.eventbus.CollectionDynamicEvent;
import com.jaltelio.poison.eventbus.CreateListEvent;
import com.jaltelio.poison.eventbus.DelMovieEvent;
import com.jaltelio.poison.eventbus.DelOneMovieEvent;
import com.jaltelio.poison.eventbus.PublishListEvent;
import com.jaltelio.poison.eventbus.UserDynamicEvent;
import com.jaltelio.poison.eventbus.ViewBookDigestEvent;
import com.jaltelio.poison.eventbus.ViewTaglistEvent;
import com.jaltelio.poison.eventbus.WriteBooktalkEvent;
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
 * Every request checks connectivity first and reports through an event. A flag of 0 with a message
 * means failure; other flags mean success. Methods that take a bus post to it, and the rest post
 * to the default bus, so subscribers must register on the matching one.
 */
public class SynchroDataUtil {
	/**
	 * These are resolved once, when the class loads, so the application instance must exist before
	 * this class is first used. The text does not follow a later locale change.
	 */
	private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);

	// 创建影单
	public void createMovieList(final MovieListInfo movieInfo,
			final EventBus bus) {
		// When offline, a failure event is posted at once and no request is made.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new CreateListEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			// A JSONException here is only logged, and the request still goes out with whatever
			// keys were put before it.
			try {
				paramsJson.put("id", movieInfo.getId());
				paramsJson.put("name", movieInfo.getName()); // 影单标题
				paramsJson.put("reason", movieInfo.getReason()); // 推荐理由
				paramsJson.put("tags",
						ToJsonUtils.listToJSONArray(movieInfo.getTags())); // 影单标签
				String movieUrl = movieInfo.getFirstMoviePic(); // 影单其中一部影片封面地址
				// JSONObject.put with a null value removes the key, so the empty string keeps
				// movieListPic present in the request.
				if (movieUrl == null)
					movieUrl = "";
				paramsJson.put("movieListPic", movieUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientaction/create_movielist", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// If res or any field read below is missing, the exception is only
							// logged and no event is posted, so listeners get no reply for this
							// request.
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								// Only a flag of exactly 1 is treated as a server error; any other
								// value counts as success.
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									bus.post(new CreateListEvent(0, msg));
									return;
								}
								bus.post(new CreateListEvent(1, ""));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// This overload receives failures with no body or with a JSON object body.
						// A plain-text error body goes to the string overload, which is not
						// overridden here and posts nothing.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							bus.post(new CreateListEvent(0, netExcption));
						}
					});
		}
	}

	// 删除某个影单中单个影片
	public void delOneMovie(String movieListId, String movieId) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new DelOneMovieEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("movieListId", movieListId);
				paramsJson.put("movieId", movieId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientaction/del_onemovie", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(
											new DelOneMovieEvent(0, msg));
									return;
								}
								EventBus.getDefault().post(
										new DelOneMovieEvent(1, ""));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(
									new DelOneMovieEvent(0, netExcption));
						}
					});
		}
	}

	// 发布影单
	public void publishMovieList(String id, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new PublishListEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientaction/publish_movielist", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									bus.post(new PublishListEvent(0, msg));
									return;
								}
								bus.post(new PublishListEvent(1, ""));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Here only the plain-text failure overload is overridden, so failures
						// with a JSON body or with no body, such as timeouts, post no
						// PublishListEvent.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							bus.post(new PublishListEvent(0, netExcption));
						}
					});
		}
	}

	// 删除指定影单
	public void delMovieList(final MovieListInfo info, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new DelMovieEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				// Appending an empty string sends the id as a JSON string, whatever type getId
				// returns.
				paramsJson.put("id", info.getId() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			L.i("删除影单：" + params);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientaction/del_movielist", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									bus.post(new DelMovieEvent(0, msg));
									return;
								}
								// Success carries the deleted MovieListInfo instead of a flag, so
								// the subscriber can tell which list was removed.
								bus.post(new DelMovieEvent(info));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							bus.post(new DelMovieEvent(0, netExcption));
						}
					});
		}
	}

	/**
	 * 添加一本书到书单中，并提交到服务器
	 */
	public void addOneBookToList(long bookListId, String bookId, String type,
			final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new AddListEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("bookListId", bookListId);
				paramsJson.put("bookId", bookId);
				paramsJson.put("type", type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			L.i("书单加书： " + params);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientaction/write_booklist", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									// An empty error message falls back to a generic "add failed"
									// text, so the user always sees some message.
									if (TextUtils.isEmpty(msg)) {
										msg = "添加失败";
									}
									bus.post(new AddListEvent(0, msg));
									return;
								}
								// 103 marks a book added and 102 marks a movie added, since both
								// methods post the same AddListEvent type.
								bus.post(new AddListEvent(103, "添加成功！"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							bus.post(new AddListEvent(0, netExcption));
						}
					});
		}
	}

	/**
	 * 添加一部影片到指定的影单中，并提交到服务器
	 */
	public void addOneMovieToList(long movieListId, String movieId,
			final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new AddListEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("movieListId", movieListId); // 影单ID
				paramsJson.put("movieId", movieId); // 作品Id
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			L.i("影单加影参数: " + params);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientaction/write_movielist", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									if (TextUtils.isEmpty(msg)) {
										msg = "添加失败";
									}
									bus.post(new AddListEvent(0, msg));
									return;
								}
								// 102 marks a movie added, as opposed to 103 for a book added to a
								// book list.
								bus.post(new AddListEvent(102, "添加成功！"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							bus.post(new AddListEvent(0, netExcption));
						}
					});
		}
	}

	// 获取我的收藏数据接口
	public void getMyCollection(String lastId) {
		// Collection results use 1024 for success and 1025 for failure, not the 1 and 0 used by
		// the other methods.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(
					new CollectionDynamicEvent(1025, noNetConnection, null));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("lastId", lastId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			L.i("获取我的收藏数据请求接口：" + Constant.SERVER_URL
					+ "/m/clientview/view_collect_list" + "\n参数：" + params);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientview/view_collect_list", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("我的收藏返回：" + response);
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								int flag = dataJson.getInt("flag");
								if (flag == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(
											new CollectionDynamicEvent(1025,
													msg, null));
									return;
								}
								String json = dataJson.getJSONArray("list")
										.toString();
								ArrayList<ResourceInfo> resources = ParseUtil
										.getResourceInfos(json);
								EventBus.getDefault()
										.post(new CollectionDynamicEvent(1024,
												"", resources));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(
									new CollectionDynamicEvent(1025,
											netExcption, null));
						}
					});
		}
	}

	/**
	 * Loads one page of book digests. The userId key is sent only when userId is non-empty and is
	 * absent otherwise.
	 */
	public void viewBooktalkList(String bookId, int page, String id,
			String type, String userId) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(
					new ViewBookDigestEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				if (!TextUtils.isEmpty(userId)) {
					paramsJson.put("userId", userId);
				}
				paramsJson.put("bookId", bookId);
				paramsJson.put("page", page); // 请求页码数
				paramsJson.put("id", id);
				paramsJson.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i("请求参数", paramsJson.toString());
			RequestParams params = initRequestParams(paramsJson);
			AsyncHttpUtils.post(
					Constant.SERVER_URL + "/m/clientview/view_booktalk_list",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("书摘：", response.toString());
							try {
								// The list is read before the flag check, so a reply that lacks
								// res.data.list throws here. In that case an error reply posts no
								// event at all instead of its message.
								String json = response.getJSONObject("res")
										.getJSONObject("data")
										.getJSONArray("list").toString();

								// Here res is a JSON object; getString returns its JSON text,
								// which is then handed to parseJson.
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(
											new ViewBookDigestEvent(0, msg));
									return;
								}
								ArrayList<BookDigest> bookDigest = ParseUtil
										.parseBookDigest(json);
								EventBus.getDefault().post(
										new ViewBookDigestEvent(1, bookDigest));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault()
									.post(new ViewBookDigestEvent(0, netExcption));
						}
					});
		}
	}

	public void write_booktalk(String bookId, String page, JSONArray jsonArray) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(
					new WriteBooktalkEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("bookId", bookId);
				paramsJson.put("page", page);
				paramsJson.put("list", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			AsyncHttpUtils.post(
					Constant.SERVER_URL + "/m/clientaction/write_booktalk",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(
											new WriteBooktalkEvent(0, msg));
									return;
								}
								// On success the event carries the id string taken from the reply.
								String id = dataJson.getString("id");
								EventBus.getDefault().post(
										new WriteBooktalkEvent(1, id));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(
									new WriteBooktalkEvent(0, netExcption));
						}
					});
		}
	}

	public void view_taglist(String type) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(
					new ViewTaglistEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			AsyncHttpUtils.post(
					Constant.SERVER_URL + "/m/clientview/view_taglist",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(
											new ViewTaglistEvent(0, msg));
									return;
								}
								EventBus.getDefault().post(
										new ViewTaglistEvent(1, parseTag(dataJson)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(
									new ViewTaglistEvent(0, netExcption));
						}
					});
		}
	}

	// 获取其他用户动态数据接口
	public void getUserDynamic(String userId, String pageId, final int resType,
			final EventBus bus) {
		// Offline and error events carry flag 0 and no resources.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new UserDynamicEvent(0, noNetConnection, null));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("friendId", userId);
				paramsJson.put("id", pageId);
				// resType is sent as a string, so 34 becomes "34".
				paramsJson.put("resType", resType + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// These params are built directly under the "req" key rather than through
			// initRequestParams.
			RequestParams params = new RequestParams("req",
					ToJsonUtils.getParams("", paramsJson));
			L.i("UserDynamic参数:" + params);
			AsyncHttpUtils.post(Constant.SERVER_URL
					+ "/m/clientview/friend_dynamic", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("UserDynamic返回:" + response);
							try {
								JSONObject dataJson = response.getJSONObject(
										"res").getJSONObject("data");
								// Only a flag of exactly 0 counts as success here. A missing flag
								// defaults to -12 and is treated as an error; if the error field
								// is then also missing, the exception is only logged and no event
								// is posted.
								if (dataJson.optInt("flag", -12) != 0) {
									String msg = dataJson.getString("error");
									bus.post(new UserDynamicEvent(0, msg, null));
									return;
								}
								String json = dataJson.getJSONArray("list")
										.toString();
								ArrayList<ResourceInfo> resources = ParseUtil
										.getResourceInfos(json);

								// 按请求的资源类型决定事件标志
								int mFlag = -1;
								switch (resType) {
								case 3:
									mFlag = 103;
									break;
								case 6:
									mFlag = 101;
									break;
								case 7:
									mFlag = 100;
									break;
								case 34:
									mFlag = 102;
									break;
								default:
									break;
								}
								bus.post(new UserDynamicEvent(mFlag, "", resources));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int code, Header[] hs, Throwable t,
								JSONObject jo) {
							bus.post(new UserDynamicEvent(0, netExcption, null));
						}
					});
		}
	}
}
