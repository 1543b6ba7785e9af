package tv.teads.sdk.android;

/** Stands in for the Teads SDK's resource ids that the app reads (the app's own resources hold them). */
public final class R {
    public static final class string {
        public static final int teads_loading = hk.nmplus.mobileapp.R.string.teads_loading;
    }
}
