package com.evdevel.sdkfor61;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
