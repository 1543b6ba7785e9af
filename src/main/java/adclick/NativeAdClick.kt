package adclick

/** A click on a native ad: its id and the URL the click is reported to. */
data class NativeAdClick(val id: String, val sendUrl: String?)
