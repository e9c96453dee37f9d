package com.jalnenor.glicocare;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
