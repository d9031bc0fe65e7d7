package com.priveto.hb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
