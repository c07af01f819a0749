package com.velvono.heroes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
