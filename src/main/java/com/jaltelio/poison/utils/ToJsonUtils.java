/*
 * Converts movie, book, user and resource entities, and plain string lists and maps, into org.json
 * objects or JSON strings, and builds request bodies shaped as {"req":{"data":...}}. Each method
 * stands alone, with no call order and no shared state besides the static Gson used by toJson.
 * Most methods catch JSONException, print the stack trace and return whatever was built so far, or
 * a fallback value.
 */
package com.jaltelio.poison.utils;

import com.google.gson.Gson;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.localmovie.DoubanMovieDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 处理工具类
 * 
 */


public class ToJsonUtils 
{

	/**
	 * Shared by toJson only; it is public and non-final, so assigning a new Gson here changes
	 * toJson's output everywhere.
	 */
	public static Gson gson = new Gson();


	/**
	 * Expects getRating() and getAttrs() to be non-null, because both are dereferenced without
	 * checks; each list attribute becomes a JSON array, left empty when its source list is null.
	 */
	public static JSONObject movie2json(DoubanMovieDetail doubanMovieDetail) 
	{
		
		JSONObject movie = new JSONObject();
		try 
		{
			movie.put("alt",doubanMovieDetail.getAlt());
			movie.put("image",doubanMovieDetail.getImage());
			movie.put("title",doubanMovieDetail.getTitle());
			movie.put("average",doubanMovieDetail.getRating().getAverage());
			//导演列表封装
			JSONArray arraydirector=new JSONArray();
			List<String> lis=doubanMovieDetail.getAttrs().getDirector();
			if (lis != null) 
			{
				for (String directname : lis) 
				{
					arraydirector.put(directname);
				}
			}
			movie.put("director",arraydirector);
			//主演列表封装
			JSONArray arrayCast=new JSONArray();
			List<String> liscast=doubanMovieDetail.getAttrs().getCast();
			if (liscast!=null) 
			{
				for (String castname : liscast) 
				{
					arrayCast.put(castname);
				}
			}
			movie.put("cast", arrayCast);
			//标签列表封装
			JSONArray arrayTag=new JSONArray();
			if(doubanMovieDetail.getTags()!=null)
			{
				// Each tag becomes a {"count","name"} object at index i, and every element of
				// getTags() must be a DoubanMovieDetail.Tag or the cast throws.
				for (int i=0;i<doubanMovieDetail.getTags().size();i++) 
				{
					JSONObject j=new JSONObject();
					j.put("count",((DoubanMovieDetail.Tag) doubanMovieDetail.getTags().get(i)).getCount());
					j.put("name",((DoubanMovieDetail.Tag) doubanMovieDetail.getTags().get(i)).getName());
					arrayTag.put(i,j);
				}
			}
			movie.put("tags",arrayTag);
			movie.put("summary", doubanMovieDetail.getSummary());
			movie.put("alt_title", doubanMovieDetail.getAlt_title());
			//国家列表封装
			JSONArray arraycountry=new JSONArray();
			if (doubanMovieDetail.getAttrs().getCountry()!=null) 
			{
				for (String country : doubanMovieDetail.getAttrs().getCountry()) 
				{
					arraycountry.put(country);
				}
			}
			movie.put("country",arraycountry);
			//语言列表封装
			JSONArray arraylanguage=new JSONArray();
			if (doubanMovieDetail.getAttrs().getLanguage()!=null) 
			{
				for (String language : doubanMovieDetail.getAttrs().getLanguage()) 
				{
					arraylanguage.put(language);
				}
			}
			movie.put("language", arraylanguage);
			//发布日期封装
			JSONArray arraypubdate=new JSONArray();
			if (doubanMovieDetail.getAttrs().getPubdate()!=null) 
			{
				for (int i=0;i<doubanMovieDetail.getAttrs().getPubdate().size();i++) 
				{
					// put(i, value) keeps each pub date at the same index it has in the source
					// list; writer and movie_type are copied the same way.
					arraypubdate.put(i,doubanMovieDetail.getAttrs().getPubdate().get(i));
				}
			}
			movie.put("pubdate", arraypubdate);
			//编剧列表封装
			JSONArray arrayWriter=new JSONArray();
			if (doubanMovieDetail.getAttrs().getWriter()!=null) 
			{
				for (int i=0;i<doubanMovieDetail.getAttrs().getWriter().size();i++) 
				{
					arrayWriter.put(i,doubanMovieDetail.getAttrs().getWriter().get(i));
				}
			}
			movie.put("writer", arrayWriter);
			//影片时长封装
			JSONArray arraymovie_duration=new JSONArray();
			if (doubanMovieDetail.getAttrs().getMovie_duration()!=null) 
			{
				for (String duration : doubanMovieDetail.getAttrs().getMovie_duration()) 
				{
					arraymovie_duration.put(duration);
				}
			}
			movie.put("movie_duration",arraymovie_duration);
			//影片类型封装
			JSONArray arraymovie_type=new JSONArray();
			if (doubanMovieDetail.getAttrs().getMovie_type()!=null) 
			{
				for (int i=0;i<doubanMovieDetail.getAttrs().getMovie_type().size();i++) 
				{
					arraymovie_type.put(i,doubanMovieDetail.getAttrs().getMovie_type().get(i));
				}
			}
			movie.put("movie_type",arraymovie_type);
			
			
		} 
		catch (JSONException e) 
		{
			// The partly filled object is still returned, so keys after the failing put are simply
			// missing.
			e.printStackTrace();
		}	
		return movie;
	}



	/**
	 * 把book对象转为json
	 * @param book
	 * @return
	 */
	public static JSONObject book2json(Book book) 
	{
		// In org.json, put with a null value removes the key, so null scalar fields such as
		// publisher or isbn10 are left out of the result rather than written as null.
		JSONObject jsonObject = new JSONObject();
		
		try 
		{
			jsonObject.put("id", book.getId());
			jsonObject.put("alt", book.getAlt());
			jsonObject.put("image", book.getImage());
			jsonObject.put("title", book.getTitle());
			Book.Rating rating = book.getRating();
			// With no rating, average becomes the string "0", so readers may get either the
			// rating's own value or that string.
			if(rating != null){
				jsonObject.put("average", rating.getAverage());
			}else{
				jsonObject.put("average", "0");
			}
			
			JSONArray jsonArray = new JSONArray();
			List<String> authors = book.getAuthor();
			if(authors != null){
				for(String author : authors){
					jsonArray.put(author);
				}
			}
			jsonObject.put("author", jsonArray);
			// A fresh array is made before each list so author, translator and tags do not share
			// entries.
			jsonArray = new JSONArray();
			List<String> translators = book.getTranslator();
			if(translators != null){
				for(String translator : translators){
					jsonArray.put(translator);
				}
			}
			jsonObject.put("translator", jsonArray);
			jsonArray = new JSONArray();
			List<Book.BookTag> tags = book.getTags();
			if(tags != null){
				for(Book.BookTag tag : tags){
					// Tags serialize themselves through toJSONObject rather than by copying fields
					// here.
					jsonArray.put(tag.toJSONObject());
				}
			}
			jsonObject.put("tags", jsonArray);
			jsonObject.put("publisher", book.getPublisher());
			jsonObject.put("origin_title", book.getOrigin_title());
			jsonObject.put("subtitle", book.getSubtitle());
			jsonObject.put("pubdate", book.getPubdate());
			jsonObject.put("pages", book.getPages());
			jsonObject.put("price", book.getPrice());
			jsonObject.put("binding", book.getBinding());
			jsonObject.put("summary", book.getSummary());
			jsonObject.put("author_intro", book.getAuthor_intro());
			jsonObject.put("catalog", book.getCatalog());
			jsonObject.put("isbn13", book.getIsbn13());
			jsonObject.put("isbn10", book.getIsbn10());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return jsonObject;

	}


	/**
	 * 将上传数据封装成json数据包
	 * @param data 
	 * @return 整个jsonObject数据包
	 */
	public static String getParams(String token,Object data)
	{
		JSONObject jo = new JSONObject();
		JSONObject jd = new JSONObject();
		try 
		{

			// Result is {"req":{"data":data}}; a null data drops the key and yields {"req":{}}.
			jd.put("data", data);
			jo.put("req", jd);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jo.toString();

	}

	/**
	 * 数据栏目封装成的json包
	 * @return
	 */
	public static JSONObject getDataJson(List<ResourceInfo> list)
	{
		try 
		{
			JSONArray array = new JSONArray();
			for(int i = 0;i < list.size(); i++)
			{
				JSONObject j = new JSONObject();
				j.put("id", list.get(i).getRid());
				j.put("type", list.get(i).getType());
				array.put(i, j);
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("idList", array);
			return jsonObject;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 阅读数据栏目封装成的json包
	 * @return
	 */
	public static String getYueDuDataJson(String string)
	{
		String strin = "";
		try 
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", string);
			JSONObject jo = new JSONObject();
			jo.put("data", jsonObject);
			JSONObject js = new JSONObject();
			js.put("req", jo);
			strin = js.toString();
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return strin;

	}

	/**
	 * 作品标签
	 * @param type
	 * @return
	 */
	public static String getTags(String type)
	{
		String s = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			JSONObject jo = new JSONObject();
			jo.put("data", jsonObject);
			JSONObject js = new JSONObject();
			js.put("req", jo);
			s = js.toString();
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 获取viewpager中的id值
	 * @return
	 */
	public static String getViewPagerDataJson()
	{
		String str = "";
		try 
		{
			JSONObject jo = new JSONObject();
			jo.put("id", "0");
			jo.put("caseType", "130");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("data", jo);
			JSONObject js = new JSONObject();
			js.put("req", jsonObject);
			str = js.toString();
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return str;

	}


	/**
	 * 用户的所有参数
	 * @param user
	 * @return
	 */

	public static JSONObject getUserParams(UserEntity user)
	{

		JSONObject jo = new JSONObject();
		try 
		{
			jo.put("uname", user.getNickName());
			jo.put("birthday", user.getBirthday());
			jo.put("affective", user.getAffective());
			jo.put("profession", user.getProfession());
			// Whatever object getUserTagsInfos returns is handed to put as-is.
			jo.put("userTagsInfos", user.getUserTagsInfos());
			jo.put("sign", user.getSign());
			jo.put("residence", user.getResidence());
			jo.put("introduction", user.getIntroduction());
			// A null face_url is replaced by "" so this key is always present, unlike the other
			// fields, which disappear when null.
			jo.put("face_url", user.getFace_url() == null? "":user.getFace_url());
			jo.put("sex", user.getSex());
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return jo; 


	}

	/**
	 * Returns null for null input instead of Gson's "null" text.
	 */
	public final static String toJson(Object params)
	{
		if (params != null) 
		{
			return gson.toJson(params);
		}
		return null;
	}





	/**
	 * <p/>功能: 获取jsonarray封装好的对象
	 *
	 * @param list
	 * @return
	 */
	public static JSONArray listToJSONArray(List<String> list)
	{   
		// A null list yields an empty array rather than null.
		JSONArray jsonArray = new JSONArray();
		if(list!=null)
		{
			int size = list.size();
			for(int i =0; i<size; i++)
			{
				jsonArray.put(list.get(i));
			}
		}

		return jsonArray;
	}

	/**
	 * <p/>功能:把list<hashmap<string,string>>中的第一个hashmap转换成json字符串
	 *
	 * @param list
	 * @return
	 */
	public static String gsonToJSONString(List<HashMap<String,String>> list)
	{
		Gson gson = new Gson();
		return gson.toJson(list.get(0));
	}

	/**
	 * <p/>功能:把一个hashmap转换成只含一个对象的jsonarray字符串
	 *
	 * @param map
	 * @return
	 */
	public static String  map2json_string(HashMap<String,String> map)
	{
		JSONArray json_arr = new JSONArray();
		JSONObject json_obj = new JSONObject();
		for(Map.Entry<String,String> entry : map.entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue();
			try
			{
				json_obj.put(key, value);
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		json_arr.put(json_obj);
		return json_arr.toString();
	}    

	/**
	 * <p/>功能:把list<hashmap<string,string>>转换成jsonarray的数据  
	 *
	 * @param listmap
	 * @return
	 */
	public static JSONArray listmap_to_json_string(List<HashMap<String,String>> listmap)
	{
		// Produces one object per map, in list order; maps are converted the same way as in
		// map2json_string.
		JSONArray json_arr = new JSONArray();
		for(HashMap<String,String> map:listmap)
		{
			JSONObject json_obj = new JSONObject();
			for(Map.Entry<String,String> entry : map.entrySet())
			{
				String key = entry.getKey();
				String value = entry.getValue();
				try
				{
					json_obj.put(key, value);
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			json_arr.put(json_obj);
		}
		return json_arr;
	}    

	/**
	 * Builds single-quoted text by hand, inserting keys and values without escaping; for example
	 * {a=1,b=2} gives {'a':'1','b':'2'} in HashMap iteration order.
	 */
	public static String hashMapToJson(HashMap<String, String> data)
	{
		String returnstr="";
		returnstr="{";
		for(Map.Entry<String,String> entry:data.entrySet())
		{
			returnstr+="'";
			returnstr+=entry.getKey();
			returnstr+="':";
			returnstr+="'";
			returnstr+=entry.getValue();
			returnstr+="',";
		}
		// 去掉最后一个逗号（空map时没有逗号）
		int lastComma=returnstr.lastIndexOf(",");
		if(lastComma>=0)
		{
			returnstr=returnstr.substring(0, lastComma);
		}
		returnstr+="}";
		return returnstr;
	}

}
