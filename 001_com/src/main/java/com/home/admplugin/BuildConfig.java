package com.home.admplugin;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
