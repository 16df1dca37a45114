package com.jaltelio.poison.http;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.Tag;
import com.jaltelio.poison.entity.UserImage;
import com.jaltelio.poison.eventbus.BookCommentEvent;
import com.jaltelio.poison.eventbus.CollectEvent;
import com.jaltelio.poison.eventbus.DelBookCommentListEvent;
import com.jaltelio.poison.eventbus.DelMovieCommentListEvent;
import com.jaltelio.poison.eventbus.SaveBookEvent;
import com.jaltelio.poison.eventbus.SaveMovieEvent;
import com.jaltelio.poison.eventbus.ViewAlbumEvent;
import com.jaltelio.poison.eventbus.WriteBookCommentListEvent;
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

public class SynchroDataUtil {
	/**
	 * Both messages are read once, when the class is first loaded, so the application instance
	 * must exist before anything here is used.
	 */
	private static String noNetConnection = MyApplication.getInstance()
			.getString(R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance()
			.getString(R.string.net_exception);


	/**
	 * 保存书籍上去网络服务器数据库
	 */
	public void save_value(String json) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new SaveBookEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try { 
				paramsJson = new JSONObject(json);
				// 修改标签数组
				JSONArray jsonArray = paramsJson.getJSONArray("tags");
				paramsJson.remove("tags");
				JSONArray array = new JSONArray();
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					array.put(jsonArray.getJSONObject(i).getString("title"));
				}
				paramsJson.put("tags", array);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/save_value",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								// "res" is a JSON string, not an object, so it is parsed a second
								// time to reach its "data" object.
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								int flag = dataJson.getInt("flag");
								// Only flag 1 counts as an error. Any other value is treated as
								// success, and the new record's "id" is posted.
								if (flag == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(new SaveBookEvent(0, msg));
								} else {
									EventBus.getDefault().post(
											new SaveBookEvent(1, dataJson.getString("id")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(new SaveBookEvent(0, netExcption));
						}
					});
		}
	}

	/**
	 * 保存电影上去网络服务器数据库
	 */
	public void save_movie_value(String json) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new SaveMovieEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson = new JSONObject(json);
				// 修改标签数组
				JSONArray jsonArray = paramsJson.getJSONArray("tags");
				paramsJson.remove("tags");
				JSONArray array = new JSONArray();
				int size = jsonArray.length();
				// Movie tags carry their label under "name", while book tags use "title". The
				// server receives a plain array of strings either way.
				for (int i= 0; i < size; i++) {
					array.put(jsonArray.getJSONObject(i).getString("name"));
				}
				paramsJson.put("tags", array);
				// 修改标题
				JSONObject jsonObject = paramsJson.getJSONObject("attrs");
				paramsJson
						.put("title", jsonObject.getJSONArray("title")
								.getString(0));
				// 修改参演数组
				movieDataAdapter(paramsJson, jsonObject,"cast");
				// website
				movieDataAdapter(paramsJson, jsonObject,"website");
				// pubdate
				movieDataAdapter(paramsJson, jsonObject,"pubdate");
				// language
				movieDataAdapter(paramsJson, jsonObject,"language");
				// writer
				movieDataAdapter(paramsJson, jsonObject,"writer");
				// director
				movieDataAdapter(paramsJson, jsonObject,"director");
				// movie_duration
				movieDataAdapter(paramsJson, jsonObject,"movie_duration");
				// movie_type
				movieDataAdapter(paramsJson, jsonObject,"movie_type");
				// country
				movieDataAdapter(paramsJson, jsonObject,"country");
				// attrs is dropped only after all its fields have been copied out. Removing it
				// earlier would make getJSONObject("attrs") throw.
				paramsJson.remove("attrs");
				// 修改作者数组
				JSONArray authorJsonArray = paramsJson.getJSONArray("author");
				paramsJson.remove("author");
				JSONArray authorArray = new JSONArray();
				int authorsize = authorJsonArray.length();
				for (int i = 0; i < authorsize; i++) {
					authorArray.put(authorJsonArray.getJSONObject(i).getString(
							"name"));
				}
				paramsJson.put("author", authorArray);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);

			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/save_movie",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								int flag = dataJson.getInt("flag");
								if (flag == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(new SaveMovieEvent(0, msg));
								} else {
									EventBus.getDefault().post(new SaveMovieEvent(1, dataJson.getString("id")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(new SaveMovieEvent(0, netExcption));
						}
					});
		}
	}
	
	/**
	 * Copies the array stored under key in attrs to the top level of paramsJson. A missing key
	 * becomes an empty array, so every listed key is always sent. getJSONArray throws if the key
	 * holds something other than an array.
	 */
	private void movieDataAdapter(JSONObject paramsJson, JSONObject jsonObject, String key) throws JSONException{
		if (jsonObject.has(key)) {
			paramsJson
					.put(key,jsonObject.getJSONArray(key));
		} else {
			paramsJson
					.put(key,new JSONArray());
		}
	}
	
	/**
	 * 添加收藏
	 * @param info
	 * @param status
	 */
	public void addCollection(final ResourceInfo info, final int status, final EventBus bus) {
		if (info == null) {
			bus.post(new CollectEvent(0, "该资源不可收藏！"));
		} else {
			boolean flag = NetUtils.isConnected(MyApplication.getInstance());
			if (!flag) {
				bus.post(new CollectEvent(0, noNetConnection));
			} else {
				JSONObject paramsJson = new JSONObject();
				ResourceInfo rinfo = null;
				try { 
					// Type 17 wraps another resource, so the inner resource's id and type are
					// sent. The success event still carries the original info.
					switch (info.getType()) {
					case 17:
						rinfo = info.getResourceInfo();
						break;
					default:
						rinfo = info;
						break;
					}
					// All three values are sent as strings.
					paramsJson.put("id", rinfo.getRid() + "");
					paramsJson.put("type", rinfo.getType() + "");
					paramsJson.put("status", status + "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				RequestParams params = initRequestParams(paramsJson);
				L.i("收藏_取消收藏参数: " + params);
				HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/collect_resource",
						params, new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								try {
									String res = response.getString("res");
									JSONObject dataJson = parseJson(res);
									int flag = dataJson.getInt("flag");
									if (flag == 1) {
										String msg = dataJson.getString("error");
										bus.post(new CollectEvent(0, msg));
									} else {
										// On success the event carries the resource itself rather
										// than a message.
										bus.post(new CollectEvent(info));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, JSONObject errorResponse) {
								bus.post(new CollectEvent(0, netExcption));
							}
						});
			}
		}
		
	}
	
	/**
	 * 查看专辑
	 * @param id
	 */
	public void view_album(String id) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new ViewAlbumEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try { 
				paramsJson.put("id", id);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("view_album参数: " + params);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_album",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("view_album 返回： " + response);
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								int flag = dataJson.getInt("flag");
								if (flag == 1) {
									String msg = dataJson.getString("error");
								    EventBus.getDefault().post(new ViewAlbumEvent(0, msg));
								} else {
									JSONArray array = dataJson.getJSONArray("list");
									UserImage userImage = null;
									// Only the first entry of list is parsed. An empty list still
									// posts success (1), with a null image.
									if (array.length() > 0) {
										userImage = ParseUtil.getPerson(array.getString(0), UserImage.class);
									}
									EventBus.getDefault().post(new ViewAlbumEvent(1, userImage));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} 
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(new ViewAlbumEvent(0, netExcption));
						}
					});
		}
	}
	
	/**
	 * 写书评
	 * @param id
	 * @param list
	 * @param commentId
	 * @param beforeScore
	 * @param score
	 */
	public void write_book_comment(String id, JSONArray list, String commentId, String beforeScore, String score) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new WriteBookCommentListEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try { 
				paramsJson.put("id", id);
				paramsJson.put("list", list);
				paramsJson.put("commentId", commentId);
				paramsJson.put("beforeScore", beforeScore);
				paramsJson.put("score", score);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/write_book_comment",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								int flag = dataJson.getInt("flag");
								if (flag == 1) {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(new WriteBookCommentListEvent(0, msg));
								} else {
									// The success event carries the "userBig" field instead of an
									// id.
									EventBus.getDefault().post(new WriteBookCommentListEvent(1, dataJson.getString("userBig")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(new WriteBookCommentListEvent(0, netExcption));
						}
					});
		}
	}
	
	
	/**
	 * 删除书评
	 * @param id
	 * @param bookId
	 * @param beforeScore
	 */
	public void del_book_comment(String id, String bookId, String beforeScore) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new DelBookCommentListEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try { 
				paramsJson.put("id", id);
				paramsJson.put("bookId", bookId);
				paramsJson.put("beforeScore", beforeScore);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("删除书评参数："+params);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/del_book_comment",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("我要删除书评返回："+response);
							try {
								// Here "res" is read directly as an object, and only flag 0 counts
								// as success. Any other flag value posts the server's error.
								JSONObject dataJson = response.getJSONObject("res").getJSONObject("data");
								int flag = dataJson.getInt("flag");
								if (flag == 0) {//返回0，正常
									EventBus.getDefault().post(new DelBookCommentListEvent(1, ""));
								} else {
									String msg = dataJson.getString("error");
									EventBus.getDefault().post(new DelBookCommentListEvent(0, msg));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

		}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault().post(new DelBookCommentListEvent(0, netExcption));
						}
					});
		}
	}
	
	/**
	 * 删除影评
	 * @param id
	 * @param bookId
	 * @param beforeScore
	 */
	public void del_movie_comment(String id, String bookId, String beforeScore) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new DelMovieCommentListEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try { 
				paramsJson.put("id", id);
				// The bookId parameter is sent under the key "movieId".
				paramsJson.put("movieId", bookId);
				paramsJson.put("beforeScore", beforeScore);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("删影评参数："+params);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/del_movie_comment",
					params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					L.i("删影评返回："+response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						if (flag == 1) {
							String msg = dataJson.getString("error");
							EventBus.getDefault().post(new DelMovieCommentListEvent(0, msg));
						} else {
							EventBus.getDefault().post(new DelMovieCommentListEvent(1, ""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					EventBus.getDefault().post(new DelMovieCommentListEvent(0, netExcption));
				}
			});
		}
	}
	
	/**
	 * 获取首页热门评论，结果以 BookCommentEvent 发出（one 为 0 时 flag=100，为 2 时 flag=101）
	 * 
	 * @param one
	 * @param id
	 * @param type
	 * @param page
	 * @param bus
	 */
	public void getBookHotComment(final int one, String id, int type,
			int page, final EventBus bus) {
		boolean isNet = NetUtils.isConnected(MyApplication.getInstance());
		// When offline, this method posts the generic network-error text rather than the
		// no-connection text.
		if (!isNet) {
			bus.post(new BookCommentEvent(0, netExcption));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		int resourceType = 0;
		// The value of one selects the resource type: 0 maps to 23 and 2 maps to 6. Any other
		// value sends 0 and later posts flag -1.
		switch (one) {
		case 0:
			resourceType = 23;
			break;
		case 2:
			resourceType = 6;
			break;
		}
		try {
			jsonObject.put("id", id);
			jsonObject.put("resourceType", resourceType + "");
			jsonObject.put("type", type + "");
			jsonObject.put("page", page + "");
			jsonObject.put("version", "1");
			// Hot comments are requested with sort "1", while the plain comment list uses "0".
			jsonObject.put("sort", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("" + one + "接口：" + Constant.SERVER_URL
				+ "/m/clientview/view_book_hotcomment_list" + "热门评论："
				+ ToJsonUtils.getParams("", jsonObject));
		HttpUtils.post(Constant.SERVER_URL
				+ "/m/clientview/view_book_hotcomment_list",
				new RequestParams("req", ToJsonUtils
						.getParams("", jsonObject)), new JsonHttpResponseHandler() {
					// This handler overrides only the onFailure overload that takes a raw response
					// string. The other requests override the one taking a JSONObject.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						bus.post(new BookCommentEvent(0, netExcption));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							L.i("热门评论返回：" + response.toString());
							JSONObject jsonObject = response
									.getJSONObject("res").getJSONObject("data");
							String flag = jsonObject.getString("flag");
							int mFlag = -1;
							// The flag is compared as a string, and only "0" means success.
							if ("0".equals(flag)) { //返回0，正常
								switch (one) {
								case 0:
									mFlag = 100;
									break;
								case 2:
									mFlag = 101;
									break;
								}
								String json = jsonObject.getJSONArray("list").toString();
								ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
								bus.post(new BookCommentEvent(mFlag, "", resources));
							} else {
								bus.post(new BookCommentEvent(0, jsonObject.getString("error")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 取评论列表，结果以 BookCommentEvent 发出（one 为 1 时 flag=102，为 3 时 flag=103）
	 */
	public void getBookComment(final int one, String id, int type,
			String lastId, final EventBus bus) {
		boolean isNet = NetUtils.isConnected(MyApplication.getInstance());
		if (!isNet) {
			bus.post(new BookCommentEvent(0, noNetConnection));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		int resourceType = -1;
		// The value of one selects the resource type: 1 maps to 23 and 3 maps to 6. Any other
		// value sends -1 and later posts flag -1.
		switch (one) {
		case 1:
			resourceType = 23;
			break;
		case 3:
			resourceType = 6;
			break;
		}
		try {
			jsonObject.put("id", id);
			// lastId is passed through unchanged as the paging cursor for the list.
			jsonObject.put("lastId", lastId);
			jsonObject.put("type", type+"");
			jsonObject.put("resourceType", resourceType + "");
			jsonObject.put("version", "1");
			jsonObject.put("sort", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("" + one + "接口：" + Constant.SERVER_URL
				+ "/m/clientview/view_book_comment_list" + "\n评论参数："
				+ jsonObject);
		HttpUtils.post(Constant.SERVER_URL
				+ "/m/clientview/view_book_comment_list",
				new RequestParams("req", ToJsonUtils
						.getParams("", jsonObject)), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						int mFlag = -1;
						L.i("" + one + "评论返回：" + response);
						try {
							String res = response.getString("res");
							JSONObject dataJson = parseJson(res);
							int flag = dataJson.getInt("flag");
							// Only flag 1 is an error. Every other value is parsed as a list.
							if (flag == 1) {//返回1，出错
								bus.post(new BookCommentEvent(0, dataJson.getString("error")));
							} else { 
								switch (one) {
								case 1:
									mFlag = 102;
									break;
								case 3:
									mFlag = 103;
									break;
								}
								String json = dataJson.getJSONArray("list").toString();
								ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
								bus.post(new BookCommentEvent(mFlag, "", resources));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A network failure here posts an empty message, unlike the other
						// requests, which post the network-error text.
						bus.post(new BookCommentEvent(0, ""));
					}
				});
	}


	/**
	 * Parses res and returns its "data" object. It returns null when res is not JSON or has no
	 * "data" object.
	 */
	public JSONObject parseJson(String res){
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(res).getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}
	
	/**
	 * 解析标签
	 * @param dataJson
	 * @return
	 */
	private Tag parseTag(JSONObject dataJson) {
		Gson gson = new Gson();
		return gson.fromJson(dataJson.toString(), Tag.class);
	}
}
