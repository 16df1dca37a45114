package com.jaltelio.poison.entity.localmovie;

/**
 * 按 id 从豆瓣取来（/v2/movie/{id}）、要存到本地服务器的电影；内容与 DoubanMovieDetail 相同。
 */
public class Movie extends DoubanMovieDetail {
}
