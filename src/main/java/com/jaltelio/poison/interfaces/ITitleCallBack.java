/*
 * Single-method callback asking its implementer to refresh its title bar.
 */
package com.jaltelio.poison.interfaces;

/**
 * 更新title栏
 */

public interface ITitleCallBack {
    void refreshTitle();
}
