/*
 * Declares a string constant naming a custom permission for this package.
 */
package com.jaltelio.poison;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jaltelio.poison.permission.JPUSH_MESSAGE";
    }
}
