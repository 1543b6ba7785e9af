/*
 * Small data holders for articles and in-app links. Only NMGInAppLinkParams has behaviour: a
 * hand-written Parcelable.
 */
package com.tormevia.nmg.model

/** A category, tag or WordPress category an article belongs to. */
data class Term(val id: Int? = null, val name: String)

/**
 * An article's author; both fields may be absent.
 */
data class Author(val name: String? = null, val website: String? = null)

/** The size of the app's ad slots. */
data class AdData(val width: Int, val height: Int)

/** The params of an in-app link route (what to search, open or show). */
data class NMGInAppLinkParams(
    val keyword: String? = null,
    val id: String? = null,
    val url: String? = null,
    val name: String? = null,
    val slug: String? = null
) : android.os.Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // Writes the five fields in declaration order, and createFromParcel reads them back in the
        // same order, so the two must change together.
        listOf(keyword, id, url, name, slug).forEach(dest::writeString)
    }

    /**
     * Named CREATOR, the static field Android's Parcel looks up when rebuilding this class.
     */
    companion object CREATOR : android.os.Parcelable.Creator<NMGInAppLinkParams> {
        override fun createFromParcel(source: android.os.Parcel) = NMGInAppLinkParams(
            source.readString(), source.readString(), source.readString(), source.readString(), source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<NMGInAppLinkParams>(size)
    }
}

/** One block of an article's body. */
data class Content(val properties: ContentProperties? = null)

/** The block's HTML tag and inner HTML; an anchor block marks a place in the page and shows nothing. */
data class ContentProperties(val tag: String? = null, val content: String? = null, val anchor: String? = null)
