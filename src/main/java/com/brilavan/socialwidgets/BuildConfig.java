package com.brilavan.socialwidgets;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
