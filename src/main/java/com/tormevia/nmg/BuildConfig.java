package com.tormevia.nmg;

/** The build's constants (written by hand; the Android build would generate it). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "hk.nmplus.mobileapp";
}
