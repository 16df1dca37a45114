package com.jaltelio.poison;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
