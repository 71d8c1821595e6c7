package com.brivirel.helpmorelib;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
