// Stand-in for the Google Mobile Ads AdRequest (play-services-ads): the served 25.5.0 no longer has
// the AppOpenAd.load overload with an orientation that the app calls. Holds the request's timeout.
package com.google.android.gms.ads;

public class AdRequest {
    private final int httpTimeoutMillis;

    private AdRequest(int httpTimeoutMillis) {
        this.httpTimeoutMillis = httpTimeoutMillis;
    }

    public static class Builder {
        /**
         * Only the timeout is kept here; the SDK's builder also carries keywords, a content URL
         * and network extras.
         */
        private int httpTimeoutMillis = 60000;

        public Builder setHttpTimeoutMillis(int millis) {
            httpTimeoutMillis = millis;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(httpTimeoutMillis);
        }
    }
}
