package com.jaltelio.poison.http;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.ActorDetail;
import com.jaltelio.poison.entity.AllActors;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.MovieRes;
import com.jaltelio.poison.entity.PkEntity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TopicRank;
import com.jaltelio.poison.eventbus.ActorDetailEvent;
import com.jaltelio.poison.eventbus.AllActorsEvent;
import com.jaltelio.poison.eventbus.AllWorksEvent;
import com.jaltelio.poison.eventbus.HomePageEvent;
import com.jaltelio.poison.eventbus.MovieResEvent;
import com.jaltelio.poison.eventbus.PKEvent;
import com.jaltelio.poison.eventbus.RewardSuccessEvent;
import com.jaltelio.poison.eventbus.TopicRankEvent;
import com.jaltelio.poison.eventbus.UsefulEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDataUtil {
	
	private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);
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
			EventBus.getDefault().post(new AllWorksEvent(0, noNetConnection, null));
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
					EventBus.getDefault().post(new ActorDetailEvent(0, netExcption, null));
					L.e("errorResponse: "+errorResponse);
				}
				@Override
				public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
						if (jsonObject.optString("flag").equals("1")) {
							EventBus.getDefault().post(new AllWorksEvent(0, netExcption, null));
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
}
