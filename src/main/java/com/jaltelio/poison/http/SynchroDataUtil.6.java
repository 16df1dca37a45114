package com.jaltelio.poison.http;

import android.os.Build;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.MovieDetails;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TagsParentEntity;
import com.jaltelio.poison.eventbus.CreateReloadOrderNumberEvent;
import com.jaltelio.poison.eventbus.JxBookListTagsEvent;
import com.jaltelio.poison.eventbus.JxBookTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieListTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieTagsEvent;
import com.jaltelio.poison.eventbus.MovieDetailEvent;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDataUtil {
	/**
	 * Resolved once, when the class loads, so MyApplication.getInstance() must already return the
	 * running application by then. The text stays in the locale of that moment even if the locale
	 * changes later.
	 */
	private static String noNetConnection = MyApplication.getInstance()
			.getString(R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance()
			.getString(R.string.net_exception);
	

	/**
	 * Only X-I, X-S and X-SSID are copied. Each goes both into the shared HttpUtils headers for
	 * later requests and into preferences, so it can be restored on a later start. Any other
	 * header is only logged.
	 */
	public void setHeader(Header[] headers) {
		for (Header header : headers) {
			String name = header.getName();
			String value = header.getValue();
			if (name.equals("X-I")) {
				HttpUtils.setHeader("X-I", value);
				FileUtil.addPreferencesData("X-I", value);

			} else if (name.equals("X-S")) {
				HttpUtils.setHeader("X-S", value);
				FileUtil.addPreferencesData("X-S", value);
			} else if (name.equals("X-SSID")) {
				HttpUtils.setHeader("X-SSID", value);
				FileUtil.addPreferencesData("X-SSID", value);
			}
			L.i("登陆请求头：" + name);
		}
		// The C header is rebuilt after the loop on every call, even when none of the three names
		// came back.
		String headerC = getHeaderC();
		HttpUtils.setHeader("C", headerC);
		L.i("header-C：" + headerC);
	}

	public void setHeader(Map<String, String> headers) {
		Iterator<Entry<String, String>> iterator = headers.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			HttpUtils
					.setHeader(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Client description sent as header C, for example
	 * "android/model:Pixel,SDK:Android9(API28)-duyao/1.2.0" for model Pixel, release 9, API 28 and
	 * version name 1.2.0.
	 */
	public  String getHeaderC() {
		String headerC = "android/model:"
				+ Build.MODEL
				+ ",SDK:Android"
				+ Build.VERSION.RELEASE
				+ "(API"
				+ Build.VERSION.SDK_INT
				+ ")-duyao/"
				+ AndroidUtils.getVersionName(MyApplication.getInstance());
		return headerC;
	}
	
	/**
	 * 生成支付宝打赏订单
	 * 
	 * @param total_fee
	 *            The total fee.
	 * @param user_id
	 *            The user id.
	 * @param user_name
	 *            The user name.
	 * @param service
	 *            The service.
	 * @param reward_user_id
	 *            The reward user id.被打赏者编号
	 * @param reward_user_name
	 *            The reward user name. 被打赏的昵称
	 * @param reward_postscript
	 *            The reward postscript.留言
	 * @param source_id
	 *            The source id.资源Id
	 * @param source_name
	 *            The source name.资源名字
	 * @param source_type
	 *            The source type.资源类型
	 */
	public void createRewardAlipayOrder(String total_fee, String user_id,
			String user_name, String service, String reward_user_id,
			String reward_user_name, String reward_postscript,
			String source_id, String source_name,
			String source_type) {
		// Every outcome is reported through CreateReloadOrderNumberEvent on the default bus: 0
		// with a message on error, 1 with orderSpec and sign on success. A JSONException in the
		// reply posts nothing.
		boolean flag = NetUtils
				.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new CreateReloadOrderNumberEvent(
					0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			// A JSONException here is only printed, and the request still goes out with whatever
			// keys were put before it.
			try {
				paramsJson.put("total_fee", total_fee);
				paramsJson.put("user_id", user_id);
				paramsJson.put("user_name", user_name);
				paramsJson.put("service", service);
				paramsJson.put("reward_user_id", reward_user_id);
				paramsJson.put("reward_user_name", reward_user_name);
				paramsJson.put("reward_postscript", reward_postscript);
				paramsJson.put("source_id", source_id);
				paramsJson.put("source_name", source_name);
				paramsJson.put("source_type", source_type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// This endpoint gets its params from initRequestParams, while the WeChat order wraps
			// the JSON in a "req" field directly.
			RequestParams params = initRequestParams(paramsJson);
			L.i("生成打赏订单参数 :" + params);

			HttpUtils.post(Constant.SERVER_URL
					+ "/m/clientview/reward_author", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("生成打赏订单返回 :" + response);
							try {
								// Here "res" arrives as a string that has to be parsed again,
								// unlike the WeChat reply where "res" is already an object.
								String res = response.getString("res");
								JSONObject dataJson = parseJson(res);
								// Only flag 1 counts as an error here. Any other value is read as
								// success, and then "map" must hold orderSpec and sign.
								if (dataJson.getInt("flag") == 1) {
									String msg = dataJson
											.getString("error");
									EventBus.getDefault()
											.post(new CreateReloadOrderNumberEvent(
													0, msg));
								} else {
									EventBus.getDefault()
											.post(new CreateReloadOrderNumberEvent(
													1, dataJson.getJSONObject(
															"map").getString(
															"orderSpec"),
															dataJson.getJSONObject("map")
															.getString("sign")));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault()
									.post(new CreateReloadOrderNumberEvent(
											0, netExcption));
						}
					});
		}
	}
	
	/**
	 * 生成微信打赏订单
	 * 
	 * @param total_fee
	 *            The total fee.
	 * @param user_id
	 *            The user id.
	 * @param user_name
	 *            The user name.
	 * @param ip
	 *            The ip.
	 * @param reward_user_id
	 *            The reward user id.被打赏者编号
	 * @param reward_user_name
	 *            The reward user name. 被打赏的昵称
	 * @param reward_postscript
	 *            The reward postscript.留言
	 * @param source_id
	 *            The source id.资源Id
	 * @param source_name
	 *            The source name.资源名字
	 * @param source_type
	 *            The source type.资源类型
	 */
	public void createRewardWxOrder(String total_fee, String user_id,
			String user_name, String ip, String reward_user_id,
			String reward_user_name, String reward_postscript, String source_id,
			String source_name, String source_type) {
		// Same event as the Alipay order, but success uses code 20 and carries the "map" string
		// and out_trade_no, so subscribers can tell the two payment kinds apart.
		boolean flag = NetUtils
				.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new CreateReloadOrderNumberEvent(
					0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("total_fee", total_fee);
				paramsJson.put("user_id", user_id);
				paramsJson.put("user_name", user_name);
				paramsJson.put("ip", ip);
				paramsJson.put("reward_user_id", reward_user_id);
				paramsJson.put("reward_user_name", reward_user_name);
				paramsJson.put("reward_postscript", reward_postscript);
				paramsJson.put("source_id", source_id);
				paramsJson.put("source_name", source_name);
				paramsJson.put("source_type", source_type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("", paramsJson));
			L.i("生成打赏订单参数 :" + params);

			HttpUtils.post(Constant.SERVER_URL
					+ "/m/clientview/weixin_reward", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("生成打赏订单返回 :" + response);
							try {
								JSONObject res = response.getJSONObject("res");
								JSONObject dataJson = res.getJSONObject("data");
								// The convention is the reverse of the Alipay order: any flag
								// other than 0 is an error.
								if ( dataJson.getInt("flag")!= 0) {
									String msg = dataJson
											.getString("error");
									EventBus.getDefault().post(new CreateReloadOrderNumberEvent(
											0, msg));
								} else {
									EventBus.getDefault()
											.post(new CreateReloadOrderNumberEvent(
													20, dataJson.getString("map"),dataJson.getString("out_trade_no")));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							EventBus.getDefault()
									.post(new CreateReloadOrderNumberEvent(
											0, netExcption));
						}
					});
		}
	}
	/**
	 * 获取筛选的tag标签
	 * 
	 * @param type
	 *            网络请求参数
	 * @param mEventBus
	 *            接收请求返回数据的事件总线
	 */
	public void getShaixuanTags(final String type, final EventBus mEventBus) {
		// Replies go to the bus the caller passes in, not the default bus. While offline, a
		// JxMovieListTagsEvent is posted whatever the type is.
		boolean flag = NetUtils.isConnected(MyApplication
				.getInstance());
		if (!flag) {
			mEventBus.post(new JxMovieListTagsEvent(0,
					noNetConnection, null, null));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams("req",
					ToJsonUtils.getParams("", jsonObject));
			L.i("获筛选页标签参数：" + params);
			HttpUtils.post(Constant.SERVER_URL
					+ "/m/clientview/view_search_tag", params,
					new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Type selects which event class carries the reply. A type other than 28, 27,
					// 0, 1 or 2 posts nothing, on failure or on success.
					if ("28".equals(type)) {
						mEventBus
						.post(new JxMovieTagsEvent(
								0, netExcption, null, null));
					} else if ("27".equals(type)) {
						mEventBus
						.post(new JxBookTagsEvent(0,
								netExcption, null, null));
					}else if ("0".equals(type)) {
						mEventBus.post(new JxBookListTagsEvent(0,
								netExcption, null, null));
					}  else if ("1".equals(type)) {
						mEventBus
						.post(new JxMovieListTagsEvent(0,
								netExcption, null, null));
					}else if ("2".equals(type)) {
						mEventBus
						.post(new JxBookTagsEvent(0,
								netExcption, null, null));
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					L.i("type 筛选返回： ----" + response);
					// Every type parses the reply with the same getShaixuanMovieTags and differs
					// only in the event class posted.
					if ("28".equals(type)) {
						TagsParentEntity mJxMovieTagsEntity = ParseUtil
								.getShaixuanMovieTags(response);
						mEventBus.post(new JxMovieTagsEvent(1,
								"", mJxMovieTagsEntity, null));
						
					} else if ("27".equals(type)) {
						TagsParentEntity mJxMovieTagsEntity = ParseUtil
								.getShaixuanMovieTags(response);
						mEventBus.post(new JxBookTagsEvent(1, "",
								mJxMovieTagsEntity, null));
						
					} else if ("0".equals(type)) {
						TagsParentEntity mJxMovieTagsEntity = ParseUtil
								.getShaixuanMovieTags(response);
						mEventBus.post(new JxBookListTagsEvent(1,
								"", mJxMovieTagsEntity, null));
					} else if ("1".equals(type)) {
						TagsParentEntity mJxMovieTagsEntity = ParseUtil
								.getShaixuanMovieTags(response);
						mEventBus.post(new JxMovieListTagsEvent(1,
								"", mJxMovieTagsEntity, null));
					} else if ("2".equals(type)) {
						TagsParentEntity mJxMovieTagsEntity = ParseUtil
								.getShaixuanMovieTags(response);
						mEventBus.post(new JxMovieListTagsEvent(1,
								"", mJxMovieTagsEntity, null));
					} 
					

				}
			});
		}
	}
	/**
	 * 获取筛选的tag标签
	 * 
	 * @param type
	 *            网络请求参数
	 * @param mEventBus
	 *            接收请求返回数据的事件总线
	 */
	public void getHShaixuanTags(final String type, final EventBus mEventBus) {
		// Unlike getShaixuanTags, every outcome here is a JxMovieTagsEvent, whatever type is.
		boolean flag = NetUtils.isConnected(MyApplication
				.getInstance());
		if (!flag) {
			mEventBus.post(new JxMovieTagsEvent(
					0, noNetConnection, null, null));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams("req",
					ToJsonUtils.getParams("", jsonObject));
			L.i("获筛选页标签参数：" + params);
			HttpUtils.post(Constant.SERVER_URL
					+ "/m/clientview/view_search_tag", params,
					new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					mEventBus
					.post(new JxMovieTagsEvent(
							0, netExcption, null, null));

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					L.i("type 筛选返回： ----" + response);
					
						TagsParentEntity mJxMovieTagsEntity = ParseUtil
								.getShaixuanMovieTags(response);
						mEventBus.post(new JxMovieTagsEvent(1,
								"", mJxMovieTagsEntity, null));
				}
			});
		}
	}

	/**
	 * 获取筛选后的数据
	 * 
	 * @param id
	 *            标签id
	 * @param caseType
	 *            栏目类型
	 * @param type
	 *            标签类型
	 * @param sort
	 *            排序
	 * @param page
	 *            为-1时不传
	 * @param mEventBus
	 *            接收请求返回数据的事件总线
	 */
	public void getShaixuanData(String id, String caseType,
			final String type, String sort, int page,
			final EventBus mEventBus) {
		// Offline and failure always post JxMovieTagsEvent, whatever type is. Only a successful
		// reply is routed by type.
		boolean flag = NetUtils.isConnected(MyApplication
				.getInstance());
		if (!flag) {
			mEventBus.post(new JxMovieTagsEvent(
					0, noNetConnection, null, null));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", id);
				jsonObject.put("caseType", caseType);
				jsonObject.put("sort", sort);
				//判断即将上映的请求参数
				if("171".equals(caseType)){ //171是即将上映模块
					jsonObject.put("newType", "171");
				}
				
				// -1 means "no page", so the key is left out. Any other value is sent as a string,
				// for example page 2 becomes "2".
				if (page != -1) {
					jsonObject.put("page", page + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams("req",
					ToJsonUtils.getParams("", jsonObject));
			L.i("影单 电影 书单 图书-请求参数：" + Urls.WAN_NENG_INTERFACE + "\n"
					+ params);
			HttpUtils.post(Urls.WAN_NENG_INTERFACE, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {

							mEventBus
									.post(new JxMovieTagsEvent(
											0, netExcption, null,
											null));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("影单 电影 书单 图书-返回：" + response);
							try {
								JSONObject res = response
										.getJSONObject("res");
								JSONObject jsonObject = res
										.getJSONObject("data");
								// getString also turns a numeric flag into text, so 0 and "0" both
								// match. Any other flag posts nothing.
								String flag = jsonObject.getString("flag");
								if ("0".equals(flag)) {
									String json = jsonObject.getJSONArray(
											"list").toString();
									// The list is parsed with getResourceInfos first and replaced
									// below only for type 28 in column 171.
									ArrayList<ResourceInfo> InfoLists = ParseUtil
											.getResourceInfos(json);
									
									// Types other than 28, 27, 0 and 1 get no event even on
									// success.
									if ("28".equals(type)) {
										if("171".equals(caseType)){
											// Upcoming movies in column 171 are parsed with
											// getSoonResourceInfos from the same "list" array.
											InfoLists = ParseUtil.getSoonResourceInfos(jsonObject.getJSONArray(
													"list"));
										}
										mEventBus
												.post(new JxMovieTagsEvent(
														1, "", null,
														InfoLists));
										
									} else if ("27".equals(type)) {
										mEventBus.post(new JxBookTagsEvent(
												1, "", null, InfoLists));
										
									} else if ("0".equals(type)) {
										mEventBus.post(new JxBookListTagsEvent(
												1, "", null, InfoLists));
										
									} else if ("1".equals(type)) {
										mEventBus
												.post(new JxMovieListTagsEvent(
														1, "", null,
														InfoLists));
										
									} 

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}
	/**
	 * 获取筛选后的数据
	 * 
	 * @param id
	 *            标签id
	 * @param caseType
	 *            栏目类型
	 * @param type
	 *            标签类型
	 * @param sort
	 *            排序
	 * @param page
	 *            为-1时不传
	 * @param mEventBus
	 *            接收请求返回数据的事件总线
	 */
	public void getHShaixuanData(String id, String caseType,
			final String type, String sort, int page,
			final EventBus mEventBus) {
		// Same request as getShaixuanData, but every reply is a JxMovieTagsEvent, and column 171
		// keeps the general getResourceInfos parse.
		boolean flag = NetUtils.isConnected(MyApplication
				.getInstance());
		if (!flag) {
			mEventBus.post(new JxMovieTagsEvent(
					0, noNetConnection, null, null));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", id);
				jsonObject.put("caseType", caseType);
				jsonObject.put("sort", sort);
				//判断即将上映的请求参数
				if("171".equals(caseType)){ //171是即将上映模块
					jsonObject.put("newType", "171");
				}
				
				if (page != -1) {
					jsonObject.put("page", page + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams("req",
					ToJsonUtils.getParams("", jsonObject));
			L.i("影单 电影 书单 图书-请求参数：" + Urls.WAN_NENG_INTERFACE + "\n"
					+ params);
			HttpUtils.post(Urls.WAN_NENG_INTERFACE, params,
					new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					
					mEventBus
					.post(new JxMovieTagsEvent(
							0, netExcption, null,
							null));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					L.i("影单 电影 书单 图书-返回：" + response);
					try {
						JSONObject res = response
								.getJSONObject("res");
						JSONObject jsonObject = res
								.getJSONObject("data");
						String flag = jsonObject.getString("flag");
						if ("0".equals(flag)) {
							String json = jsonObject.getJSONArray(
									"list").toString();
							ArrayList<ResourceInfo> InfoLists = ParseUtil
									.getResourceInfos(json);
							
							mEventBus
							.post(new JxMovieTagsEvent(
									1, "", null,
									InfoLists));
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
	}

	/**
	 * 请求某部电影的详细信息
	 * 
	 * @param id
	 */
	public void viewMovie(String id) {
		// Replies go to the default bus, unlike getMovieDetial, which takes the bus from its
		// caller.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(
					new MovieDetailEvent(0, noNetConnection, null));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i("单个电影的详情参数===="
					+ Constant.SERVER_URL + "/m/clientview/view_movie"
					+ ToJsonUtils.getParams("", jsonObject));
			HttpUtils.post(Constant.SERVER_URL
					+ "/m/clientview/view_movie", new RequestParams("req",
					ToJsonUtils.getParams("", jsonObject)),
					new JsonHttpResponseHandler() {
						// This overload gets the failure body as a string. The JSONObject variant
						// used elsewhere is not overridden here.
						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							EventBus.getDefault().post(
									new MovieDetailEvent(0,
											netExcption));
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							L.i("单个电影的详情返回：" + response);
							try {
								JSONObject res = response
										.getJSONObject("res");
								JSONObject jsonObject = res
										.getJSONObject("data");
								String flag = jsonObject
										.getString("flag");
								// collectCount is read before flag is checked. If it is absent,
								// getString throws and the handler ends without posting.
								String collectCount = jsonObject
										.getString("collectCount");
								if ("0".equals(flag)) {
									String jsonstr = jsonObject
											.getJSONObject("movieInfo")
											.toString();
									MovieInfo movieInfoDetails = ParseUtil
											.getPerson(jsonstr,
													MovieInfo.class);
									// collectCount is kept in the reply beside movieInfo, so it is
									// copied in before the info is shared.
									movieInfoDetails
											.setCollectCount(collectCount);
									// Stored on the application before the event is posted, so
									// subscribers can already read the new details when they
									// handle it.
									MyApplication.getInstance()
											.setMovieInfoDetails(
													movieInfoDetails);
									EventBus.getDefault().post(
											new MovieDetailEvent(
													1, "",
													movieInfoDetails));
								} else {
									// On a non-zero flag the server's own "error" text is passed
									// on.
									EventBus.getDefault().post(
											new MovieDetailEvent(
													0,jsonObject.getString("error"),
													null));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		}
	}
	
		/**
		 * 请求某部电影的详细信息
		 * 
		 * @param id
		 */
		public void getMovieDetial(final String id,final EventBus mBus) {
			// Sends to view_moviedetail and hands the whole "data" object to MovieDetails, not
			// just movieInfo.
			boolean flag = NetUtils.isConnected(MyApplication.getInstance());
			if (!flag) {
				mBus.post(
						new MovieDetailEvent(0, noNetConnection));
			} else {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				L.i("单个电影的详情参数===="
						+ ToJsonUtils.getParams("", jsonObject));
				HttpUtils.post(Constant.SERVER_URL
						+ "/m/clientview/view_moviedetail", new RequestParams("req",
								ToJsonUtils.getParams("", jsonObject)),
						new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						mBus.post(
								new MovieDetailEvent(0,
										netExcption));
					}
					
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						L.i("单个电影的详情返回：" + response);
						try {
							JSONObject res = response
									.getJSONObject("res");
							JSONObject jsonObject = res
									.getJSONObject("data");
							String flag = jsonObject
									.getString("flag");
							
							if ("0".equals(flag)) {
								// The whole "data" object, flag included, is mapped onto
								// MovieDetails.
								MovieDetails mMovieDetails = ParseUtil
										.getPerson(jsonObject.toString(),
												MovieDetails.class);
								MovieInfo movieInfo = mMovieDetails.getMovieInfo();
								// collectCount is turned into a string for MovieInfo, for example
								// 12 becomes "12".
								String collectCount = mMovieDetails.getCollectCount()+"";
								movieInfo
								.setCollectCount(collectCount);
								// The nested MovieInfo is stored on the application before
								// posting, as viewMovie does.
								MyApplication.getInstance()
										.setMovieInfoDetails(
												movieInfo);
								// The event also carries the requested id along with the details.
								mBus.post(
										new MovieDetailEvent(
												1, "",
												mMovieDetails,id));
							} else {
								// A non-zero flag reports the generic network-error text, not the
								// server's error field.
								mBus.post(
										new MovieDetailEvent(
												0,netExcption));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			}
	}
}
