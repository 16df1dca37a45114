/*
 * Shared string constants, including the intent extra key that carries how many more pictures may
 * still be chosen.
 */
package com.jaltelio.poison.morephoto;

/**
 * 一些自定义的常量
 */

public class CustomConstants {
    /**
     * 应用名称
     */
    public static final String APPLICATION_NAME = "myApp";
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    /**
     * 还可选择的图片张数
     */
    public static final String AVAILABLE_SIZE = "availableSize";


}
