package nativead

/** A native ad shown in a list: its id and the URL its impression is reported to. */
data class NativeAdData(val id: String, val sendUrl: String?)
