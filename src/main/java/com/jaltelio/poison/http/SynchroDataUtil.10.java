package com.jaltelio.poison.http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.MyShuzhaiData;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.CheckPayStutasEvent;
import com.jaltelio.poison.eventbus.CheckTradeEvent;
import com.jaltelio.poison.eventbus.DelDigestEvent;
import com.jaltelio.poison.eventbus.EditTopicEvent;
import com.jaltelio.poison.eventbus.MyShuzaiEvent;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.eventbus.SetPayPsdEvent;
import com.jaltelio.poison.eventbus.TixianEvent;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.eventbus.TradeLogEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDataUtil {
	/**
	 * Both messages are read once, when the class is first loaded. MyApplication must already have
	 * an instance by then, or class loading fails.
	 */
	private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);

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
					EventBus.getDefault().post(new CheckPayStutasEvent(0, netExcption, false));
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
}
