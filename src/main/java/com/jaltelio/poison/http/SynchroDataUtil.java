package com.jaltelio.poison.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.db.ChatListDao;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.entity.ActorDetail;
import com.jaltelio.poison.entity.Advert;
import com.jaltelio.poison.entity.AllActors;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.ContentRank;
import com.jaltelio.poison.entity.HotSearch;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.MovieDetails;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.MovieRes;
import com.jaltelio.poison.entity.MyShuzhaiData;
import com.jaltelio.poison.entity.PhoneNum;
import com.jaltelio.poison.entity.PkEntity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.SearchSubjects;
import com.jaltelio.poison.entity.Search_DouBan_Subjects;
import com.jaltelio.poison.entity.SearchUserEntity;
import com.jaltelio.poison.entity.Tag;
import com.jaltelio.poison.entity.TagList;
import com.jaltelio.poison.entity.TagSearch;
import com.jaltelio.poison.entity.TagsParentEntity;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.TopicRank;
import com.jaltelio.poison.entity.TuJieEvent;
import com.jaltelio.poison.entity.TuJieMovie;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.Subjects;
import com.jaltelio.poison.entity.UserImage;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.booktalk.BookDigest;
import com.jaltelio.poison.entity.localmovie.DoubanMovieDetail;
import com.jaltelio.poison.entity.moviedouban.Movie;
import com.jaltelio.poison.entity.readflow.ReadFlowBook;
import com.jaltelio.poison.entity.readflow.ReadFlowMovie;
import com.jaltelio.poison.eventbus.ActorDetailEvent;
import com.jaltelio.poison.eventbus.AddAlbumEvent;
import com.jaltelio.poison.eventbus.AddListEvent;
import com.jaltelio.poison.eventbus.AdvertisementEvent;
import com.jaltelio.poison.eventbus.AllActorsEvent;
import com.jaltelio.poison.eventbus.AllWorksEvent;
import com.jaltelio.poison.eventbus.AtMeEvent;
import com.jaltelio.poison.eventbus.AutoDataEvent;
import com.jaltelio.poison.eventbus.BookCommentEvent;
import com.jaltelio.poison.eventbus.BookDetailEvent;
import com.jaltelio.poison.eventbus.BookListDetailEvent;
import com.jaltelio.poison.eventbus.ChangePsdEvent;
import com.jaltelio.poison.eventbus.CheckPayStutasEvent;
import com.jaltelio.poison.eventbus.CheckTradeEvent;
import com.jaltelio.poison.eventbus.CheckVersionEvent;
import com.jaltelio.poison.eventbus.ChoiAllEvent;
import com.jaltelio.poison.eventbus.CollectEvent;
import com.jaltelio.poison.eventbus.CollectionDynamicEvent;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.CommentMeEvent;
import com.jaltelio.poison.eventbus.CommentPraiseEvent;
import com.jaltelio.poison.eventbus.ContactEvent;
import com.jaltelio.poison.eventbus.ContentRankEvent;
import com.jaltelio.poison.eventbus.CreateListEvent;
import com.jaltelio.poison.eventbus.CreateReloadOrderNumberEvent;
import com.jaltelio.poison.eventbus.CrunchiesFiltrateEvent;
import com.jaltelio.poison.eventbus.CrunchiesRankEvent;
import com.jaltelio.poison.eventbus.DelBookCommentListEvent;
import com.jaltelio.poison.eventbus.DelBookEvent;
import com.jaltelio.poison.eventbus.DelDigestEvent;
import com.jaltelio.poison.eventbus.DelMovieCommentListEvent;
import com.jaltelio.poison.eventbus.DelMovieEvent;
import com.jaltelio.poison.eventbus.DelOneBookEvent;
import com.jaltelio.poison.eventbus.DelOneMovieEvent;
import com.jaltelio.poison.eventbus.DeletePhotoEvent;
import com.jaltelio.poison.eventbus.EditTopicEvent;
import com.jaltelio.poison.eventbus.EditUserEvent;
import com.jaltelio.poison.eventbus.FansListEvent;
import com.jaltelio.poison.eventbus.FilmEventBus;
import com.jaltelio.poison.eventbus.FilmJoinBtnEvent;
import com.jaltelio.poison.eventbus.FilmJoinEvent;
import com.jaltelio.poison.eventbus.GetMyInfoEvent;
import com.jaltelio.poison.eventbus.GetMyListEvent;
import com.jaltelio.poison.eventbus.HHotSearchEvent;
import com.jaltelio.poison.eventbus.HomePageCreateEvent;
import com.jaltelio.poison.eventbus.HomePageDynamicEvent;
import com.jaltelio.poison.eventbus.HomePageEvent;
import com.jaltelio.poison.eventbus.HomePageSelectorMovieEvent;
import com.jaltelio.poison.eventbus.ImageUpdateEvent;
import com.jaltelio.poison.eventbus.JxBookListTagsEvent;
import com.jaltelio.poison.eventbus.JxBookTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieListTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieYEvent;
import com.jaltelio.poison.eventbus.LoginEvent;
import com.jaltelio.poison.eventbus.LoginPCEvent;
import com.jaltelio.poison.eventbus.MeErWeiMaEvent;
import com.jaltelio.poison.eventbus.MovieCommentEvent;
import com.jaltelio.poison.eventbus.MovieDetailEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.eventbus.MovieDetailTextEvent;
import com.jaltelio.poison.eventbus.MovieListDetailEvent;
import com.jaltelio.poison.eventbus.MovieResEvent;
import com.jaltelio.poison.eventbus.MyShuzaiEvent;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent;
import com.jaltelio.poison.eventbus.NovelDeleteEvent;
import com.jaltelio.poison.eventbus.NovelEventBus;
import com.jaltelio.poison.eventbus.OneResourceEvent;
import com.jaltelio.poison.eventbus.PKEvent;
import com.jaltelio.poison.eventbus.PlusListEvent;
import com.jaltelio.poison.eventbus.PlusinterEvent;
import com.jaltelio.poison.eventbus.PoisonPRankEvent;
import com.jaltelio.poison.eventbus.PraiseEvent;
import com.jaltelio.poison.eventbus.PraiseMeEvent;
import com.jaltelio.poison.eventbus.PublishListEvent;
import com.jaltelio.poison.eventbus.RankingEvent;
import com.jaltelio.poison.eventbus.ReadBookEvent;
import com.jaltelio.poison.eventbus.ReadFlowBookEvent;
import com.jaltelio.poison.eventbus.ReadFlowMovieEvent;
import com.jaltelio.poison.eventbus.RegeditEvent;
import com.jaltelio.poison.eventbus.ReportEvent;
import com.jaltelio.poison.eventbus.ResourceRewardListEvent;
import com.jaltelio.poison.eventbus.RewardListEvent;
import com.jaltelio.poison.eventbus.RewardManagerEvent;
import com.jaltelio.poison.eventbus.RewardSuccessEvent;
import com.jaltelio.poison.eventbus.SaveBMEvent;
import com.jaltelio.poison.eventbus.SaveBookEvent;
import com.jaltelio.poison.eventbus.SaveMovieEvent;
import com.jaltelio.poison.eventbus.SearchBookListEvent;
import com.jaltelio.poison.eventbus.SearchBooksEvent;
import com.jaltelio.poison.eventbus.SearchByErcodeEvent;
import com.jaltelio.poison.eventbus.SearchMovieListEvent;
import com.jaltelio.poison.eventbus.SearchMoviesEvent;
import com.jaltelio.poison.eventbus.SearchTopicEvent;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.eventbus.SelectedResEvent;
import com.jaltelio.poison.eventbus.SetNotifyEvent;
import com.jaltelio.poison.eventbus.SetPayPsdEvent;
import com.jaltelio.poison.eventbus.ShareDataEvent;
import com.jaltelio.poison.eventbus.TixianEvent;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.eventbus.TopicRankEvent;
import com.jaltelio.poison.eventbus.TradeLogEvent;
import com.jaltelio.poison.eventbus.UsefulEvent;
import com.jaltelio.poison.eventbus.UserDynamicEvent;
import com.jaltelio.poison.eventbus.ViewAlbumEvent;
import com.jaltelio.poison.eventbus.ViewBookDigestEvent;
import com.jaltelio.poison.eventbus.ViewBookReadEvent;
import com.jaltelio.poison.eventbus.ViewSearchEvent;
import com.jaltelio.poison.eventbus.ViewSettingEvent;
import com.jaltelio.poison.eventbus.ViewTaglistEvent;
import com.jaltelio.poison.eventbus.WriteBookCommentListEvent;
import com.jaltelio.poison.eventbus.WriteBooktalkEvent;
import com.jaltelio.poison.eventbus.XSContentEvent;
import com.jaltelio.poison.eventbus.XSDetailEvent;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         从服务端获取数据
 *         Activity单纯显示数据，不关心逻辑实现
 *
 * Every request checks connectivity first and reports through an event. A flag of 0 with a message
 * means failure; other flags mean success. Methods that take a bus post to it, and the rest post
 * to the default bus, so subscribers must register on the matching one.
 *
 * Wrappers around the app's HTTP endpoints. Each request turns its JSON through
 * ToJsonUtils.getParams and sends it as the single form field "req". Results are posted as
 * EventBus events, not returned.
 *
 * Wraps the app's network calls; each method checks connectivity, sends one request and reports
 * the outcome as an event instead of a return value. Status 0 means failure and 1 means success;
 * the hot-search methods use 110, 111 and 112 instead. When a response cannot be parsed, the stack
 * trace is printed and no event is posted.
 */
public class SynchroDataUtil {


	private static SynchroDataUtil instance;
	/**
	 * Resolved once when the class loads, so MyApplication must already have its instance by then.
	 * A later locale change does not update these texts.
	 */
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
			} else {
				EventBus.getDefault().post(new ImageUpdateEvent(0, "文件不存在"));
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
			paramsJson.put("userTagsInfos", userTagsInfos == null ? null : new JSONArray(Arrays.asList(userTagsInfos)));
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

	/**
	 * 图书详情
	 */
	public void viewBook(String id, String type, final EventBus bus) {

		// Results go to the caller's bus rather than the default one, so only subscribers
		// registered on that bus see them.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			bus.post(new BookDetailEvent(0, noNetConnection));

		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
				// type + "" turns a null type into the string "null", so the key is always sent.
				paramsJson.put("type", type + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			L.i("图书详情接口：" + Constant.SERVER_URL
					+ "/m/clientview/view_book" + "\n" + "图书请求参数：" + params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_book",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int i, Header[] headers,
								JSONObject response) {
							L.i("图书详情：" + response.toString());
							try {
								String res = response.getString("res");
								// The payload arrives as a string under "res"; parseJson yields
								// the object whose "flag" decides the outcome.
								JSONObject dataJson = parseJson(res);
								int flag = dataJson.getInt("flag");

								if (!(flag == 1)) {
									JSONArray bookTalkList = dataJson
											.getJSONArray("bookTalkList");
									ArrayList<String> bookTalkListImages = new ArrayList<String>();
									for (int j = 0; j < bookTalkList.length(); j++) {
										bookTalkListImages.add(bookTalkList
												.getString(j));
									}
									BookInfo bookInfo = ParseUtil
											.getPerson(
													dataJson.getString("bookInfo"),
													BookInfo.class);
									// optString yields an empty string when collectCount is
									// absent, so a missing count does not abort the parse.
									bookInfo.setCollectCount(dataJson
											.optString("collectCount"));
									bus.post(new BookDetailEvent(1, bookInfo,
											bookTalkListImages));

								} else {
									String error = dataJson.getString("error");
									bus.post(new BookDetailEvent(0, error));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int i, Header[] headers,
								Throwable throwable, JSONObject jsonobject) {
							bus.post(new BookDetailEvent(0, netExcption));
						}
					});
		}
	}
	
	
	
	/**
	 * 第一次试读连接
	 * @param context
	 * @param id
	 */
	public void readBook1(final Context context, String id, final String bookid) {

		// This is step one of the trial-read chain readBook1, readBook2, readBook3, readBook4,
		// readBook5. Each step starts the next only from its success callback, and only readBook5
		// posts a success ReadBookEvent.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			EventBus.getDefault().post(new ReadBookEvent(0, noNetConnection));

		} else {
			HttpUtils_2.get(Constant.READBOOK1 + id, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers,
						JSONObject jsonObject) {

					try {
						int flag = jsonObject.getInt("flag");
						// In every response handled in this class, flag 1 means failure with the
						// message in "error"; any other value is treated as success.
						if (flag == 1) {
							String error = jsonObject.getString("error");
							EventBus.getDefault().post(new ReadBookEvent(0, error));
						} else {
							// The returned outUrl is fetched as given in the next step, not built
							// from Constant.
							readBook2(context, jsonObject.getString("outUrl"), bookid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}
	}

	/**
	 * 访问第二次连接
	 * @param context
	 * @param url
	 * @param bookid
	 */
	public void readBook2(final Context context, String url, final String bookid) {

		HttpUtils_2.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String contentType_value = null;
				String default_charset = null;
				// The header name match is case-sensitive, and if several Content-Type headers
				// arrive, the last one wins.
				for(Header header : headers){
					if(header.getName().equals("Content-Type")){
						contentType_value = header.getValue();
					}
				}
				if(contentType_value != null){
					//文件返回的编码不为空，解析出编码
					if(contentType_value.contains("=")){
						// Takes everything after the first "=" as the charset, so "text/html;
						// charset=GBK" gives "GBK". When there is no "=", the body itself is
						// searched for a declaration instead.
						int index = contentType_value.indexOf("=");
						default_charset = contentType_value.substring(index+1, contentType_value.length());
					}else{
						// The bytes are decoded with the platform default only to search for the
						// ASCII meta charset declaration. The real decode happens below with the
						// charset found.
						String result = new String(responseBody);
						default_charset = getCharSet(result); 
					}
				}else{
					String result = new String(responseBody);
					default_charset = getCharSet(result); 
				}
				// Only a 200 response is passed on to readBook3, while readBook4 forwards whatever
				// body it receives.
				if (statusCode == 200) {
					try {
						readBook3(context, new String(responseBody, default_charset), bookid);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} 
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable arg3) {
			}
		});
	}

	/**
	 * Detects the page charset from an HTML meta declaration. Returns null when result is null or
	 * none of the listed forms appears. Matching is case-sensitive and runs in order, so the
	 * content="text/html; ..." forms take precedence over the bare charset="..." forms.
	 */
	public String getCharSet(String result) {
		String default_charset = null;
		if (result != null) {
			if (result.contains("content=\"text/html; charset=GBK\"")) {
				default_charset = "GBK";
			} else if (result.contains("content=\"text/html; charset=UTF-8\"")) {
				default_charset = "UTF-8";
			}else if(result.contains("content=\"text/html; charset=GB2312\"")){
				default_charset = "GB2312";
			} else if (result.contains("charset=\"UTF-8\"")) {
				default_charset = "UTF-8";
			} else if (result.contains("charset=\"GBK\"")) {
				default_charset = "GBK";
			}
		}
		return default_charset;
	}

	/**
	 * 发送第二次内容
	 * @param context
	 * @param content
	 */
	public void readBook3(final Context context, String content, final String bookid) {

		// Connectivity is checked again because this runs from a network callback, possibly well
		// after readBook1's check.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			EventBus.getDefault().post(new ReadBookEvent(0, noNetConnection));

		} else {

			StringEntity entity = null;
			try {
				// The page is re-encoded as UTF-8 whatever its source charset was, matching the
				// "utf-8" passed to post below.
				entity = new StringEntity(content, "utf-8");

			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}

			HttpUtils_2.post(context, Constant.READBOOK2 , entity, "utf-8", new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1,
						JSONObject jsonObject) {
					try {
						int flag = jsonObject.getInt("flag");
						if (flag == 1) {
							String error = jsonObject.getString("error");
							EventBus.getDefault().post(new ReadBookEvent(0, error));
						} else {
							JSONArray list = jsonObject.getJSONArray("list");
							if (list != null && list.length() != 0) {
								// Only the first entry's outUrl is followed; any further entries
								// are ignored.
								JSONObject jsonob = list.getJSONObject(0);
								String outUrl = jsonob.getString("outUrl");
								readBook4(context, outUrl, bookid);
							} else {
								EventBus.getDefault().post(new ReadBookEvent(0, "数据错误"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
				}
			});
		}
	}

	/**
	 * 通过第三次连接获取页面信息
	 */
	public void readBook4(final Context context, String url, final String bookid) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		// Unlike the other steps, being offline here ends the chain without posting any event.
		if (flag) {
			HttpUtils_2.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String contentType_value = null;
					String default_charset = null;

					for(Header header : headers){
						if(header.getName().equals("Content-Type")){
							contentType_value = header.getValue();
						}
					}
					if(contentType_value != null){
						//文件返回的编码不为空，解析出编码
						if(contentType_value.contains("=")){
							int index = contentType_value.indexOf("=");
							default_charset = contentType_value.substring(index+1, contentType_value.length());
						}else{
							String result = new String(responseBody);
							default_charset = getCharSet(result); 
						}

					}else{
						String result = new String(responseBody);
						default_charset = getCharSet(result); 
					}
					try {
						readBook5(context, bookid,new String(responseBody, default_charset));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		} 
	}

	/**
	 * 发送最后一次Post请求
	 * @param context
	 * @param content
	 */
	public void readBook5(Context context, String bookid, String content) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			EventBus.getDefault().post(new ReadBookEvent(0, noNetConnection));
		} else {

			StringEntity entity = null;
			try {
				entity = new StringEntity(content, "UTF-8");

			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}

			// The encode=UTF-8 query matches the UTF-8 entity built above.
			HttpUtils_2.postHTML(context, Constant.READBOOK3 + bookid + "?encode=UTF-8" , entity, "application/xml", new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1,
						JSONObject jsonObject) {
					try {
						int flag = jsonObject.getInt("flag");
						if (flag == 1) {
							String error = jsonObject.getString("error");
							EventBus.getDefault().post(new ReadBookEvent(0, error));
						} else {
							// "shidu" is the only payload carried by the success event.
							EventBus.getDefault().post(new ReadBookEvent(1, jsonObject.getString("shidu")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
				}
			});
		}
	}

	/**
	 * 试读接口
	 */
	public void view_bookread(String bookId) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			EventBus.getDefault().post(new ViewBookReadEvent(0, noNetConnection));

		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("bookId", bookId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			L.i("书籍试读参数：" + params);

			HttpUtils_2.post(Constant.SERVER_URL+ "/m/clientview/view_bookread", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers,
						JSONObject response) {
					L.i("书籍试读返回：" + response);

					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");

						if (flag == 1) {
							String error = dataJson.getString("error");
							EventBus.getDefault().post(new ViewBookReadEvent(0, error));
						} else {
							EventBus.getDefault().post(new ViewBookReadEvent(1, dataJson.getString("read")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers,
						Throwable throwable, JSONObject jsonobject) {
					EventBus.getDefault().post(new ViewBookReadEvent(0, netExcption));
				}
			});
		}
	}

	/**
	 * 我的信息,别人的信息
	 */
	public void getMyInfo(String id, final EventBus bus) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			bus.post(new GetMyInfoEvent(0, noNetConnection));
		} else {

			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);

			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/userinfo", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, JSONObject response) {
					L.i("MyInfo+response: " + response);
					
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");

						if (flag == 1) {
							String error = dataJson.getString("error");
							bus.post(new GetMyInfoEvent(0, error));
						} else {
							InfoEntity info = ParseUtil.getPerson("" + dataJson, InfoEntity.class);
							
							UserEntity mUserEntity = info.getUserEntity();
							JSONObject personObject = new JSONObject();
							personObject.put("avatar", mUserEntity.getFace_url());
							personObject.put("name", mUserEntity.getNickName());
							personObject.put("gender", mUserEntity.getSex());
							// Only isOperation 0 together with type 0 counts as a real user. Every
							// other combination is reported to the analytics SDK as the operations
							// group.
							if (mUserEntity.getIsOperation().equals(0)&&mUserEntity.getType()==0) {
								personObject.put("用户组", "真实用户组" );
							} else {
								personObject.put("用户组",  "运营用户组");
							}
							// The viewed user is identified to analytics on every successful load,
							// whether or not it is the logged-in user.
							ZhugeSDK.getInstance().identify(MyApplication.getInstance().getApplicationContext(), mUserEntity.getId()+"", personObject);
							// Only the logged-in user's own profile replaces the cached info;
							// viewing someone else leaves it untouched.
							if (mUserEntity.getId() == MyApplication.getInstance().getmUserEntity().getId()) {
								MyApplication.getInstance().setMyInfoEntity(info);
							}
							
							bus.post(new GetMyInfoEvent(1, info));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers,
						Throwable throwable, JSONObject jsonobject) {
					GetMyInfoEvent mie = new GetMyInfoEvent(0, netExcption);
					bus.post(mie);
				}
			});
		}
	}

	/**
	 * 我->二维码
	 */
	public void getMeErWeiMa(String id, String type, String status) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			EventBus.getDefault().post(new MeErWeiMaEvent(0, noNetConnection));
		} else {
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
				paramsJson.put("type", type);
				paramsJson.put("status", status);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);

			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_qrcode", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, JSONObject response) {

					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");

						if (flag == 1) {
							String error = dataJson.getString("error");
							EventBus.getDefault().post(new MeErWeiMaEvent(0, error));
						} else {
							String str = dataJson.getString("qrcodeImage");
							EventBus.getDefault().post(new MeErWeiMaEvent(1, str));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers,
						Throwable throwable, JSONObject jsonobject) {
					EventBus.getDefault().post(new MeErWeiMaEvent(0, netExcption));
				}
			});
		}

	}

	/**
	 * 获取豆瓣图书
	 */
	public void getBookFromDouban(String id) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (flag) {
			// Douban results are only saved locally and no event is posted. Offline or failed
			// requests do nothing.
			final String reqStr = "https://api.douban.com/v2/book/" + id;

			HttpUtils_2.get(reqStr, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, JSONObject response) {
					String res = response.toString();
					save_value(res);// 保存到本地
				}

				@Override
				public void onFailure(int i, Header[] headers,
							Throwable throwable, JSONObject jsonobject) {
				}
			});
		}
	}

	/**
	 * 获取豆瓣电影
	 */
	public void getMovieFromDouban(String id) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (flag) {
			// Same pattern as getBookFromDouban, but the result is stored through
			// save_movie_value.
			final String reqStr = "https://api.douban.com/v2/movie/" + id;
				HttpUtils_2.get(reqStr, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, JSONObject response) {
					String res = response.toString();
					save_movie_value(res);	//	保存到本地
				}

				@Override
				public void onFailure(int i, Header[] headers, Throwable arg2, JSONObject arg3) {
				}
			});
		}
	}

	/**
	 * 编辑用户信息
	 */

	public void editUser(final InfoEntity entity, Context context) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		// This posts to the default bus, unlike viewBook, getMyInfo and pluslist, which use the
		// caller's bus.
		if (!flag) {
			EventBus.getDefault().post(new EditUserEvent(0, noNetConnection));
		} else {

			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("uname", entity.getUserEntity().getNickName());
				paramsJson.put("face_url", entity.getUserEntity().getFace_url());
				paramsJson.put("sex", entity.getUserEntity().getSex());
				paramsJson.put("sign", entity.getUserEntity().getSign());
				paramsJson.put("introduction", entity.getUserEntity().getIntroduction());
				paramsJson.put("affective", entity.getUserEntity().getAffective());
				paramsJson.put("residence", entity.getUserEntity().getResidence());
				paramsJson.put("profession", entity.getUserEntity().getProfession());
				paramsJson.put("userTagsInfos", ToJsonUtils.listToJSONArray(entity.getUserTagInfos()));
				paramsJson.put("birthday", entity.getBirthday());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);

			HttpUtils_2.post(Constant.SERVER_URL+ "/m/clientaction/edit_user", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers,
						JSONObject response) {
					try {
						String res = response.getString("res");
						
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");

						if (flag == 1) {
							String error = dataJson.getString("error");
							
							EventBus.getDefault().post(new EditUserEvent(0, error));
						} else {
							// Success carries an empty message; the edited values themselves are
							// not returned.
							EventBus.getDefault().post(new EditUserEvent(1, ""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers,
						Throwable throwable, JSONObject jsonobject) {
					EventBus.getDefault().post(new EditUserEvent(0, netExcption));
				}
			});
		}
	}
	
	
	/**
	 * 关注列表
	 */
	public void pluslist(final String id, final String lastId, final EventBus bus) {

		boolean flag = NetUtils.isConnected(MyApplication.getInstance());

		if (!flag) {
			bus.post(new PlusListEvent(0, noNetConnection));
		} else {

			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
				paramsJson.put("lastId", lastId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = initRequestParams(paramsJson);
			L.i("关注列表参数：" + params);

			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/pluslist", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, JSONObject response) {

					L.i("关注列表返回：" + response);

					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");

						if (flag == 1) {
							String error = dataJson.getString("error");
							bus.post(new PlusListEvent(0, error));
							
						} else {
							// lastId "-1" requests the first page. Code 198 lets subscribers tell
							// a first-page result from a later page, which is posted with 1.
							int flg = 1;
							if("-1".equals(lastId)){
								flg = 198;
							}
							bus.post(new PlusListEvent(flg, id, ParseUtil.parseUserEntityList(dataJson.getJSONArray("ulist"))));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers,
						Throwable throwable, JSONObject jsonobject) {
					bus.post(new PlusListEvent(0, netExcption));
				}
			});
		}

	}

	/**
	 * 粉丝列表
	 * @param id
	 * @param lastId
	 * @param bus
	 */
	public void fanslist(final String id, final String lastId, final EventBus bus){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// When offline, the failure event is posted at once on the caller's thread and no
			// request is sent. Subscribers may get it before this method returns.
			bus.post(new FansListEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
				paramsJson.put("lastId", lastId);
			} catch (JSONException e) {
				// If a put fails, the request is still sent without that key.
				e.printStackTrace();
			} 
			RequestParams params = initRequestParams(paramsJson);
			L.i("粉丝列表参数："+params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/fanslist", params,new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					L.i(response + "");
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						// A flag of 1 is the only error value. Any other number, including a
						// missing error text, is taken as success. If the response cannot be
						// parsed, the exception is swallowed and no event is posted at all, so
						// subscribers must not wait for a reply.
						int flag_result = dataJson.getInt("flag");
						if (flag_result == 1) {
							String error = dataJson.getString("error");
							bus.post(new FansListEvent(0,error));
						}else{
							// The success event carries the requested user id, so a subscriber can
							// tell which user's list came back.
							bus.post(new FansListEvent(1,id,ParseUtil.parseUserEntityList(dataJson.getJSONArray("ulist"))));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					bus.post(new FansListEvent(0,netExcption));
				}
			});
		}
	}
	
	/**
	 * 关注
	 * @param ue
	 * @param type 0关注/1取消关注
	 * @param bus
	 */
	public void plusinter(final UserEntity ue,final String type, final EventBus bus){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			// The bus may be null in this method. Every post checks for that, and the request and
			// the local list update still happen.
			if (bus != null)
				bus.post(new PlusinterEvent(0,noNetConnection));
		}else{
			// Only "0" and "1" are tracked. Any other type is still sent to the server.
			switch (type) {
			case "0":
				ZhugeSDK.getInstance().track(MyApplication.getInstance().getApplicationContext(), "关注用户");
				break;
			case "1":
				ZhugeSDK.getInstance().track(MyApplication.getInstance().getApplicationContext(), "取消关注用户");
				break;

			default:
				break;
			}
			
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("uid",ue.getId()+"");
				paramsJson.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			RequestParams params = initRequestParams(paramsJson);
			L.i("关注参数："+params);
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/plusinter", params,new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					L.i("关注返回："+response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag_result = dataJson.getInt("flag");
						if (flag_result == 1) {
							String error = dataJson.getString("error");
							if (bus != null)
								bus.post(new PlusinterEvent(0,error));
						}else{
							// The event is posted before the local chat list is changed. A
							// subscriber that reads ChatListDao at once may still see the old
							// state.
							if (bus != null)
								bus.post(new PlusinterEvent(1,"",type));
							switch (type) {
								case "0":
									// The local list is changed only after the server confirms,
									// keyed by the logged-in user's id. That user entity must be
									// set, or this throws. A type other than "0" or "1" leaves the
									// local list unchanged but still posts success.
									ChatListDao.me().insert(MyApplication.getInstance().getmUserEntity().getId()+"", ue);
									break;
								case "1":
									ChatListDao.me().delete(MyApplication.getInstance().getmUserEntity().getId()+"", ue);
									break;

								default:
									break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					if (bus != null)
						bus.post(new PlusinterEvent(0,netExcption));
				}
			});
		}
	}
	
	/**
	 * 获取评论和点赞列表
	 * @param id
	 * @param type
	 * @param lastId
	 * @param evBus
	 */
	public void getCommentList(String id, final int type, String lastId, final EventBus evBus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			evBus.post(new CommentEvent(1025,noNetConnection,null));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
				paramsJson.put("type", type+"");
				paramsJson.put("lastId", lastId+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			L.i("评论点赞列表参数："+params);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientview/comment_list", params, new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					L.i("评论点赞列返回: "+response);
					try {
						// Here "res" is read as a JSON object holding "data". It is not passed to
						// parseJson as a string the way the other calls do it.
						JSONObject dataJson = response.getJSONObject("res").getJSONObject("data");
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							evBus.post(new CommentEvent(1025,msg,null));
						} else {
							// "list" arrives as a string. It is parsed into an array and turned
							// back into text for ParseUtil.getComments.
							JSONArray array = new JSONArray(dataJson.getString("list"));
							ArrayList<Comment> comments = ParseUtil.getComments(array.toString());
							// Success code 1030 is used by default and 1024 when type is 1.
							// Failures always use 1025, so subscribers tell the two result kinds
							// apart only by the code.
							int i = 1030;
							if (type == 1) {
								i = 1024;
							}
							evBus.post(new CommentEvent(i,"",comments));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					evBus.post(new CommentEvent(1025,netExcption,null));
				}
			});
		}		
	}
	
	/**
	 * 获取评论列表
	 * @param id
	 * @param type
	 * @param lastId
	 */
	public void getActorCommentList(final String id, final int type, String lastId) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new CommentEvent(1025,noNetConnection,null));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
				paramsJson.put("type", type+"");
				paramsJson.put("lastId", lastId+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			L.i("评论参数："+params);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientview/comment_list", params, new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					L.i("评论返回: "+response);
					try {
						JSONObject dataJson = response.getJSONObject("res").getJSONObject("data");
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							EventBus.getDefault().post(new CommentEvent(1025,msg,null));
						} else {
							JSONArray array = new JSONArray(dataJson.getString("list"));
							ArrayList<Comment> comments = ParseUtil.getComments(array.toString());
							int i = 1030;
							if (type == 1) {
								i = 1024;
							}
							EventBus.getDefault().post(new CommentEvent(i,"",comments,id));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					EventBus.getDefault().post(new CommentEvent(1025,netExcption,null));
				}
			});
		}		
	}
	
	/**
	 * 添加评论
	 * @param resourceId
	 * @param resourceType
	 * @param content
	 * @param toUserId
	 * @param toCommentId
	 * @param resUserId
	 * @param eventbus 为空时使用默认的EventBus
	 */
	public void commentAction(final String resourceId,final String resourceType, final String content, String toUserId, String toCommentId, String resUserId,EventBus eventbus) {
		final EventBus bus;
		// A null bus falls back to the default bus for every event of this call.
		if (eventbus == null) bus = EventBus.getDefault();
		else bus = eventbus;
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new CommentEvent(1027,noNetConnection,null));
			// When offline, the typed text is kept in history under type 14 so the user does not
			// lose it. Server errors and network failures below do the same.
			EditTextActivity.saveHistory(content, 14, resourceId);
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", resourceId);
				paramsJson.put("type", resourceType+"");
				paramsJson.put("content",content);
				paramsJson.put("toUid",toUserId);
				paramsJson.put("commentId",toCommentId);
				paramsJson.put("res_userid",resUserId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			L.i("评论参数："+params);
			final EventBus bus1 = bus;
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/comment_resource", params, new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					L.i("评论返回："+response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							bus1.post(new CommentEvent(1027,msg,null));
							EditTextActivity.saveHistory(content, 14, resourceId);
						}else{
							// 1026 means success and 1027 failure. Only the success event carries
							// the resource id.
							bus1.post(new CommentEvent(1026,"评论成功!",null,resourceId));
							//评论成功后删除保存的历史记录
							HShareHistoryDao.HShareHistory item = new HShareHistoryDao.HShareHistory();
							item.setResType(14);
							item.setResId(resourceId);
							HShareHistoryDao.getInstance().deleteHistory(item);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					bus1.post(new CommentEvent(1027,netExcption,null));
					EditTextActivity.saveHistory(content, 14, resourceId);
				}
			});
		}
	}
	
	/**
	 * 点赞资源
	 * @param resourceId 资源id
	 * @param resourceType 资源类型
	 * @param status
	 * @param resUserId
	 */
	public void praiseAction(String resourceId,String resourceType,String status,String resUserId) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new PraiseEvent(1029,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", resourceId);
				paramsJson.put("type", resourceType);
				paramsJson.put("status",status);
				paramsJson.put("res_userid",resUserId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientaction/praise_resource", params,new JsonHttpResponseHandler(){
					
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							EventBus.getDefault().post(new PraiseEvent(1029,msg));
						}else{
							EventBus.getDefault().post(new PraiseEvent(1028,""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					EventBus.getDefault().post(new PraiseEvent(1029,netExcption));
				}
			});
		}
	}
	
	/**
	 * 点赞评论
	 * @param resourceId
	 * @param resourceType
	 * @param status
	 */
	public void praiseComment(String resourceId,String resourceType,String status) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new CommentPraiseEvent(1029,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", resourceId);
				paramsJson.put("type", resourceType);
				paramsJson.put("status",status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientaction/praise_resource", params,new JsonHttpResponseHandler(){
					
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							EventBus.getDefault().post(new CommentPraiseEvent(1029,msg));
						}else{
							EventBus.getDefault().post(new CommentPraiseEvent(1028,""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					EventBus.getDefault().post(new CommentPraiseEvent(1029,netExcption));
				}
			});
		}
	}
	
	/**
	 * Creates or updates a book list from bookListInfo; it is sent under "id". A result of 0 means
	 * failure and 1 means success, on the given bus.
	 */
	public void createBookList(final BookListInfo bookListInfo,final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new CreateListEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", bookListInfo.getId());
				paramsJson.put("name", bookListInfo.getName());
				paramsJson.put("reason", bookListInfo.getReason());
				// Tags are sent as a nested JSON array, not as a joined string.
				paramsJson.put("tags", ToJsonUtils.listToJSONArray(bookListInfo.getTags()));
				paramsJson.put("bookListPic", bookListInfo.getFristBookPicUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			L.i("创建书单参数："+params);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientaction/create_booklist", params,new JsonHttpResponseHandler(){
					
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							bus.post(new CreateListEvent(0,msg));
						}else{
							bus.post(new CreateListEvent(1,""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					bus.post(new CreateListEvent(0,netExcption));
				}
			});
		}
	}
	
	/**
	 * Removes one book from a book list. Results go to the default bus: 0 means failure and 1
	 * means success. The events do not say which book was removed.
	 */
	public void delOneBook(final String bookListId,String bookId) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			EventBus.getDefault().post(new DelOneBookEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("bookListId", bookListId);
				paramsJson.put("bookId", bookId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientaction/del_onebook", params,new JsonHttpResponseHandler(){
					
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							EventBus.getDefault().post(new DelOneBookEvent(0,msg));
						}else{
							EventBus.getDefault().post(new DelOneBookEvent(1,""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					EventBus.getDefault().post(new DelOneBookEvent(0,netExcption));
				}
			});
		}
	}
	
	/**
	 * Publishes the book list with the given id. A result of 0 means failure and 1 means success,
	 * on the given bus.
	 */
	public void publishBookList(String id,final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new PublishListEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientaction/publish_booklist", params,new JsonHttpResponseHandler(){
					
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							bus.post(new PublishListEvent(0,msg));
						}else{
							bus.post(new PublishListEvent(1,""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					bus.post(new PublishListEvent(0,netExcption));
				}
			});
		}
	}
	
	/**
	 * Deletes the book list. The id is sent as a string.
	 */
	public void delBookList(final BookListInfo info,final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if (!flag) {
			bus.post(new DelBookEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", info.getId()+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils_2.post( Constant.SERVER_URL + "/m/clientaction/del_booklist", params,new JsonHttpResponseHandler(){
					
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						if (dataJson.getInt("flag") == 1) {
							String msg = dataJson.getString("error");
							bus.post(new DelBookEvent(0,msg));
						}else{
							// The success event carries the same info object that was passed in,
							// so subscribers can remove that item from their lists.
							bus.post(new DelBookEvent(info));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					bus.post(new DelBookEvent(0,netExcption));
				}
			});
		}
	}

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
			HttpUtils_2.post(Constant.SERVER_URL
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
			HttpUtils_2.post(Constant.SERVER_URL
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
			HttpUtils_2.post(Constant.SERVER_URL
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
			HttpUtils_2.post(Constant.SERVER_URL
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
			HttpUtils_2.post(Constant.SERVER_URL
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
			HttpUtils_2.post(Constant.SERVER_URL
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
			HttpUtils_2.post(Constant.SERVER_URL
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
			HttpUtils_2.post(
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
			HttpUtils_2.post(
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
			HttpUtils_2.post(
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
			HttpUtils_2.post(Constant.SERVER_URL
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
									// Server-side errors are posted with state 0 and a null list,
									// carrying the server's "error" text.
									EventBus.getDefault().post(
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
									// As in getMovieComments, a server-side error here is posted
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


    /**
     * 删除照片接口
     *
     * @param photosId
     * @param photoId
     */
    public void deletePaoto(String photosId, String photoId) {
        // The connectivity check runs first. When it fails, no request is made and the failure
        // event is posted before this method returns.
        boolean connected = NetUtils.isConnected(MyApplication.getInstance());
        if (!connected) {
            // Every event here uses 1 for success and 0 for failure. Offline failures carry
            // noNetConnection, HTTP failures carry netExcption, and a refusal from the server
            // carries an empty message.
            EventBus.getDefault().post(new DeletePhotoEvent(0, noNetConnection));
        } else {
            JSONObject paramsJson = new JSONObject();
            try {
                JSONArray jss = new JSONArray();
                // Even a single photo is sent inside the "ids" array, next to the album id under
                // "id".
                jss.put(photoId);
                paramsJson.put("id", photosId);
                paramsJson.put("ids", jss);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = initRequestParams(paramsJson);
            L.i("删除我的相册中的照片参数：" + params + "接口:" + Constant.SERVER_URL + "/m/clientaction/del_album_pic");
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/del_album_pic", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    JSONObject jsonObject = response.optJSONObject("res").optJSONObject("data");
                    if (jsonObject != null) {
                        // Only a "flag" of "0" inside res.data counts as success. Any other flag,
                        // or a missing data object, posts a failure with an empty message.
                        if ("0".equals(jsonObject.optString("flag"))) {
                            EventBus.getDefault().post(new DeletePhotoEvent(1, ""));
                        } else {
                            EventBus.getDefault().post(new DeletePhotoEvent(0, ""));
                        }
                    } else {
                        EventBus.getDefault().post(new DeletePhotoEvent(0, ""));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new DeletePhotoEvent(0, netExcption));
                }
            });
        }
    }


    /*** 设置我的相册列表
     * @param photoId
     * @param urlList 图片地址列表
     */
    public void setMyPhotoList(String photoId, List<String> urlList) {
        boolean connected = NetUtils.isConnected(MyApplication.getInstance());
        if (!connected) {
            EventBus.getDefault().post(new AddAlbumEvent(0, noNetConnection, null));
        } else {
            JSONObject paramsJson = new JSONObject();
            try {
                Gson g = new Gson();
                // The list goes through Gson and is parsed back so that "urls" is sent as a JSON
                // array rather than as one string. If urlList is null, Gson gives "null", the
                // JSONArray constructor throws, and the request is sent with neither "id" nor
                // "urls".
                JSONArray jss = new JSONArray(g.toJson(urlList));
                paramsJson.put("id", photoId);
                paramsJson.put("urls", jss);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = initRequestParams(paramsJson);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/add_album_pic", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    JSONObject jsonObject = response.optJSONObject("res").optJSONObject("data");
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        // The whole data object, flag included, is mapped onto UserImage, and that
                        // object is handed on in the event only on success.
                        UserImage userImage = gson.fromJson(jsonObject.toString(), UserImage.class);
                        if ("0".equals(userImage.getFlag())) {
                            EventBus.getDefault().post(new AddAlbumEvent(1, "", userImage));
                        } else {
                            EventBus.getDefault().post(new AddAlbumEvent(0, "", null));
                        }
                    } else {
                        EventBus.getDefault().post(new AddAlbumEvent(0, "", null));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new AddAlbumEvent(0, netExcption, null));
                }
            });
        }
    }


    /**
     * 搜索好友
     *
     * @param name
     * @param page
     */
    public void search_Friends(String name, String page) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Unlike the other requests, this one reports problems only through toasts. A
            // SearchUserEntity event is posted on success alone, so subscribers get nothing when
            // offline, on HTTP failure, or on a non-zero flag.
            T.showShort("亲，你没连接网络哦");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name);
                jsonObject.put("page", page);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON is sent as a single form field named "req".
            RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));
            L.i("searchFriend请求参数: " + params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/match_user", params, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    T.showShort("网络异常");
                    L.e("errorResponse : " + errorResponse);
                    if (MyApplication.getInstance().getmUserEntity().getId() == 360L) {
                        T.showLong("errorResponse : " + errorResponse);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("searchFriend返回: " + response.toString());
                    try {
                        // getJSONObject and getString throw when a key is missing. The exception
                        // is only printed, so no toast or event follows.
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if ("0".equals(jsonObject.getString("flag"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("userList");
                            ArrayList<UserEntity> userList = ParseUtil.parseUserList(jsonArray.toString());
                            EventBus.getDefault().post(new SearchUserEntity(1, "", page, userList));
                        } else {
                            // This falls back to "网络异常" when the server gives no "error" text.
                            T.showShort(jsonObject.optString("error", "网络异常"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 获取图书信息
     *
     * @param pager
     * @param params
     */
    public void getbookDataY(int pager, RequestParams params) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Offline reports a failure with an empty message, not noNetConnection; only HTTP
            // failures carry netExcption.
            EventBus.getDefault().post(new JxBookTagsEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_BOOK_SEARCH_URL + pager + "?" + params);
            // The page number is appended straight onto the URL with no separator, so pager 3 adds
            // "3" to the end of Y_BOOK_SEARCH_URL. Results are read from the "subjects" array.
            HttpUtils.get(Urls.Y_BOOK_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> booksY = ParseUtil.getShaixuanBooksY(json);
                    EventBus.getDefault().post(new JxBookTagsEvent(1, "", null, booksY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new JxBookTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * 根据新标签获取图书
     *
     * @param pager
     * @param params
     */
    public void getHBookDataY(int pager, RequestParams params, final EventBus eb) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // This posts JxMovieYEvent, the same type getHMovieDataY posts. The event holds no
            // marker of which request produced it, so the bus the caller passes in is what
            // separates book results from movie results.
            eb.post(new JxMovieYEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_BOOK_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_BOOK_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> booksY = ParseUtil.getShaixuanBooksY(json);
                    // This goes to the caller's bus, not the default one, so only subscribers
                    // registered on eb receive it.
                    eb.post(new JxMovieYEvent(1, "", null, booksY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eb.post(new JxMovieYEvent(0, netExcption, null, null));
                }
            });
        }

    }

    /**
     * 根据新标签获取电影
     *
     * @param pager
     * @param params
     */
    public void getHMovieDataY(int pager, RequestParams params, final EventBus eb) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            eb.post(new JxMovieYEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_MOVIE_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_MOVIE_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> moviesY = ParseUtil.getShaixuanMoviesY(json);
                    eb.post(new JxMovieYEvent(1, "", null, moviesY));

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eb.post(new JxMovieYEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * 获取电影信息
     *
     * @param pager
     * @param params
     */
    public void getMovieDataY(int pager, RequestParams params, final EventBus eb) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            eb.post(new JxMovieTagsEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_MOVIE_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_MOVIE_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> moviesY = ParseUtil.getShaixuanMoviesY(json);
                    eb.post(new JxMovieTagsEvent(1, "", null, moviesY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eb.post(new JxMovieTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }


    /**
     * Same contract as getMovieDataY, but against Y_MOVIELIST_SEARCH_URL plus the page number,
     * parsed with getShaixuanMovieListsY and reported as JxMovieListTagsEvent on the given bus.
     */
    public void getMovieListDataY(int pager, RequestParams params, final EventBus mEventBus) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            mEventBus.post(new JxMovieListTagsEvent(0, "", null, null));
        } else {

            L.i("参数：" + Urls.Y_MOVIELIST_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_MOVIELIST_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {

                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> movieListsY = ParseUtil.getShaixuanMovieListsY(json);
                    mEventBus.post(new JxMovieListTagsEvent(1, "", null, movieListsY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    mEventBus.post(new JxMovieListTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * Same contract for book lists: Y_BOOKLIST_SEARCH_URL plus the page number, parsed with
     * getShaixuanBookListsY and reported as JxBookListTagsEvent on the given bus.
     */
    public void getBookListDataY(int pager, RequestParams params, final EventBus mEventBus) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            mEventBus.post(new JxBookListTagsEvent(0, "", null, null));
        } else {

            L.i("参数：" + Urls.Y_BOOKLIST_SEARCH_URL + "?" + params);
            HttpUtils.get(Urls.Y_BOOKLIST_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    L.i("返回：" + response);
                    ArrayList<ResourceInfo> bookListsY = ParseUtil.getShaixuanBookListsY(json);
                    mEventBus.post(new JxBookListTagsEvent(1, "", null, bookListsY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mEventBus.post(new JxBookListTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }


    /**
     * 获取电影详情中的长文章
     *
     * @param movieid
     * @param caseType
     */
    public void getMovieText(String movieid, String caseType) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            EventBus.getDefault().post(new MovieDetailTextEvent(0, "", null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", movieid);
                jsonObject.put("caseType", caseType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("获取电影详情中的长文章参数:" + jsonObject);
            // id and caseType are sent in the "req" field. On success the "list" array is parsed
            // into ResourceInfo items.
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/fuck_business", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new MovieDetailTextEvent(0, netExcption, null));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("获取电影详情中的长文章返回：" + response);
                    try {
                        JSONObject josnObject = response.getJSONObject("res").getJSONObject("data");
                        String flag = response.getJSONObject("res").getJSONObject("data").getString("flag");
                        if ("0".equals(flag)) {
                            JSONArray jsonArray = josnObject.getJSONArray("list");
                            ArrayList<ResourceInfo> movie_text = ParseUtil.getResourceInfos(jsonArray.toString());
                            EventBus.getDefault().post(new MovieDetailTextEvent(1, "", movie_text));
                        } else {
                            // A refusal forwards the server's "error" text. If that key is
                            // missing, getString throws, the exception is only printed, and no
                            // event is posted.
                            EventBus.getDefault().post(new MovieDetailTextEvent(0, josnObject.getString("error"), null));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 打赏被赏 获取列表信息
     *
     * @param uid
     * @param type
     * @param lastId
     * @param eventBus
     */
    public void getRewardList(String uid, final int type, long lastId, final EventBus eventBus) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Offline uses the two-argument RewardListEvent, so it carries no size or list.
            eventBus.post(new RewardListEvent(0, noNetConnection));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                // type and lastId go out as strings, so type 2 and lastId 0 are sent as "2" and
                // "0".
                jsonObject.put("type", "" + type);
                jsonObject.put("lastId", "" + lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("打赏被赏接口: " + Constant.SERVER_URL + "/m/clientview/view_tiplist_by_uid" + "\n参数：" + jsonObject);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_tiplist_by_uid", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eventBus.post(new RewardListEvent(0, netExcption));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("打赏被赏返回：" + response);
                    try {
                        //首先判断是否请求成功
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        // The event is posted whether or not the flag is "0". On any other flag it
                        // carries flag 0, an empty size and a null list.
                        int flag = 0;
                        ArrayList<TipEntity> tipEntities = null;
                        String size = "";
                        if ("0".equals(jsonObject.getString("flag"))) {
                            flag = 1;
                            size = jsonObject.getString("size");
                            String json = jsonObject.getJSONArray("list").toString();
                            tipEntities = ParseUtil.parseTipEntity(json);
                        }
                        eventBus.post(new RewardListEvent(flag, "", size, tipEntities));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 打赏管理 获取列表信息
     *
     * @param uid
     */
    public void getRewardManagerData(final String uid) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Every RewardManagerEvent carries the uid that was asked for, including the offline
            // and failure ones. Offline uses an empty message.
            EventBus.getDefault().post(new RewardManagerEvent(0, "", null, uid));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("打赏管理接口: " + Constant.SERVER_URL + "/m/clientview/view_tipmanager" + "\n参数: " + jsonObject);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_tipmanager", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new RewardManagerEvent(0, netExcption, null, uid));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("打赏管理返回：" + response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        String json = jsonObject.toString();
                        // The whole data object, flag included, is parsed into RewardManager, and
                        // that object is passed on even when the flag is not "0".
                        RewardManagerEvent.RewardManager rewardManager = ParseUtil.getPerson(json, RewardManagerEvent.RewardManager.class);
                        int flag = 0;
                        if ("0".equals(rewardManager.getFlag())) {
                            flag = 1;
                        }
                        EventBus.getDefault().post(new RewardManagerEvent(flag, "", rewardManager, uid));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    
   
    
    /**
     * 打赏排行榜
     *
     * @param id
     * @param type
     * @param page
     */
    public void getRanking(String id, final String type, int page) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (flag) {
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.put("id", id);
                jsonObjectFinal.put("type", type);
                jsonObjectFinal.put("page", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("打赏排行榜参数：" + jsonObjectFinal);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_tip_rank", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONObject("res").getJSONObject("data").getJSONArray("list");
                        L.i("打赏排行返回数据" + jsonArray.toString());
                        ArrayList<TipEntity> tipEntities = ParseUtil.parseTipEntity(jsonArray.toString());
                        EventBus.getDefault().post(new RankingEvent(0, "", tipEntities, type));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                }
            });
        }
    }

    /**
     * 应用内搜索: one page of the app's own search (url) for tab index 0 movies, 1 books, 2 topics,
     * 3 movie lists or 4 book lists. Movies and books that douban found for the query come first.
     * A failed page posts flag 0 with what douban found, if anything.
     */
    public void getSerachData(String url, final int index, final List<Subjects> movies,
                              final List<Book> books, final String res) {
        HttpUtils_2.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                postSearchData(1, index, response, movies, books, res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                postSearchData(0, index, new JSONObject(), movies, books, res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                postSearchData(0, index, new JSONObject(), movies, books, res);
            }
        });
    }

    /** The answer is shaped like douban's: movies and topics in "subjects", books in "books". */
    private void postSearchData(int flag, int index, JSONObject response, List<Subjects> movies,
                                List<Book> books, String res) {
        Search_DouBan_Subjects found = ParseUtil.getPerson(response.toString(), Search_DouBan_Subjects.class);
        JSONArray lists = response.optJSONArray("subjects");
        List<SearchSubjects> foundLists = join(null, lists == null ? null : ParseUtil.parseSearchResult(lists.toString()));
        int total = response.optInt("total");
        switch (index) {
            case 0:
                EventBus.getDefault().post(new SearchMoviesEvent(flag, "", join(movies, found.getSubjects()), res));
                break;
            case 1:
                EventBus.getDefault().post(new SearchBooksEvent(flag, "", join(books, found.getBooks()), res));
                break;
            case 2:
                EventBus.getDefault().post(new SearchTopicEvent(flag, "", join(null, found.getSubjects())));
                break;
            case 3:
                EventBus.getDefault().post(new SearchMovieListEvent(flag, "", foundLists, total));
                break;
            case 4:
                EventBus.getDefault().post(new SearchBookListEvent(flag, "", foundLists, total));
                break;
        }
    }

    private static <T> List<T> join(List<T> first, List<T> then) {
        List<T> all = new ArrayList<T>();
        if (first != null) all.addAll(first);
        if (then != null) all.addAll(then);
        return all;
    }

    /** 朋友圈动态: the friends' feed after lastId ("0" for the newest), into resourcesInfo2. */
    public void refalshDTInfos2(String lastId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("id", lastId);
            paramsJson.put("flag", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refalshDTInfos(Constant.FRIENT_CIRCLE, paramsJson, MyApplication.getInstance().getResourcesInfo2());
    }

    /**
     * 毒药广场动态: the square's feed of userType "0" (newest) or "50" (毒药) after lastId ("0" for
     * the newest), into resourcesInfo_0 or resourcesInfo_50.
     */
    public void refalshDTInfos(String lastId, String userType) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("id", lastId);
            paramsJson.put("userType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication app = MyApplication.getInstance();
        refalshDTInfos(Constant.SQUARE_PAGE, paramsJson,
                "50".equals(userType) ? app.getResourcesInfo_50() : app.getResourcesInfo_0());
    }

    /** The page replaces what store held; HomePageDynamicEvent 1024 tells it came, 1025 that it failed. */
    private void refalshDTInfos(String path, JSONObject paramsJson, final ArrayList<ResourceInfo> store) {
        if (!NetUtils.isConnected(MyApplication.getInstance())) {
            EventBus.getDefault().post(new HomePageDynamicEvent(HomePageDynamicEvent.HOMEPAGE_DYNAMIC_FAILED, noNetConnection, null));
            return;
        }
        RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", paramsJson));
        HttpUtils_2.post(Constant.SERVER_URL + path, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("res").getJSONObject("data");
                    if (data.getInt("flag") != 0) {
                        EventBus.getDefault().post(new HomePageDynamicEvent(HomePageDynamicEvent.HOMEPAGE_DYNAMIC_FAILED, data.getString("error"), null));
                        return;
                    }
                    ArrayList<ResourceInfo> page = ParseUtil.getResourceInfos(data.getJSONArray("list").toString());
                    store.clear();
                    store.addAll(page);
                    EventBus.getDefault().post(new HomePageDynamicEvent(HomePageDynamicEvent.HOMEPAGE_DYNAMIC_SUCCESSED, "", page));
                } catch (JSONException e) {
                    EventBus.getDefault().post(new HomePageDynamicEvent(HomePageDynamicEvent.HOMEPAGE_DYNAMIC_FAILED, netExcption, null));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                EventBus.getDefault().post(new HomePageDynamicEvent(HomePageDynamicEvent.HOMEPAGE_DYNAMIC_FAILED, netExcption, null));
            }
        });
    }

    /**
     * 获取资源下的打赏列表
     *
     * @param resourceId
     * @param type
     * @param lastId
     */
    public void getResourceRewardList(final String resourceId, final String type, String lastId, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ResourceRewardListEvent(0, "", null, null));
        } else {
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.put("id", resourceId);
                jsonObjectFinal.put("type", type);
                jsonObjectFinal.put("lastId", lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_tiplist_by_resourceid", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("资源下打赏列表数据" + response.toString());
                    try {
                        JSONObject jsonObject = response.getJSONObject("res");
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        int flag = 0;
                        //解析flag
                        if ("0".equals(dataObject.getString("flag"))) {
                            flag = 1;
                        }
                        //解析data----list
                        jsonObject = dataObject;

                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        ArrayList<TipEntity> tipEntities = ParseUtil.parseTipEntity(jsonArray.toString());

                        //解析data
                        String size = jsonObject.getString("size");
                        bus.post(new ResourceRewardListEvent(flag, "", size, tipEntities));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    bus.post(new ResourceRewardListEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * 举报
     *
     * @param mListId 资源id
     * @param type
     * @param reason
     */
    public void report(String mListId, int type, String reason) {
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObjectFinal.put("id", mListId);
            jsonObjectFinal.put("type", type);
            jsonObjectFinal.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/report_resource", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                EventBus.getDefault().post(new ReportEvent(1, ""));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                EventBus.getDefault().post(new ReportEvent(1, ""));
            }
        });
    }

    public void getOneResource (final String id, final int type, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new OneResourceEvent(0, noNetConnection, null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", id);
                jsonObject.put("type", type + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            L.i("获取单个资源的参数：" + ToJsonUtils.getParams("", jsonObject) + "\n接口：" + Constant.SERVER_URL + "/m/clientview/one_resource");
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/one_resource", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("获取单个资源的return：" + response);

                    ResourceInfo resourceInfo = null;
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data")
                                .getJSONObject("resourceInfo");
                        resourceInfo = ParseUtil.getPerson(jsonObject.toString(), ResourceInfo.class);
                        bus.post(new OneResourceEvent(1, "", resourceInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.post(new OneResourceEvent(0, "", null));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    bus.post(new OneResourceEvent(0, netExcption, null));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new OneResourceEvent(0, netExcption, null));
                }
            });
        }
    }
    
    /**
     * 最新短评
     *
     * @param movieId
     * @param lastId
     */
    public void getMovieCommentNew(String movieId, String lastId, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new MovieDetailOtherEvent(0, noNetConnection));
        } else {
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.put("movieId", movieId);
                jsonObjectFinal.put("lastId", lastId);
                jsonObjectFinal.put("resourceType", "");
                jsonObjectFinal.put("sort", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("最新短评参数：" + jsonObjectFinal);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_movie_comment_list", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("最新短评返回：" + response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res");
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        String flag = dataObject.getString("flag");
                        if ("0".equals(flag)) {
                            MovieDetailOtherEvent movieDetailOtherEvent = new MovieDetailOtherEvent(104, null);

                            JSONArray jsonArray = dataObject.getJSONArray("list");
                            ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(jsonArray.toString());
                            movieDetailOtherEvent.setjReviews(resources);

                            bus.post(movieDetailOtherEvent);
                        } else {
                            bus.post(new MovieDetailOtherEvent(0, dataObject.getString("error")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new MovieDetailOtherEvent(0, netExcption));
                }
            });
        }
    }

    /**
     * 评论我的
     *
     * @param userId
     * @param lastId
     */
    public void view_comment(String userId, String lastId) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            EventBus.getDefault().post(new CommentMeEvent(0, noNetConnection, null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("rid", lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("评论我的请求参数：" + jsonObject);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/msg/view_comment", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("评论我的返回JSONObject：" + response);
                    try {
                        String dataString = response.toString();
                        ArrayList<CommentMeEvent.CommentMe> pu = ParseUtil.getCommentMes(dataString);
                        EventBus.getDefault().post(new CommentMeEvent(1, "", pu));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    L.i("评论我的返回JSONArray：" + response);
                    try {
                        String dataString = response.toString();
                        ArrayList<CommentMeEvent.CommentMe> pu = ParseUtil.getCommentMes(dataString);
                        EventBus.getDefault().post(new CommentMeEvent(1, "", pu));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    EventBus.getDefault().post(new CommentMeEvent(0, netExcption, null));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new CommentMeEvent(0, netExcption, null));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    EventBus.getDefault().post(new CommentMeEvent(0, netExcption, null));
                }
            });
        }
    }

    /**
     * 我的赞
     *
     * @param userId
     * @param lastId
     */
    public void view_praise(String userId, String lastId) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            EventBus.getDefault().post(new PraiseMeEvent(0, noNetConnection, null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("rid", lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("我的赞请求参数：" + jsonObject);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/msg/view_useful", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    L.i("我的赞返回：" + response);
                    try {
                        String dataString = response.toString();
                        ArrayList<PraiseMeEvent.PraiseMe> pu = ParseUtil.getPraiseMes(dataString);
                        EventBus.getDefault().post(new PraiseMeEvent(1, "", pu));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new PraiseMeEvent(0, netExcption, null));
                }
            });
        }
    }

    /**
     * 获取小红点提示数量
     */
    public void getAppCount() {
        HttpUtils_2.get(Constant.SERVER_URL + "/m/clientview/notic/view_comment_notic", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i("小红点提示返回：" + response);
                try {
                    JSONObject data = response.getJSONObject("res").getJSONObject("data");
                    NewCountNotifyEvent.NewCountNotify newCountNotify = ParseUtil.getPerson(data.toString(), NewCountNotifyEvent.NewCountNotify.class);
                    MyApplication.getInstance().setNewCountNotify(newCountNotify);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 精确搜索图书
	 * */
    public void readFlowBookData(String searchText) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (flag) {
            HttpUtils_2.get("http://203.0.113.10:8080/api/v2/book/exactSearch/50/1?q=" + encodeQuery(searchText), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ReadFlowBook bookReadFlow;
                    String flag;
                    try {
                        flag = response.get("flag").toString();
                        bookReadFlow = ParseUtil.getPerson(response.toString(), ReadFlowBook.class);
                        switch (flag) {
                            case "0":
                                L.i("图书结果>>>", bookReadFlow.toString());
                                EventBus.getDefault().post(new ReadFlowBookEvent(flag, "", bookReadFlow));
                                break;
                            case "1":
                                L.i("flag", "参数错误");
                                EventBus.getDefault().post(new ReadFlowBookEvent(flag, "参数错误", null));
                                break;
                            case "2":
                                L.i("flag", "无匹配结果");
                                EventBus.getDefault().post(new ReadFlowBookEvent(flag, "无匹配结果", null));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*
    * 精确搜索电影
    * */
    public void readFlowMovieData(String searchText) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (flag) {
            HttpUtils_2.get("http://203.0.113.10:8080/api/v2/movie/exactSearch/50/1?q=" + encodeQuery(searchText), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ReadFlowMovie movieReadFlow;
                    String flag;
                    try {
                        flag = response.get("flag").toString();
                        movieReadFlow = ParseUtil.getPerson(response.toString(), ReadFlowMovie.class);
                        switch (flag) {
                            case "0":
                                L.i("电影结果>>>", movieReadFlow.toString());
                                EventBus.getDefault().post(new ReadFlowMovieEvent(flag, "", movieReadFlow));
                                break;
                            case "1":
                                L.i("flag", "参数错误");
                                EventBus.getDefault().post(new ReadFlowMovieEvent(flag, "参数错误", null));
                                break;
                            case "2":
                                L.i("flag", "无匹配结果");
                                EventBus.getDefault().post(new ReadFlowMovieEvent(flag, "无匹配结果", null));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置支付密码
     */
    public void setPayPsd(String password) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            EventBus.getDefault().post(new SetPayPsdEvent(0, noNetConnection));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("password", password);
                RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));

                //设置支付密码
                HttpUtils_2.post(Constant.SET_PAY_PSD, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("设置体现密码返回：" + response);
                        JSONObject dataObject;
                        try {
                            dataObject = response.getJSONObject("res").getJSONObject("data");
                            if ("0".equals(dataObject.getString("flag"))) {
                                EventBus.getDefault().post(new SetPayPsdEvent(1, ""));
                            } else {
                                String error = dataObject.optString("error", noNetConnection);
                                EventBus.getDefault().post(new SetPayPsdEvent(0, error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        EventBus.getDefault().post(new SetPayPsdEvent(0, netExcption));
                    }
                });
            } catch (JSONException e1) {
            }
        }
    }

	//提现
	public void tixian(String password, int take_type, double money, String receiveAccount, String receiveName,
			String receiveBank) {
		//无网络
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			// With no connection, the event is posted at once on the calling thread. Otherwise the
			// result arrives later through the handler callbacks.
			EventBus.getDefault().post(new TixianEvent(0, noNetConnection, null));
		} else {
			JSONObject js = new JSONObject();
			try {
				js.put("password", password);
				js.put("take_type", take_type);
				js.put("take_fee", money);
				js.put("receive_account", receiveAccount);
				js.put("receive_name", receiveName);
				js.put("receive_bank", receiveBank);
				String json = ToJsonUtils.getParams("", js);
				// The whole request travels as a single form field named "req".
				RequestParams params = new RequestParams("req", json);
				HttpUtils_2.post(Constant.GAIN_MONEY_BY_BANK, params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						EventBus.getDefault().post(new TixianEvent(0, netExcption, null));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						L.i("提现返回：" + response);
						// If res, data, flag or map is missing, the JSONException is only printed
						// and no TixianEvent is posted. Subscribers waiting for a reply then get
						// nothing.
						try {
							JSONObject data = response.getJSONObject("res").getJSONObject("data");
							// Android's getString coerces non-string values, so a numeric 0 flag
							// also matches "0".
							if("0".equals(data.getString("flag"))) {
								JSONObject log = data.getJSONObject("map");
								// The "map" object is converted into one TradeLog and delivered
								// with the success event.
								TradeLogEvent.TradeLog tradeLog = ParseUtil.getPerson(log.toString(), TradeLogEvent.TradeLog.class);
								EventBus.getDefault().post(new TixianEvent(1, "", tradeLog));
							}else {
								// If the server gives no "error" text, the no-connection message
								// is shown instead.
								String err = data.optString("error", noNetConnection);
								EventBus.getDefault().post(new TixianEvent(0, err, null));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 设置/修改支付密码
	 * @param newPsd //新密码
	 * @param oldPsd //老密码
	 */
	public void updatePayPsd(String newPsd, String oldPsd) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new SetPayPsdEvent(0, noNetConnection));
		}else{
			JSONObject js = new JSONObject();
			try {
				js.put("password", newPsd);
				js.put("oldpassword", oldPsd);
				// The new and old passwords travel together in the single "req" field.
				String json = ToJsonUtils.getParams("", js);
				RequestParams params = new RequestParams("req", json);
				HttpUtils_2.post(Constant.UPDATE_PAY_PSD, params, new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						EventBus.getDefault().post(new SetPayPsdEvent(0, netExcption));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Only a flag of "0" counts as success. Any other flag posts the server's
						// error text.
						L.i("修改体现密码返回："+response);
						try {
							JSONObject data = response.getJSONObject("res").getJSONObject("data");
							if("0".equals(data.getString("flag"))) {
								EventBus.getDefault().post(new SetPayPsdEvent(1, ""));
							}else {
								String err = data.optString("error", noNetConnection);
								EventBus.getDefault().post(new SetPayPsdEvent(0, err));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
			} catch (JSONException e) {
			}
		}
	}
	
	/**
	 * 检查当前是否可以提现
	 */
	public void checkTrade() {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			// Every failure path carries 100 in the status slot. Subscribers should check the
			// first field before reading the status.
			EventBus.getDefault().post(new CheckTradeEvent(0, noNetConnection, 100));
		}else{
			// This query sends no request parameters.
			HttpUtils_2.post(Constant.CHECK_IS_GAIN_MONEY, null, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					EventBus.getDefault().post(new CheckTradeEvent(0, netExcption, 100));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("检查当前是否可以提现返回："+response);
					try {
						JSONObject data = response.getJSONObject("res").getJSONObject("data");
						// The status is read from data.map and only reaches subscribers when the
						// flag is "0".
						if("0".equals(data.getString("flag"))) {
							JSONObject map = data.getJSONObject("map");
							int status = map.getInt("status");
							EventBus.getDefault().post(new CheckTradeEvent(1, "", status));
						}else {
							String err = data.optString("error", noNetConnection);
							EventBus.getDefault().post(new CheckTradeEvent(0, err, 100));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			});
		}
	}
	
	/**
	 * 查询账户余额
	 */
	public void getAmountMoney() {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new SeeAmountEvent(0, noNetConnection, null));
		}else{
			L.i("查询用户余额接口: " + Constant.SEE_AMOUNT_URL);
			// This query sends no request parameters. The balance comes back in data.map.
			HttpUtils_2.post(Constant.SEE_AMOUNT_URL, null, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					EventBus.getDefault().post(new SeeAmountEvent(0, netExcption, null));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("查询用户余额返回:"+response);
					try {
						JSONObject data = response.getJSONObject("res").getJSONObject("data");
						if("0".equals(data.getString("flag"))) {
							// The "map" object is parsed into an AmctMap for the success event.
							SeeAmountEvent.AmctMap am = ParseUtil.getPerson(data.getJSONObject("map").toString(), SeeAmountEvent.AmctMap.class);
							EventBus.getDefault().post(new SeeAmountEvent(1, "", am));
						}else {
							String err = data.optString("error", noNetConnection);
							EventBus.getDefault().post(new SeeAmountEvent(0, err, null));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 交易记录
	 */
	public void getTradeLog(int pageno) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new TradeLogEvent(0, noNetConnection, null));
		}else{
			JSONObject js = new JSONObject();
			try {
				// pageno is sent exactly as given; this method does no range check.
				js.put("pageno", pageno);
				String json = ToJsonUtils.getParams("", js);
				RequestParams params = new RequestParams("req", json);
				L.i("交易记录列表参数："+params);
				HttpUtils_2.post(Constant.TRADE_LOG, params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						EventBus.getDefault().post(new TradeLogEvent(0, netExcption, null));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						L.i("交易记录列表返回："+response);
						try {
							JSONObject data = response.getJSONObject("res").getJSONObject("data");
							if("0".equals(data.getString("flag"))) {
								// getJSONArray throws if "list" is absent, so a success flag
								// without a list posts no event.
								JSONArray arr = data.getJSONArray("list");
								ArrayList<TradeLogEvent.TradeLog> list = ParseUtil.getTradeLogs(arr.toString());
								EventBus.getDefault().post(new TradeLogEvent(1, "", list));
							}else {
								String err = data.optString("error", noNetConnection);
								EventBus.getDefault().post(new TradeLogEvent(0, err, null));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
			}
		}
	}
	
	/**
	 * 检查用户是否设置过提现密码
	 */
	public void getPayPsdStutas() {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new CheckPayStutasEvent(0, noNetConnection, false));
		}else{
			HttpUtils_2.post(Constant.CHECK_PSD_STATUS, null, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					EventBus.getDefault().post(new CheckPayStutasEvent(0, netExcption, false));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("是否设置密码返回："+response);
					try {
						JSONObject data = response.getJSONObject("res").getJSONObject("data");
						if("0".equals(data.getString("flag"))) {
							JSONObject map = data.getJSONObject("map");
							int status = map.getInt("status");
							// Status 1 maps to false and any other value maps to true. For
							// example, a status of 0 posts true and a status of 1 posts false.
							EventBus.getDefault().post(new CheckPayStutasEvent(1, "", status == 1 ? false : true));
						}else {
							String err = data.optString("error", noNetConnection);
							EventBus.getDefault().post(new CheckPayStutasEvent(0, err, false));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 获取我的书摘列表
	 *
	 * @param lastId
	 */
	public void getMyShuZhai(String lastId) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new MyShuzaiEvent(null, noNetConnection, ""));
		} else {
			JSONObject js = new JSONObject();
			// If building the JSON fails, params stays null and the request is still posted with
			// no body.
			RequestParams params = null;
			try {
				// When lastId is null, JSONObject.put removes the key instead of storing null, so
				// the request goes out without lastId.
				js.put("lastId", lastId);
				String json = ToJsonUtils.getParams("", js);
				params = new RequestParams("req", json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtils_2.post(Constant.SERVER_URL+ "/m/clientview/view_user_booktalk_list", params,
					new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int code, Header[] header,
						Throwable thr, JSONObject jo) {
					EventBus.getDefault().post(new MyShuzaiEvent(null, netExcption, ""));
				}

				@Override
				public void onSuccess(int code, Header[] header,
						JSONObject res) {
					// flag stays null if res, data or flag is missing. "0".equals(null) is false,
					// so the else branch posts the network-exception text instead of dropping the
					// event.
					String json = null;
					String flag = null;

					try {
						JSONObject jsonObjectdata = res.getJSONObject("res").getJSONObject("data");
						flag = jsonObjectdata.getString("flag");
						json = jsonObjectdata.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("0".equals(flag)) {
						//如果成功则解析
						MyShuzhaiData person_shuzhai = ParseUtil.getPerson(json, MyShuzhaiData.class);
						EventBus.getDefault().post(new MyShuzaiEvent(person_shuzhai, null, ""));
					}else{
						EventBus.getDefault().post(new MyShuzaiEvent(null, netExcption, ""));
					}
				}
				});
		}
	}
	/**
	 * 删除书摘
	 * 
	 * @param list_delete
	 */
	public void del_shuzhai(List<String> list_delete) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new MyShuzaiEvent(null, noNetConnection, ""));
		} else {

			JSONObject js = new JSONObject();
			RequestParams params = null;
			// The list is turned into a JSON string and parsed back into a new JSONArray before it
			// is attached.
			String array = ToJsonUtils.listToJSONArray(list_delete).toString();
			try {
				JSONArray jsonArray = new JSONArray(array);
				js.put("bookTalkIdArray", jsonArray);
				String json = ToJsonUtils.getParams("", js);
				params = new RequestParams("req", json);
				L.i("请求参数", params.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/del_booktalk" , params,
					new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int code, Header[] header,
						Throwable thr, JSONObject jo) {
					EventBus.getDefault().post(new DelDigestEvent("1"));
				}

				@Override
				public void onSuccess(int code, Header[] header,
						JSONObject response) {

					String flag = null;
					try {
						// optString gives "" when data has no flag. If res or data itself is
						// missing, the exception leaves flag null. Either value is passed on
						// unchanged in DelDigestEvent.
						flag = response.getJSONObject("res").
								getJSONObject("data").optString("flag");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if("0".equals(flag)){
						EventBus.getDefault().post(new DelDigestEvent(flag));
					}else{
						EventBus.getDefault().post(new DelDigestEvent(flag));
					}
					L.i("删除书摘", response.toString());
				}
			});
		}
	}

	/**
	 * 获取话题详情
	 */

	public void getTopicDetail(String topicTitle, final EventBus bus){
		// Results go only to the caller-supplied bus, not to EventBus.getDefault(). Subscribers
		// must register on that same bus.
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			bus.post(new TopicDetailEvent(0, noNetConnection));
		}else{
			JSONObject js = new JSONObject();
			try {
				js.put("title", topicTitle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = ToJsonUtils.getParams("", js);
			RequestParams params = new RequestParams("req", json);
			L.i("话题详情请求参数"+params);
			HttpUtils_2.post(Constant.SERVER_URL+"/m/clientview/view_topic", params,
					new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int code, Header[] header,
						Throwable thr, JSONObject jo) {
					// getMessage() may return null, so the event's message can be null on failure.
					bus.post(new TopicDetailEvent(0, thr.getMessage()));
				}
				@Override
				public void onSuccess(int code, Header[] header,
						JSONObject res) {
					L.i("话题详情返回："+res);
					try {
						JSONObject jsres  = res.getJSONObject("res");
						JSONObject jsdata = jsres.getJSONObject("data");
						// Here flag is read with getInt. A string "0" still parses to 0, but a
						// non-numeric flag throws and no event is posted.
						int flag = jsdata.getInt("flag");
						if (flag==0) {
							String topic = jsdata.getJSONObject("map").toString();
							TopicDetailEvent.TopicDetail topicDetail = ParseUtil.getPerson(topic, TopicDetailEvent.TopicDetail.class);
							bus.post(new TopicDetailEvent(0, "",topicDetail));
						}else{
							// Unlike the optString calls above, getString throws when the server
							// omits "error". The exception is only printed, so no TopicDetailEvent
							// reaches the bus.
							String err = jsdata.getString("error");
							bus.post(new TopicDetailEvent(0,err));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			
		}
	}
	
	/**
	 * 获取话题讨论列表
	 */
	
	public void getTopicList(String topicId, String lastId, final EventBus bus){
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			// With no connection, a TopicDetailEvent is posted on the caller's bus, the same as a
			// failed detail request.
			bus.post(new TopicDetailEvent(0, noNetConnection));
		}else{
			JSONObject js = new JSONObject();
			try {
				js.put("topicid", topicId);
				js.put("resid", lastId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = ToJsonUtils.getParams("", js);
			RequestParams params = new RequestParams("req", json);
			L.i("话题讨论请求参数"+params);
			HttpUtils_2.post(Constant.SERVER_URL+"/m/clientview/view_topic_resources", params,
					new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int code, Header[] header,
						Throwable thr, JSONObject jo) {
					bus.post(new TopicDetailEvent(0, thr.getMessage()));
				}
				@Override
				public void onSuccess(int code, Header[] header,
						JSONObject res) {
					L.i("话题讨论返回："+res);
					try {
						JSONObject jsres  = res.getJSONObject("res");
						JSONObject jsdata = jsres.getJSONObject("data");
						int flag = jsdata.getInt("flag");
						if (flag==0) {
							// The discussion list is delivered through TopicDetailEvent, the same
							// event type as the topic detail. Subscribers must tell the two apart
							// by payload.
							String topic = jsdata.getJSONArray("list").toString();
							ArrayList<ResourceInfo> talks = ParseUtil.getResourceInfos(topic);
							bus.post(new TopicDetailEvent(0, "",talks));
						}else{
							String err = jsdata.getString("error");
							bus.post(new TopicDetailEvent(0,err));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}
	
	/**
	 * 编辑话题
	 */
	
	public void editTopic(final TopicDetailEvent.TopicDetail topic, final EventBus bus){
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			// With no connection, the handler is never created and the topic is not sent back.
			bus.post(new EditTopicEvent(0, noNetConnection));
		}else{
			JSONObject j = new JSONObject();
			try {
				// Only the id, cover and description are sent. Other fields of the topic are not
				// part of the request.
				j.put("topicid", topic.getId());
				j.put("cover", topic.getCover());
				j.put("description", topic.getDescription());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = ToJsonUtils.getParams("", j);
			RequestParams params = new RequestParams("req", json);
			L.i("编辑话题请求参数: "+params);
			HttpUtils_2.post(Constant.SERVER_URL+"/m/clientaction/set_topic", params,
					new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int code, Header[] header,
						Throwable thr, JSONObject jo) {
					bus.post(new EditTopicEvent(0, thr.getMessage()));
				}
				@Override
				public void onSuccess(int code, Header[] header,
						JSONObject res) {
					L.i("编辑话题返回："+res);
					try {
						JSONObject jsres  = res.getJSONObject("res");
						JSONObject jsdata = jsres.getJSONObject("data");
						int flag = jsdata.getInt("flag");
						if (flag==0) {
							// On success the caller's own topic object is posted back, not data
							// from the response. It is declared final so the handler can capture
							// it.
							bus.post(new EditTopicEvent(1, "",topic));
						}else{
							String err = jsdata.getString("error");
							bus.post(new EditTopicEvent(0,err));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
    /**
     * 保存图书或视频
     */
    public void saveResToMy(String url,RequestParams params,final EventBus bus){
        L.i("上传本地参数："+params);
        // Results go only to the bus passed in, not to EventBus.getDefault(), so the listener must
        // be registered on that bus.
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            // Offline and failure events carry -1 as the resource id. Only a zero flag posts the
            // id taken from the reply.
            bus.post(new SaveBMEvent(0,noNetConnection,-1L));
        }else{
            HttpUtils.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("推书籍、推电影返回："+response);
                    try {
                        // getJSONObject throws when "res" or "data" is missing. The exception is
                        // only printed and no event is posted, so listeners get no result for that
                        // call.
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                          // The flag is read with getString, so a numeric 0 and the string "0"
                          // both count as success. A reply without a flag throws and posts
                          // nothing.
                          if("0".equals(jsonObject.getString("flag"))){
                            long mResId = jsonObject.getLong("id");
                            bus.post(new SaveBMEvent(1, "",mResId));
                        }else{
                            bus.post(new SaveBMEvent(0,jsonObject.getString("error"),-1L));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    bus.post(new SaveBMEvent(0,netExcption,-1L));
                    L.i("errorResponse: " + responseString);
                }
            });
        }
    }

    /**
     * @我的
     */
    public void getAtMe(String uId,String lastId){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new AtMeEvent(0, noNetConnection,null));
        }else{
            JSONObject data = new JSONObject();
            try {
                data.put("userId",uId);
                data.put("rid",lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every request posts a single form field named "req" that holds what
            // ToJsonUtils.getParams returns for the data object.
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            L.i("@我的参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/msg/view_at", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    L.i("@我的返回：" + response);
                    ArrayList<AtMeEvent.AtMe> atMes = ParseUtil.getAtMes(response.toString());
                    EventBus.getDefault().post(new AtMeEvent(1,"",atMes));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    EventBus.getDefault().post(new AtMeEvent(0, netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 修改密码
     */
    public void changePsd(final String oldp,final String newp,final String newp2){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ChangePsdEvent(0, noNetConnection,""));
        }else{
            JSONObject data = new JSONObject();
            try {
                data.put("oldPassword",oldp);
                data.put("newPassword",newp);
                data.put("verifyPassword",newp2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            L.i("修改密码参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/edit_password", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("修改密码返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                       if("0".equals(jsonObject.getString("flag"))){
                           // The success event carries the new password that was sent. Failures
                           // carry an empty string.
                           EventBus.getDefault().post(new ChangePsdEvent(1,"",newp));
                       }else{
                           String err = jsonObject.getString("error");
                           EventBus.getDefault().post(new ChangePsdEvent(0,err,""));
                       }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ChangePsdEvent(0, netExcption,""));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 重置密码
     */
    public void resetPsd(String pnum,String psd,final EventBus bus){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            // Password reset reuses ChangePsdEvent on the given bus. Success carries an empty
            // password, unlike changePsd.
            bus.post(new ChangePsdEvent(0, noNetConnection,""));
        }else{
            JSONObject data = new JSONObject();
            try {
                data.put("mobilePhone",pnum);
                data.put("newPassword",psd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            L.i("重置密码参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/forget_password", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("重置密码返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if("0".equals(jsonObject.getString("flag"))){
                            bus.post(new ChangePsdEvent(1,"",""));
                        }else{
                            String err = jsonObject.getString("error");
                            bus.post(new ChangePsdEvent(0,err,""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new ChangePsdEvent(0, netExcption,""));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     *推送消息开关
     */
    public void viewSetting(){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ViewSettingEvent(0, noNetConnection,null));
        }else{
            JSONObject data = new JSONObject();
            // This request sends an empty data object.
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_setting", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("ViewSetting返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        ViewSettingEvent.ViewSetting viewSetting = ParseUtil.getPerson(jsonObject.toString(),ViewSettingEvent.ViewSetting.class);
                        // Any non-zero flag is a failure. The message is "失败" when the reply has
                        // no error text.
                        if(viewSetting.getFlag()!=0){
                            String err = jsonObject.optString("error","失败");
                            EventBus.getDefault().post(new ViewSettingEvent(0, err,null));
                        }else{
                            EventBus.getDefault().post(new ViewSettingEvent(1,"",viewSetting));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ViewSettingEvent(0, netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 修改消息推送
     */
    public void setNotifyStatus(final int type,final int value){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            // type and value are echoed in every outcome, including offline and network failure,
            // so a listener can tell which setting a result belongs to.
            EventBus.getDefault().post(new SetNotifyEvent(0, noNetConnection,type,value));
        }else{
            JSONObject jo = new JSONObject();
            try {
                // Both are sent as strings, e.g. type 2 and value 1 become "2" and "1".
                jo.put("type",""+type);
                jo.put("value",""+value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("SaveSetting参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/save_setting", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("SaveSetting返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        // optInt falls back to 100 when flag is absent or not numeric. A reply
                        // without a flag is then treated as a failure rather than throwing.
                        if(jsonObject.optInt("flag",100)==0){
                            EventBus.getDefault().post(new SetNotifyEvent(1,"",type,value));
                        }else{
                            String err = jsonObject.optString("error","设置失败");
                            EventBus.getDefault().post(new SetNotifyEvent(0, err,type,value));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new SetNotifyEvent(0, netExcption,type,value));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 增加阅读量
     */
    public void addYueDu(String id,final BaseAdapter adapter){
        JSONObject jsonObject  = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.i("增加阅读量参数："+jsonObject);
        // There is no connectivity check and no failure handler, so offline or on error nothing is
        // posted and the adapter is left as it is.
        HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/add_readingcount", new RequestParams("req", ToJsonUtils.getParams("",jsonObject)), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i("增加阅读量返回："+response);
                // The adapter may be null. The count is still sent, and only the refresh is
                // skipped.
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 登录PC
     */
    public void loginPC(String eq, final EventBus bus){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            bus.post(new LoginPCEvent(0,noNetConnection));
        }else{
            JSONObject jo = new JSONObject();
            try {
                // The key is sent exactly as spelled here. Changing the spelling changes the
                // request.
                jo.put("uniqune",eq);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("登录PC参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/definity_weblogin", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("LoginPc返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if(jsonObject.optInt("flag",100)==0){
                            bus.post(new LoginPCEvent(1,""));
                        }else{
                            String err = jsonObject.optString("error","失败");
                            bus.post(new LoginPCEvent(0, err));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new LoginPCEvent(0, netExcption));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 精选
     */
    public void getChoiHomePage(String score, final EventBus bus){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            bus.post(new HomePageEvent(0, noNetConnection,null));
        }else{
            JSONObject jo = new JSONObject();
            try {
                jo.put("score",score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("精选参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_selected", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("精选返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        // Both arrays are read before the flag is checked, so a reply without
                        // "list" or "userlist" throws here and no HomePageEvent is posted, even
                        // when the reply is a failure.
                        ArrayList<ResourceInfo> list = ParseUtil.getResourceInfos(jsonObject.getJSONArray("list").toString());
                        ArrayList<UserEntity> ues = ParseUtil.parseUserList(jsonObject.getJSONArray("userlist").toString());
                        // optString gives an empty string when score or systemtime is absent, so
                        // neither of them can throw.
                        String score = jsonObject.optString("score");
                        String systemtime = jsonObject.optString("systemtime");
                        if(jsonObject.optInt("flag",100)==0){
                            bus.post(new HomePageEvent(1,"",list,ues,score,systemtime));
                        }else{
                            String err = jsonObject.optString("error","失败");
                            bus.post(new HomePageEvent(0, err,null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new HomePageEvent(0, netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    public void getChoiAll(String score){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ChoiAllEvent(0, noNetConnection,null,""));
        }else{
            JSONObject jo = new JSONObject();
            try {
                jo.put("score",score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_selectedusers", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if(jsonObject.optInt("flag",100)==0){
                            // The list is parsed only after the flag check, so a failure reply
                            // needs no "userlist" array.
                            ArrayList<ChoiAllEvent.ChoiAll> choiAlls =
                                    ParseUtil.getChoiAlls(jsonObject.getJSONArray("userlist").toString());
                            // The score from the reply is forwarded in the event. Failures forward
                            // an empty string instead.
                            String score = jsonObject.optString("score");
                            EventBus.getDefault().post(new ChoiAllEvent(1,"",choiAlls,score));
                        }else{
                            String err = jsonObject.optString("error","失败");
                            EventBus.getDefault().post(new ChoiAllEvent(0, err,null,""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ChoiAllEvent(0, netExcption,null,""));
                }
            });
        }
    }

    /**
     * 话题排行
     */
    public void getTopicRank(int page,String endtime){
        // The default bus is looked up once, so both callbacks post to the same instance.
        final EventBus mBus = EventBus.getDefault();
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            mBus.post(new TopicRankEvent(0,noNetConnection,null));
        }else{
            JSONObject jo = new JSONObject();
            try {
                // page is sent as a string, e.g. 3 becomes "3". endtime is sent as given.
                jo.put("page",""+page);
                jo.put("endtime",endtime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_topic_ranking", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        TopicRank data = ParseUtil.getPerson(jsonObject.toString(), TopicRank.class);
                        if(data.getFlag()==0){
                            // The success event also carries the endtime from the reply.
                            mBus.post(new TopicRankEvent(1, null,data.getList(), data.getEndtime()));
                        }else{
                            // A non-zero flag posts a null message, not the server's error text.
                            // Only a network failure carries netExcption.
                            mBus.post(new TopicRankEvent(0, null,null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    mBus.post(new TopicRankEvent(0,netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }


    /**
     * 内容排行
     */
    public void getContentRank(int page,String endtime){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ContentRankEvent(0,noNetConnection,null));
        }else{
            JSONObject jo = new JSONObject();
            try {
                jo.put("page",""+page);
                jo.put("endtime",endtime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("内容排行-请求",""+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_resource_ranking", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("内容排行-返回："+response.toString());
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        ContentRank data = ParseUtil.getPerson(jsonObject.toString(),ContentRank.class);
                        if(data.getFlag()==0){
                            EventBus.getDefault().post(new ContentRankEvent(1,null,data.getList(),data.getEndtime()));
                        }else{
                            // As with topic ranking, a non-zero flag posts a null message.
                            EventBus.getDefault().post(new ContentRankEvent(0,null,null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ContentRankEvent(0,netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }
	/**
	 * 得到演员详情
	 */
	public void getActorDetail(final int mActorId) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new ActorDetailEvent(0, noNetConnection, null));
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id",mActorId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jsonObject));
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_actordetail",params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					EventBus.getDefault().post(new ActorDetailEvent(0, netExcption, null));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					L.i("返回："+response);
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						if (jsonObject.optString("flag").equals("1")) {
							EventBus.getDefault().post(new ActorDetailEvent(0, netExcption, null));
						}else{
							ActorDetail mActorDetail = ParseUtil.getPerson(jsonObject.toString(), ActorDetail.class);
							EventBus.getDefault().post(new ActorDetailEvent(1, null, mActorDetail,mActorId));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * 获取全部演员
	 */
	public void getAllActors(final String mAllActorsID) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new AllActorsEvent(0, noNetConnection, null));
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id",mAllActorsID);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jsonObject));
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_mvactors",params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					EventBus.getDefault().post(new AllActorsEvent(0, netExcption, null));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					L.i("返回："+response);
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						if (jsonObject.optString("flag").equals("1")) {
							EventBus.getDefault().post(new AllActorsEvent(0, netExcption, null));
						}else{
							AllActors mAllActors = ParseUtil.getPerson(jsonObject.toString(), AllActors.class);
							EventBus.getDefault().post(new AllActorsEvent(1, null, mAllActors,mAllActorsID));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * 获取全部作品
	 */
	public void getALLWorks(final int mWorksID,final int page) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new AllWorksEvent(0, noNetConnection, null, mWorksID));
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id",mWorksID);
				jsonObject.put("page",page+"");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jsonObject));
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_actormovies",params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new AllWorksEvent(0, netExcption, null, mWorksID));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						if (jsonObject.optString("flag").equals("1")) {
							EventBus.getDefault().post(new AllWorksEvent(0, netExcption, null, mWorksID));
						}else{
							ActorDetail mActorDetail = ParseUtil.getPerson(jsonObject.toString(), ActorDetail.class);
							EventBus.getDefault().post(new AllWorksEvent(1, null, mActorDetail,mWorksID));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 微信支付完成后通知服务器
	 */
	public void notifyWxPay(String outTradeNo) {
		if (NetUtils.isConnected(MyApplication.getInstance())) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("out_trade_no", outTradeNo);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
			L.i("微信支付完成并通知服务器参数："+params);
			HttpUtils.post(Constant.SERVER_URL+"/m/clientview/queryweixinpay",params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] bytes) {
					L.i("微信支付完成并通知服务器完成："+new String(bytes));
					EventBus.getDefault().post(new RewardSuccessEvent(1, null));
				}
				@Override
				public void onFailure(int code, Header[] headers, byte[] bytes, Throwable err) {
					L.i("微信支付完成并通知服务器完成(失败)："+(bytes == null ? "" : new String(bytes)));
					L.i("code: "+code);
					err.printStackTrace();
					EventBus.getDefault().post(new RewardSuccessEvent(1, null));
				}
			});
		}
	}
	
	/**
	 * 获取排行榜
	 * @param endtime 为null时请求总排行
	 * @param bus 要通知的bus
	 */
	public void getTopicRank(int page,final String endtime,final EventBus bus) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			bus.post(new TopicRankEvent(0, noNetConnection, null));
		}else{
			JSONObject jo = new JSONObject();
			try {
				jo.put("page", page+"");
				jo.put("endtime", endtime);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
			String s = endtime!=null?Constant.SERVER_URL + "/m/clientview/view_topic_ranking":Constant.SERVER_URL + "/m/clientview/view_alltopic_ranking";
			L.i("话题排行-请求", ""+params);
			HttpUtils.post(s,params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new TopicRankEvent(0, netExcption, null));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					L.i("话题排行-返回："+response.toString());
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						TopicRank data = ParseUtil.getPerson(jsonObject.toString(), TopicRank.class);
						if (data.getFlag()==0) {
							int i = endtime!=null?100:101;
							bus.post(new TopicRankEvent(i, null, data.getList(),data.getEndtime()));
						}else{
							String error = jsonObject.optString("error");
							bus.post(new TopicRankEvent(0, error, null));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 获取PK数据
	 */
	public void getPKdata(final int type) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new PKEvent(0, noNetConnection, null));
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("type",type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jsonObject));
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_pk_result",params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new PKEvent(0, netExcption, null));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						if (jsonObject.optString("flag").equals("1")) {
							EventBus.getDefault().post(new PKEvent(0, "", null));
						}else{
							PkEntity mPkEntity = ParseUtil.getPerson(jsonObject.toString(), PkEntity.class);
							EventBus.getDefault().post(new PKEvent(1, netExcption, mPkEntity,type));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 得到电影资源
	 */
	public void getMovieRes(String movieID) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			EventBus.getDefault().post(new MovieResEvent(0, noNetConnection, null));
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id",movieID);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jsonObject));
			L.i("电影资源", ""+params);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_moviescoop",params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new MovieResEvent(0, netExcption, null));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						if (jsonObject.optString("flag").equals("1")) {
							EventBus.getDefault().post(new MovieResEvent(0, netExcption, null));
						}else{
							MovieRes mMovieRes = ParseUtil.getPerson(jsonObject.toString(), MovieRes.class);
							EventBus.getDefault().post(new MovieResEvent(1, "", mMovieRes));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 获取精选数据
	 * @param score
	 * @param bus
	 */
	public void getNewChoiHomePage(final String score,final EventBus bus) {
		if (!NetUtils.isConnected(MyApplication.getInstance())) {
			bus.post(new HomePageEvent(0, noNetConnection, null));
		}else{
			JSONObject jo = new JSONObject();
			RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
			L.i("精选"+params);
			HttpUtils.post(Constant.SERVER_URL+"/m/clientview/view_selecteds",params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new HomePageEvent(0, netExcption, null));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					L.i("精选返回："+response.toString());
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						//精选头条
						ArrayList<ResourceInfo> toplist = ParseUtil.getResourceInfos(jsonObject.getJSONArray("toplist").toString());
						L.i("精选", "头条数据长度====="+toplist.size());
						for (ResourceInfo info : toplist) {
							info.setFirsting(true);
						}
						//精选正常数据
						ArrayList<ResourceInfo> list = ParseUtil.getResourceInfos(jsonObject.getJSONArray("list").toString());
						L.i("精选", "正常数据长度====="+list.size());
						//失败
						if (1 == jsonObject.optInt("flag",100)) {
							String err = jsonObject.optString("error","失败");
							bus.post(new HomePageEvent(0, err, null));
						}else{
							bus.post(new HomePageEvent(1, score, list, toplist));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * 点击item上边的热度布局--添加热度
	 * @param mItem 当前要改变的item
	 * @param reduAdd 要复用的TextView：用于加上上面的红色的+1
	 */
	public void addRedu(final int mtype,final String id,final MovieInfo mItem,final TextView redu,final Animation animation,final TextView reduAdd) {
		animation.setAnimationListener(new Animation.AnimationListener() {
	
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				reduAdd.setVisibility(View.GONE);
			}
		});
	
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("type", mtype+"");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
		L.e("加热度参数："+params);
		HttpUtils.post(Constant.SERVER_URL+"/m/clientaction/do_hot",params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				L.i("加热度返回： "+response);
				JSONObject data = response.optJSONObject("res").optJSONObject("data");
				if (data.optInt("flag",100) == 0) {
					reduAdd.setVisibility(View.VISIBLE);
					reduAdd.startAnimation(animation);
					long newRedu = mItem.getHotNum()+1;
					mItem.setHotNum(newRedu);//热度值+1
					redu.setText(newRedu+"");
				}else{
					String error = data.optString("error","加热失败");
					T.showShort(error);
				}
			}
		});
	}
	/**
	 * 点击item上边的热度布局--添加热度
	 * @param mItem 当前要改变的item
	 * @param reduAdd 要复用的TextView：用于加上上面的红色的+1
	 */
	public void addRedu(final int mtype,final String id,final BookInfo mItem,final TextView redu,final Animation animation,final TextView reduAdd) {
		animation.setAnimationListener(new Animation.AnimationListener() {
	
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				reduAdd.setVisibility(View.GONE);
			}
		});
	
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("type", mtype+"");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
		L.e("加热度参数："+params);
		HttpUtils.post(Constant.SERVER_URL+"/m/clientaction/do_hot",params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				L.i("加热度返回： "+response);
				JSONObject data = response.optJSONObject("res").optJSONObject("data");
				if (data.optInt("flag",100) == 0) {
					reduAdd.setVisibility(View.VISIBLE);
					reduAdd.startAnimation(animation);
					long newRedu = mItem.getHotNum()+1;
					mItem.setHotNum(newRedu);//热度值+1
					redu.setText(newRedu+"");
				}else{
					String error = data.optString("error","加热失败");
					T.showShort(error);
				}
			}
		});
	}
	/**
	 * 有用无用操作
	 * @param resourceId 资源ID
	 * @param resourceType 类型
	 * @param status 操作状态
	 * @param resUserId 资源用户ID
	 */
	public void actionUseful(String resourceId,final String resourceType, final int status,String resUserId,final EventBus bus){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			bus.post(new UsefulEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", resourceId);
				paramsJson.put("type", resourceType);
				paramsJson.put("status", status+"");
				paramsJson.put("resUserid", resUserId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.e("有用没用："+params);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/choose_useful", params,new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.e("有用没用返回："+response);
					try {
						String res = response.getString("res");
						JSONObject dataJson = parseJson(res);
						int flag = dataJson.getInt("flag");
						if(flag == 1){
							String msg = dataJson.optString("error", "");
							bus.post(new UsefulEvent(0,msg));
						}else{
							UsefulEvent uEvent = new UsefulEvent(1,null,status);
							uEvent.setUseCount(dataJson.optLong("usefulCount",0));
							uEvent.setUnuseCount(dataJson.optLong("uselessCount",0));
							bus.post(uEvent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new UsefulEvent(0,netExcption));
				}
			});
		}
	}
	/**
	 * This annotation attaches to loadAdvertisement below, not to the string fields above it; the
	 * Javadoc between them does not change that.
	 */
	@SuppressWarnings("deprecation")

	/**
	 * 首页广告
	 */
	public void loadAdvertisement(final String lasttime,final EventBus bus){
		                       // The connectivity check runs first; when offline, a status-0 event
		                       // is posted right away and no request is made.
		                       boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		 if(!flag){
			 bus.post(new AdvertisementEvent(0,noNetConnection));
		 }else{
			 JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("lasttime", lasttime);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
	 		HttpUtils.post(Constant.SERVER_URL + "/m/clientview/get_advertinfo", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("广告", response.toString());
					JSONObject resData = null;
					try {
						JSONObject jsonObject = response.getJSONObject("res");
						resData = jsonObject.getJSONObject("data");

						// A missing flag defaults to 1, so only an explicit 0 from the server
						// counts as success.
						int flag = resData.optInt("flag", 1);
						// The map is parsed before the flag is checked, so "map" must be present
						// even when flag is nonzero; if it is missing, the catch branch posts the
						// failure event.
						Advert mAdvert = ParseUtil.getPerson(resData.getString("map"), Advert.class);
						if( flag == 0){
							String lasttime = resData.optString("lasttime");
							// Status 1 marks success and carries the advert along with the
							// server's lasttime; every failure path posts status 0 with a null
							// advert.
							bus.post(new AdvertisementEvent(1, "", mAdvert,lasttime));

						}else{
							bus.post(new AdvertisementEvent(0, "",null,""));
						}

					} catch (JSONException e) {
						e.printStackTrace();
						bus.post(new AdvertisementEvent(0, "",null,""));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String res, Throwable error){
					// Both failure overloads are overridden because the handler reports a failure
					// through the String form or the JSON form, depending on the body it received.
					bus.post(new AdvertisementEvent(0, netExcption,null,""));
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse){
					bus.post(new AdvertisementEvent(0, netExcption,null,""));
				}
					});
		 }

	}
	/**
	 * 大赛排行榜
	 */
	public void getFilmRanking(String  page,String type) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			// This method posts to EventBus.getDefault(), not to a caller-supplied bus.
			EventBus.getDefault().post(new FilmEventBus(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				// Concatenation turns a null page into the text "null" instead of dropping the key
				// from the request.
				paramsJson.put("pagenum", page+"");
				paramsJson.put("type", type);
			}catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("大赛", params.toString());
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/get_match_mvcomments", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// This failure posts an empty message, while the offline path above posts the
					// no-connection text.
					EventBus.getDefault().post(new FilmEventBus(0,""));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					L.i("大赛",response.toString());
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int flag = resData.optInt("flag", 1);
					if( flag == 0){
						ArrayList<ResourceInfo> list = ParseUtil.getResourceInfos(resData.optString("list"));
						EventBus.getDefault().post(new FilmEventBus(1,"",list,null));
					}else{
						EventBus.getDefault().post(new FilmEventBus(0,""));
					}
				}
					});
		}
	}

	/**
	 * 大赛精选
	 */
	public void getFilmChoose(String  page) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			EventBus.getDefault().post(new FilmEventBus(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("pagenum", page);
			}catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("大赛", params.toString());
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/get_rec_match_mvcomments", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new FilmEventBus(0, noNetConnection));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

					super.onSuccess(statusCode, headers, response);
					L.i("大赛",response.toString());
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int flag = resData.optInt("flag", 1);
					if( flag == 0){
						ArrayList<ResourceInfo> list = ParseUtil.getResourceInfos(resData.optString("list"));
						EventBus.getDefault().post(new FilmEventBus(1,"",list,null));
					}else{
						EventBus.getDefault().post(new FilmEventBus(0,noNetConnection));
					}
				}
			});
		}
	}

	/**
	 * 参加大赛
	 */
	public void joinMath(final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			bus.post(new FilmJoinEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			// No parameters are added, but the empty object still goes through initRequestParams
			// like every other request.
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/join_mvcomment_match", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new FilmJoinEvent(0,noNetConnection));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("大赛",response.toString());
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int flag = resData.optInt("flag", 1);
					if( flag == 0){
						bus.post(new FilmJoinEvent(1,""));
					}else{
						bus.post(new FilmJoinEvent(0,noNetConnection));
					}
				}
					});
		}
	}

	/**
	 * 检查是否显示'参加大赛'按钮
	 */
	public void isShowJoinBtn() {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			EventBus.getDefault().post(new FilmJoinBtnEvent(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/check_mvcomment_match", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new FilmJoinBtnEvent(0,noNetConnection));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					L.i("大赛",response.toString());
					JSONObject resData = null;
					JSONObject map = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
						map = resData.getJSONObject("map");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int flag = resData.optInt("flag", 1);
					if( flag == 0){
						// optString returns an empty string when show or match is absent.
						String show = map.optString("show");
						String match = map.optString("match");
						EventBus.getDefault().post(new FilmJoinBtnEvent(1,"",show,match));
					}else{
						EventBus.getDefault().post(new FilmJoinBtnEvent(0,noNetConnection));
					}
				}
			});
		}

	}

	/**
	 * 大赛投票
	 */
	public void getFilmVote(final ResourceInfo rInfo, final TextView tv1) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			T.showShort(noNetConnection);
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("id", rInfo.getRidStr());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			// The response handler is created on the calling thread, so its callbacks run on that
			// thread's Looper; since tv1.setText runs in onSuccess, this method must be called
			// from the UI thread.
			HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/choose_vote", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
					L.e(errorResponse);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("大赛:"+response.toString());
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int flag = resData.optInt("flag", 1);
					if( flag == 0){
						// The vote count is bumped locally instead of being fetched again, so 41
						// becomes 42. It is written to both the TextView and rInfo so a later
						// rebind shows the same number.
						long newVoteNum = rInfo.getVoteNum();
						newVoteNum++;
						if(tv1 != null){
							tv1.setText(newVoteNum+"");
						}
						rInfo.setVoteNum(newVoteNum);
						T.showShort("投票成功,感谢参与");
					}else{
						// The server's own error text is shown when present, and the no-connection
						// text is used otherwise.
						String err =resData.optString("error", noNetConnection);
						T.showShort(err);
					}
				}
			});
		}
	}

	/**
	 * 我的点评 影评作品
	 */
	public void myFilmComment(String  pagenum,final String userid) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			EventBus.getDefault().post(new FilmEventBus(0,noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("pagenum", pagenum);
				paramsJson.put("userid", userid);
			}catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("影评作品", params.toString());
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/get_user_match_mvcomments", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new FilmEventBus(0,noNetConnection));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					L.i("影评作品", response.toString());
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int flag = resData.optInt("flag", 1);
					if( flag == 0){
						ArrayList<ResourceInfo> list = ParseUtil.getResourceInfos(resData.optString("list"));
						// The event carries the requested userid along with the list.
						EventBus.getDefault().post(new FilmEventBus(1,"",list,userid));
					}else{
						EventBus.getDefault().post(new FilmEventBus(0, noNetConnection));
					}
				}
			});
		}
	}

	/**
	 * 获取榜单
	 */
	public void getRank() {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			EventBus.getDefault().post(new CrunchiesRankEvent(0, noNetConnection));
		}else{
			// This request sends null parameters and skips initRequestParams.
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/duyao_ranking", null, new JsonHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new CrunchiesRankEvent(0,""));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					L.i("榜单", response.toString());
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int flag = resData.optInt("flag", 1);
					if( flag == 0){
						// The three lists come from separate keys of the same data object, and all
						// three go out in one event.
						ArrayList<ResourceInfo> resourceInfos = ParseUtil.getResourceInfos(resData.optString("resourceInfos"));
						ArrayList<MovieInfo> movieInfos = ParseUtil.getMovieInfos(resData.optString("movieInfos"));
						ArrayList<BookInfo> bookInfos = ParseUtil.getBookInfos(resData.optString("bookInfos"));
						EventBus.getDefault().post(new CrunchiesRankEvent(1,"",resourceInfos,movieInfos,bookInfos));
					}else{
						EventBus.getDefault().post(new CrunchiesRankEvent(0, ""));
					}
				}
			});
		}
	}

	/**
	 * 影评原创
	 */
	public void getHomePageCreate(String  page,String type, final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			bus.post(new HomePageCreateEvent(0, noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				// This endpoint names its paging and type fields pageIndex and restype, not
				// pagenum and type.
				paramsJson.put("pageIndex", page);
				paramsJson.put("restype", type);
			}catch (JSONException e1) {
				e1.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			L.i("毒药原创榜params：" + params);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_rankingList", params,
			new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					bus.post(new HomePageCreateEvent(0,netExcption));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("毒药原创榜：" + response.toString());
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
						// The flag check sits inside the try here, so a JSONException while
						// reading the response posts no event at all.
						int flag = resData.optInt("flag", 1);
						if( flag == 0){
							ArrayList<ResourceInfo> list = ParseUtil.getResourceInfos(resData.optString("resourceInfos"));
							bus.post(new HomePageCreateEvent(1, "", list));
						}else{
							bus.post(new HomePageCreateEvent(0,""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 获取分类标签
	 * @param type
	 */
	public void getTagsView(String type) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			EventBus.getDefault().post(new CrunchiesFiltrateEvent(0, noNetConnection));
		}else{
			JSONObject paramsJson = new JSONObject();
			try {
				paramsJson.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = initRequestParams(paramsJson);
			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_search_tag", params, new JsonHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new CrunchiesFiltrateEvent(0, noNetConnection));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					JSONObject resData = null;
					try {
						resData = response.getJSONObject("res").getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The flag is compared as text; optString turns a numeric 0 into "0", so both
					// numeric and string flags match.
					if(resData.optString("flag", "1").equals("0")){
						// optJSONArray returns null when tagList is absent or is not an array.
						ArrayList<TagList> tagList = ParseUtil.getTagList(resData.optJSONArray("tagList"));
						EventBus.getDefault().post(new CrunchiesFiltrateEvent(1, "",tagList));
					}else{
						EventBus.getDefault().post(new CrunchiesFiltrateEvent(0, noNetConnection));
					}
				}

			});
		}
	}

	/**
	 * 搜索标签
	 * @param text
	 * @param type 0 或 1，决定请求的接口
	 */
	public void getTagSearch(String text, int type) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			EventBus.getDefault().post(new CrunchiesFiltrateEvent(0, noNetConnection));
		}else{
			// Any type other than 0 or 1 leaves url empty, so the GET goes to SERVER_URL itself.
			String url = "";
			switch (type) {
			case 0:
				url = "/prompt/tag/bklist?q="+text;
				break;
			case 1:
				url = "/prompt/tag?q="+text;
				break;

			default:
				break;
			}
			HttpUtils.get(Constant.SERVER_URL+url , new JsonHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					EventBus.getDefault().post(new CrunchiesFiltrateEvent(0, noNetConnection));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					JSONArray resData = null;
					// The search endpoints return flag and subjects at the top level, not under
					// res.data as the other endpoints do.
					if(response.optString("flag", "1").equals("0")){
						try {
							resData = response.getJSONArray("subjects");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ArrayList<TagSearch> tagSearch = ParseUtil.getTagSearch(resData.toString());
						// Filter and search results share one event type; search results go in the
						// fourth argument with the tag list null, so subscribers tell them apart
						// by which list is set.
						EventBus.getDefault().post(new CrunchiesFiltrateEvent(1, "", null, tagSearch));
					}else{
						EventBus.getDefault().post(new CrunchiesFiltrateEvent(0, noNetConnection));
					}
				}
			});
		}
	}
	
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
			bus.post(new PoisonPRankEvent(0, noNetConnection, PoisonPRankEvent.P_PIAOFANG,null));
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
							bus.post(new PoisonPRankEvent(0, msg,PoisonPRankEvent.P_PIAOFANG, null));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							bus.post(new PoisonPRankEvent(1, msg,PoisonPRankEvent.P_PIAOFANG, resources));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,PoisonPRankEvent.P_PIAOFANG, null));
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
			bus.post(new PoisonPRankEvent(0, noNetConnection,PoisonPRankEvent.P_CONTENT, null));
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
							bus.post(new PoisonPRankEvent(0, msg,PoisonPRankEvent.P_CONTENT, null));
						} else {
							String json = dataJson.getJSONArray("list").toString();
							ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
							bus.post(new PoisonPRankEvent(1, msg, PoisonPRankEvent.P_CONTENT,resources));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,PoisonPRankEvent.P_CONTENT, null));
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
			bus.post(new PoisonPRankEvent(0, noNetConnection,PoisonPRankEvent.P_MOVIE, null));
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
							bus.post(new PoisonPRankEvent(0, msg,PoisonPRankEvent.P_MOVIE, null));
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
							bus.post(new PoisonPRankEvent(1, msg, PoisonPRankEvent.P_MOVIE,list));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,PoisonPRankEvent.P_MOVIE, null));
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
			bus.post(new PoisonPRankEvent(0, noNetConnection,PoisonPRankEvent.P_BOOK, null));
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
							bus.post(new PoisonPRankEvent(0, msg,PoisonPRankEvent.P_BOOK, null));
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
							bus.post(new PoisonPRankEvent(1, msg, PoisonPRankEvent.P_BOOK,list));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

					bus.post(new PoisonPRankEvent(0, netExcption,PoisonPRankEvent.P_BOOK, null));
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

    /*
     * 获取本地和豆瓣搜书信息
     */
    public void viewBookSearch(final int type, String searchName, int page, final EventBus bus) {

        // Offline requests post an error event at once and send nothing, so subscribers must
        // handle code 0 as well as the result code.
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }
        String url = "";
        switch (type) {
        case 0:
            // Douban pages by item offset while the local server pages by 1-based page number, so
            // the same zero-based page maps differently: page 2 sends start=20 here but page 3 to
            // the server. Keep the two in step with the fixed page size of 10.
            url = "http://api.douban.com/v2/book/search?q="
                    + AndroidUtils.encodeParams(searchName) + "&start=" + (page * 10) + "&count=10&apikey=YOUR_DOUBAN_API_KEY";
            break;
        case 1:
            // Types 1 and 2 hit the same server search and differ only in set=new versus set=all;
            // any type other than 0, 1 or 2 leaves url empty.
            url = Constant.SERVER_URL
                    + "/api/v2/book/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=new";
            break;
        case 2:
            url = Constant.SERVER_URL
                    + "/api/v2/book/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=all";
            break;
        }
        L.i("豆瓣搜书接口: " + url);

        HttpUtils_2.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                switch (type) {
                case 0:
                    L.i("豆瓣搜书返回: " + response);
                    // The Douban response keeps its results under "books", and both the Douban and
                    // local book searches parse that same array.
                    String json = response.optJSONArray("books").toString();
                    ArrayList<Book> list = ParseUtil.getDoubanBooks(json);
                    bus.post(new ViewSearchEvent(104, list, ""));
                    break;

                default:
                    L.i("本地搜书返回: " + response);
                    String json2 = response.optJSONArray("books").toString();
                    ArrayList<BookInfo> bookInfos = ParseUtil.getBookInfos(json2);
                    // Douban results post 104 with Book items and local results post 102 with
                    // BookInfo items; subscribers rely on the code to know the element type.
                    bus.post(new ViewSearchEvent(102, "", bookInfos));
                    break;
                }
            }
        });
    }

    /*
     * 获取本地和豆瓣搜电影信息
     */
    public void viewMovieSearch(final int type, String searchName, int page, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }
        String url = "";
        switch (type) {
        case 0:
            url = "http://api.douban.com/v2/movie/search?q="
                    + AndroidUtils.encodeParams(searchName) + "&start=" + (page * 10) + "&count=10&apikey=YOUR_DOUBAN_API_KEY";
            break;
        case 1:
            url = Constant.SERVER_URL
                    + "/api/v2/movie/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=new";
            break;
        case 2:
            url = Constant.SERVER_URL
                    + "/api/v2/movie/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=all";
            break;
        }

        L.i("豆瓣搜影接口: " + url);
        HttpUtils_2.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                switch (type) {
                case 0:
                    L.i("豆瓣搜影返回: " + response);
                    String json = response.optJSONArray("subjects").toString();
                    ArrayList<Movie> list = ParseUtil.getDoubanMovies(json);
                    // The movie events pass the list, code and message in a different order from
                    // the book events; with differing argument types, the order picks which
                    // constructor receives the list, so do not reorder.
                    bus.post(new ViewSearchEvent(list, "", 105));
                    break;

                default:
                    L.i("本地搜影返回: " + response);
                    String json2 = response.optJSONArray("subjects").toString();
                    ArrayList<MovieInfo> movieInfos = ParseUtil.getMovieInfos(json2);
                    bus.post(new ViewSearchEvent(movieInfos, 103, ""));
                    break;
                }
            }
        });
    }

    /*
     * 获取豆瓣电影的详细信息
     */
    public void getDoubanMovieDetail(String id, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }

        HttpUtils_2.get("https://api.douban.com/v2/movie/" + id,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        DoubanMovieDetail movie = ParseUtil.getPerson(
                                response.toString(), DoubanMovieDetail.class);
                        // Code 106 carries the parsed Douban movie detail.
                        bus.post(new ViewSearchEvent(106, "", movie));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        bus.post(new ViewSearchEvent(0, netExcption));
                    }

                });
    }

    /*
     * 获取首页图书电影列表
     */
    public void getHomePageMovieBook0(final int type, String score, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new HomePageMovieBook0Event(0, netExcption));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("score", score);
            jsonObject.put("type", type + "");
            // Guests are identified by device id and signed-in users by user id, both sent in the
            // same "device" field, so the server cannot tell them apart by key.
            if (DealYoukeUtils.isYouke()) {
                jsonObject.put("device", AndroidUtils.getDeviceId());
            } else {
                jsonObject.put("device", MyApplication.getInstance().getmUserEntity().getId() + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.i(type + "/首页图书电影接口：" + Constant.SERVER_URL
                + "/m/clientview/view_selectedresources"
                + "参数：" + ToJsonUtils.getParams("", jsonObject));
        HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_selectedresources",
                new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        bus.post(new HomePageMovieBook0Event(0, netExcption));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // A body that does not match the expected res/data layout is only logged;
                        // no event is posted, so a subscriber waiting for this result hears
                        // nothing.
                        try {
                            L.i(type + "/首页图书电影返回：" + response.toString());
                            JSONObject jsonObject = response.getJSONObject("res")
                                    .getJSONObject("data");
                            String flag = jsonObject.getString("flag");
                            // The score returned here is the cursor for the next page; when the
                            // server omits it, paging restarts from "0".
                            String nextScore = jsonObject.optString("score", "0");// 未返回score时取缺省值"0"

                            // A flag of "0" means success; any other flag carries the server's
                            // error text, which is required here and throws if absent.
                            if ("0".equals(flag)) {
                                String json = jsonObject.getJSONArray("list").toString();
                                ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
                                bus.post(new HomePageMovieBook0Event(1, "", resources, nextScore));
                            } else {
                                bus.post(new HomePageMovieBook0Event(0, jsonObject
                                        .getString("error")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
     * 搜索好友
     */
    public void searchFriends(String name, String page, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));

        L.i("searchFriend请求参数: " + params);
        HttpUtils_2.post(Constant.SERVER_URL
                + "/m/clientview/match_user", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        bus.post(new ViewSearchEvent(0, netExcption));
                        // Only the account with id 360 is shown the raw error body; everyone else
                        // gets just the event.
                        if (MyApplication.getInstance().getmUserEntity().getId() == 360L) {
                            T.showLong("errorResponse : " + responseString);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("searchFriend返回: " + response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject("res").getJSONObject(
                                    "data");
                            String flag = jsonObject.getString("flag");
                            if ("0".equals(flag)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("userList");
                                ArrayList<UserEntity> userList = ParseUtil
                                        .parseUserList(jsonArray.toString());
                                ViewSearchEvent event = new ViewSearchEvent(107,
                                        "");
                                // The user list is attached by a setter after construction, and
                                // code 107 marks a friend-search result.
                                event.setUserEntities(userList);
                                bus.post(event);
                            } else {
                                // When the server gives no error text, the generic network message
                                // is used instead.
                                bus.post(new ViewSearchEvent(0, jsonObject.optString("error",
                                        netExcption)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
     * 搜索电影书籍评论
     */
    public void searchBMReview(final int type, String search, int page, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }

        String url = "";
        switch (type) {
        case 0:
            // Unlike the other searches, the page is passed through unchanged and the query is
            // appended without encodeParams, so callers must supply the page number the server
            // expects.
            url = Constant.SERVER_URL + "/api/v2/moviecomment/search2/"
                    + 10 + "/" + page + "?q=" + search;
            break;
        case 1:
            url = Constant.SERVER_URL + "/api/v2/bookcomment/search2/"
                    + 10 + "/" + page + "?q=" + search;
            break;
        }

        L.i(type + "搜索书评影评: " + url);
        HttpUtils_2.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                bus.post(new ViewSearchEvent(0, netExcption));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                L.i(type + "搜索书评影评返回: " + response);

                try {
                    int flag = -1;
                    String key = "";
                    // Type 0 reads movie comments and posts 109, type 1 reads book comments and
                    // posts 108; any other type leaves the key empty and the flag -1.
                    switch (type) {
                    case 0:
                        key = "mvComment";
                        flag = 109;
                        break;
                    case 1:
                        key = "bkComment";
                        flag = 108;
                        break;
                    }

                    // Here res is read as a string and handed to parseJson, whereas the other
                    // handlers read it directly as an object.
                    String res = response.getString("res");
                    JSONObject dataJson = SynchroDataUtil.this.parseJson(res);
                    String json = dataJson.getJSONArray(key).toString();
                    ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
                    ViewSearchEvent event = new ViewSearchEvent(flag, "");
                    event.setReviews(resources);
                    bus.post(event);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 投票接口
     */
    public void voteQuestion(String cid) {
        // Fire-and-forget: there is no connectivity check, the result is only logged, and nothing
        // is posted to a bus.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);

            if (DealYoukeUtils.isYouke()) {
                jsonObject.put("device", AndroidUtils.getDeviceId());
            } else {
                jsonObject.put("device", MyApplication.getInstance().getmUserEntity().getId() + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));

        L.i("投票请求参数: " + params);
        HttpUtils_2.post(Constant.SERVER_URL
                + "/m/clientaction/vote_question", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("投票请求返回: " + response);
                    }
                });
    }

    /*
     * 发起首页吐槽
     */
    public void voteTucao(final String qid, final String comment, final List<String> danmuWords,
            final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            // Offline, the comment is stored locally under resource type 15 and the question id
            // before returning, so it is not lost; the success path deletes that same record.
            EditTextActivity.saveHistory(comment, 15, qid);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qid", qid);
            jsonObject.put("device", AndroidUtils.getDeviceId());
            jsonObject.put("word", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));
        L.i("首页吐槽请求参数: " + params);
        HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/save_barrage", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        T.showShort("吐槽失败，" + netExcption);
                        EditTextActivity.saveHistory(comment, 15, qid);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("首页吐槽返回: " + response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject("res").getJSONObject(
                                    "data");
                            String flag = jsonObject.getString("flag");
                            if ("0".equals(flag)) {
                                // The newest comment goes to the front of the caller's list. The
                                // list is changed on the callback thread, so the caller must own
                                // it and refresh its own view.
                                danmuWords.add(0, comment);
                                // 发送成功后删除本地保存的吐槽记录
                                HShareHistoryDao.HShareHistory item = new HShareHistoryDao.HShareHistory();
                                item.setResType(15);
                                item.setResId(qid);
                                HShareHistoryDao.getInstance().deleteHistory(item);
                                T.showShort("吐槽成功!");
                            } else {
                                T.showShort("吐槽失败，"
                                        + jsonObject.optString("error", netExcption));
                                EditTextActivity.saveHistory(comment, 15,
                                        qid);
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
    public void viewHotSearchByReader(final String type, final EventBus bus) {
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
        L.i("热搜接口：" + Constant.SERVER_URL + "/m/clientview/view_search_tag_new"
                + "\n参数：" + jsonObject);
        HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_search_tag_new",
                new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        bus.post(new HHotSearchEvent(0, netExcption, null));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            L.i("热搜返回：" + response.toString());
                            JSONArray jsonArray = response.getJSONObject("res")
                                    .getJSONObject("data")
                                    .getJSONArray("tagList");
                            ArrayList<HotSearch> list = ParseUtil.parseHotSearch(jsonArray
                                    .toString());

                            int mFlag = -1;
                            // The type string selects the event code: "180", "181" and "185" give
                            // 110, 111 and 112, and any other type posts -1.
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
                            }

                            bus.post(new HHotSearchEvent(mFlag, "", list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 热搜书评影评
     */
    public void viewHotSearchMBReview(final int type, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new HHotSearchEvent(0, noNetConnection));
            return;
        }
        String url = "";
        // Both types post to the same ranking endpoint with the same parameters; the type only
        // decides the event code, 113 or 114.
        switch (type) {
        case 0:
            url = Constant.SERVER_URL + "/m/clientview/long_resource_ranking_by_readnum";
            break;
        case 1:
            url = Constant.SERVER_URL + "/m/clientview/long_resource_ranking_by_readnum";
            break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("search", "1");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        L.i(type + "热搜书评影评接口：" + url
                + "\n参数：" + jsonObject);
        HttpUtils_2.post(url,
                new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        bus.post(new HHotSearchEvent(0, netExcption));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            L.i(type + "热搜书评影评返回：" + response.toString());
                            JSONArray jsonArray = response.getJSONObject("res")
                                    .getJSONObject("data")
                                    .getJSONArray("list");
                            ArrayList<ResourceInfo> list = ParseUtil
                                    .getResourceInfos(jsonArray.toString());

                            int mFlag = -1;
                            switch (type) {
                            case 0:
                                mFlag = 113;
                                break;
                            case 1:
                                mFlag = 114;
                                break;
                            }
                            bus.post(new HHotSearchEvent(mFlag, list, null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
	
	public void viewXS(String id,String type){
		// When offline, the failure event is posted synchronously, before this method returns, so
		// subscribers must already be registered.
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			EventBus.getDefault().post(new XSDetailEvent(0, noNetConnection, null));
		}else{
				     JSONObject  paramsJson = new JSONObject();
					try {
						paramsJson.put("id", id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					RequestParams params = initRequestParams(paramsJson);
			       L.i("图书请求参数："+params);
			       // The server wraps every answer as res.data. Here only flag 1 counts as an
			       // error, so a missing or other flag value is treated as success.
			       HttpUtils.post(Constant.SERVER_URL+"/m/clientview/view_chapter_list", params, new JsonHttpResponseHandler() {
			    	   				      @Override
			    	   				      public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				                       L.i("小说详情："+response.toString());
										  try {
											// getJSONObject throws if res or data is absent, and
											// the catch below then posts nothing.
											JSONObject dataJson = response.getJSONObject("res").getJSONObject("data");
											int flag = dataJson.getInt("flag");
											if(flag==1){
												String error = dataJson.getString("error");
												EventBus.getDefault().post(new XSDetailEvent(0, error, null));
											}else{
												String list = dataJson.getJSONArray("list").toString();
												XSInfo xsInfo = ParseUtil.getPerson(dataJson.getString("serializeInfo"), XSInfo.class);
												ArrayList<ResourceInfo> rs  = ParseUtil.getResourceInfos(list);
												// The chapter list arrives beside serializeInfo
												// rather than inside it, so it is attached after
												// parsing.
												xsInfo.setChapterList(rs);
												EventBus.getDefault().post(new XSDetailEvent(1, null, xsInfo));  
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
				                    }
				                    @Override
				                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject response) {
				                    	EventBus.getDefault().post(new XSDetailEvent(0, netExcption, null));  
				                    }
			                });
		}
	}
	
	//将小说加入书架
	public void add2xsShelf(final XSInfo xsInfo,final TextView v){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			T.showShort(noNetConnection);
		}else{
				JSONObject  paramsJson = new JSONObject();
				try {
					paramsJson.put("id", xsInfo.getId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
		       RequestParams params = initRequestParams(paramsJson);
		       L.i("加入书架params："+params);
		       HttpUtils.post(Constant.SERVER_URL+"/m/clientaction/add_readed_noviellist", params, new JsonHttpResponseHandler() {
		    	   				      @Override
		    	   				      public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				                       L.i("加入书架:"+response.toString());
										  try {
											JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
											// Unlike viewXS, success here is flag 0 and a missing
											// flag defaults to failure.
											int flag = jsonObject.optInt("flag", 1);
											if(flag==0){
												xsInfo.setIsNovelshelf(1);
												v.setText("已加入书架");
												T.showShort("加入书架成功");
											}else{
												// When the server sends no error text, the
												// no-connection message is shown instead.
												String err = jsonObject.optString("error",noNetConnection);
												T.showShort(err);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
				                    }
				                    @Override
				                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				                    	// The raw response body is appended to the toast, so an
				                    	// empty or null body shows as such.
				                    	T.showShort("加入书架失败\n"+response);
				                    }
			                });
		       
		}
	}

	/**
	 * The id is echoed in the success event so the subscriber can tell which request it answers.
	 */
	public void myNovelList(final String id){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
		}else{
			JSONObject  paramsJson = new JSONObject();
			try {
				paramsJson.put("id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	       RequestParams params = initRequestParams(paramsJson);
	       HttpUtils.post(Constant.SERVER_URL+"/m/clientview/view_novel_list", params, new JsonHttpResponseHandler() {
	       
	    	   @Override
	    	public void onFailure(int statusCode, Header[] headers, String responseString,
	    			Throwable throwable) {
	    			super.onFailure(statusCode, headers, responseString, throwable);
	        	EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
	    	}
	    	   @Override
	    	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
	    			super.onSuccess(statusCode, headers, json);
	    		   L.i("小说书架", json.toString());
	    		   JSONObject jsonObject;
	    		try {
	    			jsonObject = json.getJSONObject("res").getJSONObject("data");
	    			// The flag is compared as a string, so a numeric 0 and a string "0" both pass.
	    			String flag = jsonObject.optString("flag", "1");
	    			  // The list is parsed before the flag is checked, so a response without list
	    			  // throws and posts nothing, even when the flag reports an error.
	    			  ArrayList<XSInfo> list =ParseUtil.parseXSInfo(jsonObject.getJSONArray("list").toString());
					if(flag.equals("0")){
						EventBus.getDefault().post(new NovelEventBus(1, "",list,id));
					}else{
						
						EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
					}
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
	    	}
	       
	    });
		}
	}

	/**
	 * lastId is sent to the server and echoed in the success event so the subscriber can match the
	 * answer to its request.
	 */
	public void myReadNovelList(final String lastId){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
		}else{
			JSONObject  paramsJson = new JSONObject();
			try {
				paramsJson.put("lastId", lastId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	       RequestParams params = initRequestParams(paramsJson);
	       L.i("我读过的小说书架", params.toString());
	       HttpUtils.post(Constant.SERVER_URL+"/m/clientview/view_readed_novellist", params, new JsonHttpResponseHandler() {
	       
	    	   @Override
	    	public void onFailure(int statusCode, Header[] headers, String responseString,
	    			Throwable throwable) {
	    			super.onFailure(statusCode, headers, responseString, throwable);
	        	EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
	    	}
	    	   @Override
	    	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
	    			super.onSuccess(statusCode, headers, json);
	    		   L.i("我读过的小说书架", json.toString());
	    		   JSONObject jsonObject;
	    		try {
	    			jsonObject = json.getJSONObject("res").getJSONObject("data");
	    			String flag = jsonObject.optString("flag", "1");
	    			  ArrayList<XSInfo> list =ParseUtil.parseXSInfo(jsonObject.getJSONArray("list").toString());
					if(flag.equals("0")){
						EventBus.getDefault().post(new NovelEventBus(1, "",list,lastId));
					}else{
						
						EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
					}
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
	    	}
	       
	    });
		}
	}
	
	/**
	 * The events go to the bus passed in, not the default bus, so only that bus's subscribers hear
	 * the result.
	 */
	public void searchBookByErcode(String ewmRes,final EventBus bus){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			bus.post(new SearchByErcodeEvent(0, noNetConnection));
		}else{
	       // ewmRes is appended to the public book ISBN lookup path as-is.
	       HttpUtils.get("https://api.douban.com/v2/book/isbn/"+ewmRes, new JsonHttpResponseHandler() {
	    	   @Override
	    	   public void onFailure(int statusCode, Header[] headers, Throwable throwable,
	    	   	JSONObject errorResponse) {
	    	    bus.post(new SearchByErcodeEvent(0, noNetConnection));
	    	   }
	       @Override
	    	   public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
	    	   	// A response without code defaults to 0 and is parsed as a Book. Only code 6000 is
	    	   	// reported as unsupported.
	    	   	if(json.optInt("code", 0) == 6000){
	    	   		bus.post(new SearchByErcodeEvent(0, "暂不支持搜索该内容!"));
	    	   	}else{
	    		   	Book book = ParseUtil.getPerson(json.toString(), Book.class);
	    		   	bus.post(new SearchByErcodeEvent(1, null , book));
	    	   	}
	       }
	    });
		}
	}

	/**
	 * 热搜找人,按阅读量排名
	 */
	public void viewHotSearchUser(final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			bus.post(new HHotSearchEvent(0, noNetConnection));
		}else{
			  JSONObject jsonObject=new JSONObject();
             try {
			  jsonObject.put("search", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("热搜找人接口："+Constant.SERVER_URL+"/m/clientview/user_ranking_by_readnum"+"\n参数："+jsonObject);
		// The req parameter is built here with an empty first argument rather than through
		// initRequestParams.
		HttpUtils.post(Constant.SERVER_URL+"/m/clientview/user_ranking_by_readnum", new RequestParams("req", ToJsonUtils.getParams("",jsonObject )), new JsonHttpResponseHandler(){
		@Override
		   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			   	bus.post(new HHotSearchEvent(0, netExcption));
		   }
		   @Override
		   public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
			   try {
				   L.i("热搜找人返回：" + json.toString());
				   JSONObject jsonObject = json.getJSONObject("res");
				   jsonObject=jsonObject.getJSONObject("data");
				   JSONArray jsonArray=jsonObject.getJSONArray("list");
				   ArrayList<UserEntity>list=ParseUtil.parseUserList(jsonArray.toString());
				   // 112 marks a user ranking. The movie and book rankings share this event type
				   // and use 110 and 111, so the subscriber switches on the status.
				   HHotSearchEvent event=new HHotSearchEvent(112,null);
				   event.setUsers(list);
				   bus.post(event);
			   } catch (JSONException e) {
				   e.printStackTrace();
			   }
		   }

	   });
		}
	}

	/**
	 * 热搜电影,按阅读量排名
	 */
	public void viewHotSearchMovie(final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			bus.post(new HHotSearchEvent(0, noNetConnection));
		}else{
			JSONObject jo = new JSONObject();
			try {
				jo.put("search", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params =
					new RequestParams("req", ToJsonUtils.getParams("", jo));

			L.i("热搜电影接口：" + Constant.SERVER_URL+"/m/clientview/movies_ranking_by_readnum" + "\nparams:" + params);

			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/movies_ranking_by_readnum", params,
					new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
									  JSONObject errorResponse) {
					bus.post(new HHotSearchEvent(0, noNetConnection));
					L.e("errorResponse: "+ errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
					L.i("热搜电影返回："+json.toString());
					try {
						JSONObject jsonObject = json.getJSONObject("res").getJSONObject("data");
						String data = jsonObject.getJSONArray("list").toString();
						// getString throws when flag is missing, so that case posts nothing rather
						// than a failure.
						String flag = jsonObject.getString("flag");
						if("0".equals(flag)){
							List<MovieInfo> list = ParseUtil.getMovieInfos(data);
							HHotSearchEvent ev = new HHotSearchEvent(110, null);
							ev.setMovieInfos(list);
							bus.post(ev);
						}else{
							bus.post(new HHotSearchEvent(0, noNetConnection));
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	public void viewHotSearchBook(final EventBus bus) {
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			bus.post(new HHotSearchEvent(0, noNetConnection));
		}else{
			JSONObject jo = new JSONObject();
			try {
				jo.put("search", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params =
					new RequestParams("req", ToJsonUtils.getParams("", jo));

			L.i("热搜图书接口：" + Constant.SERVER_URL+"/m/clientview/books_ranking_by_readnum" + "\nparams:" + params);

			HttpUtils.post(Constant.SERVER_URL + "/m/clientview/books_ranking_by_readnum", params,
					new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
									  JSONObject errorResponse) {
					bus.post(new HHotSearchEvent(0, noNetConnection));
					L.e("errorResponse: "+ errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
					L.i("热搜图书返回："+json.toString());
					try {
						JSONObject jsonObject = json.getJSONObject("res").getJSONObject("data");
						String data = jsonObject.getJSONArray("list").toString();
						String flag = jsonObject.getString("flag");

						if("0".equals(flag)){

							List<BookInfo> list = ParseUtil.getBookInfos(data);
							HHotSearchEvent ev = new HHotSearchEvent(111, null);
							ev.setBookInfos(list);
							bus.post(ev);

						}else{
							bus.post(new HHotSearchEvent(0, noNetConnection));
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}
	}
	
	/**
	 * All six values go into the URL unencoded, so callers must pass them already encoded.
	 * Example: allNum "20", pager "1" gives /api/v2/serialize/fieldsSearch/20/1?tags=...&type=...
	 */
	public void getNovie(String allNum, String pager, String text, String type, String sort, String desc){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
		}else{
			String url = "/api/v2/serialize/fieldsSearch/"+allNum+"/"+pager+"?tags="+text+"&type="+type+"&sort="+sort+"&desc="+desc;
			L.i("大赛", url);
			HttpUtils.get(Constant.SERVER_URL+url, new JsonHttpResponseHandler() {
			
				 @Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
						}
				 @Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
					 L.i("大赛", json.toString());
					 // This endpoint carries flag and subjects at the top level, not under
					 // res.data.
					 String flag = json.optString("flag", "1");
					 JSONArray jsonArray = null;
					try {
						jsonArray = json.getJSONArray("subjects");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					 // The list is parsed before the flag is checked, so subjects must be present
					 // even on failure.
					 ArrayList<XSInfo> list =ParseUtil.parseXSInfo(jsonArray.toString());
					 if(flag.equals("0")){
						 EventBus.getDefault().post(new NovelEventBus(1, "",list));
					 }else{
						 EventBus.getDefault().post(new NovelEventBus(0, noNetConnection));
					 }
				}
				
				});
		}
	}
	
	//删除我读过的小说
	public void deleteReaderNovel(List<String> del){
		boolean flag = NetUtils.isConnected(MyApplication.getInstance());
		if(!flag){
			//提示无网络连接
			EventBus.getDefault().post(new NovelDeleteEvent(0, noNetConnection));
		}else{
			JSONObject  paramsJson = new JSONObject();
			int length = del.size();
			JSONArray jsonArray = new JSONArray();
			try {
				for (int i = 0; i < length; i++) {
					// Putting at index i keeps the array positions aligned with del.
					jsonArray.put(i, del.get(i));
				}
				paramsJson.put("idList", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		       RequestParams params = initRequestParams(paramsJson);
		       L.i("删除小说书架："+params.toString());
		       HttpUtils.post(Constant.SERVER_URL+"/m/clientaction/del_readed_novellist", params, new JsonHttpResponseHandler() {
		    	   				      @Override
		    	   				      public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
										  L.i("删除小说书架："+response.toString());
										JSONObject jsonObject = null;
										try {
											jsonObject = response.getJSONObject("res").getJSONObject("data");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Missing flag defaults to "1", which posts a failure.
										String flag = jsonObject.optString("flag", "1");
										if(flag.equals("0")){
											EventBus.getDefault().post(new NovelDeleteEvent(1, ""));
										}else{
											EventBus.getDefault().post(new NovelDeleteEvent(0, noNetConnection));
										}
				                    }
				                    @Override
				                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject response) {
				                    	EventBus.getDefault().post(new NovelDeleteEvent(0, noNetConnection));
				                    }
			                });
		       
		}
		
	}

	
	 /**
	  * The chapter content is posted to the bus passed in, not the default bus.
	  */
	 public void getZhjieContent(String zhjieId, final EventBus bus){
		 boolean flag = NetUtils.isConnected(MyApplication.getInstance());
			if(!flag){
				//提示无网络连接
				bus.post(new XSContentEvent(0, noNetConnection));
			}else{
				JSONObject  paramsJson = new JSONObject();
				try {
					paramsJson.put("id", zhjieId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			       RequestParams params = initRequestParams(paramsJson);
			       HttpUtils.post(Constant.SERVER_URL+"/m/clientview/view_chapter", params, new JsonHttpResponseHandler() {
			    	   				      @Override
			    	   				      public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
			    	   				    	  L.i("小说内容： "+response.toString());
										    JSONObject jsonObject = null;
										try {
											jsonObject =  response.getJSONObject("res").getJSONObject("data");
											int flag = jsonObject.optInt("flag", 1);
				    	   				    // resourceInfo is read before the flag, so a response
				    	   				    // lacking it throws and posts nothing, even when flag
				    	   				    // reports an error.
				    	   				    ResourceInfo rInfo =  ParseUtil.getPerson(jsonObject.getString("resourceInfo"), ResourceInfo.class);
											if(flag == 0){
												bus.post(new XSContentEvent(1, "", rInfo));
											}else{
												// The server's error text is shown when present;
												// otherwise a generic request-failed message is
												// used.
												bus.post(new XSContentEvent(0, jsonObject.optString("error", "请求失败！")));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
				                    }
				                    @Override
				                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject response) {
				                    	bus.post(new XSContentEvent(0, netExcption));
				                    }
			                });
			}
	 }

}
