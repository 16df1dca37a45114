package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * PK 详情（PkEntity 的 map）。只随 PkEntity 传递，没有调用者读取它的内容。
 */
public class PkInfo implements Serializable {
}
