package com.tormevia.nmg.model

import android.os.Parcel
import android.os.Parcelable

/** What the backend's routes answer for an in-app link: the page it leads to and that page's parameters. */
data class NMGInAppLinkData(val page: String?, val params: NMGInAppLinkParams)

/** The parameters of an in-app link's page; each page reads the ones it needs. */
data class NMGInAppLinkParams(
    val keyword: String? = null,
    val id: String? = null,
    val url: String? = null,
    val name: String? = null,
    val slug: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(keyword, id, url, name, slug).forEach(dest::writeString)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NMGInAppLinkParams> {
        override fun createFromParcel(source: Parcel) =
            NMGInAppLinkParams(source.readString(), source.readString(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<NMGInAppLinkParams>(size)
    }
}
