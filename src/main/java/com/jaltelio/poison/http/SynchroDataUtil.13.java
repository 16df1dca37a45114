package com.jaltelio.poison.http;
import android.widget.TextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.Advert;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TagList;
import com.jaltelio.poison.entity.TagSearch;
import com.jaltelio.poison.eventbus.AdvertisementEvent;
import com.jaltelio.poison.eventbus.CrunchiesFiltrateEvent;
import com.jaltelio.poison.eventbus.CrunchiesRankEvent;
import com.jaltelio.poison.eventbus.FilmEventBus;
import com.jaltelio.poison.eventbus.FilmJoinBtnEvent;
import com.jaltelio.poison.eventbus.FilmJoinEvent;
import com.jaltelio.poison.eventbus.HomePageCreateEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDataUtil
{


	/**
	 * These strings are read from MyApplication when the class is first loaded, so the application
	 * instance must exist before any SynchroDataUtil is used.
	 */
	private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection); // 网络未连接
	private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception); // 系统网络异常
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
}
