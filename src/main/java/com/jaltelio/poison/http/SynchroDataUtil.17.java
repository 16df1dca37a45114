package com.jaltelio.poison.http;
import android.widget.TextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.eventbus.BookDetailEvent;
import com.jaltelio.poison.eventbus.HHotSearchEvent;
import com.jaltelio.poison.eventbus.NovelDeleteEvent;
import com.jaltelio.poison.eventbus.NovelEventBus;
import com.jaltelio.poison.eventbus.SearchByErcodeEvent;
import com.jaltelio.poison.eventbus.XSContentEvent;
import com.jaltelio.poison.eventbus.XSDetailEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the app's network calls; each method checks connectivity, sends one request and reports
 * the outcome as an event instead of a return value. Status 0 means failure and 1 means success;
 * the hot-search methods use 110, 111 and 112 instead. When a response cannot be parsed, the stack
 * trace is printed and no event is posted.
 */
public class SynchroDataUtil {

	/**
	 * Read once when the class loads, as is noNetConnection further down. Both are ready before
	 * any method runs, and both keep the language that was active at load time.
	 */
	private static String netExcption=MyApplication.getInstance().getString(R.string.net_exception);
	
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
				                    	EventBus.getDefault().post(new BookDetailEvent(0, netExcption));  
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
    private static String  noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);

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
