/*
 * Every read of binding builds a new holder and looks the progress bar up again; the bar is null
 * until the page has a view.
 */
package com.tormevia.nmg.activity

import android.view.View
import com.tormevia.nmg.fragment.ConsumePage
import hk.nmplus.mobileapp.R

/** The consume tab's views that the web chrome client updates. */
class ConsumePageViews(page: ConsumePage) {
    val progressBar: View? = page.view?.findViewById(R.id.progress_web)
}

val ConsumePage.binding: ConsumePageViews get() = ConsumePageViews(this)
