package com.tormevia.nmg.model

/** What a client-tracker entry is about; sent by name. */
enum class ClientTrackerEntityType { NativeAd }

/** What happened to it; sent by name. */
enum class ClientTrackerType { Impression, Click }
