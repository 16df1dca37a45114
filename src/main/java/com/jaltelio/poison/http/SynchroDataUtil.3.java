package com.jaltelio.poison.http;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.db.ChatListDao;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.CommentPraiseEvent;
import com.jaltelio.poison.eventbus.CreateListEvent;
import com.jaltelio.poison.eventbus.DelBookEvent;
import com.jaltelio.poison.eventbus.DelOneBookEvent;
import com.jaltelio.poison.eventbus.FansListEvent;
import com.jaltelio.poison.eventbus.PlusinterEvent;
import com.jaltelio.poison.eventbus.PraiseEvent;
import com.jaltelio.poison.eventbus.PublishListEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDataUtil {

	/**
	 * Both messages are read once, when the class is first loaded, so MyApplication must already
	 * be created by then. A later change of app language is not picked up.
	 */
	private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection); 
	private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception); 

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
			// When offline, the typed text is kept in history under type 15 so the user does not
			// lose it. Server errors and network failures below do the same.
			EditTextActivity.saveHistory(content, 15, resourceId);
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
							EditTextActivity.saveHistory(content, 15, resourceId);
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
					EditTextActivity.saveHistory(content, 15, resourceId);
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

}
