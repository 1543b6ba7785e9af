package lib.shared.app.util

/** Glide's entry point under the app's generated name. */
typealias GlideApp = com.bumptech.glide.Glide
