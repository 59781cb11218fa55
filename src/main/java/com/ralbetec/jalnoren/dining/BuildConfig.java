package com.ralbetec.jalnoren.dining;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralbetec.jalnoren.dining";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 9620000;
    public static final String VERSION_NAME = "9.62.00.00";
}
