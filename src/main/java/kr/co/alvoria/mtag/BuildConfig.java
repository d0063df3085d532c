package kr.co.alvoria.mtag;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
