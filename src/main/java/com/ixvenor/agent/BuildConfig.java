package com.ixvenor.agent;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
