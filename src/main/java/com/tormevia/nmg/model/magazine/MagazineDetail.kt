package com.tormevia.nmg.model.magazine

/** An e-magazine issue: its pages ([images]), each with the links printed on it. */
data class MagazineDetail(val id: Int = 0, val title: String? = null, val images: List<Image>? = null)

/** One page of an issue. */
data class Image(val url: String? = null, val links: List<Link>? = null)

/** A link printed on a page. */
data class Link(val title: String? = null, val url: String? = null)
