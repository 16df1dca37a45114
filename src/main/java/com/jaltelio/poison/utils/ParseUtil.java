/*
 * Turns JSON text or org.json arrays and objects from the server into the app's entity, event and
 * map types, and turns one list of phone numbers back into JSON. Most methods pass the string
 * straight to one shared Gson instance with a TypeToken that names the concrete list type, so they
 * keep no other state and can be called in any order. A smaller group walks org.json structures by
 * hand: it pulls out nested keys, flattens groups, or wraps items in ResourceInfo so that books,
 * movies and their lists share one display type. Error handling differs from method to method and
 * is noted where it matters.
 */
package com.jaltelio.poison.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.poison.entity.ActorInfos;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.HotSearch;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.PhoneNum;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.SearchSubjects;
import com.jaltelio.poison.entity.Search_DouBan_Subjects;
import com.jaltelio.poison.entity.TagList;
import com.jaltelio.poison.entity.TagSearch;
import com.jaltelio.poison.entity.TagsParentEntity;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.booktalk.BookDigest;
import com.jaltelio.poison.entity.moviedouban.Movie;
import com.jaltelio.poison.eventbus.AtMeEvent;
import com.jaltelio.poison.eventbus.ChoiAllEvent;
import com.jaltelio.poison.eventbus.CommentMeEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.eventbus.PraiseMeEvent;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.eventbus.TradeLogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

    /**
     * Shared by every method except parseUserEntityList, which builds its own. It holds no
     * per-call data, so no static method depends on an earlier call to another.
     */
    private static Gson gson = new Gson();

    /**
     * Unlike getPersons, nothing is caught here. Malformed JSON throws Gson's JsonSyntaxException
     * to the caller, and null or empty input gives null rather than an object.
     */
    public static <T> T getPerson(String json, Class<T> cls) {
        T t = null;
        t = gson.fromJson(json, cls);
        return t;
    }

    /**
     * Parses the whole string as a JSON array, then converts each element on its own with the
     * runtime class. A TypeToken cannot name a generic T, because erasure drops it.
     */
    public static <T> ArrayList<T> getPersons(String jsonString, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            JsonArray array = gson.fromJson(jsonString, JsonArray.class);
            // Results gather in a separate list and replace the empty one only after every element
            // converts. If any element fails, the caller gets an empty list rather than a partial
            // one.
            ArrayList<T> parsed = new ArrayList<T>();
            for (JsonElement element : array) {
                parsed.add(gson.fromJson(element, cls));
            }
            list = parsed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<HotSearch> parseHotSearch(String json) {

        // The anonymous TypeToken subclass keeps the element type that erasure would otherwise
        // drop. Gson builds an ArrayList for a List type, which is why declaring List here still
        // satisfies the ArrayList return. Like the other one-line parsers below, this catches
        // nothing: bad JSON throws JsonSyntaxException, and null or empty input returns null.
        return gson.fromJson(json, new TypeToken<List<HotSearch>>() {
        }.getType());
    }

    public static ArrayList<SearchSubjects> parseSearchResult(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<SearchSubjects>>() {
        }.getType());
    }

    public static ArrayList<Book> parseSearchResult_book(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<Book>>() {
        }.getType());
    }

    public static ArrayList<TipEntity> parseTipEntity(String json) {

        return gson.fromJson(json, new TypeToken<ArrayList<TipEntity>>() {
        }.getType());
    }

    public static ArrayList<Search_DouBan_Subjects> parseSearch_DouBan_Subjects(String json) {

        return gson.fromJson(json, new TypeToken<ArrayList<Search_DouBan_Subjects>>() {
        }.getType());
    }

    public static ArrayList<UserEntity> parseUserList(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<UserEntity>>() {
        }.getType());
    }

    public static ArrayList<BookDigest> parseBookDigest(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<BookDigest>>() {
        }.getType());
    }

    public static ArrayList<ResourceInfo> getResourceInfos(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<ResourceInfo>>() {
        }.getType());
    }

    public static ArrayList<MovieListInfo> getMovieListInfos(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<MovieListInfo>>() {
        }.getType());
    }

    public static ArrayList<BookListInfo> getBookListInfos(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<BookListInfo>>() {
        }.getType());
    }

    /**
     * Each element must be a flat object, and its keys and values come back as strings.
     */
    public static ArrayList<Map<String, String>> getAutoData(String json) {

        return gson.fromJson(json, new TypeToken<ArrayList<Map<String, String>>>() {
        }.getType());
    }

    public static ArrayList<ActorInfos> getActorInfos(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<ActorInfos>>() {
        }.getType());
    }

    public static ArrayList<CommentMeEvent.CommentMe> getCommentMes(String jsonList) {
        return gson.fromJson(jsonList, new TypeToken<ArrayList<CommentMeEvent.CommentMe>>() {
        }.getType());
    }

    public static ArrayList<PraiseMeEvent.PraiseMe> getPraiseMes(String jsonList) {
        return gson.fromJson(jsonList, new TypeToken<ArrayList<PraiseMeEvent.PraiseMe>>() {
        }.getType());
    }

    public static ArrayList<TradeLogEvent.TradeLog> getTradeLogs(String jsonList) {

        return gson.fromJson(jsonList, new TypeToken<ArrayList<TradeLogEvent.TradeLog>>() {
        }.getType());
    }

    public static ArrayList<Comment> getComments(String jsonList) {
        return gson.fromJson(jsonList, new TypeToken<ArrayList<Comment>>() {
        }.getType());
    }

    public static ArrayList<AtMeEvent.AtMe> getAtMes(String jsonList) {
        return gson.fromJson(jsonList, new TypeToken<ArrayList<AtMeEvent.AtMe>>() {
        }.getType());
    }

    /**
     * The only serializer in this class. Its output is the JSON array form that getListNums reads
     * back, so the two round-trip a list of PhoneNum.
     */
    public static String list2json(List<PhoneNum> listNum) {
        return gson.toJson(listNum);
    }

    public static ArrayList<PhoneNum> getListNums(String data2) {

        return gson.fromJson(data2, new TypeToken<ArrayList<PhoneNum>>() {
        }.getType());
    }

    public static ArrayList<ChoiAllEvent.ChoiAll> getChoiAlls(String jsons) {
        return gson.fromJson(jsons, new TypeToken<ArrayList<ChoiAllEvent.ChoiAll>>() {
        }.getType());
    }

    public static ArrayList<TopicDetailEvent.TopicDetail> getTopics(String jsons) {
        return gson.fromJson(jsons, new TypeToken<ArrayList<TopicDetailEvent.TopicDetail>>() {
        }.getType());
    }

    public static ArrayList<MovieInfo> getMovieInfos(String jsons) {
        return gson.fromJson(jsons, new TypeToken<ArrayList<MovieInfo>>() {
        }.getType());
    }

    public static ArrayList<BookInfo> getBookInfos(String jsons) {
        return gson.fromJson(jsons, new TypeToken<ArrayList<BookInfo>>() {
        }.getType());
    }

    public static ArrayList<TipEntity> getTipEntitys(String jsons) {
        return gson.fromJson(jsons, new TypeToken<ArrayList<TipEntity>>() {
        }.getType());
    }

    public static ArrayList<Long> parseLongList(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<Long>>() {
        }.getType());
    }

    public static ArrayList<String> getHistoryString(String json) {

        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static ArrayList<TagList> getTagList(String json) {

        return gson.fromJson(json, new TypeToken<ArrayList<TagList>>() {
        }.getType());
    }

    public static ArrayList<TagSearch> getTagSearch(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<TagSearch>>() {
        }.getType());
    }

    /**
     * Overload for an org.json array whose elements each map a title to an array of single-value
     * objects. For example, {"Genre":[{"n":"Drama"},{"n":"Comedy"}]} becomes one TagList titled
     * Genre with tags Drama and Comedy. An element with several keys produces one TagList per key.
     */
    public static ArrayList<TagList> getTagList(JSONArray jsonArray) {
        ArrayList<TagList> mTagList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject mType = jsonArray.getJSONObject(i);
                // Round-trips the element through its string form so Gson can read it. Because the
                // target is a HashMap, titles from one element come out in hash order, not source
                // order.
                HashMap<String, ArrayList<HashMap<String, String>>> map = gson.fromJson(mType
                                .toString(),
                        new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                        }.getType());
                for (Map.Entry<String, ArrayList<HashMap<String, String>>> tag : map.entrySet()) {
                    TagList t = new TagList();
                    t.setTagTitle(tag.getKey());
                    ArrayList<HashMap<String, String>> listTag = tag.getValue();
                    t.setTagsList(getTagsList(listTag));
                    mTagList.add(t);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mTagList;
    }

    /**
     * Flattens the list of maps into their values alone and discards the keys. A map with two
     * entries adds two tags, and an empty list gives an empty result.
     */
    private static ArrayList<String> getTagsList(ArrayList<HashMap<String, String>> listTag) {
        ArrayList<String> tags = new ArrayList<>();
        int ts = listTag.size();
        for (int j = 0; j < ts; j++) {
            HashMap<String, String> tmap = listTag.get(j);
            for (Map.Entry<String, String> hashMap : tmap.entrySet()) {
                String value = hashMap.getValue();
                tags.add(value);
            }
        }
        return tags;
    }

    /**
     * Reads res.data from the response. A flag of "0" means filters are present; any other flag
     * returns null.
     */
    public static TagsParentEntity getShaixuanMovieTags(JSONObject jsonObject) {
        List<Map<String, List<Map<String, String>>>> tags = new ArrayList<>();
        List<Map<String, String>> tabs = new ArrayList<>();
        TagsParentEntity entity = new TagsParentEntity();

        // A JSONException is logged and the entity built so far is returned. A missing typeList
        // yields tags without tabs, and a missing res, data or flag yields an empty entity rather
        // than null.
        try {
            JSONObject jo = jsonObject.getJSONObject("res").getJSONObject("data");
            String flag = jo.getString("flag");
            if ("0".equals(flag)) {

                JSONArray jsonArray = jo.getJSONArray("tagList");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject tagObject = jsonArray.getJSONObject(i);
                    // Each tagList element is kept as a map from group name to its list of option
                    // maps, whereas getTagList flattens them.
                    Map<String, List<Map<String, String>>> map = gson.fromJson(tagObject
                            .toString(), new TypeToken<Map<String, List<Map<String, String>>>>() {
                    }.getType());

                    tags.add(map);
                }
                entity.setTags(tags);

                // Entries in typeList become flat string maps, stored as the entity's tabs.
                JSONArray tabJsonArray = jo.getJSONArray("typeList");

                if (!tabJsonArray.toString().isEmpty()) {
                    for (int j = 0; j < tabJsonArray.length(); j++) {
                        Map<String, String> map = gson.fromJson(tabJsonArray.getJSONObject(j)
                                .toString(), new TypeToken<Map<String, String>>() {
                        }.getType());
                        tabs.add(map);
                    }
                    entity.setTabs(tabs);
                }

            } else {
                entity = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Wraps each parsed BookInfo in a ResourceInfo that holds only that book, so mixed lists can
     * use one item type. For empty input Gson returns null, and the loop throws
     * NullPointerException.
     */
    public static ArrayList<ResourceInfo> getShaixuanBooksY(String json) {
        ArrayList<ResourceInfo> list = new ArrayList<>();
        ArrayList<BookInfo> bookInfos = gson.fromJson(json,
                new TypeToken<ArrayList<BookInfo>>() {
                }.getType());
        for (BookInfo bi : bookInfos) {
            ResourceInfo ri = new ResourceInfo();
            ri.setBookInfo(bi);
            list.add(ri);
        }
        return list;
    }

    /**
     * Same wrapping as getShaixuanBooksY but for MovieInfo, with the same behavior on empty input.
     */
    public static ArrayList<ResourceInfo> getShaixuanMoviesY(String json) {

        ArrayList<ResourceInfo> list = new ArrayList<>();
        ArrayList<MovieInfo> bookInfos = gson.fromJson(json,
                new TypeToken<ArrayList<MovieInfo>>() {
                }.getType());
        for (MovieInfo bi : bookInfos) {
            ResourceInfo ri = new ResourceInfo();
            ri.setMovieInfo(bi);
            list.add(ri);
        }
        return list;
    }

    /**
     * Copies picture, reason, id and name from each movie list into the shared fields and sets
     * type 1. getShaixuanBookListsY does the same with type 0, so readers can tell the two kinds
     * apart by type.
     */
    public static ArrayList<ResourceInfo> getShaixuanMovieListsY(String json) {

        ArrayList<ResourceInfo> list = new ArrayList<>();
        ArrayList<MovieListInfo> movieListInfos = gson.fromJson(json,
                new TypeToken<ArrayList<MovieListInfo>>() {
                }.getType());
        for (MovieListInfo bi : movieListInfos) {
            ResourceInfo ri = new ResourceInfo();
            ri.setImageUrl(bi.getFirstMoviePic());
            ri.setSummary(bi.getReason());
            ri.setMovieListId(bi.getId());
            ri.setTitle(bi.getName());
            ri.setType(1);
            list.add(ri);
        }
        return list;
    }

    public static ArrayList<ResourceInfo> getShaixuanBookListsY(String json) {

        ArrayList<ResourceInfo> list = new ArrayList<>();
        ArrayList<BookListInfo> bookListInfos = gson.fromJson(json,
                new TypeToken<ArrayList<BookListInfo>>() {
                }.getType());
        for (BookListInfo bi : bookListInfos) {
            ResourceInfo ri = new ResourceInfo();
            ri.setImageUrl(bi.getFristBookPicUrl());
            ri.setSummary(bi.getReason());
            ri.setBookListId(bi.getId());
            ri.setTitle(bi.getName());
            ri.setType(0);
            list.add(ri);
        }
        return list;
    }

    /**
     * Each element must wrap its user under a userEntity key; elements without it are logged and
     * skipped. Users whose id is -1 are dropped. A null or empty array returns an empty list.
     */
    public static ArrayList<UserEntity> parseUserEntityList(JSONArray array) {
        ArrayList<UserEntity> list = new ArrayList<>();
        if (array == null || array.length() == 0) {
            return list;
        }
        int length = array.length();
        // A fresh Gson local to this method shadows the shared one and parses the same way.
        Gson gson = new Gson();
        for (int i = 0; i < length; i++) {
            try {
                String jsons = array.getJSONObject(i).getJSONObject(
                        "userEntity").toString();
                UserEntity userEntity = gson.fromJson(jsons, UserEntity.class);
                if (userEntity.getId() != -1L) {
                    list.add(userEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Flattens groups of the form {month, resourceInfos} into one list and stamps each item with
     * its group's month. For example, groups of 2 and 3 items give 5 entries, and the first 2
     * carry the first group's month.
     */
    public static ArrayList<ResourceInfo> getSoonResourceInfos(JSONArray json) {
        ArrayList<ResourceInfo> list = new ArrayList<>();

        // The try encloses both loops, so the first bad group or item stops all further parsing,
        // and the items collected so far are returned.
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                JSONArray jsonArray = jsonObject.getJSONArray("resourceInfos");
                String month = jsonObject.getString("month");
                for (int j = 0; j < jsonArray.length(); j++) {
                    ResourceInfo fromJson = gson.fromJson(jsonArray.getJSONObject(j).toString(),
                            ResourceInfo.class);
                    // 即将上映 设置月份信息
                    fromJson.setMonth(month);
                    list.add(fromJson);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<MovieDetailOtherEvent.DiaryInfo> getDiaryInfos(String json) {
        // Declared as List, yet Gson still builds an ArrayList, so the ArrayList return holds. The
        // same applies to the two Douban parsers below.
        return gson.fromJson(json, new TypeToken<List<MovieDetailOtherEvent.DiaryInfo>>() {
        }.getType());
    }

    public static ArrayList<Movie> getDoubanMovies(String json) {
        return gson.fromJson(json, new TypeToken<List<Movie>>() {
        }.getType());
    }

    public static ArrayList<Book> getDoubanBooks(String json) {
        return gson.fromJson(json, new TypeToken<List<Book>>() {
        }.getType());
    }

    public static ArrayList<XSInfo> parseXSInfo(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<XSInfo>>() {
        }.getType());
    }
}
