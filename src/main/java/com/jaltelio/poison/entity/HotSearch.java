package com.jaltelio.poison.entity;

/**
 * 热搜标签（view_search_tag_new 的 tagList 一项）。只经事件传递，没有调用者读取它的内容。
 */
public class HotSearch {
}
