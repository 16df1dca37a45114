/*
 * Holds integer codes, a service name string and a temporary-data directory path as constants of a
 * package-private interface, so classes in this package can refer to them by name or by
 * implementing it. Fields declared in an interface are implicitly public, static and final, so the
 * explicit modifiers here change nothing.
 */
package com.baidu.location;

import android.os.Environment;

// Shared result codes and settings used by the location service.
interface LocationConstants {
	public static final int Code0 = 0;
	public static final int Code1 = 1;
	public static final int Code2 = 2;
	public static final int Code3 = 3;
	public static final int Code4 = 4;
	/**
	 * Written in hex; 0x1400 equals 5120 in decimal, which matches the suffix in the name.
	 */
	public static final int Code5120 = 0x1400;
	public static final int Code11 = 11;
	public static final int Code12 = 12;
	public static final int Code13 = 13;
	public static final int Code14 = 14;
	public static final int Code15 = 15;
	public static final int Code21 = 21;
	public static final int Code22 = 22;

	public static final int Code23 = 23;
	public static final int Code24 = 24;
	public static final int Code25 = 25;
	public static final int Code26 = 26;
	public static final int Code27 = 27;
	public static final int Code28 = 28;
	public static final int Code31 = 31;

	public static final int Code41 = 41;
	public static final int Code42 = 42;
	public static final int Code43 = 43;
	public static final int Code51 = 51;
	public static final int Code52 = 52;
	public static final int Code53 = 53;
	public static final int Code54 = 54;
	public static final int Code55 = 55;
	public static final int Code56 = 56;
	public static final int Code57 = 57;
	public static final int Code61 = 61;
	public static final int Code62 = 62;
	public static final int Code63 = 63;
	public static final int Code64 = 64;
	public static final int Code65 = 65;

	public static final int Code71 = 71;
	public static final int Code81 = 81;
	public static final int Code91 = 91;
	public static final int Code92 = 92;

	public static final int Code101 = 101;
	public static final int Code110 = 110;
	public static final int Code111 = 111;

	public static final int Code201 = 201;
	public static final int Code202 = 202;
	public static final int Code203 = 203;
	public static final int Code204 = 204;
	public static final int Code205 = 205;
	public static final int Code206 = 206;
	public static final int Code207 = 207;
	public static final int Code208 = 208;
	public static final int Code209 = 209;

	/**
	 * A compile-time string constant, so the compiler copies its value into each class that uses
	 * it, and changing it means recompiling those classes.
	 */
	public static final String ServiceName = "baidu_location_service";

	public static final int Code12000 = 12000;

	/**
	 * Not a compile-time constant: it is computed once, when the interface is initialized, by
	 * appending the subdirectory to the external storage root path, so it keeps that root even if
	 * storage changes later.
	 */
	public static final String TempDataDir = Environment
			.getExternalStorageDirectory().getPath() + "/baidu/tempdata";

	public static final int Code1Byte = 1;
}
