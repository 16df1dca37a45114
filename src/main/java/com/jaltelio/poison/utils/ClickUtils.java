package com.jaltelio.poison.utils;

/**
 * 一些点击事件的判断方法
 * @ClassName: ClickUtils
 */
public class ClickUtils {

  // 点击事件
  private static long lastClickTime;

  /**
   * 防止多次点击重复请求数据，请求的间隔为1秒以上
   * @Title: isFastDoubleClick
   * @Description: 每次点击和上次时间比较，间隔为1秒以上才能点击成功
   */
  public static boolean isFastDoubleClick() {
    // Returns true only when more than 1000 ms have passed since the previous call.
    long time = System.currentTimeMillis();
    boolean flag = time - lastClickTime > 1000;
    // Updated even when the call is rejected, so a run of rapid taps keeps being rejected.
    lastClickTime = time;
    return flag;
  }

}
