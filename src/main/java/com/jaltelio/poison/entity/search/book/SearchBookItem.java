package com.jaltelio.poison.entity.search.book;

/**
 * 搜索结果。只经 SearchBookEvent 传递，没有调用者读取它的内容。
 */
public class SearchBookItem {
}
