package com.jaltelio.poison.entity;

/**
 * 书单里的一项。只经 ViewOneBookListEvent 传递，没有调用者读取它的内容。
 */
public class OneBookList {
}
