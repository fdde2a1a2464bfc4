package com.gy.peichebaocar.peichebaocar;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
