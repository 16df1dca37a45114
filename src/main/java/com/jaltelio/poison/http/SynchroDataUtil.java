package com.jaltelio.poison.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.CheckVersionEvent;
import com.jaltelio.poison.eventbus.GetMyListEvent;
import com.jaltelio.poison.eventbus.HomePageEvent;
import com.jaltelio.poison.eventbus.ImageUpdateEvent;
import com.jaltelio.poison.eventbus.LoginEvent;
import com.jaltelio.poison.eventbus.RegeditEvent;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDataUtil {

	private static SynchroDataUtil instance;
	private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);
	private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);

	public static SynchroDataUtil getInstance() {
		if (instance == null) {
			instance = new SynchroDataUtil();
		}
		return instance;
	}

	/**
	 * 把参数包装成 {req:{data:...}} 的请求参数
	 */
	public RequestParams initRequestParams(JSONObject paramsJson) {
		RequestParams params = new RequestParams();
		JSONObject resParams = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("data", paramsJson);
			resParams.put("req", dataObj);
			params.put("req", resParams);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return params;
	}

	/**
	 * 上传图片
	 * 
	 * @param path
	 *            图片在手机内部的路径
	 * @param menuName
	 */
	public static void uploadFile(String path, String menuName) throws Exception {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {// 没有网络
			ImageUpdateEvent updateEvent = new ImageUpdateEvent(0, noNetConnection);
			EventBus.getDefault().post(updateEvent);
		} else {// 有网络
			L.i("上传图片的手机内部路径：" + path);
			File file = new File(path);
			if (file.exists() && file.length() > 0L) {
				RequestParams params = new RequestParams();
				params.put("filename", AndroidUtils.getArc4Random() + ".jpg");
				params.put("files", file, "application/octet-stream");
				String url = Urls.getUploadImageUrl(menuName);
				HttpUtils_2.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int code, Header[] headers, byte[] b, Throwable t) {
						ImageUpdateEvent updateEvent = new ImageUpdateEvent(0, t.getMessage());
						EventBus.getDefault().post(updateEvent);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String sendString = new String(responseBody, "UTF-8");
							L.i("上传图片返回：" + sendString);
							JSONObject jsonObject = new JSONObject(sendString);
							if (jsonObject.getInt("error") == 1) {
								ImageUpdateEvent updateEvent = new ImageUpdateEvent(0, jsonObject.getString("message"));
								EventBus.getDefault().post(updateEvent);
							} else {
								ImageUpdateEvent updateEvent = new ImageUpdateEvent(1,
										jsonObject.getJSONArray("message").get(0).toString());
								EventBus.getDefault().post(updateEvent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

				});
			}
		}
	}

	/**
	 * 注册
	 * 
	 * @param pnum
	 *            手机号
	 * @param password
	 *            密码
	 */
	public void regedit(final String pnum, final String password, final EventBus bus) {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("type", "0");
			paramsJson.put("pnum", pnum);
			paramsJson.put("name", pnum);
			paramsJson.put("passwd", password);
			paramsJson.put("pushToken", AndroidUtils.getDeviceId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);

		HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/register", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.i("注册返回：" + response);
				try {
					String res = response.getString("res");
					JSONObject dataJson = parseJson(res);
					int flag = dataJson.getInt("flag");
					if (flag == 1) {
						String msg = dataJson.getString("error");
						bus.post(new RegeditEvent(-1, msg));
					} else {
						Map<String, String> kvs = new HashMap<String, String>();
						kvs.put("username", pnum);
						kvs.put("psd", password);
						FileUtil.addPreferencesData(kvs);
						setHeader(headers);
						String json = dataJson.getJSONObject("userEntity").toString();
						UserEntity userEntity = ParseUtil.getPerson(json, UserEntity.class);
						MyApplication.getInstance().setmUserEntity(userEntity);
						FileUtil.addPreferencesData("user_entity", json);
						bus.post(new RegeditEvent(1, null));
						getMyInfo(userEntity.getId() + "", bus);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				bus.post(new RegeditEvent(-1, netExcption));
			}

		});
	}

	/**
	 * 修改资料
	 */
	public void updataUserInfo(String req, EventBus bus) {
		L.i("修改资料参数: " + req);
		RequestParams params = new RequestParams("req", req);
		updateUserDataPublic(params, bus);
	}

	/**
	 * 修改资料
	 */
	public void updataUserInfo(int updataType, String userName, String faceUrl, String sex, String sign,
			String introduction, String affective, String residence, String profession, String birthday,
			String[] userTagsInfos, EventBus bus) {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("userName", userName);
			paramsJson.put("faceUrl", faceUrl);
			paramsJson.put("sex", sex);
			paramsJson.put("sign", sign);
			paramsJson.put("introduction", introduction);
			paramsJson.put("affective", affective);
			paramsJson.put("residence", residence);
			paramsJson.put("profession", profession);
			paramsJson.put("birthday", birthday);
			paramsJson.put("userTagsInfos", userTagsInfos);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = initRequestParams(paramsJson);

		updateUserDataPublic(params, bus);
	}

	private void updateUserDataPublic(RequestParams params, final EventBus bus) {

		L.i("修改资料参数：" + params);
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (flag) {
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/edit_user", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						if (flag == 1) {
							String msg = dataJson.getString("error");
							bus.post(new RegeditEvent(-2, msg));
						} else {
							bus.post(new RegeditEvent(2, null));

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new RegeditEvent(-2, netExcption));
				}

			});
		} else {
			bus.post(new RegeditEvent(-2, noNetConnection));
		}
	}

	/**
	 * 登录接口
	 * 
	 * @param pnum
	 *            手机号
	 * @param passwd
	 *            密码
	 * @param isYouke
	 *            是否是游客
	 */
	public void login(final String pnum, final String passwd, final boolean isYouke, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {// 没有网络
			bus.post(new LoginEvent(0, noNetConnection, -1));
		} else {// 有网络登录
			JSONObject data = new JSONObject();
			try {
				if (isYouke) {
					data.put("type", "100");
				} else {
					data.put("type", "0");
					data.put("pnum", pnum);
					data.put("passwd", passwd);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", data));

			L.i("登录接口：" + Constant.SERVER_URL + "/m/clientaction/login");
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/login", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("登录返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String error = dataJson.getString("error");
							bus.post(new LoginEvent(0, error, -1));
						} else {
							Map<String, String> map = new HashMap<String, String>();
							map.put("username", pnum);
							map.put("psd", passwd);
							FileUtil.addPreferencesData(map);
							// 获得是否初始化用户
							int initialized = dataJson.getInt("initialized");
							setHeader(headers);
							String json = dataJson.getJSONObject("userEntity").toString();
							UserEntity userEntity = ParseUtil.getPerson(json, UserEntity.class);
							MyApplication.getInstance().setmUserEntity(userEntity);
							FileUtil.addPreferencesData("user_entity", json);
							getMyInfo(userEntity.getId() + "", bus);
							MyApplication.getInstance().setLoginType(100);
							if (HMainActivity.main != null) {
								HMainActivity.main.initJPush();
								if (!isYouke) {
									HMainActivity.main.loginHX(userEntity.getId());
								}
							}
							bus.post(new LoginEvent(1, null, initialized, isYouke));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new LoginEvent(0, netExcption, -1));
				}

			});
		}
	}

	/**
	 * 第三方登录
	 */
	public void loginSina(final String req, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {// 没有网络
			bus.post(new LoginEvent(0, noNetConnection, -1));
		} else {// 有网络登录

			L.i("第三方登录参数：" + req);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/login_from_thirdparty", new RequestParams("req", req), new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("第三方登陆反馈数据:" + response);

					try {
						JSONObject jo = response.getJSONObject("res").getJSONObject("data");

						if ("0".equals(jo.opt("flag"))) {
							setHeader(headers);
							String json = jo.getJSONObject("userEntity").toString();
							UserEntity ue = ParseUtil.getPerson(json, UserEntity.class);
							MyApplication.getInstance().setmUserEntity(ue);
							getMyInfo(ue.getId() + "", bus);
							int initialized = jo.optInt("initialized", 1);
							bus.post(new LoginEvent(1, "登录成功", initialized, false));
							MyApplication.getInstance().setLoginType(101);
							if (HMainActivity.main != null) {
								HMainActivity.main.initJPush();
								HMainActivity.main.loginHX(ue.getId());
							}
						} else {
							String error = jo.optString("error", "授权失败");
							bus.post(new LoginEvent(0, error, -1));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new LoginEvent(0, netExcption, -1));
				}

			});
		}
	}

	/**
	 * 检查更新
	 */
	public void checkVersion(String os, String channel, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {// 没有网络
			bus.post(new CheckVersionEvent(-1, noNetConnection, ""));
		} else {// 有网络

			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("os", os);
				paramsJson.put("channel", channel);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/check_version", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						if (flag == 1) {
							String msg = dataJson.getString("error");
							bus.post(new CheckVersionEvent(-1, msg, ""));
						} else {
							bus.post(new CheckVersionEvent(1, "", dataJson.getString("version")));
							L.i("目前版本号CC", dataJson.getString("version").toString());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new CheckVersionEvent(-1, netExcption, ""));
				}

			});
		}
	}

	/**
	 * 朋友圈
	 */
	public void getFriendHomePage(final String lastId, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {// 没有网络
			bus.post(new HomePageEvent(0, noNetConnection, null));
		} else {// 有网络

			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", lastId);
				paramsJson.put("flag", "1");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", paramsJson));

			L.i("朋友圈参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/circle_of_friends", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("朋友圈：" + response);
					try {
						JSONObject icc = response.getJSONObject("res").getJSONObject("data");
						if (0 != icc.getInt("flag")) {
							String msg = icc.getString("error");
							bus.post(new HomePageEvent(0, msg, null));
						} else {
							String json = icc.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							bus.post(new HomePageEvent(1, "", resources));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					throwable.printStackTrace();
					bus.post(new HomePageEvent(0, netExcption, null));
				}

			});
		}
	}

	public void getMovielist(String id, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {// 没有网络
			bus.post(new GetMyListEvent(0, noNetConnection));
		} else {// 有网络
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);

			L.i("我的影单参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_movielist", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("我的影单返回：" + response);
					try {
						JSONObject data = response.getJSONObject("res").getJSONObject("data");
						if (data.getInt("flag") == 1) {
							String error = data.getString("error");
							bus.post(new GetMyListEvent(0, error));
						} else {
							String json = data.getJSONArray("list").toString();
							ArrayList<MovieListInfo> ms = ParseUtil.getMovieListInfos(json);
							GetMyListEvent ev = new GetMyListEvent(113, null);
							ev.setMovieListInfos(ms);
							bus.post(ev);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new GetMyListEvent(0, netExcption));
				}

			});
		}

	}

	/**
	 * 获得我的书单列表
	 */
	public void getBooklist(String id, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {// 没有网络
			bus.post(new GetMyListEvent(0, noNetConnection));
		} else {// 有网络
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);

			L.i("获得书单列表参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_booklist", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("获得书单列表返回：" + response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String error = dataJson.getString("error");
							bus.post(new GetMyListEvent(0, error));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<BookListInfo> bookListInfos = ParseUtil.getBookListInfos(json);
							GetMyListEvent ev = new GetMyListEvent(112, null);
							ev.setBookListInfos(bookListInfos);
							bus.post(ev);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new GetMyListEvent(0, netExcption));
				}

			});
		}
	}

}
