package org.cocos2dx.pokercraftf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
