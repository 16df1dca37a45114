package com.jaltelio.poison.entity.search.moive;

/**
 * 搜索结果。只经 SearchMovieEvent 传递，没有调用者读取它的内容。
 */
public class SearchMovieItem {
}
