package com.jaltelio.poison.utils;

/**
 * 日期相关的util
 */
public class TimeUtils {

	/** The sign that begins in each month, January first. */
	private static final String[] CONSTELLATIONS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

	/** The day of each month on which that month's sign begins. */
	private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	/**
	 * The star sign of a birthday written as yyyy-MM-dd, e.g. "1990-05-12" gives 金牛座.
	 */
	public static String getConstellation(String birthday) {
		String[] parts = birthday.trim().split("-");
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[2]);
		if (day >= START_DAYS[month - 1]) {
			return CONSTELLATIONS[month - 1];
		}
		// Before the start day it is still the sign of the month before.
		return CONSTELLATIONS[(month + 10) % 12];
	}
}
