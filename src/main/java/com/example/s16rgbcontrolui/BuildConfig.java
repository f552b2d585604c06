package com.example.s16rgbcontrolui;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
