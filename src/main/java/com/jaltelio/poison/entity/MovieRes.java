package com.jaltelio.poison.entity;

/**
 * 电影资源（view_moviescoop 的 data）。只经 MovieResEvent 传递，没有调用者读取它的内容。
 */
public class MovieRes {
}
