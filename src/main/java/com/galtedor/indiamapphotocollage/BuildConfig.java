package com.galtedor.indiamapphotocollage;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
