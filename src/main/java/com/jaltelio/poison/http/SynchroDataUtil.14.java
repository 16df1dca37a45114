package com.jaltelio.poison.http;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.CollectionDynamicEvent;
import com.jaltelio.poison.eventbus.HomePageSelectorMovieEvent;
import com.jaltelio.poison.eventbus.PoisonPRankEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 同步数据访问
 */
public class SynchroDataUtil {

	/**
	 * Both messages are read once, when the class is first loaded. MyApplication.getInstance()
	 * must already return the application by then, or the static initializer fails.
	 */
	private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);	

	private static String netExcption= MyApplication.getInstance().getString(R.string.net_exception);
	
	/**
	 * @description 获取毒药票房金榜列表
	 * @param caseType 获取毒药票房金榜时间
	 * @param page 页数
	 * @param bus
	 */
	public void getPoisonPRanks(String caseType, int page, final EventBus bus) {
		// When offline, the failure event is posted straight away on the calling thread and no
		// request is made.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// The third argument tags which ranking the event belongs to: 0 box office, 1 content,
			// 2 movie, 3 book. Every post in a method must use that method's tag so subscribers
			// can route it.
			bus.post(new PoisonPRankEvent(0, noNetConnection, 0,null));
		} else {

			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("caseType", caseType);
				// All parameters go out as strings, so page 2 is sent as "2".
				paramsJson.put("page", page + "");
				paramsJson.put("sort", "");
				// The box office list is the only ranking here that sends caseType, sort and a
				// fixed id of "0" along with the page.
				paramsJson.put("id", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("毒药票房金榜：" + Constant.SERVER_URL + "/m/clientview/fuck_business" + "\n参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/fuck_business", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("票房金榜返回：" + response);
					try {
						// The payload is a string under "res" that parseJson turns into an object.
						// A missing "res", "flag" or "list" throws JSONException.
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						// Only flag 1 means a server error, and its "error" text becomes the
						// message. Any other flag value is treated as success, with an empty
						// message.
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new PoisonPRankEvent(0, msg,0, null));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							bus.post(new PoisonPRankEvent(1, msg,0, resources));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,0, null));
				}
			});
		}
	}

	/**
	 * @description 获取毒药内容金榜
	 * @param page
	 * @param bus
	 */
	public void getPoisonCRanks(int page, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// Tag 1 marks the content ranking in PoisonPRankEvent.
			bus.post(new PoisonPRankEvent(0, noNetConnection,1, null));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("page", page + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("毒药内容金榜：" + Constant.SERVER_URL + "/m/clientview/resource_ranking_by_readnum" + "\n参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/resource_ranking_by_readnum", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("票房内容金榜返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new PoisonPRankEvent(0, msg,1, null));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							bus.post(new PoisonPRankEvent(1, msg, 1,resources));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,1, null));
				}
			});
		}
	}
	
	
	/**
	 * @description 获取毒药影视金榜
	 * @param page
	 * @param bus
	 */
	public void getPoisonMRanks(int page, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// Tag 2 marks the movie ranking.
			bus.post(new PoisonPRankEvent(0, noNetConnection,2, null));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("page", page + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("毒药影视金榜：" + Constant.SERVER_URL + "/m/clientview/movies_ranking_by_readnum" + "\n参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/movies_ranking_by_readnum", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("毒药影视金榜返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new PoisonPRankEvent(0, msg,2, null));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							// The movie ranking returns MovieInfo items. They are wrapped in
							// ResourceInfo so all four rankings post the same list type.
							ArrayList<MovieInfo> resources = ParseUtil.getMovieInfos(json);
							ArrayList<ResourceInfo> list=new ArrayList<ResourceInfo>();
							for(MovieInfo movie:resources){//转为ResourceInfo对象
								ResourceInfo r=new ResourceInfo();
								// Type 28 is the movie code. getLubotu uses the same code and maps
								// 28 to caseType "130".
								r.setType(28);//影视类型默认为28
								r.setMovieInfo(movie);
								list.add(r);
							}
							bus.post(new PoisonPRankEvent(1, msg, 2,list));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,2, null));
				}
			});
		}
	}

	
	/**
	 * @description 获取毒药图书金榜
	 * @param page
	 * @param bus
	 */
	public void getPoisonBRanks(int page, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// Tag 3 marks the book ranking.
			bus.post(new PoisonPRankEvent(0, noNetConnection,3, null));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("page", page + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("毒药图书金榜：" + Constant.SERVER_URL + "/m/clientview/books_ranking_by_readnum" + "\n参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/books_ranking_by_readnum", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("毒药图书金榜返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new PoisonPRankEvent(0, msg,3, null));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							// Books are wrapped the same way as movies, with type 27. getLubotu
							// maps 27 to caseType "611".
							ArrayList<BookInfo> resources = ParseUtil.getBookInfos(json);
							ArrayList<ResourceInfo> list=new ArrayList<ResourceInfo>();
							for(BookInfo book:resources){//转为ResourceInfo对象
								ResourceInfo r=new ResourceInfo();
								r.setType(27);//类型默认为书籍
								r.setBookInfo(book);
								list.add(r);
							}
							bus.post(new PoisonPRankEvent(1, msg, 3,list));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,3, null));
				}
			});
		}
	}
	
	/**
	 * @description 毒药内容详情-相关阅读
	 * @param id
	 * @param type
	 * @param page
	 * @param bus
	 */
	public void getAboutReading(String id,int type,int page,final EventBus bus) {
		// CollectionDynamicEvent carries no tag, so every related-reading result and failure looks
		// the same to subscribers.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new CollectionDynamicEvent(0, noNetConnection,null));
		} else {

			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
				// id is passed through as given, while type and page are converted to strings.
				paramsJson.put("type", type + "");
				paramsJson.put("page", page + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("相关阅读接口：" + Constant.SERVER_URL + "/m/clientview/view_related_reading" + "\n参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_related_reading", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("相关阅读返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new CollectionDynamicEvent(0, msg, null));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							bus.post(new CollectionDynamicEvent(1, msg, resources));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new CollectionDynamicEvent(0, netExcption, null));
				}
			});
		}
	}

	
	/**
	 * @description 获取精选影视-精选影评
	 * @param type 精选影视 的 影视类型 6 或 7
	 * @param page 
	 * @param bus
	 */
	public void getSelectorMovieBookReview(int type,int page,final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// HomePageSelectorMovieEvent tags used here: 0 for featured reviews, 1 for now
			// showing, 2 for list recommendations, 4 for the carousel.
			bus.post(new HomePageSelectorMovieEvent(0, noNetConnection,0));
		} else {
			String caseType = "";
			// Type 6 maps to caseType "609" and 7 to "600". Any other type leaves caseType as "",
			// which is still sent.
			switch (type) {
			case 6:
				caseType = "609";
				break;
			case 7:
				caseType = "600";
				break;
			}
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("page", page + "");
				paramsJson.put("id", "0");
				paramsJson.put("sort", "");
				paramsJson.put("caseType", caseType);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("精选影视-精选影评：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
			// All featured-movie requests post to the same endpoint and differ only by their
			// caseType and other parameters.
			HttpUtils_2.post(Urls.WAN_NENG_INTERFACE, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("精选影视-精选影评返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new HomePageSelectorMovieEvent(0, msg,0));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							// The list is attached with a setter because this constructor takes no
							// list. Failure events carry none.
							HomePageSelectorMovieEvent event=new HomePageSelectorMovieEvent(1, msg,0);
							event.setList(resources);
							bus.post(event);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new HomePageSelectorMovieEvent(0, netExcption, 0));
				}
			});
		}
	}
	
	/**
	 * @description 获取精选影视-热映
	 * @param page 
	 * @param bus
	 */
	public void getReyingMovie(int page,final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new HomePageSelectorMovieEvent(0, noNetConnection,1));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("page", page + "");
				paramsJson.put("id", "0");
				paramsJson.put("sort", "");
				// Now showing always uses the fixed caseType "170".
				paramsJson.put("caseType", "170");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("精选影视-热映：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
			HttpUtils_2.post(Urls.WAN_NENG_INTERFACE, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("精选影视-热映返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new HomePageSelectorMovieEvent(0, msg,1));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							HomePageSelectorMovieEvent event=new HomePageSelectorMovieEvent(1, msg,1);
							event.setList(resources);
							bus.post(event);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new HomePageSelectorMovieEvent(0, netExcption, 1));
				}
			});
		}
	}
	/**
	 * @description 获取精选影视-影单推荐
	 * @param page 
	 * @param bus
	 */
	public void getMovieListTuijian(int type,int page,final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new HomePageSelectorMovieEvent(0, noNetConnection,2));
		} else {
			String caseType = "";
			// Type 0 maps to caseType "612" and 1 to "601". Any other value sends "".
			switch (type) {
			case 0:
				caseType = "612";
				break;
			case 1:
				caseType = "601";
				break;
			}
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("page", page + "");
				// List recommendations send showType "1" and omit id and sort, unlike the other
				// featured requests.
				paramsJson.put("showType", "1");
				paramsJson.put("caseType", caseType);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("精选影视-影单推荐：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
			HttpUtils_2.post(Urls.WAN_NENG_INTERFACE, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("精选影视-影单推荐返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new HomePageSelectorMovieEvent(0, msg,2));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							HomePageSelectorMovieEvent event= new HomePageSelectorMovieEvent(1, msg,2);
							event.setList(resources);
							bus.post(event);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new HomePageSelectorMovieEvent(0, netExcption, 2));
				}
			});
		}
	}
	
	/**
	 * @description 轮播图
	 * @param type 轮播图类型
	 * @param bus
	 */
	public void getLubotu(int type,final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// The carousel uses tag 4 whatever its type, so subscribers cannot tell a book
			// carousel from a movie one by the event alone.
			bus.post(new HomePageSelectorMovieEvent(0, noNetConnection,4));
		} else {
			String caseType = "";
			switch (type) {
			// The switch uses the resource type codes: 27 for books gives "611", and 28 for movies
			// gives "130".
			case 27:
				caseType = "611";
				break;
			case 28:
				caseType = "130";
				break;
			}
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", "0");
				paramsJson.put("caseType", caseType);
				// The carousel always asks for page "0". It does not page.
				paramsJson.put("page", "0");
				paramsJson.put("sort", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("精选影视-轮播图：" + Urls.WAN_NENG_INTERFACE + "\n参数：" + params);
			HttpUtils_2.post(Urls.WAN_NENG_INTERFACE, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("精选影视-轮播图返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						String msg = "";
						if (flag == 1) {
							msg = dataJson.getString("error");
							bus.post(new HomePageSelectorMovieEvent(0, msg,4));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							HomePageSelectorMovieEvent event =new HomePageSelectorMovieEvent(1, msg, 4);
							event.setList(resources);
							bus.post(event);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new HomePageSelectorMovieEvent(0, netExcption, 4));
				}
			});
		}
	}

}
