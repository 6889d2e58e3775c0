package com.norlerio.guesscolor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
