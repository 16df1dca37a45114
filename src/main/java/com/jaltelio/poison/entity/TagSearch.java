package com.jaltelio.poison.entity;

/**
 * 标签联想搜索结果（/prompt/tag 的 subjects 一项）。只经事件传递，没有调用者读取它的内容。
 */
public class TagSearch {
}
