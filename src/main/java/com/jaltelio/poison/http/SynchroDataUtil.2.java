package com.jaltelio.poison.http;

import android.content.Context;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.BookDetailEvent;
import com.jaltelio.poison.eventbus.EditUserEvent;
import com.jaltelio.poison.eventbus.GetMyInfoEvent;
import com.jaltelio.poison.eventbus.MeErWeiMaEvent;
import com.jaltelio.poison.eventbus.PlusListEvent;
import com.jaltelio.poison.eventbus.ReadBookEvent;
import com.jaltelio.poison.eventbus.ViewBookReadEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDataUtil {

	/**
	 * Resolved once when the class loads, so MyApplication must already have its instance by then.
	 * A later locale change does not update these texts.
	 */
	private static String noNetConnection = MyApplication.getInstance()
			.getString(R.string.no_net_connection);
	private static String netExcption = MyApplication.getInstance().getString(
			R.string.net_exception);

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

			} catch (UnsupportedEncodingException e) {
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

			} catch (UnsupportedEncodingException e) {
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

}
